/*
 * Drives the sign-in screen in two cases. A fresh email, signed in through TestSupport.signIn,
 * must leave the email, a non-empty firebase id and an active product in the preferences, and must
 * start MainActivity with the login extra set. An empty field must show an error on the email box
 * and start nothing.
 */
package app.caldalia.crm.android.welcome;

import android.content.Intent;
import android.widget.EditText;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void newUserIsRegisteredSeededAndSentToTheMainWindow() {
        String email = "new-" + UUID.randomUUID() + "@example.com";
        String uid = TestSupport.signIn(email);

        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(email, prefs.getString(UserPrefs.USER_EMAIL));
        assertFalse(uid.isEmpty());
        // A non-empty active product shows that the new user was also seeded, not only registered.
        assertFalse(AppStatusPrefs.getInstance(RuntimeEnvironment.getApplication())
                .getString(AppStatusPrefs.ACTIVE_PRODUCT).isEmpty());
        // Read from the application's shadow because the WelcomeActivity that signIn built is not
        // reachable here.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("login", false));
    }

    @Test
    public void emptyEmailIsRefusedOnTheScreen() {
        // Reset so the screen starts with no user left over from an earlier test.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcomeSignInButton).performClick();

        assertNotNull(((EditText) welcome.findViewById(R.id.welcomeEmailEditText)).getError());
        // No activity was started from the screen, so the refusal happened before any sign-in
        // step.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
