/*
 * Keeps per-user settings in one named preferences file, shared through a lazily created
 * singleton. It holds the signed-in user's profile, trial and membership end dates, a last-update
 * timestamp, the contacts-list expanded state, a pending interval, flags for the three- and
 * five-days-left dialogs, and an avatar position that is consumed when read. Writes go through
 * BasePrefs helpers or directly through mPrefs editors with apply(). saveUserProfile writes a
 * profile and getUserProfile rebuilds it from the same six keys, where an empty email means no
 * user is saved.
 */
package app.caldalia.crm.android.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.caldalia.crm.registration.registration.model.UserProfile;

public class UserPrefs extends BasePrefs{
    public final static String PREFS_FILE = "app.caldalia.crm.android.prefs.UserPrefs";

    private static final String AVATAR_CONTACT_POSITION = "avatarForContact";

    public static final String TUTORIAL_NAV = "tutorial_navigation";
    public static final String TUTORIAL_OPEN_CONTACTS = "tutorial_open_contact";
    public static final String TUTORIAL_PROMOTE = "tutorial_promote";
    public static final String TUTORIAL_ACTIONS = "tutorial_actions";
    public static final String TUTORIAL_EVAL_CONTACTS = "tutorial_evaluate_contacts";
    public static final String TUTORIAL_SHARE = "tutorial_share";

    private static final String THREE_DAYS_LEFT = "threeDaysLeft";
    private static final String FIVE_DAYS_LEFT = "fiveDaysLeft";

    static UserPrefs mSingleton;
    public static final String PENDING_INTERVAL = "pendingInterval";

    //***************************************************************
    //          User
    //***************************************************************
    private static final String CONTACTS_EXPANDED = "contactsExpanded";
    private static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String USER_EMAIL = "userEmail";
    public static final String FIREBASE_TOKEN = "firebaseToken";
    private static final String USER_ID = "userID";
    public static final String ONE_SIGNAL_USER_ID = "onesignalUserId";
    private static final String USER_NAME = "userName";
    private static final String USER_REGISTRATION_DATE = "userRegistrationDate";
    private static final String USER_TRIAL_END_DATE = "userTrialEndDate";
    private static final String USER_MEMBERSHIP_END_DATE = "userMembershipEndDate";
    public static final String FACEBOOK_LOGIN = "facebookLogin";
    public static final String USER_LOCALE = "userLocale";
    public static final String FIREBASE_USER_ID = "firebaseUserId";

    private UserPrefs(Context ctx) {
        super(ctx, PREFS_FILE);
    }

    /**
     * Lazily builds the shared instance with no locking, so the Context given on the first call
     * backs the preferences and Contexts passed on later calls are ignored.
     */
    public static UserPrefs getInstance(Context ctx) {
        if (mSingleton==null) {
            mSingleton = new UserPrefs(ctx);
        }
        return mSingleton;
    }



    @Override
    public synchronized void setDefaultsOverride() {

    }

    public void setAvatarPos(int pos){
        setInt(AVATAR_CONTACT_POSITION, pos);
    }

    // Reads the stored position once and resets it
    public int getAvatarPos(){
        // -1 means nothing is stored, and writing -1 back makes the value one-shot: after
        // setAvatarPos(4), the next call returns 4 and the one after returns -1.
        int pos = mPrefs.getInt(AVATAR_CONTACT_POSITION,-1);
        setInt(AVATAR_CONTACT_POSITION, -1);
        return pos;
    }

    /**
     * Writes six fields but not the trial end date, which is kept separately through
     * setTrialEndDate. The membership end date shares its key with setUserMembershipEndDate, so
     * whichever call writes last wins.
     */
    public void saveUserProfile(UserProfile userProfile){
        setString(USER_EMAIL, userProfile.getEmail());
        setString(FIREBASE_USER_ID, userProfile.getFirebaseId());
        setLong(USER_ID, userProfile.getId());
        setLong(USER_MEMBERSHIP_END_DATE, userProfile.getMembershipEndDate());
        setString(USER_NAME, userProfile.getName());
        setLong(USER_REGISTRATION_DATE, userProfile.getRegistrationDate());
    }

    public UserProfile getUserProfile(){
        UserProfile userProfile = new UserProfile();
        userProfile.setEmail(getString(USER_EMAIL));
        userProfile.setFirebaseId(getString(FIREBASE_USER_ID));
        userProfile.setId(getLong(USER_ID));
        userProfile.setMembershipEndDate(getLong(USER_MEMBERSHIP_END_DATE));
        userProfile.setName(getString(USER_NAME));
        userProfile.setRegistrationDate(getLong(USER_REGISTRATION_DATE));
        // A missing or empty email counts as no saved user, so callers get null rather than a
        // profile with blank fields.
        if (TextUtils.isEmpty(userProfile.getEmail()))
            userProfile = null;
        return userProfile;
    }

    public void setTrialEndDate(Long endDate){
        setLong(USER_TRIAL_END_DATE, endDate);
    }

    public Long getTrialEndDate(){
        return getLong(USER_TRIAL_END_DATE);
    }

    public void setUserMembershipEndDate(Long endDate){
        setLong(USER_MEMBERSHIP_END_DATE, endDate);
    }

    public Long getUserMembershipEndDate(){
        return getLong(USER_MEMBERSHIP_END_DATE);
    }


    public void setLastUpdateTime(long lastUpdateTime){
        setLong(LAST_UPDATE_TIME, lastUpdateTime);
    }

    public void setContactsExpanded(boolean val){
        mPrefs.edit().putBoolean(CONTACTS_EXPANDED, val).apply();
    }

    public boolean isContactsExpanded(){
        // Defaults to true, so the list shows expanded until false has been stored.
        return mPrefs.getBoolean(CONTACTS_EXPANDED, true);
    }

    public long getLastUpdateTime(){
        // 0 means no update time has been stored yet.
        return mPrefs.getLong(LAST_UPDATE_TIME, 0L);
    }

    public void threeDaysShown() {
        setBoolean(THREE_DAYS_LEFT, true);
    }
    public void fiveDaysShown() {
        setBoolean(FIVE_DAYS_LEFT, true);
    }

    public boolean getThreeDaysLeft() { return getBoolean(THREE_DAYS_LEFT); }
    public boolean getFiveDaysLeft() { return getBoolean(FIVE_DAYS_LEFT); }

    /**
     * Removing both flags lets the two dialogs be recorded as shown again. Each removal is applied
     * as its own edit.
     */
    public void resetShowDialog() {
        mPrefs.edit().remove(FIVE_DAYS_LEFT).apply();
        mPrefs.edit().remove(THREE_DAYS_LEFT).apply();
    }

    public void setPendingInterval(long interval){
        mPrefs.edit().putLong(PENDING_INTERVAL, interval).apply();
    }

    public Long getPendingInterval(){
        // Returns 0 when no interval is stored, including after removePendingInterval. The
        // primitive is autoboxed to Long.
        return mPrefs.getLong(PENDING_INTERVAL, 0L);
    }

    public void removePendingInterval(){
        mPrefs.edit().remove(PENDING_INTERVAL).apply();
    }

}
