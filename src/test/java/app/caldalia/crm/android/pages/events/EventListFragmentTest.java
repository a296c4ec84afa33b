package app.caldalia.crm.android.pages.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.editors.ContactViewActivity;
import app.caldalia.crm.android.editors.EventsFixture;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.utils.UtilsFirebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    /** Holds the page as MainActivity does: a toolbar as action bar above the container. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(R.id.toolbar);
            root.addView(toolbar);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
            setContentView(root);
            setSupportActionBar(toolbar);
        }
    }

    private ModelContactBasic contact;

    @Before
    public void setUp() {
        TestSupport.signIn("eventlist-" + UUID.randomUUID() + "@example.com");
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ModelProduct product = EventsFixture.product(activity);
        contact = EventsFixture.contact(product, "Ann");
        ModelStage stage = product.firstStage();
        UtilsFirebase.insertEvent(new ModelEvent(activity, 3, contact, product, stage, "Offer sent", -1));
        UtilsFirebase.insertEvent(new ModelEvent(activity, 4, contact, product, stage, "Offer by mail", -1));
        UtilsFirebase.insertEvent(new ModelEvent(activity, 3, contact, product, stage, "No answer", -1));
        activity.finish();
    }

    private Host open(int filter) {
        Host host = Robolectric.setupActivity(Host.class);
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EventListFragment.getInstance(filter), "main_view").commit();
        TestSupport.await("page shown", () -> host.findViewById(R.id.list) != null);
        return host;
    }

    private static RecyclerView list(Host host) {
        return (RecyclerView) host.findViewById(R.id.list);
    }

    private static String note(Host host, int row) {
        return ((TextView) list(host).getChildAt(row).findViewById(R.id.event_info_textView)).getText().toString();
    }

    @Test
    public void callsAreSearchedAndRowOpensContact() {
        Host host = open(1);
        TestSupport.await("two calls listed", () -> list(host).getChildCount() == 2);
        SearchView search = (SearchView) ((Toolbar) host.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("offer", false);
        TestSupport.await("one call found", () -> list(host).getChildCount() == 1);
        assertEquals("Offer sent", note(host, 0));

        TestSupport.await("contact shown", () -> "Ann".equals(((TextView) list(host).getChildAt(0)
                .findViewById(R.id.event_contact_display_name)).getText().toString()));
        list(host).getChildAt(0).findViewById(R.id.event_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(contact.uid(), intent.<ModelContactBasic>getParcelableExtra("model").uid());
    }

    @Test
    public void selectedEventIsDeleted() {
        Host host = open(0);
        TestSupport.await("three events listed", () -> list(host).getChildCount() == 3);
        String deleted = note(host, 0);
        list(host).getChildAt(0).findViewById(R.id.event_info_layout).performLongClick();
        TestSupport.await("action mode", () -> host.findViewById(R.id.delete_events_action) != null);
        host.findViewById(R.id.delete_events_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.await("row removed", () -> list(host).getChildCount() == 2);
        assertEquals(2, EventsFixture.events().size());
        for (ModelEvent event : EventsFixture.events()) {
            assertNotEquals(deleted, event.getNote());
        }
    }
}
