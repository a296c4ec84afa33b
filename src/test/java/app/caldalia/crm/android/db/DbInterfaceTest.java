/*
 * Checks one pending-event round trip through DbInterface on the Robolectric application: insert,
 * read back all pending events, then delete the row by the id the insert returned.
 */
package app.caldalia.crm.android.db;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbInterfaceTest {

    @Test
    public void pendingEventIsStoredReadBackAndDeleted() {
        DbInterface db = DbInterface.getInstance(RuntimeEnvironment.getApplication());
        // Dropping the databases first makes the single-row count below hold whatever earlier
        // tests left behind.
        db.dropDatabases();
        long id = db.insertPendingEvent("contact1", "product1", "stage1", "Called 555.", 3);

        ArrayList<ContentValues> rows = db.getPendingEvents();
        assertEquals(1, rows.size());
        ContentValues row = rows.get(0);
        assertEquals("contact1", row.getAsString(DbContract.PendingEvent.CONTACT_UID));
        assertEquals("stage1", row.getAsString(DbContract.PendingEvent.STAGE_UID));
        assertEquals("Called 555.", row.getAsString(DbContract.PendingEvent.DEFAULT_NOTE));
        assertEquals(3, (int) row.getAsInteger(DbContract.PendingEvent.TYPE));

        // The id returned by insertPendingEvent is the row key deleteRow needs.
        db.deleteRow(DbHelper.Tables.PENDING_EVENT, id);
        assertEquals(0, db.getPendingEvents().size());
    }
}
