/*
 * Column names for the contactLookup and pendingEvent tables that DbHelper creates; both
 * interfaces extend BaseColumns, adding _ID.
 */
package app.caldalia.crm.android.db;

import android.provider.BaseColumns;

/**
 * Database contract class to define all table names and column names
 */
public class DbContract {

    /**
     * Pairs a server-side contact id with a local one.
     */
    public interface ContactLookup extends BaseColumns
    {
        String SERVER_ID = "server_id";
        String LOCAL_ID = "local_id";
    }

    public interface PendingEvent extends BaseColumns
    {
        String CONTACT_UID = "contact_uid";
        String PRODUCT_UID = "product_uid";
        String STAGE_UID = "stage_uid";
        String DEFAULT_NOTE = "default_note";
        String TYPE = "type";
        String TIMESTAMP = "timestamp";
    }
}
