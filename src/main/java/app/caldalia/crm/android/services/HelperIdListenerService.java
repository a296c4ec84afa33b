/*
 * Reacts to an instance ID token refresh by starting RegistrationIntentService with "register", so
 * a new token is fetched, saved and registered with Helpshift.
 */
package app.caldalia.crm.android.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class HelperIdListenerService extends InstanceIDListenerService {

    public HelperIdListenerService() {
    }

    @Override
    public void onTokenRefresh() {

        startService(new Intent(this, RegistrationIntentService.class).putExtra("registrationIntent", "register"));

    }
}
