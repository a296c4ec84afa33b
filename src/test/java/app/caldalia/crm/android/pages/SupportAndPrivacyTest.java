/*
 * Signs in a new user, builds MainActivity from the intent the sign-in started, and opens three
 * drawer items by broadcasting a navbar selection. Items 4 and 5 each start a Helpshift
 * ParentActivity, which is built and checked for its conversation view or FAQ container. Item 7
 * starts PrivacyActivity, whose title and text are checked. Started intents are found with
 * SubscriptionTest.startedActivity.
 */
package app.caldalia.crm.android.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.constants.AppActions;

import com.helpshift.support.activities.ParentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J22: the drawer's support conversation, FAQ (Helpshift's screens) and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndPrivacyTest {

    @Test
    public void drawerOpensSupportFaqAndPrivacy() {
        TestSupport.signIn("support-" + UUID.randomUUID() + "@example.com");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // A null from findViewById fails here, so each screen must contain its own container.
        assertNotNull(openHelpshift(main, 4).findViewById(R.id.hs__conversationDetail));
        assertNotNull(openHelpshift(main, 5).findViewById(R.id.faq_fragment_container));

        select(main, 7);
        // select idles the main looper, so the privacy page's intent is already queued and no wait
        // is needed.
        Intent privacy = SubscriptionTest.startedActivity(main, PrivacyActivity.class.getName());
        Activity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals("Privacy policy", page.getTitle().toString());
        // The text is compared with the string resource itself, so the check holds whatever that
        // resource says.
        assertEquals(page.getString(R.string.text_privacy_policy),
                ((TextView) page.findViewById(R.id.privacyTextView)).getText().toString());
    }

    // Drawer item 4 is the support conversation, 5 the FAQ; Helpshift starts its screen from its
    // own thread.
    private static Activity openHelpshift(final MainActivity main, int menuId) {
        select(main, menuId);
        // A one-element array lets the lambda store the intent it finds, since a lambda can
        // capture only effectively final locals.
        final Intent[] started = new Intent[1];
        await("Helpshift screen of drawer item " + menuId,
                () -> (started[0] = SubscriptionTest.startedActivity(main, ParentActivity.class.getName())) != null);
        return Robolectric.buildActivity(ParentActivity.class, started[0]).setup().get();
    }

    private static void select(Activity main, int menuId) {
        // Sent with the app's broadcast permission; idling the main looper afterwards delivers it
        // before the caller looks for started activities.
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED").putExtra("menuId", menuId), AppActions.PERMISSION_BROADCAST);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
