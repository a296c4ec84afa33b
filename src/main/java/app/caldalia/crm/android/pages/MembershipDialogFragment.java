/*
 * Shows a non-cancelable, untitled dialog with a membership or trial status message and picks its
 * buttons from that message. The text travels under the "extras" key: getInstance puts it in the
 * arguments, onCreate reads it from the arguments or, after recreation, from the saved state, and
 * onSaveInstanceState writes it back. An expired or one-day-left message gets Renew and Cancel
 * buttons; any other message gets a single OK button.
 */
package app.caldalia.crm.android.pages;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MembershipDialogFragment extends DialogFragment implements
        AppKeys, AppActions {
    private String info;
    @Bind(R.id.infoTextView)
    protected TextView infoTextView;
    @Bind(R.id.dialog_button)
    protected Button dialogOkButton;
    @Bind(R.id.cancel_dialog)
    protected Button cancelDialogButton;

    /**
     * Use this instead of the constructor, so the message lives in the arguments bundle that the
     * framework keeps across recreation.
     */
    public static MembershipDialogFragment getInstance(String info) {
        Bundle args = new Bundle();
        args.putString("extras", info);
        MembershipDialogFragment instance = new MembershipDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getArguments();
            info = extras.getString("extras");
        } else {
            info = savedInstanceState.getString("extras");
        }
        // Back presses and outside taps no longer close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
    }

    // True when the message says the membership or trial has expired or has one day left.
    private boolean checkRenew() {
        Resources res = getResources();
        boolean val = TextUtils.equals(getString(R.string.label_membership_expired),
                info);
        val |= TextUtils.equals(getString(R.string.label_trial_expired), info);
        // The plural is looked up with quantity 1 and format argument 1, so only the singular
        // one-left text can match; a message for, say, 3 days left uses another form and returns
        // false.
        val |= TextUtils.equals(res.getQuantityString(R.plurals.label_membership_left,
                (int)1, 1), info);
        val |= TextUtils.equals(res.getQuantityString(R.plurals.label_trial_left, (int)1, 1),
                info);

        return val;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialogfragment_membership,
                container, false);
        ButterKnife.bind(this, v);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty or null message leaves whatever text the layout gives the view.
        if (!TextUtils.isEmpty(info)) {
            infoTextView.setText(info);
        }
        if (checkRenew()) {
            dialogOkButton.setText(R.string.label_renew);
            cancelDialogButton.setText(R.string.cancel_selection);
            cancelDialogButton.setVisibility(View.VISIBLE);
        } else {
            dialogOkButton.setText(R.string.label_ok_button);
            cancelDialogButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extras", info);
    }

    @OnClick(R.id.dialog_button)
    protected void onButtonClick() {
        // Only the two expired messages navigate; a one-day-left message also shows Renew, but it
        // takes this else path and just dismisses.
        if (info.equals(getString(R.string.label_trial_expired)) ||
                (info.equals(getString(R.string.label_membership_expired)))) {
            Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED");
            // The broadcast carries menuId 3 and reaches only receivers that hold
            // AppActions.PERMISSION_BROADCAST.
            i.putExtra("menuId", 3);
            getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
            dismiss();
        } else {
            dismiss();
        }
    }

    // Declining renewal closes the app.
    @OnClick(R.id.cancel_dialog)
    protected void onCancelClick() {
        // For any message that is not a renewal case, onViewCreated hides this button, so the
        // check guards a call that would otherwise end the process.
        if (checkRenew()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
