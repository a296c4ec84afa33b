/*
 * Shows a form for sharing contacts with a recipient email, a title and optional comments. The
 * recipient can be typed or picked from the device contacts; the pick comes back in
 * onActivityResult and is resolved to the contact's first email address. The share action in the
 * options menu validates the form in packIntent and, when recipient and title are present, hands
 * the values off as an app broadcast. While the view exists, a receiver marks the recipient field
 * when an ACTION_NO_USER broadcast arrives.
 */
package app.caldalia.crm.android.pages.networking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.prefs.UserPrefs;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.onesignal.OneSignal;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SharingDetailsFragment extends Fragment implements AppKeys, AppActions {

    @Bind(R.id.shareToEditText)     protected MaterialEditText shareToEditText;
    @Bind(R.id.shareTitleEditText)  protected EditText shareTitleEditText;
    @Bind(R.id.sharingCommentsEditText) protected EditText sharingCommentsEditText;

    MenuItem shareItem;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only touches
     * shareToEditText while the bound views exist.
     */
    private BroadcastReceiver noUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            shareToEditText.setError(getString(R.string.no_user_found));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sharing_details, container, false);
        // Binding has to happen before the view is returned, because every later callback reads
        // the @Bind fields.
        ButterKnife.bind(this, v);


        // Without this, onCreateOptionsMenu is not called for this fragment and the share action
        // does not appear.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Context c = getActivity();
            // Passing the permission means only senders holding AppActions.PERMISSION_BROADCAST
            // can deliver ACTION_NO_USER here; any exception from registration is ignored.
            c.registerReceiver(noUserReceiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_NO_USER"), AppActions.PERMISSION_BROADCAST, null);
        } catch (Exception e) {}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // shareItem keeps the inflated share entry; clicks on it arrive in onOptionsItemSelected.
        inflater.inflate(R.menu.share, menu);
        shareItem = menu.findItem(R.id.action_share);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:

                String senderId = UserPrefs.getInstance(CaldaliaCrmApp.getInstance())
                        .getString("onesignalUserId");

                // Sends a test push notification to the current user's own device
                String message = "{" +
                            "'contents': {'en':'Test Message'}, " +
                            "'include_player_ids': ['" + senderId + "']" +
                            "}";
                OneSignal.postNotification(message, null);

                // packIntent runs after the notification is posted, whether or not the form turns
                // out to be valid.
                packIntent();
                return true;
        }
        // Other items go to the default handling, which returns false for items it does not
        // handle.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled before the receiver is removed; an exception while
        // unregistering, such as for a receiver that was never registered, is ignored.
        ButterKnife.unbind(this);
        try {
            Context c = getActivity();
            c.unregisterReceiver(noUserReceiver);
        } catch (Exception e) {}
    }

    @OnClick(R.id.shareToContactsOpener) protected void openContactApp() {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The pick comes back in onActivityResult under the same request code.
        startActivityForResult(i, CODE_CONTACT_SELECTION_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes are ignored and leave the field
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_CONTACT_SELECTION_ACTIVITY) {
            Cursor c = null;
            String email = "";
            try {
                Uri res = data.getData();
                // The picked contact's URI ends in its contact id, which keys the Email table
                // query below.
                String contactId = res.getLastPathSegment();
                c = getActivity().getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                                new String[]{contactId}, null);
                if (c != null) {
                    int dataIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                    // Only the first email row is used; for a contact with several addresses that
                    // is whichever row the provider returns first.
                    if (c.moveToFirst()) {
                        email = c.getString(dataIndex);
                    }
                }
            } catch (Exception e) {
                // A failed query is logged and leaves email empty, so it is reported the same way
                // as a contact without an email.
                Log.e(getClass().getName(), "", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // An empty result clears any earlier address and shows the contact error on the field.
            if (TextUtils.isEmpty(email)) {
                shareToEditText.setText("");
                shareToEditText.setError(getString(R.string.label_error_contact));
            } else {
                shareToEditText.setText(email);
            }
        }
    }

    private void packIntent() {
        // Values are trimmed, so input made only of spaces counts as empty.
        String shareToEmail = shareToEditText.getText().toString().trim();
        String shareTitle = shareTitleEditText.getText().toString().trim();
        String shareComments = sharingCommentsEditText.getText().toString().trim();

        // Recipient and title are required and comments are optional; when both required values
        // are missing, both fields get their error.
        if (TextUtils.isEmpty(shareToEmail) || TextUtils.isEmpty(shareTitle)) {
            if (TextUtils.isEmpty(shareToEmail)) {
                shareToEditText.setError(getString(R.string.label_error_contact));
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitleEditText.setError(getString(R.string.label_error_title));
            }
        } else {
            Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_SHARE_CONTACTS");
            i.putExtra("share_to", shareToEmail);
            i.putExtra("share_title", shareTitle);
            i.putExtra("share_comment", shareComments);
            // Only receivers holding AppActions.PERMISSION_BROADCAST get the share; this fragment
            // does nothing further with the values.
            getActivity().sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
        }
    }
}
