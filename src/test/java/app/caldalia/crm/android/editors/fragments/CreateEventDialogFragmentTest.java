/*
 * Exercises CreateEventDialogFragment inside a bare AppCompatActivity. Its arguments come from a
 * newly saved contact, that contact's stage and the user's settings. open waits for the dialog to
 * show. create returns right after the commit, so a test can act before the active product has
 * loaded. Results are read back through EventsFixture. A type-3 entry needs a picked result, gets
 * a composed note, raises the call count and can move the contact. A type-7 entry has no result
 * section. A type-3 entry made at the last stage and then cancelled must still be saved.
 */
package app.caldalia.crm.android.editors.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.editors.EventResultSelectionActivity;
import app.caldalia.crm.android.editors.EventsFixture;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.utils.UtilsFirebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateEventDialogFragmentTest {

    private AppCompatActivity host;
    private ModelProduct product;
    private ModelContactBasic contact;

    @Before
    public void setUp() {
        // The order matters: the user is signed in before the product is read, and the product is
        // read before the contact is placed in its first stage.
        TestSupport.signIn("events-" + UUID.randomUUID() + "@example.com");
        host = Robolectric.setupActivity(AppCompatActivity.class);
        product = EventsFixture.product(host);
        contact = EventsFixture.contact(product, "Ann");
    }

    private CreateEventDialogFragment open(int type) {
        CreateEventDialogFragment dialog = create(type);
        // getDialog() is null until the fragment has built the dialog, so the null check comes
        // before isShowing.
        TestSupport.await("dialog shown", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Shows the dialog with the arguments MainActivity gives it on return from a call; the active
     * product it asks for arrives once the main looper runs.
     */
    private CreateEventDialogFragment create(int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", contact);
        // The stage is read from the contact for this product: the first stage after setUp, or the
        // last stage in the test that moves the contact first.
        bundle.putParcelable("stage", contact.getStageInProduct(product));
        bundle.putParcelable("settings", EventsFixture.settings());
        bundle.putInt("extras", type);
        if (type == 3) {
            // 61000 ms is 61 seconds, which the call test expects to see in the note as "Call
            // duration 1:01."; other types get no value here.
            bundle.putLong("values", 61000L);
        }
        CreateEventDialogFragment dialog = new CreateEventDialogFragment();
        dialog.setArguments(bundle);
        // commitNow adds the fragment synchronously, so its dialog can be reached as soon as
        // create returns.
        host.getSupportFragmentManager().beginTransaction().add(dialog, "create_event_dialog_fragment").commitNow();
        return dialog;
    }

    private View view(CreateEventDialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void callNeedsPickedResultThenIsLoggedCountedAndMovesContactToNextStage() {
        CreateEventDialogFragment dialog = open(3);
        // Pressing OK with no result picked sets an error on the result field and leaves the
        // dialog open.
        view(dialog, R.id.event_ok_button).performClick();
        assertNotNull(((TextView) view(dialog, R.id.meeting_result_editText)).getError());
        assertTrue(dialog.getDialog().isShowing());

        view(dialog, R.id.meeting_result_button).performClick();
        // The result button starts EventResultSelectionActivity from the host. Robolectric does
        // not launch it, so the test takes the queued intent and builds the activity from it.
        Intent picker = shadowOf(host).getNextStartedActivity();
        EventResultSelectionActivity results = Robolectric.buildActivity(EventResultSelectionActivity.class, picker).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.event_result_recyclerView);
        // The result list fills asynchronously, so the test waits for at least one row and keeps
        // the first row's text before clicking it.
        TestSupport.await("call results listed", () -> list.getChildCount() > 0);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.event_result_textView);
        String picked = first.getText().toString();
        list.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        TestSupport.await("result picked", results::isFinishing);
        // Robolectric does not route results back by itself, so the picker's result code and
        // intent are delivered to the host by hand. The next line shows they reach the dialog.
        shadowOf(host).receiveResult(picker, shadowOf(results).getResultCode(), shadowOf(results).getResultIntent());
        assertEquals(picked, ((TextView) view(dialog, R.id.meeting_result_editText)).getText().toString());
        ((EditText) view(dialog, R.id.meeting_comment_editText)).setText("send offer");
        // Turning the promote switch on makes OK also move the contact, which gives a second
        // event.
        view(dialog, R.id.promote_contact_switch).performClick();
        view(dialog, R.id.event_ok_button).performClick();
        TestSupport.await("dialog closed", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());

        List<ModelEvent> events = EventsFixture.events();
        // The two events may come in either order, so the call is picked by type 3 and the move is
        // the other one.
        assertEquals(2, events.size());
        ModelEvent call = events.get(0).getType() == 3 ? events.get(0) : events.get(1);
        ModelEvent move = events.get(0).getType() == 3 ? events.get(1) : events.get(0);
        // The note joins the picked result, a colon, the comment and the duration. With result R
        // and comment "send offer" it is "R: send offer Call duration 1:01.".
        assertEquals(picked + ": send offer Call duration 1:01.", call.getNote());
        assertEquals(contact.uid(), call.contactUid);
        assertEquals(0, (int) move.getType());
        ModelContactBasic saved = EventsFixture.readContact(contact.uid());
        // The saved contact has one call, a non-zero last-event time, and the second sorted stage,
        // which matches the move event's stage.
        assertEquals(1, saved.getNumberOfCalls());
        assertTrue(saved.getLastEventTimeStamp() > 0);
        assertEquals(product.sortedStages().get(1).uid(), saved.getStageInProduct(product).uid());
        assertEquals(move.stageUid, saved.getStageInProduct(product).uid());
    }

    @Test
    public void commentIsLoggedWithoutResult() {
        CreateEventDialogFragment dialog = open(7);
        // Type 7 hides the result layout, so OK succeeds with only a comment.
        assertEquals(View.GONE, view(dialog, R.id.result_layout).getVisibility());
        ((EditText) view(dialog, R.id.meeting_comment_editText)).setText("Met at the fair");
        view(dialog, R.id.event_ok_button).performClick();
        TestSupport.await("dialog closed", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());

        List<ModelEvent> events = EventsFixture.events();
        assertEquals(1, events.size());
        assertEquals(7, (int) events.get(0).getType());
        assertEquals("Met at the fair", events.get(0).getNote());
        // An entry that is not a call leaves the call count at 0.
        assertEquals(0, EventsFixture.readContact(contact.uid()).getNumberOfCalls());
    }

    @Test
    public void callQueuedAtTheLastStageWithMoveOnIsSavedAfterCancel() {
        // The contact is put in the last stage and saved before the dialog is created, so the
        // dialog's arguments carry the last stage.
        contact.setStageInProduct(product, product.findLastStage());
        UtilsFirebase.insertUpdateBasicContact(contact);
        // OK with the move switch on, then cancel, all before the active product has loaded
        CreateEventDialogFragment dialog = create(3);
        ((EditText) view(dialog, R.id.meeting_result_editText)).setText("Agreed");
        view(dialog, R.id.promote_contact_switch).performClick();
        // OK and cancel are pressed without waiting for the product. The test still expects the
        // call to be saved once the product arrives, with the contact left in the last stage.
        view(dialog, R.id.event_ok_button).performClick();
        view(dialog, R.id.event_cancel_button).performClick();
        // Runs the fragment manager's pending transactions, so the dismissal caused by cancel is
        // applied before the product loads.
        host.getSupportFragmentManager().executePendingTransactions();

        // The returned product is unused; the call only waits until the active product has been
        // delivered, after which the event is awaited.
        EventsFixture.product(host);
        TestSupport.await("call saved", () -> EventsFixture.events().size() == 1);
        assertEquals(product.findLastStage().uid(), EventsFixture.readContact(contact.uid()).getStageInProduct(product).uid());
    }
}
