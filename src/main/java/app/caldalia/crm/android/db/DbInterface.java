package app.caldalia.crm.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton class to handle all interaction with the local SQL database.
 */
public class DbInterface {

    static DbInterface mSingleton;

    private DbHelper mDbHelper;
    Context mCtx;

    public static DbInterface getInstance(Context ctx) {
        if (mSingleton == null) {
            // Keeps only the application context, so an Activity passed in is not retained by the
            // singleton.
            mSingleton = new DbInterface(ctx.getApplicationContext());
        }
        return mSingleton;
    }

    private DbInterface(Context ctx) {
        mDbHelper = new DbHelper(ctx);
        mCtx = ctx.getApplicationContext();
    }

    /**
     * Returns a map of contact uids, where key is the uid associated
     * with a contact within the local db, and the value is the uid associated
     * with a contact within the cloud server
     * @return the map
     */
    public Map<String,String> getLocalToServerMap() {
        // No sort order is given. If a local id appears in more than one row, the row read last
        // wins.
        HashMap<String,String> retVal = new HashMap<>();
        Cursor c = mDbHelper.getReadableDatabase().
                query(DbHelper.Tables.CONTACT_LOOKUP,
                        new String[]{DbContract.ContactLookup.LOCAL_ID, DbContract.ContactLookup.SERVER_ID },
                        null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String local = c.getString(0);
                String server = c.getString(1);
                retVal.put(local, server);
            }
            c.close();
        }
        return retVal;
    }

    public long insertContactLookup(String serverId, String localId) {
        ContentValues cv = new ContentValues();
        cv.put(DbContract.ContactLookup.SERVER_ID, serverId);
        cv.put(DbContract.ContactLookup.LOCAL_ID, localId);
        return insertRow(DbHelper.Tables.CONTACT_LOOKUP, cv);
    }

    public ArrayList<ContentValues> getPendingEvents() {
        // Oldest first. All values come back as strings; see getRows.
        return getRows(DbHelper.Tables.PENDING_EVENT, null, null, null, DbContract.PendingEvent.TIMESTAMP);
    }

    public long insertPendingEvent(String contactUid, String productUid, String stageUid, String defaultNote,
                            int eventType) {
        ContentValues cv = new ContentValues();
        cv.put(DbContract.PendingEvent.CONTACT_UID, contactUid);
        cv.put(DbContract.PendingEvent.PRODUCT_UID, productUid);
        cv.put(DbContract.PendingEvent.STAGE_UID, stageUid);
        cv.put(DbContract.PendingEvent.DEFAULT_NOTE, defaultNote);
        cv.put(DbContract.PendingEvent.TYPE, eventType);
        // Wall-clock time at insert, which orders getPendingEvents.
        cv.put(DbContract.PendingEvent.TIMESTAMP, System.currentTimeMillis());
        return insertRow(DbHelper.Tables.PENDING_EVENT, cv);
    }

    /**
     * Deletes all rows from both tables
     */
    public void dropDatabases() {
        // Empties both tables but keeps their schema.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(DbHelper.Tables.CONTACT_LOOKUP, null, null);
        db.delete(DbHelper.Tables.PENDING_EVENT, null, null);
    }

    /**
     * Returns a list of ContentValue where each map is a representation of a dataset in the db
     *
     * @param table Table name from which to load
     * @param fields Column names to be retrieved from the database. If this is left null, all
     *                  columns will be returned
     * @param selection Selection arguments
     * @param selectionArgs Selection arguments
     * @param sortOrder Sort order
     * @return Array of {@link android.content.ContentValues}
     */
    public ArrayList<ContentValues> getRows(String table, String[] fields,
                                String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<ContentValues> retVal = new ArrayList<>();
        Cursor c = mDbHelper.getReadableDatabase().query(table, fields, selection, selectionArgs,
                null, null, sortOrder);
        if (c != null) {
            String[] columnNames = c.getColumnNames();
            while (c.moveToNext()) {
                ContentValues cv = new ContentValues();
                // Every value is read with getString, so numbers become strings and SQL NULL
                // becomes null. Because the loop runs backward, the earliest of any duplicate
                // column names wins.
                for (int i = columnNames.length-1; i >= 0; i--) {
                    cv.put(columnNames[i], c.getString(i));
                }
                retVal.add(cv);
            }
            c.close();
        }
        return retVal;
    }

    /**
     * Insert row into specified table based on column names and values contained within the values
     *
     * @param table String table name to insert into
     * @param values ContentValues specifying column names and their values
     * @return the row ID of the inserted row, or -1 on error
     */
    public long insertRow(String table, ContentValues values) {
        return mDbHelper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * Insert rows into specified table based on column names and values contained within the values,
     * inside a single transaction.
     *
     * @param table String table name to insert into
     * @param values List of ContentValues specifying column names and their values
     * @return the sum of the values returned by each insert
     */
    public long insertRows(String table, List<ContentValues> values) {
        // Sum of row ids, where each failed insert adds -1. An exception rolls back all inserts so
        // far, yet the partial sum is still returned.
        long retVal = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                retVal += db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return retVal;
    }

    /**
     * Update a row entry specified by id with the values in values
     *
     * @param table String table to update
     * @param id of row to update
     * @param values ContentValue with column names and their values
     * @return number of rows affected (should be 1)
     */
    public int updateRow(String table, long id, ContentValues values) {

        // id is a long, so it is concatenated into the where clause without selection args.
        return mDbHelper.getWritableDatabase().update(table, values, BaseColumns._ID + "=" + id, null);
    }

    /**
     * Update any number of row entries specified by selection
     *
     * @param table String table to update
     * @param values ContentValue with column names and their values
     * @param selection
     * @param selectionArgs
     * @return number of rows affected
     */
    public int updateRows(String table, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row in the table.
        return mDbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    /**
     * Remove row entry specified by id
     * @param table String table to delete from
     * @param id of row to delete
     */
    public void deleteRow(String table, long id) {
        mDbHelper.getWritableDatabase().delete(table, BaseColumns._ID + "=" + id, null);
    }

    /**
     * Remove any number of row entries specified by selection
     *
     * @param table String table to delete from
     * @param selection
     * @param selectionArgs
     */
    public void deleteRows(String table, String selection, String[] selectionArgs) {
        // A null selection deletes every row in the table.
        mDbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
    }
}
