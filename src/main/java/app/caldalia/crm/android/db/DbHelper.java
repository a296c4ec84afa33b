/*
 * Opens or creates the SQLite database "data" and builds the contact lookup and pending event
 * tables from DbContract's column names. onCreate creates both tables, then passes through
 * onUpgrade from version 1 to DATABASE_VERSION, which only records the version number.
 */
package app.caldalia.crm.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/** Handle both reading and writing to a database.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data";

    static final int INITIAL_DATABASE_VERSION = 1;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases the next time they
     * are opened.
     */
    static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createContactLookupTable(db);
        createPendingEventTable(db);
        // With both constants at 1, this only sets the version to 1.
        onUpgrade(db, INITIAL_DATABASE_VERSION, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Changes no tables and keeps existing rows; it only stamps the version.
        db.setVersion(newVersion);
    }

    private static void createContactLookupTable(SQLiteDatabase db){
        // Create a table to represent a look up between local and server contacts
        db.execSQL(
                "CREATE TABLE " + Tables.CONTACT_LOOKUP + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                        + DbContract.ContactLookup.SERVER_ID + " TEXT NOT NULL,"
                        + DbContract.ContactLookup.LOCAL_ID + " TEXT NOT NULL"
                        + ");");
    }

    /**
     * Every column except _ID is NOT NULL, so an insert lacking any of them fails, and
     * SQLiteDatabase.insert then returns -1; type and timestamp are numeric.
     */
    private static void createPendingEventTable(SQLiteDatabase db){
        // Create a table to represent a pending event
        db.execSQL(
                "CREATE TABLE " + Tables.PENDING_EVENT + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                        + DbContract.PendingEvent.CONTACT_UID + " TEXT NOT NULL,"
                        + DbContract.PendingEvent.PRODUCT_UID + " TEXT NOT NULL,"
                        + DbContract.PendingEvent.STAGE_UID + " TEXT NOT NULL,"
                        + DbContract.PendingEvent.DEFAULT_NOTE + " TEXT NOT NULL,"
                        + DbContract.PendingEvent.TYPE + " NUMBER NOT NULL,"
                        + DbContract.PendingEvent.TIMESTAMP + " NUMBER NOT NULL"
                        + ");");
    }

    /** Table names */
    public interface Tables {
        /**
         * These names are shared by the CREATE statements here and by DbInterface's queries.
         */
        String CONTACT_LOOKUP = "contactLookup";
        String PENDING_EVENT = "pendingEvent";
    }
}
