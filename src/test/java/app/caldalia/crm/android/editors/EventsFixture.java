/*
 * Each reader passes a UtilsFirebase query a callback that stores the answer in an
 * AtomicReference. It then blocks in TestSupport.await until that reference is non-null and
 * returns it, so a test gets a loaded value without callbacks of its own. contact builds and saves
 * a contact and waits for nothing.
 */
package app.caldalia.crm.android.editors;

import android.app.Activity;

import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads and seeds the signed-in user's data through the app's own UtilsFirebase, for the event
 * and stage tests.
 */
public class EventsFixture {

    /**
     * The Activity is needed only because the active-product query takes one. A callback that
     * delivers only null keeps the await from finishing.
     */
    public static ModelProduct product(Activity activity) {
        final AtomicReference<ModelProduct> result = new AtomicReference<>();
        UtilsFirebase.getActiveProduct(activity, result::set);
        TestSupport.await("active product", () -> result.get() != null);
        return result.get();
    }

    /** A contact in the product's first stage, saved. */
    public static ModelContactBasic contact(ModelProduct product, String firstName) {
        ModelContactBasic contact = new ModelContactBasic();
        contact.setFirstName(firstName);
        // The stage is set before the insert, so the saved record already carries the product's
        // first stage.
        contact.setStageInProduct(product, product.firstStage());
        UtilsFirebase.insertUpdateBasicContact(contact);
        return contact;
    }

    public static ModelContactBasic readContact(String uid) {
        final AtomicReference<ModelContactBasic> result = new AtomicReference<>();
        // Reads the stored record by uid rather than any object the test holds, so tests see what
        // was saved.
        UtilsFirebase.getContactBasic(uid, result::set);
        TestSupport.await("contact " + uid, () -> result.get() != null);
        return result.get();
    }

    public static ModelSettings settings() {
        final AtomicReference<ModelSettings> result = new AtomicReference<>();
        UtilsFirebase.getCurrentSettings(result::set);
        TestSupport.await("settings", () -> result.get() != null);
        return result.get();
    }

    /** The user's events, newest first. */
    public static List<ModelEvent> events() {
        final AtomicReference<List<ModelEvent>> result = new AtomicReference<>();
        // An empty list is non-null, so the await ends as soon as an answer arrives, even when the
        // user has no events.
        UtilsFirebase.getEvents(result::set);
        TestSupport.await("events", () -> result.get() != null);
        return result.get();
    }
}
