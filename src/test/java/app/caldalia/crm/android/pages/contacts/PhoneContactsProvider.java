/*
 * Answers contacts-provider queries with fixed rows. The contacts path gives one row with _id 7,
 * the lookup key and a display name. The data path gives one mobile phone row for contact 7.
 * install registers the class under the contacts authority, so resolver queries for that authority
 * reach it. Inserts, updates, deletes and type lookups change nothing.
 */
package app.caldalia.crm.android.pages.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The device's contacts provider for the tests (Robolectric has none): one phone contact,
 * "Paula Phone" (_id 7, lookup key "lk7") with a mobile number, and no photo.
 */
public class PhoneContactsProvider extends ContentProvider {

    /**
     * Public so the import test can find the imported contact in the local-to-server map by this
     * key.
     */
    public static final String LOOKUP_KEY = "lk7";

    public static void install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Giving the ProviderInfo the contacts authority is what routes resolver calls for that
        // authority to this class.
        Robolectric.buildContentProvider(PhoneContactsProvider.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = null;
        // Only the path is compared, so the projection, selection, arguments and sort order are
        // ignored; any other path returns a null cursor.
        if (uri.getPath().equals("/contacts")) {
            cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{7, LOOKUP_KEY, "Paula Phone"});
        } else if (uri.getPath().equals("/data")) {
            cursor = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.MIMETYPE, Phone.NUMBER, Phone.TYPE});
            // CONTACT_ID 7 ties this phone row to the single contact row above.
            cursor.addRow(new Object[]{7, Phone.CONTENT_ITEM_TYPE, "555-0107", Phone.TYPE_MOBILE});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
