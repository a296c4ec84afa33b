/*
 * Signs in a new user, builds MainActivity, saves a contact in the product's first stage, and
 * inserts three events for it: two of type 3 and one of type 4. open broadcasts a navbar item and
 * waits until the main view is an EventListFragment whose list shows the expected number of rows.
 * The tests search and sort that list, and open a contact from a row. They also check the date
 * header for two events on one local day, tap a row whose contact is never read while offline, and
 * delete an event through action mode.
 */
package app.caldalia.crm.android.pages.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.editors.ContactViewActivity;
import app.caldalia.crm.android.editors.EventsFixture;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.UtilsFirebase;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    private MainActivity main;
    private ModelContactBasic contact;

    @Before
    public void setUp() {
        TestSupport.signIn("eventlist-" + UUID.randomUUID() + "@example.com");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ModelProduct product = EventsFixture.product(main);
        contact = EventsFixture.contact(product, "Ann");
        ModelStage stage = product.firstStage();
        // Of the two type-3 notes only one contains "offer", which the search checks rely on to
        // expect one match out of two.
        UtilsFirebase.insertEvent(new ModelEvent(main, 3, contact, product, stage, "Offer sent", -1));
        UtilsFirebase.insertEvent(new ModelEvent(main, 4, contact, product, stage, "Offer by mail", -1));
        UtilsFirebase.insertEvent(new ModelEvent(main, 3, contact, product, stage, "No answer", -1));
    }

    /** Opens the events page from the drawer: 1 all events, 100 calls, 102 meetings. */
    private RecyclerView open(int menuId, int rows) {
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED")
                .putExtra("menuId", menuId), AppActions.PERMISSION_BROADCAST);
        // The fragment check keeps an earlier page from passing, and the null check avoids
        // counting rows before the list exists.
        TestSupport.await(rows + " events listed", () -> main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_MAIN_VIEW) instanceof EventListFragment
                && list() != null && list().getChildCount() == rows);
        return list();
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.list);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void callsAreSearchedAndRowOpensContact() {
        // Menu 100 shows the two type-3 events; "offer" matches only "Offer sent", so the search
        // ignores case.
        RecyclerView list = open(100, 2);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("offer", false);
        TestSupport.await("one call found", () -> list.getChildCount() == 1);
        assertEquals("Offer sent", text(list, 0, R.id.event_info_textView));

        // The contact's name fills in after the row, so the test waits for it before tapping.
        TestSupport.await("contact shown", () -> "Ann".equals(text(list, 0, R.id.event_contact_display_name)));
        list.getChildAt(0).findViewById(R.id.event_info_layout).performClick();
        // Advances the main looper by 100 ms, so work the tap posts with a delay up to that long
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactViewActivity.class.getName(), intent.getComponent().getClassName());
        // The contact view is started with the row's contact under the model extra.
        assertEquals(contact.uid(), intent.<ModelContactBasic>getParcelableExtra("model").uid());
    }

    /** Picks a row of the sort dialog: 0 all, 1 calls, 3 meetings. */
    private void sort(int which) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_sort, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Idling delivers the chosen sort to the list before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchKeepsTheSortAndAllComesBackAfterAnEmptySort() {
        RecyclerView list = open(1, 3);
        // Sort row 3 matches none of the setUp events, so the list is hidden; row 0 brings all
        // three back.
        sort(3);
        assertEquals(View.GONE, list.getVisibility());
        sort(0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        // Sort row 1 keeps the two type-3 events. The search narrows them to one, and an empty
        // query restores two rather than three, so the sort outlasts the search.
        sort(1);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("offer", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void eventsOfOneLocalDayShareTheirDateHeader() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed for this test only and restored in finally, so other tests
        // keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            ModelProduct product = EventsFixture.product(main);
            // meetings on 10 January 2024, 08:00 and 10:00 in Tokyo: one local day, two UTC days
            for (long time : new long[]{1704841200000L, 1704848400000L}) {
                ModelEvent event = new ModelEvent(main, 5, contact, product, product.firstStage(), "Meeting", -1);
                // timestamp is set after construction, replacing the value the constructor gave.
                event.timestamp = time;
                UtilsFirebase.insertEvent(event);
            }
            // Menu 102 lists these two type-5 events and none from setUp.
            RecyclerView list = open(102, 2);
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.event_date_textView).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.event_date_textView).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void rowWhoseContactIsNotLoadedIgnoresTap() {
        // Syncing the events node and reading it once before going offline keeps the three setUp
        // events locally, so the offline list shows them along with the new one.
        UtilsFirebase.getRef().child("events").keepSynced(true);
        EventsFixture.events();
        Firebase.goOffline();
        try {
            // the contact is never read while offline, so the row has no contact
            ModelContactBasic unknown = new ModelContactBasic();
            // A random uid points at a contact that was never saved.
            unknown.setUid("unknown-" + UUID.randomUUID());
            ModelProduct product = EventsFixture.product(main);
            UtilsFirebase.insertEvent(new ModelEvent(main, 7, unknown, product, product.firstStage(), "Note", -1));
            // Four rows: the three from setUp and the offline insert, which the tap below expects
            // at row 0.
            RecyclerView list = open(1, 4);
            while (shadowOf(main).getNextStartedActivity() != null) ;
            // Started intents were drained just above, so the null check below sees only what this
            // tap starts.
            list.getChildAt(0).findViewById(R.id.event_info_layout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // goOnline in finally restores the connection for later tests even when an assertion
            // fails.
            Firebase.goOnline();
        }
    }

    @Test
    public void selectedEventIsDeleted() {
        RecyclerView list = open(1, 3);
        // The top row's note is kept to check that no remaining event has it.
        String deleted = text(list, 0, R.id.event_info_textView);
        // A long click enters action mode. Its delete action is awaited before it is pressed, and
        // the confirmation dialog's positive button confirms the delete.
        list.getChildAt(0).findViewById(R.id.event_info_layout).performLongClick();
        TestSupport.await("action mode", () -> main.findViewById(R.id.delete_events_action) != null);
        main.findViewById(R.id.delete_events_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.await("row removed", () -> list.getChildCount() == 2);
        // Both the list and the stored events drop to two.
        assertEquals(2, EventsFixture.events().size());
        for (ModelEvent event : EventsFixture.events()) {
            assertNotEquals(deleted, event.getNote());
        }
    }
}
