/*
 * Drives PromoteActivity twice for one newly signed-in user's contact. The first time the stage
 * pager is on its second page; the second time the win/lost pager is. After each save the test
 * checks the stage stored for the product and the type of the newest event. The first opening also
 * checks that the promote tutorial shows, hides on a tap, stores the tutorial_promote flag and
 * starts NotifyActivity with extras 303. The contact is read back between the two openings, so the
 * second starts from the stored stage.
 */
package app.caldalia.crm.android.editors;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelEvent;
import app.caldalia.crm.android.models.ModelProduct;
import app.caldalia.crm.android.pages.NotifyActivity;
import app.caldalia.crm.android.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest {

    /** Started as a contact's view starts it, the intent parcelled as the system does. */
    private static PromoteActivity open(ModelContactBasic contact, ModelProduct product) {
        // Writing the intent to a Parcel and reading it back sends the contact and product through
        // their Parcelable code, so the activity gets new objects built from the parcel, not the
        // test's own.
        Intent i = new Intent();
        i.putExtra("model", contact);
        i.putExtra("product", product);
        Parcel parcel = Parcel.obtain();
        i.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, or createFromParcel would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        i = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(PromoteActivity.class, i).setup().get();
    }

    private static ModelEvent newestEvent() {
        List<ModelEvent> events = EventsFixture.events();
        // Relies on events() returning the newest first; an empty list throws here.
        return events.get(0);
    }

    @Test
    public void contactMovesToNextStageThenToLostWithTutorialOnce() {
        // A random address means each run signs in with an address no earlier run used.
        TestSupport.signIn("promote-" + UUID.randomUUID() + "@example.com");
        ModelProduct product = EventsFixture.product(Robolectric.setupActivity(android.support.v7.app.AppCompatActivity.class));
        ModelContactBasic contact = EventsFixture.contact(product, "Bob");

        PromoteActivity activity = open(contact, product);
        View tutorial = activity.findViewById(R.id.tutorialPromote);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        assertTrue(UserPrefs.getInstance(activity).getBoolean("tutorial_promote"));
        Intent notify = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(303, notify.getIntExtra("extras", 0));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The stage pager was moved to page 1 just above, so this save targets the second of the
        // product's sorted stages, which is read below.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(activity.isFinishing());
        String second = product.sortedStages().get(1).uid();
        // The write is awaited by re-reading the contact until its stage for this product equals
        // the expected uid.
        TestSupport.await("moved to next stage",
                () -> second.equals(EventsFixture.readContact(contact.uid()).productStages.get(product.uid())));
        // The newest event after the move has type 0 and records the destination stage.
        assertEquals(0, (int) newestEvent().getType());
        assertEquals(second, newestEvent().stageUid);

        // Reopened with the freshly read contact, so the intent carries the stored stage rather
        // than the one the local object was given.
        activity = open(EventsFixture.readContact(contact.uid()), product);
        // The flag stored by the first tap keeps the tutorial hidden on this second opening.
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialPromote).getVisibility());
        ((ViewPager) activity.findViewById(R.id.winLostPager)).setCurrentItem(1);
        // With the win/lost pager on page 1, saving moves the contact to the product's lost stage,
        // and the newest event then has type 2.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        String lost = product.lostStage().uid();
        TestSupport.await("moved to lost",
                () -> lost.equals(EventsFixture.readContact(contact.uid()).productStages.get(product.uid())));
        assertEquals(2, (int) newestEvent().getType());
    }
}
