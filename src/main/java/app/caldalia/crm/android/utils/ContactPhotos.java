/*
 * Caches contact thumbnails, up to 50, as pairs of a decoded Bitmap and its Base64 text. Keys are
 * "fb_<uid>" for contacts with a server uid and "local_<row id>" for device contacts without one.
 * A miss returns null and starts a load. Device photos are read from the contacts provider on an
 * AsyncTask, and server photos come from a one-time Firebase read of "contactThumbs/<uid>". On
 * success, either path caches the pair and broadcasts a photo-loaded action with an optional list
 * position, so the UI asks again. updateCache and insertUpdateContactThumb put entries in
 * directly, without loading.
 */
package app.caldalia.crm.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.models.ModelContactBasic;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ContactPhotos implements AppActions, AppKeys {

    private static ContactPhotos singleton;

    Context mContext;

    /**
     * Counts entries, not bytes: 50 pairs, whatever the bitmap sizes.
     */
    private static final int SIZE = 50;

    LruCache<String, Pair<Bitmap, String>> mLruCache;

    public static ContactPhotos getInstance(Context ctx) {
        if (singleton == null) {
            singleton = new ContactPhotos(ctx);
        }
        return singleton;
    }


    private ContactPhotos(Context ctx) {

        this.mLruCache = new LruCache<>(SIZE);
        // The ctx argument is not used; the context always comes from
        // CaldaliaCrmApp.getInstance().
        this.mContext = CaldaliaCrmApp.getInstance();

    }

    /**
     * Returns the cached pair, or null. The key is null when the model has neither a uid nor
     * ContentValues, and then nothing loads.
     */
    private Pair<Bitmap, String> getCacheElement(final ModelContactBasic model, @Nullable final Integer pos) {
        final String key = getKey(model);
        if (key == null) {
            return null;
        } else {
            Pair<Bitmap, String> value = mLruCache.get(key);
            if (value == null) {
                // "local_" keys mean the contact exists only in the device address book.
                if (isLocal(key)) {
                    new AsyncTask<Void, Void, Pair<Bitmap, String>>() {
                        @Override
                        protected Pair<Bitmap, String> doInBackground(Void... params) {
                            Pair<Bitmap, String> pair = null;
                            long contactId = getLocalId(key);
                            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                            Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                            Cursor cursor = mContext.getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                            if (cursor != null) {
                                try {
                                    // If there is no photo row or the blob is null, the pair stays
                                    // null: nothing is cached or broadcast, and the next call
                                    // queries again.
                                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                        byte[] data = cursor.getBlob(0);
                                        final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        // NO_WRAP keeps the Base64 text on a single line.
                                        pair = new Pair<>(bmp, Base64.encodeToString(data, Base64.NO_WRAP));
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                            return pair;
                        }

                        @Override
                        protected void onPostExecute(Pair<Bitmap, String> value) {
                            if (value != null) {
                                mLruCache.put(key, value);
                                mContext.sendBroadcast(packIntent(pos), AppActions.PERMISSION_BROADCAST);
                            }
                        }
                    }.execute();
                } else {
                    // This branch is reached only with an "fb_" key, which means uid() is
                    // non-empty, so the child path is valid.
                    if (mContext instanceof CaldaliaCrmApp) {
                        ((CaldaliaCrmApp) mContext).getFirebaseRef()
                                .child("contactThumbs")
                                .child(model.uid())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        String value = dataSnapshot.getValue(String.class);
                                        if (value != null) {
                                            // DEFAULT decoding accepts wrapped or unwrapped text;
                                            // the server string itself is kept as the pair's
                                            // second value.
                                            byte[] data = Base64.decode(value, Base64.DEFAULT);
                                            final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                                            mLruCache.put(key, new Pair<>(bmp, value));
                                            mContext.sendBroadcast(packIntent(pos), AppActions.PERMISSION_BROADCAST);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {

                                    }
                                });
                    }
                }
            }
            return value;
        }
    }

    /**
     * Builds the same action for both load paths; pos goes in as "extras" only when non-null.
     */
    private Intent packIntent(@Nullable Integer pos) {
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED");
        if (pos != null) i.putExtra("extras", (int) pos);
        return i;
    }

    public Bitmap getPhoto(ModelContactBasic model) {
        Pair<Bitmap, String> value = getCacheElement(model, null);
        return value != null ? value.first : null;
    }

    public Bitmap getPhotoWithPosition(ModelContactBasic model, int pos) {
        Pair<Bitmap, String> value = getCacheElement(model, pos);
        return value == null ? null : value.first;
    }

    /**
     * Gives the Base64 text of the photo instead of the Bitmap, with the same miss-and-load
     * behaviour.
     */
    public String getPhotoAsString(ModelContactBasic model) {
        Pair<Bitmap, String> value = getCacheElement(model, null);
        return value != null ? value.second : null;
    }

    /* Update cache with latest contact info */
    public void updateCache(ModelContactBasic model) {
        String localKey = getLocalKey(model);
        String serverKey = getServerKey(model);
        if (localKey != null && serverKey != null) {
            Pair<Bitmap, String> localValue = mLruCache.get(localKey);
            if (localValue != null) {
                mLruCache.put(serverKey, localValue);
            }
        }
    }

    private String getKey(ModelContactBasic model) {
        // A null or empty uid selects the local key. For example, uid "" with _ID 7 gives
        // "local_7", and uid "abc" gives "fb_abc".
        return TextUtils.isEmpty(model.uid()) ? getLocalKey(model) : getServerKey(model);
    }

    private String getLocalKey(ModelContactBasic model) {
        return model.cv() == null ? null : "local_" + model.cv().getAsString(ContactsContract.Data._ID);
    }

    private String getServerKey(ModelContactBasic model) {
        return model.uid() == null ? null : "fb_" + model.uid();
    }

    private boolean isLocal(String key) {
        return key.startsWith("local_");
    }

    private long getLocalId(String key) {
        // Parses the digits after the prefix, so "local_42" gives 42.
        return Long.valueOf(key.substring("local_".length()));
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 only to build the Base64 text. The cache keeps
     * the original bitmap beside it, and no broadcast is sent.
     */
    public void insertUpdateContactThumb(Bitmap contactThumb, ModelContactBasic model) {
        String key = getKey(model);
        byte[] jpgThumb = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            contactThumb.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            jpgThumb = stream.toByteArray();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (jpgThumb != null) {
            Pair<Bitmap, String> pair = new Pair<>(contactThumb, Base64.encodeToString(jpgThumb, Base64.NO_WRAP));
            mLruCache.put(key, pair);
        }
    }

}
