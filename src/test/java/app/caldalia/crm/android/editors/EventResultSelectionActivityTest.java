/*
 * Checks that the event result picker creates a call result from typed text, returns it to its
 * caller and deletes it again, while the user's saved template stays. Settings come from
 * EventsFixture and are read back from it after each change; open passes them through a parcel.
 */
package app.caldalia.crm.android.editors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.models.fields.ModelFieldReference;
import app.caldalia.crm.android.models.fields.ModelSettings;
import app.caldalia.crm.android.utils.UtilsFirebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventResultSelectionActivityTest {

    /**
     * Returns the values of the first reference whose type is 3171, and fails the test when there
     * is none.
     */
    private static Map<String, String> callResults(ModelSettings settings) {
        for (ModelFieldReference reference : settings.getReferences().values()) {
            if (reference.getType() == 3171) return reference.getValues();
        }
        throw new AssertionError("no call results");
    }

    /**
     * Started as the log-event dialog starts it for a call; the intent is parcelled as it is when
     * it goes through the system.
     */
    private static EventResultSelectionActivity open(ModelSettings settings) {
        Intent i = new Intent();
        i.putExtra("settings", settings);
        i.putExtra("extras", 3);
        // Writing the intent to a parcel and reading it back gives the activity copies of the
        // extras rather than the test's objects. setDataPosition(0) rewinds before the read, and
        // recycle returns the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        i.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        i = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        EventResultSelectionActivity activity = Robolectric.buildActivity(EventResultSelectionActivity.class, i).setup().get();
        // Rows exist only after the RecyclerView has laid out, which await drives by running the
        // main looper.
        TestSupport.await("list laid out", () -> list(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.event_result_recyclerView);
    }

    @Test
    public void resultIsCreatedThenDeletedAndTemplatesAreKept() {
        TestSupport.signIn("results-" + UUID.randomUUID() + "@example.com");
        Map<String, String> template = new HashMap<>();
        template.put("title", "Hello");
        template.put("text", "Hello, how are you?");
        // The pushed template must still be the only template after a result is created and after
        // one is deleted.
        UtilsFirebase.getTemplatesRef().push().setValue(template);

        EventResultSelectionActivity activity = open(EventsFixture.settings());
        ((EditText) activity.findViewById(R.id.search_editText)).setText("Left a voicemail");
        TestSupport.await("create row", () -> list(activity).getChildCount() == 1);
        list(activity).getChildAt(0).findViewById(R.id.contentLayout).performClick();
        TestSupport.await("picked", activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the chosen text in "extras" and the updated settings in
        // "settings", which the second opening uses.
        assertEquals("Left a voicemail", result.getStringExtra("extras"));
        ModelSettings saved = EventsFixture.settings();
        assertTrue(callResults(saved).containsValue("Left a voicemail"));
        assertEquals(1, saved.getTemplates().size());

        EventResultSelectionActivity again = open(result.<ModelSettings>getParcelableExtra("settings"));
        ((EditText) again.findViewById(R.id.search_editText)).setText("Left");
        // With "Left" typed the list must have two rows, the second showing the new result.
        TestSupport.await("found", () -> list(again).getChildCount() == 2
                && "Left a voicemail".equals(((TextView) list(again).getChildAt(1).findViewById(R.id.event_result_textView)).getText().toString()));
        list(again).getChildAt(1).findViewById(R.id.remove_item_imageButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is checked on the stored settings, polling until the value has gone.
        TestSupport.await("deleted", () -> !callResults(EventsFixture.settings()).containsValue("Left a voicemail"));
        assertEquals(1, EventsFixture.settings().getTemplates().size());
        // Deleting a result leaves the picker open.
        assertFalse(again.isFinishing());
    }
}
