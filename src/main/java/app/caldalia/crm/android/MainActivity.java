/*
 * Runs the CRM's main screen: a toolbar, a navigation drawer drawn by a RecyclerView of menu ids,
 * and a container whose fragment is chosen from the page, filter and stage saved in
 * AppStatusPrefs. Drawer taps and other screens reach it through permission-guarded broadcasts,
 * registered in onCreate and unregistered in onDestroy. The item receiver writes the new selection
 * to prefs, and initMainViewFragment swaps the fragment only when that selection changed. The
 * activity also syncs membership or trial end dates, shows expiry dialogs and locks the drawer
 * once both have passed, runs first-use tutorials, and on resume turns a pending call or email
 * into a create-event dialog.
 */
package app.caldalia.crm.android;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.MainViewConst;
import app.caldalia.crm.android.controls.CustomDrawerLayout;
import app.caldalia.crm.android.editors.fragments.CreateEventDialogFragment;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.pages.MembershipDialogFragment;
import app.caldalia.crm.android.pages.PaymentActivity;
import app.caldalia.crm.android.pages.PrivacyActivity;
import app.caldalia.crm.android.pages.SubscriptionFragment;
import app.caldalia.crm.android.pages.contacts.ContactListFragment;
import app.caldalia.crm.android.pages.events.EventListFragment;
import app.caldalia.crm.android.pages.networking.SharingFragment;
import app.caldalia.crm.android.pages.settings.SettingsActivity;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.Utils;
import app.caldalia.crm.android.utils.UtilsEvent;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.NavBarViewHolder;
import app.caldalia.crm.registration.registration.Registration;
import app.caldalia.crm.registration.registration.model.UserProfile;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.helpshift.support.Support;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing the constant interfaces lets the page, filter, nav-id and action constants be used
 * unqualified here and in the inner adapter.
 */
public class MainActivity extends AppCompatActivity implements AppActions, AppKeys, MainViewConst {

    /**
     * Set in onCreate and returned by getMainActivity, so other code reaches the activity that ran
     * onCreate most recently.
     */
    private static MainActivity instance;
    public static final String TAG_MAIN_VIEW = "mainView";

    /**
     * Found by id in onCreate rather than bound, because it must be set as the support action bar
     * before the drawer toggle is built on it.
     */
    Toolbar toolbar;
    @Bind(R.id.opportunity_header)
    protected View opportunityHeader;
    @Bind(R.id.contact_count_tv)
    protected TextView contactCountTv;
    @Bind(R.id.probable_earnings_tv)
    protected TextView probableEarningsTv;
    RecyclerView navBar;
    NavBarAdapter adapter;
    @Bind(R.id.drawer_layout)
    protected CustomDrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    @Bind(R.id.userEmail)
    protected TextView userEmailText;
    @Bind(R.id.userFromImageView)
    protected ImageView userFromImageView;

    /**
     * The page, filter and stage of the fragment now shown. initMainViewFragment compares them
     * with prefs to skip a redundant replace, and the adapter reads them to highlight the selected
     * row.
     */
    int mActivePage = -1;
    int mActiveFilter = -1;
    String mActiveStage = "";

    /**
     * Handles drawer taps. Depending on the menu id, it either saves a new page, filter and stage
     * to AppStatusPrefs and loads them through initMainViewFragment, or opens another screen
     * without changing the page.
     */
    BroadcastReceiver navBarItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("menuId", 0);
            AppStatusPrefs prefs = AppStatusPrefs.getInstance(MainActivity.this);
            // 300 is the lost stage, 200..299 are the product stages in order
            if (id == NAV_STAGE_LOST) {
                if (stageLost != null) {
                    prefs.setInt("activePage", PAGE_CONTACT);
                    prefs.setInt("activeFilter_", PAGE_CONTACT, FILTER_CONTACT_STAGE);
                    String uid = stageLost.uid();
                    prefs.setString("activeStage", uid);
                    initMainViewFragment();
                }
            } else if (id >= NAV_STAGE_START && id <= NAV_STAGE_END) {
                // A stage id maps to a position in stages, e.g. NAV_STAGE_START + 2 selects
                // stages.get(2). The bounds check drops the tap while stages is still the empty
                // initial list.
                int index = id - NAV_STAGE_START;
                if (stages != null && index >= 0 && index < stages.size()) {
                    ModelStage stage = stages.get(index);
                    prefs.setInt("activePage", PAGE_CONTACT);
                    // The first stage gets its own filter constant so the contact list can tell it
                    // apart from the later stages.
                    prefs.setInt("activeFilter_", PAGE_CONTACT, index == 0 ? FILTER_CONTACT_STAGE_FIRST : FILTER_CONTACT_STAGE);
                    prefs.setString("activeStage", stage.uid());
                    initMainViewFragment();
                }
            } else if (PAGE_FROM_ID.indexOfKey(id) >= 0) {
                int page = PAGE_FROM_ID.get(id);
                prefs.setInt("activePage", page);
                prefs.setInt("activeFilter_", page, FILTER_FROM_ID.get(id));
                initMainViewFragment();
            } else if (id == NAV_NETWORKING_SHARING) {
                prefs.setInt("activePage", PAGE_SHARING);
                initMainViewFragment();
            } else if (id == NAV_SUBSCRIPTION) {
                prefs.setInt("activePage", PAGE_SUBSCRIPTION);
                initMainViewFragment();
            } else if (id == NAV_SUPPORT_AND_FEEDBACK) {
                Support.showConversation(MainActivity.this);
            } else if (id == NAV_SETTINGS) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            } else if (id == NAV_FAQ) {
                Support.showFAQs(MainActivity.this);
            } else if (id == NAV_PRIVACY_POLICY) {
                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));
            }
            // Every row is rebound so the highlight follows the new selection, and the drawer
            // closes whatever item was tapped.
            adapter.notifyDataSetChanged();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null) {
                drawer.closeDrawer(Gravity.START);
            }
        }
    };

    /**
     * Lets the shown fragment set the toolbar title and subtitle; the opportunity header is hidden
     * each time.
     */
    BroadcastReceiver navNewTitleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTitle(intent.getStringExtra("title"));
            toolbar.setSubtitle(intent.getStringExtra("subtitle"));
            opportunityHeader.setVisibility(View.GONE);
        }
    };

    BroadcastReceiver updateHeaderData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The contact count arrives under "extras"; -1, which is also the default when the
            // extra is absent, hides the header.
            int contactsCount = intent.getIntExtra("extras", -1);
            if (contactsCount == -1) {
                opportunityHeader.setVisibility(View.GONE);
            } else {
                opportunityHeader.setVisibility(View.VISIBLE);
                contactCountTv.setText(getString(R.string.label_contact_num, contactsCount));
                // Probable earnings are the count times 100, e.g. 7 contacts shows 700.
                probableEarningsTv.setText(getString(R.string.label_probable_earnings, contactsCount * 100));
            }
        }
    };

    /**
     * A new product changes the stage rows, so a fresh adapter is built instead of patching the
     * old one; its constructor queries the active product again and reinserts the stages.
     */
    BroadcastReceiver productCreated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            modelProduct = intent.getParcelableExtra("product");
            NavBarAdapter navAdapter = new NavBarAdapter();
            navBar.setAdapter(navAdapter);
            adapter = navAdapter;
        }
    };

    /**
     * Collapses or expands the stage rows under the contacts item. Row 2 is redrawn for its expand
     * indicator, then stageRows rows from position 3 are reported removed or inserted, and the new
     * state is saved to UserPrefs. getItemCount and onBindViewHolder both read isExpanded.
     */
    BroadcastReceiver contactsExpand = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyItemChanged(2);
            if (isExpanded) {
                isExpanded = false;
                adapter.notifyItemRangeRemoved(3, adapter.stageRows);
            } else {
                isExpanded = true;
                adapter.notifyItemRangeInserted(3, adapter.stageRows);
            }
            prefs.setContactsExpanded(isExpanded);
        }
    };

    /**
     * Both purchase receivers open PaymentActivity and differ only in the payment_mode extra: 1
     * here, 2 below.
     */
    private BroadcastReceiver buyViaDashboard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(MainActivity.this, PaymentActivity.class);
            i.putExtra("payment_mode", 1);
            startActivity(i);
        }
    };

    private BroadcastReceiver buyViaInnApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(MainActivity.this, PaymentActivity.class);
            i.putExtra("payment_mode", 2);
            startActivity(i);
        }
    };

    /**
     * Product stages in ascending pos order; index i backs menu id NAV_STAGE_START + i. stageLost
     * is the product's first lost stage, null until loaded or when the product has none.
     */
    List<ModelStage> stages = new ArrayList<>();
    ModelStage stageLost = null;
    /**
     * Restored from UserPrefs in onCreate and saved again on each toggle.
     */
    private boolean isExpanded = true;
    /**
     * The three models filled by onResume's lookups; createDialog runs only once all three are
     * non-null.
     */
    private ModelContactBasic modelBasic;
    private ModelProduct modelProduct;
    private ModelSettings modelSettings;
    private UserPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Binding must follow setContentView because it looks views up in that layout. It also
        // sets drawer, which the toggle below needs.
        ButterKnife.bind(this);

        // The toggle ties the toolbar's navigation button to the drawer, and syncState matches the
        // icon to the drawer's current open state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navBar = (RecyclerView) findViewById(R.id.nav_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        navBar.setLayoutManager(layoutManager);
        navBar.setPadding(0, 0, 0, 0);
        adapter = new NavBarAdapter();
        navBar.setAdapter(adapter);
        // After a restore the fragment manager brings back the container fragment itself, so a
        // fresh one is placed only on first creation.
        if (savedInstanceState == null) {
            initMainViewFragment();
        }
        // Each receiver requires the sender to hold PERMISSION_BROADCAST and has a matching
        // unregister in onDestroy.
        registerReceiver(navBarItemReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(navNewTitleReceiver,
                new IntentFilter("app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(updateHeaderData, new IntentFilter("app.caldalia.crm.android.constants.ACTION_UPDATE_HEADER"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(productCreated, new IntentFilter("app.caldalia.crm.android.constants.ACTION_PRODUCT_CREATED"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(contactsExpand, new IntentFilter("app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(buyViaDashboard, new IntentFilter("app.caldalia.crm.android.constants.ACTION_BUY_VIA_DASHBOARD"), AppActions.PERMISSION_BROADCAST, null);
        registerReceiver(buyViaInnApp, new IntentFilter("app.caldalia.crm.android.constants.ACTION_BUY_VIA_IN_APP"), AppActions.PERMISSION_BROADCAST, null);

        prefs = UserPrefs.getInstance(this);
        // A positive pending interval is a subscription length not yet sent to the backend. It is
        // sent with the Firebase user id and removed only after success, so an empty id or an
        // IOException leaves it for the next onCreate.
        final Long interval = prefs.getPendingInterval();
        if (interval > 0L) {
            final String id = prefs.getString("firebaseUserId");
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    Boolean b;
                    if (TextUtils.isEmpty(id)) {
                        // null stands for both "no user id" and "request failed"; only true leads
                        // to the follow-up in onPostExecute.
                        b = null;
                    } else {
                        try {
                            Long membershipEndDate = CaldaliaCrmApp.getInstance().getApi().addSubscription(id, interval)
                                    .execute().getValue();
                            prefs.setUserMembershipEndDate(membershipEndDate);
                            b = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            b = null;
                        }
                    }
                    return b;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (aBoolean != null && aBoolean) {
                        // The new end date is already in prefs, so the drawer lock is
                        // re-evaluated. checkTime(false) still syncs only if 12 hours have passed
                        // since the last sync.
                        checkTime(false);
                        checkDrawer();
                        prefs.removePendingInterval();
                    }
                }
            }.execute();

        }

        isExpanded = prefs.isContactsExpanded();

        // Returning true from these listeners consumes every touch that reaches the coordinator
        // and its non-clickable direct children, so those touches are not handled any further.
        View v = findViewById(R.id.mainCoordinator);
        if (v != null) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // If the coordinator is not a ViewGroup, the cast throws, and the exception is caught and
        // printed rather than ending onCreate.
        try {
            ViewGroup vg = (ViewGroup) v;
            if (vg != null) {
                for (int i = 0; i < vg.getChildCount(); i += 1) {
                    View childView = vg.getChildAt(i);
                    if (!childView.isClickable()) {
                        childView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        userEmailText.setText(prefs.getString("userEmail"));
        boolean isFacebook = prefs.getBoolean("facebookLogin");
        // The Facebook marker image shows only when the stored login flag says the user signed in
        // through Facebook.
        userFromImageView.setVisibility(isFacebook ? View.VISIBLE : View.GONE);

        String myEmail = UserPrefs.getInstance(this).getString("userEmail");
        // Tutorials run only for a user with a stored email.
        if (!TextUtils.isEmpty(myEmail)) {
            checkTutorial();
        }

        // The login extra tells checkTime, and through it showDialog, that the screen opened right
        // after login; that makes expiry dialogs show again even if already seen.
        checkTime(getIntent().getBooleanExtra("login", false));
    }

    /**
     * Shows at most one tutorial overlay on the drawer: the first whose UserPrefs flag is unset.
     * Tapping an overlay removes it, sets its flag and calls checkTutorial again, so the steps run
     * in order. The third step instead broadcasts ACTION_OPEN_CONTACT and ends the chain.
     */
    private void checkTutorial() {
        if (!prefs.getBoolean("tutorial_navigation")) {
            //show tutorial 1
            View tutorialNavigation = LayoutInflater.from(this).inflate(R.layout.tutorial_navigation, drawer, false);
            tutorialNavigation.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The overlay acts only on ACTION_UP but returns true for every action, so it
                    // keeps the whole gesture and nothing beneath it reacts.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        drawer.openDrawer(GravityCompat.START);
                        v.setVisibility(View.GONE);
                        drawer.removeView(v);
                        prefs.setBoolean("tutorial_navigation", true);
                        checkTutorial();
                    }
                    return true;
                }
            });
            drawer.addView(tutorialNavigation);
            tutorialNavigation.setVisibility(View.VISIBLE);
        } else {
            if (!prefs.getBoolean("tutorial_evaluate_contacts")) {
                //tutorial 2
                View tutorialEvaluateContacts = LayoutInflater.from(this).inflate(R.layout.tutorial_evaluate_contacts, drawer, false);
                // The second step opens the drawer under its overlay, and its tap closes the
                // drawer again.
                drawer.openDrawer(GravityCompat.START);
                tutorialEvaluateContacts.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setVisibility(View.GONE);
                            drawer.closeDrawer(GravityCompat.START);
                            drawer.removeView(v);
                            prefs.setBoolean("tutorial_evaluate_contacts", true);
                            checkTutorial();
                        }
                        return true;
                    }
                });
                drawer.addView(tutorialEvaluateContacts);
                tutorialEvaluateContacts.setVisibility(View.VISIBLE);
            } else {
                if (!prefs.getBoolean("tutorial_open_contact")) {
                    //tutorial 3
                    View tutorialOpenContact = LayoutInflater.from(this).inflate(R.layout.tutorial_open_contacts, drawer, false);
                    tutorialOpenContact.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.setVisibility(View.GONE);
                                drawer.removeView(v);
                                prefs.setBoolean("tutorial_open_contact", true);
                                sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_OPEN_CONTACT"), AppActions.PERMISSION_BROADCAST);
                            }
                            return true;
                        }
                    });
                    drawer.addView(tutorialOpenContact);
                    tutorialOpenContact.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the seven registerReceiver calls in onCreate; any exception while
        // unregistering is caught and ignored.
        try {
            unregisterReceiver(navBarItemReceiver);
            unregisterReceiver(navNewTitleReceiver);
            unregisterReceiver(updateHeaderData);
            unregisterReceiver(productCreated);
            unregisterReceiver(contactsExpand);
            unregisterReceiver(buyViaDashboard);
            unregisterReceiver(buyViaInnApp);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it fall through to
        // the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null result describes a pending event. The contact is loaded by its uid, and the
        // values needed for the dialog are read inside the callback.
        final ContentValues cv = UtilsEvent.processPendingEvents(this);
        if (cv != null) {
            modelBasic = null; modelProduct = null; modelSettings = null; // this event's own, not the last one's
            String fbId = cv.getAsString("contact_uid");
            UtilsFirebase.getContactFull(fbId, new UtilsFirebase.Callback<ModelContactFull>() {
                @Override
                public void onCompletion(ModelContactFull modelFull) {
                    final int type = cv.getAsInteger("type");
                    final long time = cv.getAsLong("timestamp");

                    long duration = -1;
                    String subject = "";
                    // 3 is a call, 4 is an email
                    if (type == 3) {
                        // For a call, checkCall gets a duration from the contact's phone numbers
                        // and the event time; -1 stops processing, and no dialog is shown.
                        duration = UtilsEvent.checkCall(MainActivity.this, modelFull.getPhones(), time);
                        if (duration == -1)
                            return;
                    } else if (type == 4) {
                        // "subject;;" leads the note only when the email had a subject
                        if (cv.getAsString("default_note").contains(";;")) subject = cv.getAsString("default_note").split(";;")[0];
                    }

                    final long finalDuration = duration;
                    final String finalSubject = subject;

                    // The basic contact, active product and settings load in parallel. Each
                    // callback stores its result and tests readyToCreateDialog, so the callback
                    // that completes the set creates the dialog, whatever the arrival order.
                    String modelBasicId = cv.getAsString("contact_uid");
                    UtilsFirebase.getContactBasic(modelBasicId, new UtilsFirebase.Callback<ModelContactBasic>() {
                        @Override
                        public void onCompletion(ModelContactBasic result) {
                            MainActivity.this.modelBasic = result;
                            if (readyToCreateDialog()) {
                                createDialog(type, finalDuration, finalSubject);
                            }
                        }
                    });

                    UtilsFirebase.getActiveProduct(MainActivity.this, new UtilsFirebase.Callback<ModelProduct>() {
                        @Override
                        public void onCompletion(ModelProduct result) {
                            modelProduct = result;
                            if (readyToCreateDialog()) {
                                createDialog(type, finalDuration, finalSubject);
                            }
                        }
                    });

                    UtilsFirebase.getCurrentSettings(new UtilsFirebase.Callback<ModelSettings>() {
                        @Override
                        public void onCompletion(ModelSettings result) {
                            modelSettings = result;
                            if (readyToCreateDialog()) {
                                createDialog(type, finalDuration, finalSubject);
                            }
                        }
                    });

                }
            });
        }

        // The drawer lock is re-checked on every resume, since time passing alone can end a
        // membership or trial.
        checkDrawer();
    }

    /**
     * Locks the drawer closed and hides the toggle's indicator while neither membership nor trial
     * is active, and unlocks both otherwise.
     */
    public void checkDrawer() {
        if (!checkMembershipStatus()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.setDrawerIndicatorEnabled(true);
        }
    }

    private void checkTime(boolean val) {
        long lastTime = prefs.getLastUpdateTime();
        // Syncs at most every 12 hours: 3600000 × 12 = 43,200,000 ms since the stored last-update
        // time.
        if (System.currentTimeMillis() - lastTime > 3600000 * 12) {
            final Registration api = CaldaliaCrmApp.getInstance().getApi();
            final String id = prefs.getString("firebaseUserId");
            UserProfile profile = prefs.getUserProfile();
            // With no saved profile yet, a login call retries every 200 ms on the main looper
            // until one appears; a non-login call just stops.
            if (profile == null) {
                if (val) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkTime(true);
                        }
                    }, 200);
                }
            } else {
                // A membership end of 0 means no paid membership is recorded, so the trial end is
                // fetched instead; otherwise the membership end is refreshed.
                if (profile.getMembershipEndDate() == 0) {
                    new AsyncTask<Void, Void, Long>() {
                        @Override
                        protected Long doInBackground(Void... params) {
                            Long value;
                            try {
                                value = api.getTrialEndDate(id).execute().getValue();
                            } catch (IOException e) {
                                e.printStackTrace();
                                value = null;
                            }
                            return value;
                        }

                        @Override
                        protected void onPostExecute(Long trialEnd) {
                            super.onPostExecute(trialEnd);
                            // A failed request or a trial end of 0 shows nothing and leaves the
                            // last-update time untouched, so the next check tries again.
                            if (trialEnd != null && trialEnd != 0) {
                                prefs.setLastUpdateTime(System.currentTimeMillis());
                                prefs.setTrialEndDate(trialEnd);
                                showDialog(false, trialEnd, val);
                            }
                        }
                    }.execute();
                } else {
                    new AsyncTask<Void, Void, Long>() {
                        @Override
                        protected Long doInBackground(Void... params) {
                            Long value;
                            try {
                                value = api.getMembershipEndDate(id).execute().getValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                value = null;
                            }
                            return value;
                        }

                        @Override
                        protected void onPostExecute(Long membershipEnd) {
                            super.onPostExecute(membershipEnd);
                            // The last-update time is written only on a usable reply, so a failed
                            // request is retried on the next check.
                            if (membershipEnd != null) {
                                prefs.setLastUpdateTime(System.currentTimeMillis());

                                prefs.setUserMembershipEndDate(membershipEnd);
                                showDialog(true, membershipEnd, val);
                            }
                        }
                    }.execute();
                }
            }
        }
    }

    private void showDialog(boolean membership, long time, boolean isLogin) {
        Resources res = getResources();
        // Whole days left, truncated, plus one. An end 36 hours ahead gives 129,600,000 /
        // 86,400,000 = 1, shown as 2 days.
        int days = (int) ((time - System.currentTimeMillis()) / (3600000 * 24));
        days += 1;

        DialogFragment fragment = null;
        // More than 5 days shows only right after login. 4 or 5 days shows once, marked by
        // fiveDaysShown, or again on login. 2 or 3 days shows once more and sets both flags. 1 day
        // shows every time. 0 or less shows the expired message and stores activePage 3 for the
        // next fragment load.
        if (membership) {
            if (days > 5 && isLogin) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_membership_left, days, days));
            } else if ((days == 5 || days == 4) && (isLogin || !prefs.getFiveDaysLeft())) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_membership_left, days, days));
                prefs.fiveDaysShown();
            } else if ((days == 3 || days == 2) && (isLogin || !prefs.getThreeDaysLeft())) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_membership_left, days, days));
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
            } else if (days == 1) {
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_membership_left, days, days));
            } else if (days <= 0) {
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
                AppStatusPrefs.getInstance(this).setInt("activePage", 3);
                fragment = MembershipDialogFragment.getInstance(getString(R.string.label_membership_expired));
            }
        } else {
            // The trial branch repeats these rules with trial strings, except that exactly 30 days
            // on login first shows the freemium-started message.
            if (days == 30 && isLogin)
                fragment = MembershipDialogFragment.getInstance(getString(R.string.label_freemium_started));
            else if (days > 5 && isLogin) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_trial_left, days, days));
            } else if ((days == 5 || days == 4) && (isLogin || !prefs.getFiveDaysLeft())) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_trial_left, days, days));
                prefs.fiveDaysShown();
            } else if ((days == 3 || days == 2) && (isLogin || !prefs.getThreeDaysLeft())) {
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_trial_left, days, days));
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
            } else if (days == 1) {
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
                fragment = MembershipDialogFragment.getInstance(res.getQuantityString(R.plurals.label_trial_left, days, days));
            } else if (days <= 0) {
                prefs.fiveDaysShown();
                prefs.threeDaysShown();
                AppStatusPrefs.getInstance(this).setInt("activePage", 3);
                fragment = MembershipDialogFragment.getInstance(getString(R.string.label_trial_expired));
            }
        }

        if (fragment != null) {
            // The dialog is not shown on an activity that is finishing. The drawer lock is
            // refreshed in every case, because the caller has just saved a new end date.
            if (!isFinishing()) {
                fragment.show(getSupportFragmentManager(), "membershipDialog");
            }
        }

        checkDrawer();
    }

    /**
     * True when the membership end is later than now, otherwise when the trial end is; a stored 0
     * or a past value counts as inactive.
     */
    private boolean checkMembershipStatus() {
        boolean val = false;
        long curTime = System.currentTimeMillis();
        long memberShipTime = prefs.getUserMembershipEndDate();
        long trialTime = prefs.getTrialEndDate();
        val = (memberShipTime - curTime) > 0;
        if (!val) {
            val = (trialTime - curTime) > 0;
        }
        return val;
    }

    private boolean readyToCreateDialog() {
        return modelBasic != null && modelProduct != null && modelSettings != null;
    }

    /**
     * Packs the loaded models for CreateEventDialogFragment. "stage" is the contact's stage in the
     * active product. Calls add their duration under "values", emails with a non-empty subject add
     * it under "title", and "extras" carries the event type.
     */
    private void createDialog(int type, long duration, String subject) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", modelBasic);
        bundle.putParcelable("stage", modelBasic.getStageInProduct(modelProduct));
        bundle.putParcelable("settings", modelSettings);
        if (duration != -1 && (type == 3)) {
            bundle.putLong("values", duration);
        } else if (!TextUtils.isEmpty(subject) && (type == 4)) {
            bundle.putString("title", subject);
        }
        bundle.putInt("extras", type);
        DialogFragment dialogFragment = new CreateEventDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "create_event_dialog_fragment");
    }

    /**
     * Returns the activity that last ran onCreate.
     */
    public static MainActivity getMainActivity() {
        return instance;
    }

    /**
     * Reads the selection written by the navigation receiver: the page, the filter stored for that
     * page, and the stage. The container fragment is replaced only if any of the three differs
     * from the shown one, and the mActive fields then record the new selection.
     */
    public void initMainViewFragment() {
        final AppStatusPrefs prefs = AppStatusPrefs.getInstance(this);
        int page = prefs.getInt("activePage");
        int filter = prefs.getInt("activeFilter_", page);
        String stage = prefs.getString("activeStage");
        if (page != mActivePage || filter != mActiveFilter || !stage.equals(mActiveStage)) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            Fragment fragment = getMainViewFragment(page, filter, stage);
            transaction.replace(R.id.container, fragment, TAG_MAIN_VIEW);
            // The fragment is tagged TAG_MAIN_VIEW and kept off the back stack, so back does not
            // step through earlier pages.
            transaction.disallowAddToBackStack();
            transaction.commit();
            mActivePage = page;
            mActiveFilter = filter;
            mActiveStage = stage;
        }
    }

    private Fragment getMainViewFragment(int page, int filter, String stage) {
        Fragment fragment = null;
        switch (page) {
            case PAGE_CONTACT:
                fragment = ContactListFragment.getInstance(filter, stage);
                break;
            case PAGE_EVENT:
                fragment = EventListFragment.getInstance(filter);
                break;
            case PAGE_SHARING:
                fragment = new SharingFragment();
                break;
            case PAGE_SUBSCRIPTION:
                fragment = new SubscriptionFragment();
                break;
        }
        // A page with no case gets an empty Fragment, so replace always receives a non-null
        // fragment.
        if (fragment == null) {
            fragment = new Fragment();
        }

        return fragment;
    }

    /**
     * The binder calls this through its debounced listener; it shows the success formula text in
     * an OK dialog.
     */
    @OnClick(R.id.opportunity_header)
    protected void onClickOpportunityHeader() {
        Utils.showOkDialog(this, 0, R.string.success_formula, null);
    }

    /**
     * Draws the drawer list. menuItems holds menu ids in display order, and each holder is set up
     * from its id. Stage rows sit right after NAV_ALL_CONTACTS at index 2; while collapsed they
     * are hidden by shrinking the count and skipping past them when binding.
     */
    class NavBarAdapter extends RecyclerView.Adapter<NavBarViewHolder> implements MainViewConst {
        List<Integer> menuItems = new ArrayList<>();
        int stageRows = 0; // stage rows and the lost row in menuItems, hidden while collapsed

        /**
         * Twelve fixed ids are added at once. The product's stages and lost stage are inserted by
         * index from 3 whenever getActiveProduct answers, so they land after the contacts row even
         * if the trailing items were already appended.
         */
        public NavBarAdapter() {
            menuItems.add(NAV_NETWORKING_SHARING);
            menuItems.add(NAV_SUBSCRIPTION);

            menuItems.add(NAV_ALL_CONTACTS);
            menuItems.add(NAV_ALL_EVENTS);

            menuItems.add(NAV_EVENT_CALLS);
            menuItems.add(NAV_EVENT_IM);
            menuItems.add(NAV_EVENT_MEETINGS);
            menuItems.add(NAV_EVENT_EMAILS);

            UtilsFirebase.getActiveProduct(MainActivity.this, new UtilsFirebase.Callback<ModelProduct>() {
                @Override
                public void onCompletion(ModelProduct result) {
                    List<ModelStage> sortedStages = new ArrayList<>();
                    sortedStages.addAll(result.stages.values());
                    // Sorting by ascending pos makes both the menu order and the stages index
                    // follow the product's stage order.
                    Collections.sort(sortedStages, new Comparator<ModelStage>() {
                        @Override
                        public int compare(ModelStage lhs, ModelStage rhs) {
                            return lhs.pos < rhs.pos ? -1 : (lhs.pos == rhs.pos ? 0 : 1);
                        }
                    });
                    stages = sortedStages;
                    int len = sortedStages.size();
                    stageRows = len;
                    // stage items go right after the contacts item
                    for (int i = 0; i < len; i += 1) {
                        menuItems.add(i + 3, NAV_STAGE_START + i);
                    }
                    // Only the first lost stage in the map gets a row, placed after the last
                    // stage. It counts toward stageRows, so collapsing hides it too.
                    if (result.lostStages != null && result.lostStages.size() != 0) {
                        stageLost = result.lostStages.values().iterator().next();
                        menuItems.add(len + 3, NAV_STAGE_LOST);
                        stageRows += 1;
                    }
                    notifyDataSetChanged();
                }
            });

            menuItems.add(NAV_SUPPORT_AND_FEEDBACK);
            menuItems.add(NAV_FAQ);

            menuItems.add(NAV_SETTINGS);

            menuItems.add(NAV_PRIVACY_POLICY);
        }

        @Override
        public NavBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return NavBarViewHolder.newInstance(parent);
        }

        @Override
        public void onBindViewHolder(NavBarViewHolder holder, int position) {
            int menuId = menuItems.get(position);
            // While collapsed, positions past the contacts row skip the hidden ids. With 3 stages
            // and a lost stage (stageRows 4), position 3 reads menuItems[7], which is
            // NAV_ALL_EVENTS.
            if (position > 2 && !isExpanded) {
                menuId = menuItems.get(position + stageRows);
            }
            holder.setMenuId(menuId);
            // Stage rows take their title and tint from the stage. They are highlighted when the
            // contact page shows that stage's uid under either stage filter.
            if (menuId >= NAV_STAGE_START && menuId <= NAV_STAGE_END) {
                ModelStage stage = stages.get(menuId - NAV_STAGE_START);
                holder.init(null, stage.title, R.drawable.ic_rect, (mActivePage == PAGE_CONTACT)
                        && (mActiveFilter == FILTER_CONTACT_STAGE || mActiveFilter == FILTER_CONTACT_STAGE_FIRST)
                        && mActiveStage.equals(stage.uid()));
                holder.setColorFilter(stage.color);
            } else {
                switch (menuId) {
                    case NAV_ALL_CONTACTS:
                        holder.init(getString(R.string.menu_contacts),
                                getString(R.string.menu_all), R.drawable.ic_group,
                                mActivePage == PAGE_CONTACT && mActiveFilter == FILTER_CONTACT_ALL);
                        // The contacts row shows the current expand state; the expand broadcast
                        // redraws this row as position 2.
                        holder.setExpandable(isExpanded);
                        break;
                    case NAV_STAGE_LOST:
                        // The lost row is highlighted only under FILTER_CONTACT_STAGE, the filter
                        // the navigation receiver always stores for it.
                        holder.init(null, stageLost.title, R.drawable.ic_rect, (mActivePage == PAGE_CONTACT)
                                && (mActiveFilter == FILTER_CONTACT_STAGE)
                                && mActiveStage.equals(stageLost.uid()));
                        holder.setColorFilter(stageLost.color);
                        break;
                    case NAV_ALL_EVENTS:
                        holder.init(getString(R.string.menu_events),
                                getString(R.string.menu_all), R.drawable.ic_event_note,
                                (mActivePage == PAGE_EVENT && mActiveFilter == FILTER_EVENT_ALL));
                        break;
                    case NAV_EVENT_CALLS:
                        holder.init(null, getString(R.string.menu_calls), R.drawable.ic_phone,
                                (mActivePage == PAGE_EVENT && mActiveFilter == FILTER_EVENT_CALLS));
                        break;
                    case NAV_EVENT_IM:
                        holder.init(null, getString(R.string.menu_im), R.drawable.ic_chat,
                                (mActivePage == PAGE_EVENT && mActiveFilter == FILTER_EVENT_IM));
                        break;
                    case NAV_EVENT_MEETINGS:
                        holder.init(null, getString(R.string.menu_meeting), R.drawable.ic_group,
                                (mActivePage == PAGE_EVENT && mActiveFilter == FILTER_EVENT_MEETING));
                        break;
                    case NAV_EVENT_EMAILS:
                        holder.init(null, getString(R.string.menu_emails), R.drawable.ic_email,
                                (mActivePage == PAGE_EVENT && mActiveFilter == FILTER_EVENT_EMAILS));
                        break;
                    case NAV_SUPPORT_AND_FEEDBACK:
                        holder.init("", getString(R.string.menu_support_and_feedback), R.drawable.ic_feedback, false);
                        break;
                    case NAV_FAQ:
                        holder.init(null, getString(R.string.label_faq), R.drawable.ic_faq, false);
                        break;
                    case NAV_SETTINGS:
                        holder.init(null, getString(R.string.menu_settings), R.drawable.ic_settings, false);
                        break;
                    case NAV_NETWORKING_SHARING:
                        holder.init(getString(R.string.menu_networking),
                                getString(R.string.menu_sharing), R.drawable.ic_share, mActivePage == PAGE_SHARING);
                        holder.hideSeparator();
                        break;
                    case NAV_SUBSCRIPTION:
                        holder.init(getString(R.string.label_subscription_management),
                                getString(R.string.label_subscription),
                                R.drawable.ic_credit_card, mActivePage == PAGE_SUBSCRIPTION);
                        break;
                    case NAV_PRIVACY_POLICY:
                        holder.init(null, getString(R.string.label_privacy_policy), R.drawable.ic_info_outline, false);
                        break;
                    case NAV_TERMS_CONDITIONS:
                        holder.init(null, getString(R.string.label_terms_cond), 0, false);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // While collapsed the stage rows are left out of the count, e.g. 16 items with
            // stageRows 4 gives 12.
            int size = menuItems.size();
            if (!isExpanded) {
                size -= stageRows;
            }
            return size;
        }
    }

}
