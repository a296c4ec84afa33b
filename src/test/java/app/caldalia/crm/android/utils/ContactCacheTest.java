/*
 * Checks that ContactCache loads a contact written through UtilsFirebase for a fresh user, and
 * that a later updateContactCache hands back the very object it was given.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;

import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {

    @Test
    public void lookupLoadsFromFirebaseAndSeesCacheUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        String id = UUID.randomUUID().toString();
        // A random user id for each run keeps this contact apart from earlier runs' data.
        UserPrefs.getInstance(app).setString(UserPrefs.FIREBASE_USER_ID, id);
        UserPrefs.getInstance(app).setString(UserPrefs.USER_EMAIL, id + "@example.com");
        ModelContactBasic stored = new ModelContactBasic();
        stored.setFirstName("Grace");
        UtilsFirebase.insertUpdateBasicContact(stored);

        final ContactCache cache = ContactCache.getInstance(app);
        final String uid = stored.uid();
        // The cache fills asynchronously, so the main looper is run until the lookup stops
        // returning null.
        await("contact loaded into the cache", () -> cache.getContact(uid) != null);
        assertEquals("Grace", cache.getContact(uid).getFirstName());

        ModelContactBasic edited = new ModelContactBasic();
        edited.setUid(uid);
        edited.setFirstName("Grace Hopper");
        cache.updateContactCache(edited);
        // assertSame, not equals: the cache must hold the edited instance itself rather than a
        // reloaded copy.
        assertSame(edited, cache.getContact(uid));
    }
}
