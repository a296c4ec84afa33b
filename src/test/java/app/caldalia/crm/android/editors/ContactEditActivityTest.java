/*
 * Drives ContactEditActivity as a user would, with a freshly registered user per test, and checks
 * what ends up on the Firebase server, in the local database and in the photo cache. The editor is
 * reached either from the contacts page's add button or, through editorFromView, from a contact's
 * view screen. read and TestSupport.await turn Firebase callbacks into blocking steps by running
 * the main looper until an answer arrives. Two steps recreate the editor to check that loading
 * fields, typed text and the chosen photo survive a device turn.
 */
package app.caldalia.crm.android.editors;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.pages.contacts.ContactListFragmentTest;
import app.caldalia.crm.android.utils.ContactPhotos;
import app.caldalia.crm.android.utils.UtilsFirebase;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactEditActivityTest {

    /**
     * Blocks until one value at the path under UtilsFirebase.getRef() arrives; the listener runs
     * on the main looper, which await keeps turning. onCancelled stores nothing, so a cancelled
     * read ends only in await's 20-second failure.
     */
    static DataSnapshot read(String path) {
        final AtomicReference<DataSnapshot> result = new AtomicReference<>();
        UtilsFirebase.getRef().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result.set(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        await(path, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void contactWithPhotoIsCreatedFromTheListButton() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A random email makes signIn register and seed a new user, so no contact from an earlier
        // run is on the server.
        TestSupport.signIn("create-" + UUID.randomUUID() + "@example.com");
        MainActivity main = ContactListFragmentTest.contactsPage(null, 0, "");
        ModelProduct product = EventsFixture.product(main);
        // get(1) needs the fixture product to have at least two stages; the saved contact must end
        // up in this one.
        ModelStage second = product.sortedStages().get(1);
        ContactListFragmentTest.contactsPage(main, 2, second.uid());
        // Waits until the toolbar subtitle shows this stage's title before the add button is
        // pressed.
        await("the stage page", () -> second.getTitle().equals(((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle()));
        main.findViewById(R.id.buttonAddContact).performClick();
        ActivityController<ContactEditActivity> controller;
        // With Firebase offline the editor's custom fields cannot load, so the recreate happens
        // mid-load. The finally block puts Firebase online again even if building throws, since
        // every later step needs the server.
        Firebase.goOffline();
        try { // the device turns while the custom fields are still loading
            controller = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate();
        } finally {
            Firebase.goOnline();
        }
        ContactEditActivity editor = controller.get();
        // Fragment 2 holds the about fields. Its adapter appears once they have loaded, which
        // needs the connection restored above.
        RecyclerView aboutFields = (RecyclerView) editor.getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.edit_contact_recyclerView);
        await("the about fields", () -> aboutFields.getAdapter() != null);

        // Saving with the first name still empty must leave the editor open. Idling first lets any
        // finish posted by the click take effect.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        shadowOf(editor.getMainLooper()).idle();
        assertFalse("an empty first name is refused", editor.isFinishing());

        ((EditText) editor.findViewById(R.id.editorFirstName)).setText("Nina");
        RecyclerView businessFields = (RecyclerView) editor.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.edit_contact_recyclerView);
        // Measuring and laying out by hand makes the RecyclerView create its rows; at 4000 pixels
        // tall, child index 1 is adapter position 1.
        businessFields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        businessFields.layout(0, 0, 480, 4000);
        // position 1 of the default business fields: "MLM experience", type 201
        ((EditText) businessFields.getChildAt(1).findViewById(R.id.customized_fields_editText)).setText("5 years");
        takePhoto(editor, Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // Recreating after the name, custom field and photo are set checks that all three survive
        // a device turn before the save.
        editor = controller.recreate().get(); // the device turns before the contact is saved
        shadowOf(editor).clickMenuItem(R.id.action_save);
        await("saved", editor::isFinishing);

        ModelContactBasic saved = shadowOf(editor).getNextStartedActivity().getParcelableExtra("model");
        assertEquals("Nina", saved.getFirstName());
        assertEquals(second.uid(), saved.getStageInProduct(product).uid());
        // Custom field values are stored under contactDetails/<uid>/other/<field type>, here type
        // 201.
        assertEquals("5 years", read("contactDetails/" + saved.uid() + "/other/201").getValue());
        assertTrue(read("contactThumbs/" + saved.uid()).exists());
        assertNotNull(ContactPhotos.getInstance(main).getPhoto(saved));
    }

    /**
     * Item 1 of the avatar dialog's list starts an activity for result. The test answers it with
     * RESULT_OK and the bitmap in the "data" extra, as a camera returns its thumbnail.
     */
    static void takePhoto(ContactEditActivity editor, Bitmap photo) {
        editor.findViewById(R.id.editorPersonAvatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** A contact in the second stage with calls and event times, opened in the editor from its view. */
    static ContactEditActivity editorFromView(MainActivity main, ModelContactBasic contact) {
        // Puts the contact in the second stage with three calls and timestamps 1000 and 2000, and
        // writes it with an empty full contact of the same uid; the edit test checks that saving
        // keeps these values.
        ModelProduct product = EventsFixture.product(main);
        contact.setStageInProduct(product, product.sortedStages().get(1));
        contact.setNumberOfCalls(3);
        contact.setStageSelectedTimeStamp(1000L);
        contact.setLastEventTimeStamp(2000L);
        UtilsFirebase.insertUpdateBasicContact(contact);
        ModelContactFull full = new ModelContactFull();
        full.setUid(contact.uid());
        UtilsFirebase.insertUpdateContact(full);

        Intent intent = new Intent(main, ContactViewActivity.class).putExtra("model", contact).putExtra("product", product);
        final ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class, intent).setup().get();
        // The edit item is clicked again on each poll, because a click before the view is ready
        // starts nothing. peek leaves the started intent queued for the line after.
        await("the editor", () -> {
            shadowOf(view).clickMenuItem(R.id.action_edit);
            return shadowOf(view).peekNextStartedActivityForResult() != null;
        });
        return Robolectric.buildActivity(ContactEditActivity.class,
                shadowOf(view).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void editKeepsStageCallsAndEventTimes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.signIn("edit-" + UUID.randomUUID() + "@example.com");
        MainActivity main = ContactListFragmentTest.contactsPage(null, 0, "");
        ModelContactBasic contact = new ModelContactBasic();
        contact.setFirstName("Olga");
        ContactEditActivity editor = editorFromView(main, contact);

        ((EditText) editor.findViewById(R.id.editorLastName)).setText("Orlova");
        // a photo already square at the avatar's size, immutable as one read from a parcel
        takePhoto(editor, Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false));
        shadowOf(editor).clickMenuItem(R.id.action_save);
        await("saved", editor::isFinishing);
        assertFalse(ContactPhotos.getInstance(main).getPhoto(contact).isRecycled());

        ModelContactBasic saved = EventsFixture.readContact(contact.uid());
        assertEquals("Olga Orlova", saved.displayName());
        assertEquals(contact.getProductStages(), saved.getProductStages());
        assertEquals(3, saved.getNumberOfCalls());
        assertEquals(1000L, saved.getStageSelectedTimeStamp());
        assertEquals(2000L, saved.getLastEventTimeStamp());
    }

    @Test
    public void deleteRemovesTheContactAndItsLookupRow() {
        TestSupport.signIn("delete-" + UUID.randomUUID() + "@example.com");
        MainActivity main = ContactListFragmentTest.contactsPage(null, 0, "");
        ModelContactBasic contact = new ModelContactBasic();
        contact.setFirstName("Petr");
        ContactEditActivity editor = editorFromView(main, contact);
        // Adds a lookup row for "lk-petr" before the delete, which must remove it together with
        // the contact.
        DbInterface.getInstance(main).insertContactLookup(contact.uid(), "lk-petr");

        editor.findViewById(R.id.removeContact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("deleted", editor::isFinishing);
        // The result intent flags the removal with "removed_status" set to true.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("removed_status", false));
        assertFalse(read("contacts/" + contact.uid()).exists());
        assertFalse(DbInterface.getInstance(main).getLocalToServerMap().containsKey("lk-petr"));
    }
}
