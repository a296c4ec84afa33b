/*
 * Calls the Registration client over plain HTTP at a local address and checks the backend's
 * answers. getFirebaseToken registers an email on first use and keeps the first firebase id on
 * later calls, and getUser answers 404 for an unknown email. For a registered user the licence
 * calls report a trial that has ended and no membership, while promo codes and subscriptions are
 * refused with 404 or 403.
 */
package app.caldalia.crm.registration.registration;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.caldalia.crm.registration.registration.model.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Registration against the backend stand-in that stubs/start runs on 127.0.0.1:8090. */
public class RegistrationBackendTest {

    private final Registration api = new Registration.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
            .setRootUrl("http://127.0.0.1:8090/").build();

    @Test
    public void registersUserKeepingFirstFirebaseId() throws Exception {
        // nanoTime makes the email new on each run, so the first call is a registration.
        String email = "user" + System.nanoTime() + "@example.com";
        String token = api.getFirebaseToken(email, "first").execute().getValue();
        api.getFirebaseToken(email, "second").execute();

        // The first token's middle dot-separated segment is decoded as URL-safe Base64 and must
        // carry a uid claim of "first".
        String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(payload, payload.contains("\"uid\":\"first\""));
        UserProfile profile = api.getUser(email).execute();
        assertEquals(email, profile.getEmail());
        // The profile still holds "first" even though the second call sent "second".
        assertEquals("first", profile.getFirebaseId());
        assertEquals(0L, (long) profile.getMembershipEndDate());
    }

    @Test
    public void unknownEmailIsNotFound() throws Exception {
        assertRefused(404, api.getUser("nobody" + System.nanoTime() + "@example.com"));
    }

    @Test
    public void licenceIsAlwaysRefused() throws Exception {
        String email = "licence" + System.nanoTime() + "@example.com";
        api.getFirebaseToken(email, "fb-licence").execute();
        long trialEnd = api.getTrialEndDate("fb-licence").execute().getValue();
        // The trial end must lie at least one day, 86400000 ms, in the past.
        assertTrue(trialEnd <= System.currentTimeMillis() - 86400000L);
        assertEquals(0L, (long) api.getMembershipEndDate("fb-licence").execute().getValue());
        assertRefused(404, api.verifyPromoCode("PROMO"));
        assertRefused(403, api.redeemPromoCode("fb-licence", "PROMO"));
        assertRefused(403, api.addSubscription("fb-licence", 30L));
    }

    /**
     * A success or any other exception type fails the test; the AssertionError thrown by fail is
     * not a GoogleJsonResponseException, so it is not caught below.
     */
    private static void assertRefused(int status, RegistrationRequest<?> request) throws Exception {
        try {
            request.execute();
            fail("expected HTTP " + status);
        } catch (GoogleJsonResponseException e) {
            assertEquals(status, e.getStatusCode());
        }
    }
}
