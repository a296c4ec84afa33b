/*
 * Keeps up to 50 basic contact records in memory, keyed by server uid, in one shared instance
 * built from the application context. A lookup that misses returns null at once and starts a
 * one-time Firebase read of "contacts/<uid>". When the data arrives, the parsed contact is cached
 * and a contact-loaded broadcast goes out, so the UI can ask again and hit the cache.
 * updateContactCache lets callers put fresher data under the same key.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LruCache;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelContactBasic;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class ContactCache implements AppKeys, AppActions {

    private static ContactCache singleton;

    /**
     * LruCache counts entries by default, so this holds 50 contacts; the 51st put evicts the least
     * recently used one.
     */
    private static final int SIZE = 50;

    private LruCache<String, ModelContactBasic> lruCache;
    private Context context;

    private static String tag = ContactCache.class.getName();

    public static ContactCache getInstance(Context c) {
        if (singleton == null) {
            singleton = new ContactCache(c);
        }
        return singleton;
    }

    private ContactCache(Context context) {
        this.lruCache = new LruCache<>(SIZE);
        // The application context is kept rather than the caller's; the instanceof check below and
        // the broadcast both depend on it.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the cached contact, or null on a miss. A null result means a load may have started,
     * and its result only reaches the caller through the broadcast. Each miss starts its own read,
     * even if an earlier one for the same uid has not finished.
     */
    private ModelContactBasic getCacheElement(final String uId, @Nullable final Integer position) {
        ModelContactBasic value = lruCache.get(uId);
        if (value == null) {
            // Without the app object there is no Firebase reference, so the miss returns null and
            // no load starts.
            if (!(context instanceof CaldaliaCrmApp)) {
                value = null;
            } else {
                ((CaldaliaCrmApp) context).getFirebaseRef().child("contacts").child(uId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ModelContactBasic contact = ParseUtils.parseContactBasic(dataSnapshot);
                        // The uid comes from the requested key, so the cached object carries the
                        // key it is stored under.
                        contact.setUid(uId);
                        lruCache.put(uId, contact);
                        Intent finishedIntent = new Intent("app.caldalia.crm.android.constants.ACTION_CONTACT_BASIC_LOADED");
                        // The position travels as the "extras" int only when given. For example,
                        // getContactWithPosition(uid, 3) sends extras=3, while getContact sends
                        // none.
                        if (position != null) {
                            finishedIntent.putExtra("extras", (int) position);
                        }
                        // Only receivers holding AppActions.PERMISSION_BROADCAST get this
                        // broadcast.
                        context.sendBroadcast(finishedIntent, AppActions.PERMISSION_BROADCAST);
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                        // Nothing is cached and nothing is broadcast, so the next lookup for this
                        // uid tries the read again.
                        Log.e(tag, "Failed to load contact, try again");
                    }
                });
            }
        }

        return value;
    }

    public ModelContactBasic getContact(String uid) {
        // A null uid returns null without touching the cache or Firebase.
        return uid != null ? getCacheElement(uid, null) : null;
    }

    public ModelContactBasic getContactWithPosition(String uid, int pos) {
        return getCacheElement(uid, pos);
    }

    //Update cache with latest contact info
    public void updateContactCache(ModelContactBasic contact) {
        String serverKey = getServerKey(contact);
        // A contact whose uid() is null is not cached.
        if (serverKey != null) lruCache.put(serverKey, contact);
    }

    private String getServerKey(ModelContactBasic contact) {
        return contact.uid();
    }

}
