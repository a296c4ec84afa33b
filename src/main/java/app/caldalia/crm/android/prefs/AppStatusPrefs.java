package app.caldalia.crm.android.prefs;

import android.content.Context;

/**
 * Manages preference file used to get and store integers or features in app
 */

public class AppStatusPrefs extends BasePrefs {

    // Stuff you want to store in preferences
    public static final String ACTIVE_PAGE = "activePage";
    public static final String ACTIVE_FILTER_ = "activeFilter_";
    public static final String ACTIVE_PRODUCT = "activeProduct";
    public static final String ACTIVE_STAGE = "activeStage";


    public static final String PREFS_FILE = "app.caldalia.crm.android.prefs.AppStatusPrefs";

    static AppStatusPrefs mSingleton;

    public static AppStatusPrefs getInstance(Context ctx) {
        if (mSingleton == null) {
            mSingleton = new AppStatusPrefs(ctx);
        }
        return mSingleton;
    }

    private AppStatusPrefs(Context ctx) {
        super(ctx, PREFS_FILE);
    }

    /**
     * Directly called by BasePrefs. No need to call this.
     */
    @Override
    public synchronized void setDefaultsOverride() {

        setDefaultInt(ACTIVE_PAGE, 0);
        setDefaultInt(ACTIVE_FILTER_, 0, 0);
        setDefaultInt(ACTIVE_FILTER_, 1, 0);

        setDefaultString(ACTIVE_STAGE, "");
    }

}
