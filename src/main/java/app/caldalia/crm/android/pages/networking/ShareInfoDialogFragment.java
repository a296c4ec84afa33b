/*
 * Shows a dialog describing one sharing: who it is with, how many contacts it holds, and its name
 * and comment. For an incoming sharing it also offers reject and accept. The sharing, its type and
 * the current user id come from the arguments or preferences on first creation, and from the saved
 * state after recreation. Reject writes the sharing back with status 2 and broadcasts. Accept
 * opens SharingBackActivity for a result, and a successful result is rebroadcast as a request to
 * open the shared contacts.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.ShareConstants;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.UtilsFirebase;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * This dialog fragment shown user new share notification and allows
 * user to emit sharing back
 */

public class ShareInfoDialogFragment extends DialogFragment
        implements ShareConstants, AppKeys, AppActions {

    @Bind(R.id.event_person_avatar) protected ImageView personAvatar;
    @Bind(R.id.typeIV) protected ImageView typeImageView;
    @Bind(R.id.additionalShareInfo) protected TextView additionalInfoTextView;
    @Bind(R.id.person_name_textView) protected TextView personNameTextView;
    @Bind(R.id.shareInfoTextView) protected TextView shareInfoTextView;
    @Bind(R.id.shareResultButtonsLayout) protected LinearLayout buttonLayout;

    private ModelSharing share;
    private String type;
    private String myId;
    private ContactPhotos contactPhotos;

    /**
     * The fields are filled here because onCreateDialog runs before onViewCreated, which reads
     * share and type.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            share = savedInstanceState.getParcelable("share");
            type = savedInstanceState.getString("extras");
            // The user id is saved under the "menuId" key in onSaveInstanceState, so the restore
            // must read the same key.
            myId = savedInstanceState.getString("menuId");
        } else {
            Bundle args = getArguments();
            share = args.getParcelable("share");
            type = args.getString("extras");
            myId = UserPrefs.getInstance(getActivity()).getString("firebaseUserId");
        }
        contactPhotos = ContactPhotos.getInstance(getActivity());
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be turned off before the dialog's content is set, which happens
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_info, container, false);
        ButterKnife.bind(this, v);
        // The type image is hidden every time the view is created, whatever the sharing holds.
        typeImageView.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPersonName();
        // Only a type of exactly "type_incoming" keeps the reject and accept buttons; any other
        // type hides them.
        if (!type.equals("type_incoming")) {
            buttonLayout.setVisibility(View.GONE);
        }
        // The contact count selects the plural form and also fills its number, so for 3 contacts
        // the plural resource's matching form is formatted with 3.
        int size = share.getFromContacts().size();
        shareInfoTextView.setText(getResources().getQuantityString(R.plurals.label_sharing_info, size, size));
        additionalInfoTextView.setText(String.format("%s %s",
                share.getName(), share.getComment()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("share", share);
        outState.putString("extras", type);
        outState.putString("menuId", myId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rejectShareButton)
    protected void rejectShare() {
        // Sets from-status, to-status and result all to 2 before the sharing is written back. The
        // share-contacts broadcast is then sent, and the dialog is dismissed.
        share.setFromStatus(2);
        share.setToStatus(2);
        share.setResult(2);
        // insert aborted sharing to database
        UtilsFirebase.insertSharingContacts(share);
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_SHARE_CONTACTS");
        getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        dismiss();
    }

    @OnClick(R.id.acceptShareButton)
    protected void acceptShare() {
        // Request code 104 is what onActivityResult checks to recognise the reply from
        // SharingBackActivity.
        Intent i = new Intent(getActivity(), SharingBackActivity.class);
        i.putExtra("share", share);
        startActivityForResult(i, 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 104 is handled; anything else leaves the dialog open
        // and skips the super call.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_OPEN_SHARED_CONTACTS");
            // The cast picks the Parcelable overload of putExtra for the generic value that
            // getParcelableExtra returns.
            i.putExtra("share", (Parcelable) data.getParcelableExtra("share"));
            getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
            super.onActivityResult(requestCode, resultCode, data);
            dismiss();
        }
    }

    /**
     * If the current user sent the sharing, the dialog names the recipient by email; otherwise it
     * names the sender.
     */
    private void showPersonName() {
        String user;
        if (share.getFrom().equals(myId)) {
            user = getString(R.string.label_share_receiver, share.getToEmail());
        } else {
            user = getString(R.string.label_share_sender, share.getFromEmail());
        }
        personNameTextView.setText(user);
    }
}
