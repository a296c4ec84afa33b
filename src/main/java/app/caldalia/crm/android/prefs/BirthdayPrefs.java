package app.caldalia.crm.android.prefs;

import android.content.Context;
import android.text.TextUtils;

/** Stores birthdays */
public class BirthdayPrefs extends BasePrefs {

    static BirthdayPrefs mSingleton;

    public static final String PREFS_FILE = "app.caldalia.crm.android.prefs.BirthdayPrefs";

    protected BirthdayPrefs(Context ctx) {
        super(ctx, PREFS_FILE);
    }

    public static BirthdayPrefs getInstance(Context ctx) {
        if (mSingleton == null) {
            mSingleton = new BirthdayPrefs(ctx);
        }
        return mSingleton;
    }

    /**
     * Directly called by BasePrefs. No need to call this.
     */
    @Override
    public synchronized void setDefaultsOverride() {

    }

    /** Adds birthday to persistent storages */
    public void putBirthday (String contactId, String birthdayDateStamp){
        setString(contactId, birthdayDateStamp);
    }

    /** True if birthday was added */
    public boolean contains (String contactId){
        return !TextUtils.isEmpty(getString(contactId));
    }

    /** Removes birthday from preferences */
    public void removeBirthday(String contactId){
        remove(contactId);
    }
}
