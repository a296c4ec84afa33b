/*
 * Runs a two-page flow for sharing contacts: the first page picks contacts and the second collects
 * the recipient and details. The pages talk to the activity only through broadcasts. A long-click
 * broadcast toggles a contact in three maps keyed by list position, a next-page broadcast moves
 * the pager forward, and a share broadcast starts finishShare. finishShare checks the input, looks
 * up the recipient's id by email on a background task, builds a ModelSharing from the three maps
 * and returns it as the activity result. The receivers are registered only between onResume and
 * onPause, and the maps survive recreation through the saved-instance bundle.
 */
package app.caldalia.crm.android.pages.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.Contact;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelSharing;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.Utils;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.registration.registration.Registration;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.api.client.http.HttpResponseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This activity handles new sharing creation
 */

public class CreateNewSharingActivity extends AppCompatActivity
        implements AppActions, AppKeys {
    @Bind(R.id.sharingToolbar) protected Toolbar toolbar;
    @Bind(R.id.sharingPager) protected ViewPager sharingViewPager;
    @Bind(R.id.newSharingProgressBar) protected ProgressBar sharingProgressBar;
    @Bind(R.id.layoutSharingButton) protected Button layoutSharingButton;
    @Bind(R.id.container) protected CoordinatorLayout container;

    /**
     * Bundle keys under which the three selection maps are saved and restored; each key must match
     * between onSaveInstanceState and onCreate.
     */
    private static final String SELECTED_BASIC = "selected_basic";
    private static final String SELECTED_FULL = "selected_full";
    private static final String SELECTED_AVATAR = "selected_avatar";

    /**
     * The three maps share the same keys, which are the contact's list position taken from the
     * long-click broadcast. Basic data and the avatar are stored at once, while full data is
     * stored when its asynchronous fetch completes.
     */
    private Map<Integer, ModelContactBasic> selectedContacts = new HashMap<>();
    private Map<Integer, ModelContactFull> selectedContactsFullData = new HashMap<>();
    private Map<Integer, String> selectedAvatarData = new HashMap<>();

    private ContactPhotos contactPhotos;

    private BroadcastReceiver onLongContactClick;
    private BroadcastReceiver nextPageReceiver;

    private BroadcastReceiver shareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sharing);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The saved maps are read back into the existing map objects before the pager and
        // receivers are set up, so a toggle after rotation sees the earlier selection.
        if (savedInstanceState != null) {
            Utils.readMapFromBundle(savedInstanceState, selectedContacts, SELECTED_BASIC);
            Utils.readMapFromBundle(savedInstanceState, selectedContactsFullData, SELECTED_FULL);
            Utils.readStringMapFromBundle(savedInstanceState, selectedAvatarData, SELECTED_AVATAR);
            if (selectedContacts == null) selectedContacts = new HashMap<>();
            if (selectedContactsFullData == null) selectedContactsFullData = new HashMap<>();
            if (selectedAvatarData == null) selectedAvatarData = new HashMap<>();
        }
        final SharingPagerAdapter adapter = new SharingPagerAdapter(getSupportFragmentManager());
        sharingViewPager.setAdapter(adapter);
        sharingViewPager.addOnPageChangeListener(pageListener);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        // The close or back icon mirrors onBackPressed: on page 0 it ends the activity, otherwise
        // it steps one page back with animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = sharingViewPager.getCurrentItem();
                if (pos == 0) {
                    finish();
                } else {
                    sharingViewPager.setCurrentItem(pos - 1, true);
                }
            }
        });
        initBroadcasts();
        contactPhotos = ContactPhotos.getInstance(this);
    }

    /**
     * Keeps the navigation icon in step with the page: a close icon on page 0 and a back arrow on
     * any later page.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int iconRes = (position == 0) ? R.drawable.ic_close : R.drawable.ic_arrow_back;
            toolbar.setNavigationIcon(iconRes);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same three maps under the keys that onCreate reads, so a selection survives
        // recreation of the activity.
        Utils.writeMapToBundle(outState, selectedContacts, SELECTED_BASIC);
        Utils.writeMapToBundle(outState, selectedContactsFullData, SELECTED_FULL);
        Utils.writeStringMapToBundle(outState, selectedAvatarData, SELECTED_AVATAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each receiver is registered with a permission, so only senders holding
        // AppActions.PERMISSION_BROADCAST reach it. Registering here and unregistering in onPause
        // means broadcasts sent while the activity is paused are not delivered.
        registerReceiver(onLongContactClick,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_CONTACT_LONG_CLICK"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(nextPageReceiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_NEXT_PAGE"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(shareReceiver, new IntentFilter("app.caldalia.crm.android.constants.ACTION_SHARE_CONTACTS"), AppActions.PERMISSION_BROADCAST, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(onLongContactClick);
        unregisterReceiver(nextPageReceiver);
        unregisterReceiver(shareReceiver);
    }

    private void initBroadcasts() {
        onLongContactClick = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing position yields -1, and such a broadcast is ignored.
                final int pos = intent.getIntExtra("extras", -1);
                if (pos != -1) {
                    final ModelContactBasic model = intent.
                            getParcelableExtra("model");
                    // A long click toggles the contact. The first click stores its share form,
                    // starts the full-data fetch and caches its avatar string. A second click on
                    // the same position removes all three entries.
                    if (!selectedContacts.containsKey(pos)) {
                        selectedContacts.put(pos, model.createForShare());
                        // The callback fills selectedContactsFullData later, so until it fires
                        // this position has basic data but no full data.
                        UtilsFirebase.getContactFull(model.uid(), new UtilsFirebase.Callback<ModelContactFull>() {
                            @Override
                            public void onCompletion(ModelContactFull result) {
                                selectedContactsFullData.put(pos, result);
                            }
                        });
                        selectedAvatarData.put(pos, contactPhotos.getPhotoAsString(model));
                    } else {
                        selectedContacts.remove(pos);
                        selectedContactsFullData.remove(pos);
                        selectedAvatarData.remove(pos);
                    }
                }
            }
        };
        nextPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sharingViewPager.setCurrentItem(1, true);
            }
        };
        // Reads the recipient email, title and comment from the broadcast and the current user's
        // id from preferences, then hands them to finishShare.
        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String uid = UserPrefs.getInstance(context).getString("firebaseUserId");
                final String shareTo = intent.getStringExtra("share_to");
                final String shareTitle = intent.getStringExtra("share_title");
                final String shareComment = intent.getStringExtra("share_comment");
                finishShare(uid, shareTo, shareTitle, shareComment);
            }
        };
    }

    /**
     * The progress bar and the sharing button always get the same visibility, because both are set
     * from the one argument.
     */
    private void setProgressVisibility(int visibility) {
        sharingProgressBar.setVisibility(visibility);
        layoutSharingButton.setVisibility(visibility);
    }

    private void finishShare(final String uid, final String shareTo,
                             final String shareTitle, final String shareComment) {
        // With nothing selected, only an OK dialog is shown and no request is made.
        if (selectedContacts.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.label_no_contacts_to_share);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            final String shareFrom = UserPrefs.getInstance(this).getString("userEmail");
            // Sharing to one's own stored email is refused with a dialog. shareFrom is
            // dereferenced here, so the stored userEmail must be present.
            if (shareFrom.equals(shareTo)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.label_dont_send_sharings_toyou);
                builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                setProgressVisibility(View.VISIBLE);
                // The recipient lookup runs off the main thread. The result, or the cancellation,
                // comes back on the main thread in onPostExecute or onCancelled.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        Registration registrationApi = CaldaliaCrmApp.getInstance().getApi();
                        String firebaseId = null;
                        try {
                            // Asks the backend for the user with the recipient email and keeps
                            // only that user's id.
                            firebaseId = registrationApi.getUser(shareTo).execute().getFirebaseId();
                        } catch (IOException e) {
                            // Only the backend's 404 means no user has this email; any other
                            // failure is no answer at all.
                            if (!(e instanceof HttpResponseException)
                                    || ((HttpResponseException) e).getStatusCode() != 404) cancel(false);
                        }
                        // On a 404 the task is not cancelled and returns null, so onPostExecute
                        // reports that there is no such user. Any other IOException cancels the
                        // task, so onCancelled runs instead.
                        return firebaseId;
                    }

                    @Override
                    protected void onCancelled() {
                        // Hides the progress views and shows the no-internet snackbar. This is the
                        // path taken for every failure except a 404.
                        setProgressVisibility(View.GONE);
                        Snackbar.make(container, R.string.label_no_internet, Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onPostExecute(String firebaseId) {
                        super.onPostExecute(firebaseId);
                        // A null or empty id sends the no-user broadcast and hides the progress,
                        // and the activity stays open so the details can be changed.
                        if (TextUtils.isEmpty(firebaseId)) {
                            sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NO_USER"), AppActions.PERMISSION_BROADCAST);
                            setProgressVisibility(View.GONE);
                        } else {
                            // The sharing records sender id and email, recipient id and email,
                            // title, comment and the selected contacts. Its addressee status and
                            // result are set to 0 and its from-status to 1.
                            ModelSharing share = new ModelSharing.Builder().
                                    withAddressee(firebaseId).
                                    withFrom(uid).
                                    withFromEmail(shareFrom).
                                    withToEmail(shareTo).
                                    withTitle(shareTitle).
                                    withComment(shareComment).
                                    withAddresseeStatus(0).
                                    withFromContacts(initResultMap()).
                                    withResult(0).
                                    withFromStatus(1).
                                    build();
                            // The sharing is stored and the recipient is alerted before the
                            // activity returns. The same object goes back to the caller under the
                            // "share" extra with RESULT_OK.
                            UtilsFirebase.insertSharingContacts(share);
                            UtilsFirebase.makeUserAlert(share.getTo());
                            Intent i = new Intent();
                            i.putExtra("share", share);
                            setProgressVisibility(View.GONE);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                }.execute();

            }
        }
    }

    /**
     * Builds the contact map for the sharing from the three selection maps, giving each contact a
     * fresh key from app.generateUid rather than its list position. For example, selections at
     * positions 3 and 7 become two entries under two new ids. A missing avatar is recomputed from
     * the basic model, and the full data may be null if its fetch has not completed yet.
     */
    private Map<String, Contact> initResultMap() {
        CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
        Map<String, Contact> map = new HashMap<>(selectedContacts.size());
        Set<Integer> keys = selectedContacts.keySet();
        for (Integer key : keys) {
            ModelContactBasic modelBasic = selectedContacts.get(key);
            ModelContactFull modelFull = selectedContactsFullData.get(key);
            String avatar = selectedAvatarData.get(key);
            if (avatar == null) avatar = contactPhotos.getPhotoAsString(modelBasic);
            Contact contact = new Contact(modelBasic, modelFull, avatar);
            map.put(app.generateUid(), contact);
        }
        return map;
    }

    /**
     * On page 0 back leaves the activity; on any later page it moves one page back instead of
     * closing.
     */
    @Override
    public void onBackPressed() {
        int pos = sharingViewPager.getCurrentItem();
        if (pos == 0) {
            finish();
            super.onBackPressed();
        } else {
            sharingViewPager.setCurrentItem(pos - 1, true);
        }
    }

    /**
     * Creates both page fragments once in its constructor and returns the same instances from
     * getItem. It has exactly two pages, and any position other than 0 or 1 falls back to the
     * contact-selection page.
     */
    private class SharingPagerAdapter extends FragmentPagerAdapter {

        protected SharingContactSelectionFragment contactFragment;
        protected SharingDetailsFragment detailsFragment;

        public SharingPagerAdapter(FragmentManager fm) {
            super(fm);
            contactFragment = new SharingContactSelectionFragment();
            detailsFragment = new SharingDetailsFragment();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;
            switch (position) {
                case 0:
                    result = contactFragment;
                    break;
                case 1:
                    result = detailsFragment;
                    break;
                default:
                    result = contactFragment;
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
