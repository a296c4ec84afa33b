/*
 * Robolectric tests exercise settings screens, each starting from SettingsActivity with a new user
 * signed in before each test. A screen opened from a settings row is built from the intent
 * SettingsActivity records, after checking its target class. As the main looper is paused, the
 * helpers idle it after each click and measure and lay views out by hand so RecyclerView rows
 * exist, while await polls until the UI or a Firebase read settles. Most results are checked both
 * on screen and by reading them back through UtilsFirebase.
 */
package app.caldalia.crm.android.pages.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.editors.ContactEditActivity;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.models.ModelStage;
import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.pages.contacts.HolderActivity;
import app.caldalia.crm.android.prefs.AppStatusPrefs;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.UtilsFirebase;
import app.caldalia.crm.android.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static app.caldalia.crm.android.TestSupport.await;
import static app.caldalia.crm.android.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings jobs: custom fields, stages, templates (and picking one for an SMS), manage on web,
 * log out. Each test signs in its own new user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The signed-in user's address, compared later against the browser URI.
     */
    private String email;

    @Before
    public void signInNewUser() {
        // A random address gives each test a new user and no data from other tests.
        email = "settings-" + UUID.randomUUID() + "@example.com";
        signIn(email);
    }

    @Test
    public void renamedCustomFieldIsTheEditorsHint() {
        // Settings row 0 leads to CustomFieldsActivity, as openFromSettings asserts.
        CustomFieldsActivity fields = (CustomFieldsActivity) openFromSettings(0, CustomFieldsActivity.class);
        TextView field = (TextView) row(fields.settingsRecycler, 0).findViewById(R.id.customized_fields_editText);
        field.setText("Budget");
        // No save action follows the edit; the test expects the name to reach the editor after
        // back is pressed.
        fields.onBackPressed();

        View editor = Robolectric.buildActivity(ContactEditActivity.class).setup().get().getWindow().getDecorView();
        // layout runs inside the predicate so each poll lays out the new editor before its tree is
        // searched for the hint.
        await("custom field hint in the editor", () -> layout(editor) && findHint(editor, "Budget"));
    }

    @Test
    public void renameStage() {
        StageSettingsActivity stages = (StageSettingsActivity) openFromSettings(2, StageSettingsActivity.class);
        RecyclerView list = (RecyclerView) stages.findViewById(R.id.stagesList);
        click(row(list, 0));
        // Clicking a stage is expected to move the pager to page 1, the stage editor.
        await("stage editor", () -> stages.viewPager.getCurrentItem() == 1);
        TextView title = (TextView) stages.findViewById(R.id.stageTitleTextView);
        await("stage title shown", () -> title.length() > 0);
        title.setText("Qualified");
        click(stages.findViewById(R.id.editStage));

        // The editor closes back to page 0, with the first row showing the new title.
        await("renamed stage listed", () -> stages.viewPager.getCurrentItem() == 0
                && "Qualified".equals(text(row(list, 0), R.id.textTitle)));
        AtomicReference<ModelProduct> product = new AtomicReference<>();
        UtilsFirebase.getActiveProduct(stages, product::set);
        await("product read back", () -> product.get() != null);
        // Reading the product back checks the title was stored, not only shown.
        assertEquals("Qualified", product.get().firstStage().getTitle());
    }

    @Test
    public void createSmsAndEmailTemplatesThenEditOne() {
        TemplatesActivity templates = (TemplatesActivity) openFromSettings(1, TemplatesActivity.class);
        createTemplate(templates, 0, "Hello", "Hello from us");
        // templateList returns the page whose holder_pressed argument matches the current type, so
        // it is taken while that type's page is shown.
        RecyclerView smsList = templateList(templates);
        // Back returns to the type list before the second template is made.
        templates.onBackPressed();
        createTemplate(templates, 1, "Offer", "Our offer");
        RecyclerView emailList = templateList(templates);
        // Each list holds one template, and the references stay usable after the pager moves on.
        assertEquals(1, smsList.getAdapter().getItemCount());
        assertEquals(1, emailList.getAdapter().getItemCount());
        assertEquals("Hello", text(row(smsList, 0), R.id.mainText));

        click(row(emailList, 0));
        TextView text = (TextView) templates.findViewById(R.id.templateTextView);
        await("template in the editor", () -> "Our offer".equals(text.getText().toString()));
        text.setText("Our new offer");
        // The same create_template button saves the edit; the count staying at 1 shows the
        // template was updated, not added again.
        click(templates.findViewById(R.id.create_template));
        await("edited template listed", () -> "Our new offer".equals(text(row(emailList, 0), R.id.secondaryText)));
        assertEquals(1, emailList.getAdapter().getItemCount());

        AtomicReference<List<ModelTemplate>> stored = new AtomicReference<>();
        UtilsFirebase.getTemplatesWithType(131, stored::set);
        await("email templates read back", () -> stored.get() != null);
        // The stored list holds exactly one entry, carrying the edited text.
        assertEquals("Our new offer", stored.get().get(0).getText());
        assertEquals(1, stored.get().size());
    }

    @Test
    public void pickTemplateForSms() {
        ModelTemplate template = new ModelTemplate();
        template.setUid("t1");
        template.setType(132);
        template.setTitle("Hello");
        template.setText("Hello from us");
        // The templates are stored through UtilsFirebase directly, without the editor screens.
        UtilsFirebase.addTemplate(template);
        // a template saved without text is left out, not the whole list
        ModelTemplate empty = new ModelTemplate();
        empty.setUid("t0");
        empty.setType(132);
        empty.setText("");
        UtilsFirebase.addTemplate(empty);
        AtomicReference<ModelProduct> product = new AtomicReference<>();
        // An activity that is built but not set up serves as the context for the product read.
        UtilsFirebase.getActiveProduct(Robolectric.buildActivity(Activity.class).get(), product::set);
        await("product", () -> product.get() != null);
        ModelContactBasic contact = new ModelContactBasic();
        contact.setUid("c1");

        // as ContactSelectDialogFragment starts it for an SMS with "use template" on
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HolderActivity.class)
                .putExtra("model", contact).putExtra("product", product.get())
                .putExtra("holder_pressed", 6).putExtra("extras", "+1 555 0100");
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, i).setup().get();
        // The template without text is left out, so the one with text is expected at row 0.
        click(row((RecyclerView) holder.findViewById(R.id.templatesList), 0));

        await("SMS app chosen", () -> holder.isFinishing());
        // The started intent carries the SMS intent under EXTRA_INTENT, so the test unwraps it.
        Intent sms = shadowOf(holder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The number passed as "extras" becomes the sms: URI.
        assertEquals("sms:+1 555 0100", sms.getDataString());
        assertEquals("Hello from us", sms.getStringExtra("sms_body"));
    }

    @Test
    public void manageOnWebOpensBrowserWithEmail() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings row 3 is clicked; the started intent is expected to be a VIEW intent.
        click(row(settings.settingsRecycler, 3));
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Parsing the URI reads the email query parameter, so the check does not depend on how the
        // address is encoded.
        assertEquals(email, Uri.parse(browser.getDataString()).getQueryParameter("email"));
    }

    @Test
    public void logOut() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logging out is expected to start WelcomeActivity, finish settings, and clear the stored
        // profile, user id and active product to null or "".
        shadowOf(settings).clickMenuItem(R.id.action_logout);

        Intent welcome = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(UserPrefs.getInstance(settings).getUserProfile());
        assertEquals("", UserPrefs.getInstance(settings).getString(UserPrefs.FIREBASE_USER_ID));
        assertEquals("", AppStatusPrefs.getInstance(settings).getString(AppStatusPrefs.ACTIVE_PRODUCT));
    }

    /** Clicks a row of the settings list and starts the screen it asks for */
    private Activity openFromSettings(int position, Class<? extends Activity> screen) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(row(settings.settingsRecycler, position));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so it gets the extras settings put there.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** From the template types: opens a type's list, creates a template there and sees it listed */
    private void createTemplate(TemplatesActivity templates, int typeRow, String title, String text) {
        click(row((RecyclerView) templates.findViewById(R.id.templatesTypeList), typeRow));
        // Type row n shows its list on pager page n + 1; page 3 is the template editor.
        await("template list", () -> templates.viewPager.getCurrentItem() == typeRow + 1);
        RecyclerView list = templateList(templates);
        // The create button is in the list's parent view, not in the list itself.
        click(((View) list.getParent()).findViewById(R.id.createTemplate));
        await("template editor", () -> templates.viewPager.getCurrentItem() == 3);
        ((TextView) templates.findViewById(R.id.templateTitleTextView)).setText(title);
        ((TextView) templates.findViewById(R.id.templateTextView)).setText(text);
        click(templates.findViewById(R.id.create_template));
        // Done when the pager is back on the list and row 0 shows the new title.
        await("template listed", () -> templates.viewPager.getCurrentItem() == typeRow + 1
                && list.getAdapter().getItemCount() > 0 && title.equals(text(row(list, 0), R.id.mainText)));
    }

    /** The template list on the page shown */
    private static RecyclerView templateList(TemplatesActivity templates) {
        // Fragments without a view or arguments are skipped; get() throws if no page matches the
        // current type.
        View page = templates.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f != null && f.getView() != null && f.getArguments() != null
                        && f.getArguments().getInt("holder_pressed") == templates.getType())
                .findFirst().get().getView();
        return (RecyclerView) page.findViewById(R.id.templatesList);
    }

    private static View row(RecyclerView list, int position) {
        // Each poll lays the list out first, because rows are bound only during layout.
        await("row " + position, () -> layout(list) && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the views out, which the paused looper leaves to the test */
    private static boolean layout(View v) {
        // A fixed 480x800 exact size gives every view real bounds; returning true lets the call
        // sit inside await predicates.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return true;
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so this also checks the
        // view is wired.
        assertTrue(v.performClick());
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean findHint(View v, String hint) {
        // String.valueOf turns a missing hint into "null", so a view with no hint only matches a
        // hint of "null".
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
            return true;
        }
        // Children are searched depth first, stopping at the first match.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (findHint(g.getChildAt(i), hint)) {
                    return true;
                }
            }
        }
        return false;
    }
}
