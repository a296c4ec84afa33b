/*
 * Shows one sharing record in a list row and reports taps on it. init fills in an optional type
 * header, a status icon chosen from the record's result code, a pluralised count of contacts and a
 * to or from email line, and it remembers the row's position. A tap broadcasts that position under
 * the open-share action with the app's broadcast permission. init must run before a tap, or the
 * position sent is 0.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelSharing;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SharingItemViewHolder extends RecyclerView.ViewHolder implements AppActions, AppKeys {

    @Bind(R.id.sharingType)
    protected TextView sharingTypeTextView;
    @Bind(R.id.sharingTypeLayout)
    protected LinearLayout sharingTypeLayout;
    @Bind(R.id.sharingInfo)
    protected TextView sharingItemInfoTextView;
    @Bind(R.id.sharingPerson)
    protected TextView sharingPersonInfoTextView;
    @Bind(R.id.sharingInfoIcon)
    protected ImageView sharingStatusImageView;

    /**
     * Taken from the item view in the constructor and reused for resources and for sending the
     * click broadcast.
     */
    private Context context;
    private int position;

    public SharingItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void init(String sharingType, ModelSharing sharing, boolean shared, int itemPosition) {
        // A null or empty type hides the whole header layout, and a non-empty one makes it visible
        // again on a reused row.
        if (!TextUtils.isEmpty(sharingType)) {
            sharingTypeLayout.setVisibility(View.VISIBLE);
            sharingTypeTextView.setText(sharingType);
        } else {
            sharingTypeLayout.setVisibility(View.GONE);
        }
        int resource;
        // Results 1 and 2 have their own icons; 0 and any value outside 0 to 2 use the same icon.
        switch (sharing.getResult()) {
            case 0:
                resource = R.drawable.ic_new_sharings;
                break;
            case 1:
                resource = R.drawable.ic_done_all;
                break;
            case 2:
                resource = R.drawable.ic_not_interested;
                break;
            default:
                resource = R.drawable.ic_new_sharings;
                break;
        }
        sharingStatusImageView.setImageResource(resource);
        int count = sharing.getFromContacts().size();
        // count both selects the plural form and fills in the number, so 3 contacts picks the
        // entry for 3 and inserts 3 into it.
        sharingItemInfoTextView.setText(context.getResources().getQuantityString(R.plurals.label_sharing_info, count, count));
        // When shared is true the line shows the recipient's email with the share-to text;
        // otherwise it shows the sender's email with the share-from text.
        if (shared) {
            sharingPersonInfoTextView.setText(context.getString(R.string.share_to, sharing.getToEmail()));
        } else {
            sharingPersonInfoTextView.setText(context.getString(R.string.share_from, sharing.getFromEmail()));
        }
        position = itemPosition;
    }

    @OnClick(R.id.sharingItemLayout)
    protected void onSharingClick() {
        Intent intent = new Intent("app.caldalia.crm.android.constants.ACTION_OPEN_SHARE");
        intent.putExtra("extras", position);
        context.sendBroadcast(intent, AppActions.PERMISSION_BROADCAST);
    }
}
