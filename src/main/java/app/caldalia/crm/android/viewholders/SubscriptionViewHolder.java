/*
 * Renders one entry of a subscription menu and acts on it when tapped. init stores an integer type
 * code and the hosting activity, clears the row, then picks the icon and label for codes 3302,
 * 3303 and 3304. onSubscriptionClick dispatches on the same code to an in-app purchase broadcast,
 * a membership status dialog or the Helpshift support conversation. init must run before a tap,
 * because every click path uses the stored activity.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.pages.MembershipDialogFragment;
import app.caldalia.crm.android.pages.RedeemDialogFragment;
import app.caldalia.crm.android.prefs.UserPrefs;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.helpshift.support.Support;

public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.subscriptionIcon)
    protected ImageView subscriptionImageView;
    @Bind(R.id.subscriptionText)
    protected TextView subscriptionTextView;

    /**
     * Any code other than 3302, 3303 or 3304 leaves the row blank, and a tap on it does nothing.
     */
    private int type;
    private AppCompatActivity activity;

    public SubscriptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void init(int type, AppCompatActivity activity) {
        this.type = type;
        this.activity = activity;
        // Clearing first matters because RecyclerView reuses holders; without it an unknown type
        // would keep the previous row's icon and text.
        resetView();
        switch (type) {
            case 3302:
                subscriptionImageView.setImageResource(R.drawable.ic_picture_in_picture);
                subscriptionTextView.setText(R.string.label_subscription_inapp);
                break;
            case 3303:
                subscriptionImageView.setImageResource(R.drawable.ic_wallet_membership);
                subscriptionTextView.setText(R.string.label_my_membership);
                break;
            case 3304:
                subscriptionImageView.setImageResource(R.drawable.ic_feedback);
                subscriptionTextView.setText(R.string.menu_support_and_feedback);
                break;
        }
    }

    private void resetView() {
        subscriptionImageView.setImageBitmap(null);
        subscriptionTextView.setText("");
    }

    @OnClick(R.id.listItemHolder)
    protected void onSubscriptionClick() {
        switch (type) {
            case 3302:
                buyViaInApp();
                break;
            case 3303:
                showMyStatus();
                break;
            case 3304:
                Support.showConversation(activity);
                break;
        }
    }

    private void buyViaDashBoard() {
        activity.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_BUY_VIA_DASHBOARD"), AppActions.PERMISSION_BROADCAST);
    }

    private void redeemCode() {
        try {
            RedeemDialogFragment dialog = new RedeemDialogFragment();
            dialog.show(activity.getSupportFragmentManager(), "redeemDialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buyViaInApp() {
        // Sends only the action, with no extras, to receivers that hold the app's broadcast
        // permission.
        activity.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_BUY_VIA_IN_APP"), AppActions.PERMISSION_BROADCAST);
    }

    private void showMyStatus() {
        UserPrefs userPrefs = UserPrefs.getInstance(activity);
        Resources res = activity.getResources();
        DialogFragment dialogFragment;
        // A non-zero membership end date takes priority; the trial end date is read only when no
        // membership end is stored.
        long endDate = userPrefs.getUserMembershipEndDate();
        if (endDate != 0) {
            // The day count is the whole days left, rounded down, plus one. An end 36 hours away
            // gives 129600000 / 86400000 = 1, so 2 days; an end two days past gives -2 + 1 = -1,
            // so the expired text.
            int days = (int) ((endDate - System.currentTimeMillis()) / 86400000L) + 1;
            if (days > 0) {
                dialogFragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_membership_left, days, days));
            } else {
                dialogFragment = MembershipDialogFragment.getInstance(activity.getString(R.string.label_membership_expired));
            }
        } else {
            long trialEndDate = userPrefs.getTrialEndDate();
            // The same count is used for the trial; a stored trial end of 0 gives a large negative
            // value and the trial-expired text.
            int days = (int) ((trialEndDate - System.currentTimeMillis()) / 86400000L) + 1;
            if (days > 0) {
                dialogFragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_trial_left, days, days));
            } else {
                dialogFragment = MembershipDialogFragment.getInstance(activity.getString(R.string.label_trial_expired));
            }
        }
        dialogFragment.show(activity.getSupportFragmentManager(), "myStatusDialog");
    }
}
