package app.caldalia.crm.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.caldalia.crm.android.constants.GCMConstants;

import com.google.android.gms.iid.InstanceID;
import com.helpshift.Core;

import java.io.IOException;

public class RegistrationIntentService extends IntentService implements GCMConstants{

    private static final String tag = RegistrationIntentService.class.getName();

    public RegistrationIntentService() {
        super(tag);
    }

    /**
     * The "registrationIntent" extra picks the action: "register" fetches a fresh token, and any
     * other value deletes it, leaving an empty token. In both cases the resulting token is saved
     * and then registered with Helpshift.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "Registering token");
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            String regIntent = intent.getStringExtra("registrationIntent");
            String token = getToken();

            if (regIntent.equals("register")) {
                token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM");
                Log.i(tag, "token received: " + token);
            } else {
                instanceID.deleteToken("YOUR_GCM_SENDER_ID", "GCM");
                token = "";
                Log.i(tag, "token deleted");
            }

            saveToken(token);

            //Now register this token in Helpshift
            registerTokenInServer(token);

        } catch (IOException e) {
            // An IO failure skips both saving and registration, so the stored token stays as it
            // was.
            Log.e(tag, "Got token IO error ", e);
        }
    }

    private void saveToken(String token){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit().putString("token", token).apply();
    }

    private String getToken(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns an empty string when no token has been saved yet.
        return pref.getString("token", "");
    }

    //Registers the device token with Helpshift so the device can receive its push notifications.
    private void registerTokenInServer(String token){
        Core.registerDeviceToken(this, token);
    }
}
