/*
 * Writes the page state to AppStatusPrefs, opens or rebuilds MainActivity's contacts page, and
 * reads the names its list shows after a forced layout. The first test fills a product's stages
 * through UtilsFirebase, shows only the second stage, and searches it from the toolbar. The second
 * installs a contacts provider with one phone contact, imports it through ContactEditActivity, and
 * checks the saved records and phone number. contactsPage needs the sign-in's started intent on
 * its first call and an existing activity after that.
 */
package app.caldalia.crm.android.pages.contacts;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.db.DbInterface;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.editors.EventsFixture;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.utils.UtilsFirebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    /** The names shown in the list, after a layout pass. */
    static List<String> rows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // The list is measured and laid out by hand at 480×4000 px so it has child views to read
        // even without a layout pass; rows placed below 4000 px would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's title text is taken as its name, in display order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textTitle)).getText().toString());
        }
        return names;
    }

    /**
     * Shows the contacts page with the filter, through the page state the drawer sets; without a
     * main window, opens the one the sign-in started.
     */
    public static MainActivity contactsPage(MainActivity main, int filter, String stageUid) {
        AppStatusPrefs prefs = AppStatusPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The page, filter and stage are written before the page is built or rebuilt, so it reads
        // them then. In the stage test, filter 2 with a stage uid shows only that stage.
        prefs.setInt("activePage", 0);
        prefs.setInt("activeFilter_", 0, filter);
        prefs.setString("activeStage", stageUid);
        if (main == null) {
            // With no activity yet, the one the sign-in started is built; this takes its intent
            // off the started queue.
            Intent signedIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        }
        // An existing activity only rebuilds its main view, which makes it pick up the new prefs.
        main.initMainViewFragment();
        return main;
    }

    static void contact(ModelProduct product, ModelStage stage, String firstName, String lastName) {
        ModelContactBasic contact = new ModelContactBasic();
        contact.setFirstName(firstName);
        contact.setLastName(lastName);
        contact.setStageInProduct(product, stage);
        UtilsFirebase.insertUpdateBasicContact(contact);
    }

    @Test
    public void stagePageListsItsContactsAndSearches() {
        TestSupport.signIn("list-" + UUID.randomUUID() + "@example.com");
        // The filter 0 and empty stage given here only matter for the first build; the later call
        // replaces them.
        MainActivity main = contactsPage(null, 0, "");
        ModelProduct product = EventsFixture.product(main);
        ModelStage second = product.sortedStages().get(1);
        // Two contacts go to the second stage and one to the first, so with the second stage shown
        // only the first two names are awaited, in that order.
        contact(product, second, "Anna", "Lee");
        contact(product, second, "Bob", "Stone");
        contact(product, product.firstStage(), "Carl", "Ray");

        contactsPage(main, 2, second.uid());
        // Awaited because the contacts load asynchronously. The toolbar subtitle then shows the
        // stage title, and the counter reads "Contacts: 2".
        await("the stage's contacts", () -> rows(main).equals(Arrays.asList("Anna Lee", "Bob Stone")));
        assertEquals(second.getTitle(), ((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle());
        assertEquals("Contacts: 2", ((TextView) main.findViewById(R.id.contact_count_tv)).getText().toString());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // setQuery without submit still filters at once, so the rows are read without waiting. The
        // match ignores case: "lee" finds the name with "Lee".
        search.setQuery("lee", false);
        assertEquals(Arrays.asList("Anna Lee"), rows(main));
        search.setQuery("stone", false);
        assertEquals(Arrays.asList("Bob Stone"), rows(main));
    }

    @Test
    public void phoneContactIsImportedFromItsRow() {
        // The permission is granted and the provider installed before sign-in, so the list built
        // after sign-in can read phone contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactsProvider.install();
        TestSupport.signIn("import-" + UUID.randomUUID() + "@example.com");
        MainActivity main = contactsPage(null, 0, "");
        // The only row is the provider's contact, listed under the "Phone contacts" section title.
        await("the phone contact", () -> rows(main).equals(Arrays.asList("Paula Phone")));
        View row = ((RecyclerView) main.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Phone contacts", ((TextView) row.findViewById(R.id.textSectionTitle)).getText().toString());

        // The row's select button starts ContactEditActivity with the phone contact filled in; the
        // save is awaited by the editor finishing.
        row.findViewById(R.id.buttonSelect).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();
        assertEquals("Paula Phone", ((EditText) editor.findViewById(R.id.editorFirstName)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.action_save);
        await("saved", editor::isFinishing);

        // The local database maps the provider's lookup key to the server uid of the saved
        // contact, which is used to read both the full and the basic records.
        final String uid = DbInterface.getInstance(main).getLocalToServerMap().get(PhoneContactsProvider.LOOKUP_KEY);
        final AtomicReference<ModelContactFull> full = new AtomicReference<>();
        UtilsFirebase.getContactFull(uid, full::set);
        await("details", () -> full.get() != null);
        // Only the first phone of the full record is checked; it must be the provider's number.
        assertEquals("555-0107", full.get().getPhones().values().iterator().next().getNumber());
        assertEquals("Paula Phone", EventsFixture.readContact(uid).getFirstName());
    }
}
