package app.caldalia.crm.android;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.welcome.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the servers' answers, and signing a user in through the
 * sign-in screen as the app does.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper (where Firebase and AsyncTask answers arrive) until the condition
     * holds; fails after 20 seconds.
     */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            shadowOf(Looper.getMainLooper()).idle();
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the given email in through WelcomeActivity (a new email is registered and seeded)
     * after clearing the previous user's data as log out does; returns the user's firebase id.
     * The intent that opens the main window is then the application's next started activity.
     */
    public static String signIn(String email) {
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).reset();
        AppStatusPrefs.getInstance(app).reset();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.welcomeEmailEditText)).setText(email);
        welcome.findViewById(R.id.welcomeSignInButton).performClick();
        await("sign-in of " + email, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        return UserPrefs.getInstance(app).getString(UserPrefs.FIREBASE_USER_ID);
    }
}
