/*
 * Each test signs in a new user, saves one contact with a phone, an email, a birthday, a custom
 * field and an event, and opens ContactViewActivity from an event row. The first test reads every
 * visible text of the view. The second presses call, SMS and email in turn; each must store
 * exactly one pending event and start a chooser. Bringing the view back through its lifecycle must
 * then consume that event and open the log-event dialog with the contact and the action's data in
 * its arguments.
 */
package app.caldalia.crm.android.editors;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.viewholders.EventInfoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 and J9: the contact view opened from an event row; call, SMS and email from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactViewActivityTest {

    /**
     * Set by signInWithContact, which each test calls first; openFromEventRow and
     * returnAndTakeDialog read them.
     */
    private AppCompatActivity host;
    private ModelProduct product;
    private ModelContactBasic model;
    private ModelEvent event;

    @Test
    public void showsDetailsAndEventsOfTheContact() {
        signInWithContact();
        final ContactViewActivity activity = openFromEventRow().get();
        String shown = shownText(activity);
        // The message is the whole collected text, so a failure shows what the view did display.
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("Acme") && shown.contains(product.firstStage().getTitle()));
        // Phone type 10 and email type 1 from signInWithContact are expected to show with the
        // Mobile and Work labels.
        assertTrue(shown, shown.contains("Phone (Mobile)") && shown.contains("+15550100"));
        assertTrue(shown, shown.contains("Email (Work)") && shown.contains("ann@example.com"));
        assertTrue(shown, shown.contains("Birthday") && shown.contains("1990.03.05"));
        // Custom field 200 is expected under the Occupation label.
        assertTrue(shown, shown.contains("Occupation") && shown.contains("Engineer"));
    }

    @Test
    public void callSmsAndEmailEachLeaveAPendingEventThatOpensTheDialogOnReturn() {
        // The call's duration below comes from the call log, which the view reads on return with
        // this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        signInWithContact();
        ActivityController<ContactViewActivity> view = openFromEventRow();
        ContactViewActivity activity = view.get();

        // a call: the call log stands in for the call the dialer made
        activity.findViewById(R.id.buttonCall).performClick();
        Intent dial = startedChoice(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        // One log row for the contact's number lasting 125 seconds; the dialog's "values" argument
        // is that duration in milliseconds, 125 × 1000 = 125000.
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.DURATION));
        calls.setResults(new Object[][]{{"+15550100", "125"}});
        shadowOf(activity.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        // The dialog's "extras" argument is 3 after a call, 6 after an SMS and 4 after an email.
        Bundle args = returnAndTakeDialog(view);
        assertEquals(3, args.getInt("extras"));
        assertEquals(125000L, args.getLong("values"));

        // an SMS: the number is picked in the selection dialog
        activity.findViewById(R.id.buttonSms).performClick();
        // SMS and email go through the selection dialog, whose first row is the contact's only
        // number or address.
        pickFirstInSelection(activity);
        Intent sms = startedChoice(activity);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+15550100", sms.getDataString());
        assertEquals(6, returnAndTakeDialog(view).getInt("extras"));

        // an email without a template has no subject
        activity.findViewById(R.id.buttonEmail).performClick();
        pickFirstInSelection(activity);
        Intent email = startedChoice(activity);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("ann@example.com", email.getData().getSchemeSpecificPart());
        args = returnAndTakeDialog(view);
        assertEquals(4, args.getInt("extras"));
        // No template was saved for this user, so the arguments carry no "title".
        assertFalse(args.containsKey("title"));
    }

    /**
     * Signs a new user in and saves a contact with a phone, an email, a birthday, a custom field
     * and an event.
     */
    private void signInWithContact() {
        // host is a bare activity that serves as context and as the window holding the event row.
        TestSupport.signIn("view-" + UUID.randomUUID() + "@example.com");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The callback fills the field; await runs the main looper until it has.
        UtilsFirebase.getActiveProduct(host, result -> product = result);
        TestSupport.await("product", () -> product != null);
        model = new ModelContactBasic();
        model.setFirstName("Ann");
        model.setLastName("Lee");
        model.setCompany("Acme");
        ModelContactFull full = new ModelContactFull();
        ModelFieldPhone phone = new ModelFieldPhone();
        phone.number = "+15550100";
        phone.type = 10;
        full.phones.put("p1", phone);
        ModelFieldEmail email = new ModelFieldEmail();
        email.address = "ann@example.com";
        email.type = 1;
        full.emails.put("e1", email);
        full.setBirthday("1990.03.05");
        full.other.put(200, "Engineer");
        UtilsFirebase.insertUpdateContact(host, model, full, product);
        // The event's note "Met at the fair" is one of the texts openFromEventRow waits for.
        event = new ModelEvent(host, 7, model, product, product.firstStage(), "Met at the fair", -1);
        UtilsFirebase.insertEvent(event);
    }

    /**
     * Opens the contact's view the way a row of the event list does.
     */
    private ActivityController<ContactViewActivity> openFromEventRow() {
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        EventInfoViewHolder row = EventInfoViewHolder.newInstance(LayoutInflater.from(host), list);
        list.addView(row.itemView);
        row.init(event, model, true, 0, product);
        row.itemView.findViewById(R.id.event_info_layout).performClick();
        // Idling runs whatever the click posted, after which host has started the view's intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ContactViewActivity> view = Robolectric.buildActivity(ContactViewActivity.class, intent).setup();
        final ContactViewActivity activity = view.get();
        // The custom field and the event note both have to show before the view counts as loaded.
        TestSupport.await("contact loaded", () -> shownText(activity).contains("Engineer")
                && shownText(activity).contains("Met at the fair"));
        return view;
    }

    /**
     * Polls with peek, which leaves the intent queued, then takes it. The chooser wraps the real
     * intent in EXTRA_INTENT, and exactly one pending event must be stored by then.
     */
    private static Intent startedChoice(AppCompatActivity activity) {
        TestSupport.await("started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(1, DbInterface.getInstance(activity).getPendingEvents().size());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void pickFirstInSelection(AppCompatActivity activity) {
        TestSupport.await("selection dialog", () -> selection(activity) != null);
        // The same recycler id holds numbers for SMS and addresses for email. Laying it out
        // creates its rows, so child 0 exists.
        RecyclerView numbers = (RecyclerView) selection(activity).getDialog().findViewById(R.id.phoneRecycler);
        layOut(numbers);
        numbers.getChildAt(0).performClick();
    }

    private static DialogFragment selection(AppCompatActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CONTACT_SELECT_DIALOG_FRAGMENT");
    }

    /**
     * Comes back to the view, takes the log-event dialog it opened for this contact and closes it.
     */
    private Bundle returnAndTakeDialog(ActivityController<ContactViewActivity> view) {
        // Pause through resume imitates leaving for another app and coming back. Idling lets the
        // view handle the pending event and show the dialog.
        view.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) view.get().getSupportFragmentManager().findFragmentByTag("create_event_dialog_fragment");
        Bundle args = dialog.getArguments();
        assertEquals(model.uid(), ((ModelContactBasic) args.getParcelable("model")).uid());
        // The pending event is gone once the dialog opens, so the next action starts again from
        // zero and startedChoice's count of one holds.
        assertEquals(0, DbInterface.getInstance(view.get()).getPendingEvents().size());
        // Dismissing and idling removes this dialog before the next action, so the tag lookup then
        // finds only the new one.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return args;
    }

    /**
     * EXACTLY specs force the size regardless of layout parameters, so off-screen views get bounds
     * and recyclers bind rows.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static String shownText(AppCompatActivity activity) {
        View root = activity.getWindow().getDecorView();
        layOut(root);
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    /**
     * Only the view's own visibility is checked, but skipping a hidden group skips its whole
     * subtree. Each visible TextView adds a line, even an empty one.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
