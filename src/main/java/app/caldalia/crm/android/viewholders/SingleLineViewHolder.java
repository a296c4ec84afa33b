/*
 * Displays one string in a list row and, on a tap, broadcasts that string under the
 * simple-item-click action with the app's broadcast permission. The text sent is read back from
 * the TextView at click time, so it is whatever init last set.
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

public class SingleLineViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.mainText)
    protected TextView mainTextView;

    public SingleLineViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void init(String value) {
        mainTextView.setText(value);
    }

    @OnClick(R.id.simpleHolder)
    protected void onHolderClick(View v) {
        Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_SIMPLE_ITEM_CLICK");
        intent.putExtra("extras", mainTextView.getText().toString());
        // The clicked view's context sends the broadcast, since the holder keeps no context of its
        // own.
        v.getContext().sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
    }
}
