/*
 * Signs a new user in, opens MainActivity as it is opened after login, reads the active product
 * and inserts two contacts under it. For each contact an email is sent through UtilsEvent;
 * returnAndTakeDialog then brings the main window back to the foreground, waits for the log-event
 * dialog, checks that exactly one is live, dismisses it and returns its arguments. Dismissing each
 * dialog before the next email is what lets the second round see only its own dialog.
 */
package app.caldalia.crm.android.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.editors.fragments.CreateEventDialogFragment;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The pending-event path through the main window: each email leads to one log-event dialog for
 * its own contact, with the subject only when the email had one.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsEventTest {

    @Test
    public void eachPendingEmailOpensOneDialogForItsOwnContact() {
        // A unique address on every run makes signIn register a fresh user.
        TestSupport.signIn("pending-" + UUID.randomUUID() + "@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("login", true)).setup();
        AtomicReference<ModelProduct> product = new AtomicReference<>();
        UtilsFirebase.getActiveProduct(main.get(), product::set);
        // Contacts are filed under this product, so it must be read before either contact is
        // created.
        TestSupport.await("product", () -> product.get() != null);
        ModelContactBasic ann = contact(main, product.get(), "Ann");
        ModelContactBasic bob = contact(main, product.get(), "Bob");

        UtilsEvent.sendEmail(main.get(), ann, product.get(), "ann@example.com", "Offer", "Hello");
        Bundle args = returnAndTakeDialog(main);
        // The "model" argument carries the contact the dialog logs the event for, and "title"
        // carries the subject.
        assertEquals(ann.uid(), ((ModelContactBasic) args.getParcelable("model")).uid());
        assertEquals("Offer", args.getString("title"));

        UtilsEvent.sendEmail(main.get(), bob, product.get(), "bob@example.com", null, "Hello");
        args = returnAndTakeDialog(main);
        assertEquals(bob.uid(), ((ModelContactBasic) args.getParcelable("model")).uid());
        // With a null subject the arguments hold no "title" key at all, not a null value.
        assertFalse(args.containsKey("title"));
    }

    private static ModelContactBasic contact(ActivityController<MainActivity> main, ModelProduct product, String name) {
        ModelContactBasic model = new ModelContactBasic();
        model.setFirstName(name);
        UtilsFirebase.insertUpdateContact(main.get(), model, new ModelContactFull(), product);
        return model;
    }

    /**
     * Comes back to the main window, waits until the contact, product and settings of the pending
     * event have all been read, and returns the only log-event dialog, closed.
     */
    private static Bundle returnAndTakeDialog(ActivityController<MainActivity> main) {
        // Runs the lifecycle as if the user left the main window and came back; the pending event
        // is picked up on this return.
        main.pause().stop().restart().start().resume();
        TestSupport.await("log-event dialog", () -> !dialogs(main).isEmpty());
        // Firebase answers in order: once this read is back, so are the main window's.
        AtomicBoolean read = new AtomicBoolean();
        UtilsFirebase.getCurrentSettings(result -> read.set(true));
        TestSupport.await("reads answered", read::get);
        List<DialogFragment> dialogs = dialogs(main);
        // Exactly one live dialog; the one dismissed in the previous round is left out by the
        // isRemoving check in dialogs.
        assertEquals(1, dialogs.size());
        dialogs.get(0).dismiss();
        // The arguments stay readable after dismiss, so they are taken last.
        return dialogs.get(0).getArguments();
    }

    private static List<DialogFragment> dialogs(ActivityController<MainActivity> main) {
        List<DialogFragment> list = new ArrayList<>();
        // Pending transactions run first, so a dialog just shown or dismissed is reflected in
        // getFragments.
        main.get().getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // A dismissed dialog can still be listed while its removal is in progress, so
            // isRemoving filters it out.
            if (f instanceof CreateEventDialogFragment && !f.isRemoving()) list.add((DialogFragment) f);
        }
        return list;
    }
}
