package app.caldalia.crm.android;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.caldalia.crm.android.constants.FirebaseConst;
import app.caldalia.crm.android.constants.GCMConstants;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.services.RegistrationIntentService;
import app.caldalia.crm.registration.registration.Registration;

import com.firebase.client.Firebase;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.helpshift.Core;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

import java.io.IOException;

/**
 * The application: sets up Firebase and Helpshift, and hands out the backend client and the
 * Firebase references of the signed-in user. The server addresses are the settings in
 * res/values/settings.xml.
 */
public class CaldaliaCrmApp extends Application implements FirebaseConst, GCMConstants {

    private static final String tag = CaldaliaCrmApp.class.getName();
    private static CaldaliaCrmApp instance;
    // Firebase takes its configuration only before the first reference is made in this process.
    private static boolean firebaseConfigured;

    private Firebase rootRef;
    private Registration api;

    public static CaldaliaCrmApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String firebaseUrl = getString(R.string.firebase_url);
        Firebase.setAndroidContext(this);
        if (!firebaseConfigured) {
            Firebase.getDefaultConfig().setAuthenticationServer(firebaseUrl);
            firebaseConfigured = true;
        }
        rootRef = new Firebase(firebaseUrl);

        Core.init(Support.getInstance());
        try {
            Core.install(this, getString(R.string.helpshift_api_key), getString(R.string.helpshift_domain),
                    getString(R.string.helpshift_app_id));
        } catch (InstallException e) {
            Log.e(tag, "Helpshift install failed", e);
        }

        Intent i = new Intent(this, RegistrationIntentService.class);
        i.putExtra(RegistrationIntent, REGISTER);
        startService(i);
    }

    public Registration getApi() {
        if (api == null) {
            api = new Registration.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                    .setRootUrl(getString(R.string.backend_root_url))
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }
        return api;
    }

    /**
     * The signed-in user's own root, or null when nobody is signed in.
     */
    public Firebase getFirebaseRef() {
        String uid = UserPrefs.getInstance(this).getString(UserPrefs.FIREBASE_USER_ID);
        return TextUtils.isEmpty(uid) ? null : rootRef.child("users").child(uid);
    }

    public Firebase getFirebaseSharingRef() {
        return rootRef.child(ROOT_SHARING);
    }

    public Firebase getUserAlertsRef() {
        return rootRef.child(ROOT_USER_ALERTS);
    }

    public String generateUid() {
        return rootRef.push().getKey();
    }

    /**
     * Tells the backend that this device no longer receives the user's push notifications.
     */
    public void unregisterPushId() {
        UserPrefs prefs = UserPrefs.getInstance(this);
        final String firebaseId = prefs.getString(UserPrefs.FIREBASE_USER_ID);
        final String pushId = prefs.getString(UserPrefs.ONE_SIGNAL_USER_ID);
        if (TextUtils.isEmpty(firebaseId) || TextUtils.isEmpty(pushId)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    getApi().unregisterPushId(firebaseId, pushId).execute();
                } catch (IOException e) {
                    Log.e(tag, "unregisterPushId failed", e);
                }
                return null;
            }
        }.execute();
    }
}
