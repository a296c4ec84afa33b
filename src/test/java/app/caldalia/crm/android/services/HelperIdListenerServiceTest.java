/*
 * Checks that a token refresh, through the service it starts, stores the current InstanceID token
 * under "token" in the default shared preferences, and that an "unregister" request then empties
 * that entry and leaves the sender with a different token.
 */
package app.caldalia.crm.android.services;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperIdListenerServiceTest {

    @Test
    public void tokenRefreshRegistersToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the next started service read below is the one onTokenRefresh starts
        // and not one left from earlier setup.
        shadowOf(app).clearStartedServices();
        Robolectric.setupService(HelperIdListenerService.class).onTokenRefresh();

        Intent started = shadowOf(app).getNextStartedService();
        // The refresh's own intent is handed to the intent service, whose work runs here on the
        // test thread, so the preference is written once handleIntent returns.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

        String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM");
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("token", ""));

        // any other extra deletes the token: the sender's token is new afterwards, none is kept
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class)
                .putExtra("registrationIntent", "unregister")).create().handleIntent();
        // The default is null rather than "", so this passes only if the entry still exists and
        // holds the empty string, not if it was removed.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
        assertNotEquals(token, InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM"));
    }
}
