/*
 * Each test gets a new random user through @Before, writes models through UtilsFirebase, waits in
 * awaitServerAck until the server has taken the writes, then reads them back through UtilsFirebase
 * callbacks and compares them field by field. The user id and email in UserPrefs differ in every
 * test and run, which is what lets eventReadBack expect exactly one event. All waiting goes
 * through TestSupport.await, which runs the main looper where the callbacks arrive.
 */
package app.caldalia.crm.android.utils;

import android.app.Activity;

import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;

/**
 * Models written by UtilsFirebase come back unchanged through the real Firebase client and server.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRoundTripTest {

    @Before
    public void newUser() {
        // The random id becomes both the Firebase user id and the local part of the email.
        String id = UUID.randomUUID().toString();
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString(UserPrefs.FIREBASE_USER_ID, id);
        prefs.setString(UserPrefs.USER_EMAIL, id + "@example.com");
    }

    /**
     * The server acknowledges writes in order, so once a later write is acknowledged the client no
     * longer holds the earlier ones locally and the reads that follow come from the server.
     */
    private static void awaitServerAck() {
        final AtomicBoolean acked = new AtomicBoolean();
        // The completion listener sets the flag whether or not its error argument is null; only
        // the end of the wait matters here.
        UtilsFirebase.getRef().child("ack").setValue(true, (error, ref) -> acked.set(true));
        await("writes acknowledged", acked::get);
    }

    @Test
    public void contactBasicAndFullReadBack() {
        ModelProduct product = new ModelProduct();
        product.setUid("product1");
        ModelStage stage = new ModelStage("Lead", 0xff0000, 0);
        stage.setUid("stage1");
        // The stage is put into the product under its own uid; the read-back expects the contact's
        // productStages to map "product1" to "stage1".
        product.stages.put("stage1", stage);

        ModelContactBasic basic = new ModelContactBasic();
        basic.setFirstName("Ada");
        basic.setLastName("Lovelace");
        basic.setCompany("Engines Ltd");
        basic.setNumberOfCalls(2);
        basic.setStageSelectedTimeStamp(1000L);
        basic.setLastEventTimeStamp(2000L);
        ModelContactFull full = new ModelContactFull();
        ModelFieldPhone phone = new ModelFieldPhone();
        phone.number = "+1 555 0100";
        phone.type = 2;
        full.phones.put("p1", phone);
        ModelFieldEmail email = new ModelFieldEmail();
        email.address = "ada@example.com";
        email.type = 0;
        email.label = "private";
        full.emails.put("e1", email);
        // Stored under key "b1"; on the read copy, birthday() must return the same date string.
        full.addBirthday("b1", "1815-12-10");
        full.other.put(1, "Mathematician");

        // insertUpdateContact takes an Activity, and a plain one built through its lifecycle is
        // enough here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilsFirebase.insertUpdateContact(activity, basic, full, product);
        awaitServerAck();

        final AtomicReference<ModelContactBasic> basicRead = new AtomicReference<>();
        final AtomicReference<ModelContactFull> fullRead = new AtomicReference<>();
        UtilsFirebase.getContactBasic(basic.uid(), basicRead::set);
        // Both reads are issued together; the wait below ends only once both callbacks have filled
        // their references.
        UtilsFirebase.getContactFull(basic.uid(), fullRead::set);
        await("contact read back", () -> basicRead.get() != null && fullRead.get() != null);

        ModelContactBasic b = basicRead.get();
        assertEquals(basic.uid(), b.uid());
        assertEquals("Ada", b.getFirstName());
        assertEquals("Lovelace", b.getLastName());
        assertEquals("Engines Ltd", b.getCompany());
        // basic never sets a stage itself, so this entry comes from the product passed to
        // insertUpdateContact.
        assertEquals("stage1", b.productStages.get("product1"));
        assertEquals(2, b.getNumberOfCalls());
        assertEquals(1000L, b.getStageSelectedTimeStamp());
        assertEquals(2000L, b.getLastEventTimeStamp());
        ModelContactFull f = fullRead.get();
        // Phone and email fields are compared with equals, so their equals methods decide what
        // counts as unchanged.
        assertEquals(phone, f.phones.get("p1"));
        assertEquals(email, f.emails.get("e1"));
        assertEquals("1815-12-10", f.birthday());
        assertEquals("Mathematician", f.other.get(1));
    }

    @Test
    public void eventReadBack() {
        ModelEvent event = new ModelEvent();
        event.type = 3;
        event.timestamp = 123456789L;
        event.contactUid = "contact1";
        event.productUid = "product1";
        event.stageUid = "stage1";
        event.note = "Called back";
        event.setDuration(42);
        UtilsFirebase.insertEvent(event);
        awaitServerAck();

        final AtomicReference<List<ModelEvent>> read = new AtomicReference<>();
        UtilsFirebase.getEvents(read::set);
        await("events read back", () -> read.get() != null);

        // Exactly one event, because the user created in @Before has written nothing else.
        assertEquals(1, read.get().size());
        ModelEvent e = read.get().get(0);
        assertEquals(event.uid(), e.uid());
        assertEquals(3L, e.type);
        assertEquals(123456789L, e.timestamp);
        assertEquals("contact1", e.contactUid);
        assertEquals("product1", e.productUid);
        assertEquals("stage1", e.stageUid);
        assertEquals("Called back", e.note);
        // The value given to setDuration comes back through the duration field: 42 in, 42 out.
        assertEquals(42L, e.duration);
    }
}
