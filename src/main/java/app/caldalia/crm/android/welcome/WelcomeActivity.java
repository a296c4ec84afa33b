/*
 * Runs sign-in. A stored user profile skips straight to the main screen. Otherwise the entered
 * email goes to the registration backend on a background thread, which returns a Firebase token
 * and the user's profile; both are stored, and the token then authenticates the Firebase
 * reference. After that, seedSettings and then seedProduct each read a node once, and each writes
 * defaults only when nothing exists there; the second step starts from the first one's callback. A
 * failure at any step re-enables the button and shows the no-internet error.
 */
package app.caldalia.crm.android.welcome;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.utils.UtilsSettings;
import app.caldalia.crm.registration.registration.Registration;
import app.caldalia.crm.registration.registration.model.UserProfile;

import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.IOException;

/**
 * The launcher and sign-in screen. Signing in registers the email with the backend (or finds
 * it), signs in to Firebase with the token the backend gives, seeds a new user's settings and
 * product, then opens the main window.
 */
public class WelcomeActivity extends AppCompatActivity {

    private EditText emailEditText;
    private View signInButton;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread,
     * which runs after the task returns.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved profile means an earlier sign-in got this far; the return skips setContentView,
        // so the view fields stay null on this path.
        if (UserPrefs.getInstance(this).getUserProfile() != null) {
            openMain(false);
            return;
        }
        setContentView(R.layout.activity_welcome);
        emailEditText = (EditText) findViewById(R.id.welcomeEmailEditText);
        signInButton = findViewById(R.id.welcomeSignInButton);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() turns an email of only spaces into an empty string, which signIn rejects
                // before any network call.
                signIn(emailEditText.getText().toString().trim());
            }
        });
    }

    private void signIn(final String email) {
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.error_empty_email));
            return;
        }
        // Disabled so that a second tap cannot start a second task; failed() is the only place
        // that enables it again, because openMain finishes the activity.
        signInButton.setEnabled(false);
        final CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
        new AsyncTask<Void, Void, UserProfile>() {
            @Override
            protected UserProfile doInBackground(Void... params) {
                Registration api = app.getApi();
                // The token is fetched before the profile; an IOException from either call makes
                // the task return null, which onPostExecute treats as a failure.
                try {
                    // An email keeps the first firebaseId it was registered with.
                    token = api.getFirebaseToken(email, app.generateUid()).execute().getValue();
                    return api.getUser(email).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UserProfile profile) {
                if (profile == null) {
                    failed();
                    return;
                }
                UserPrefs prefs = UserPrefs.getInstance(WelcomeActivity.this);
                // Profile and token are saved before Firebase authentication;
                // onAuthenticationError resets these prefs before reporting the failure.
                prefs.saveUserProfile(profile);
                prefs.setString(UserPrefs.FIREBASE_TOKEN, token);
                app.getFirebaseRef().authWithCustomToken(token, new Firebase.AuthResultHandler() {
                    @Override
                    public void onAuthenticated(AuthData authData) {
                        seedSettings();
                    }

                    @Override
                    public void onAuthenticationError(FirebaseError firebaseError) {
                        UserPrefs.getInstance(WelcomeActivity.this).reset();
                        failed();
                    }
                });
            }
        }.execute();
    }

    private void failed() {
        signInButton.setEnabled(true);
        emailEditText.setError(getString(R.string.label_no_internet));
    }

    private void seedSettings() {
        // Read once rather than watched. A user who already has a settings node keeps it; defaults
        // are built and written only when the node is absent.
        UtilsFirebase.getRef().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    ModelSettings settings = new ModelSettings();
                    settings.fields = UtilsSettings.createDefaultFieldMap();
                    settings.references = UtilsSettings.createDefaultReferenceMap();
                    UtilsFirebase.insertUpdateSettings(settings);
                }
                seedProduct();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                failed();
            }
        });
    }

    private void seedProduct() {
        UtilsFirebase.getRef().child("products").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String productId;
                if (snapshot.hasChildren()) {
                    // With several products, the first child in the snapshot's iteration order
                    // becomes the active product.
                    productId = snapshot.getChildren().iterator().next().getKey();
                } else {
                    productId = createProduct();
                }
                AppStatusPrefs.getInstance(WelcomeActivity.this).setString(AppStatusPrefs.ACTIVE_PRODUCT, productId);
                // Passes login=true only on this path; the early return in onCreate passes false.
                openMain(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                failed();
            }
        });
    }

    private String createProduct() {
        CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
        Resources res = getResources();
        // Titles and colours are paired by index, so the colours array needs at least as many
        // entries as the titles, or colors[i] throws ArrayIndexOutOfBoundsException. With five
        // titles, the stages get orders 0 to 4, each under a new uid.
        String[] titles = res.getStringArray(R.array.default_stage_titles);
        int[] colors = res.getIntArray(R.array.default_stage_colors);
        ModelProduct product = new ModelProduct();
        product.setUid(app.generateUid());
        product.title = getString(R.string.default_product_title);
        for (int i = 0; i < titles.length; i++) {
            product.stages.put(app.generateUid(), new ModelStage(titles[i], colors[i], i));
        }
        // The one lost stage has order 0 and lives in lostStages, apart from the regular stages.
        product.lostStages.put(app.generateUid(),
                new ModelStage(getString(R.string.label_lost), res.getInteger(R.integer.default_lost_stage_color), 0));
        UtilsFirebase.updateStage(product);
        return product.uid();
    }

    private void openMain(boolean login) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("login", login);
        startActivity(i);
        // finish() takes the welcome screen off the back stack, so Back from the main screen does
        // not return to it.
        finish();
    }
}
