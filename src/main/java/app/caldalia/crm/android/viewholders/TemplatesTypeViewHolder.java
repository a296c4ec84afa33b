/*
 * Shows one entry of a list and reports taps on it. set takes a pair of ints, displays the string
 * resource in item[1] and keeps item[0] as the id. A tap broadcasts a page-change request whose
 * page extra is that id.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TemplatesTypeViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.textName)
    protected TextView nameTextView;
    private int id;

    public TemplatesTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void set(int[] item) {
        // item must hold at least two entries, and item[1] must be a valid string resource id or
        // getString throws.
        nameTextView.setText(nameTextView.getContext().getResources().getString(item[1]));
        id = item[0];
    }

    @OnClick(R.id.simpleHolder)
    protected void itemSelected() {
        Intent intent = new Intent("app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE");
        intent.putExtra("page", id);
        nameTextView.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
    }
}
