/*
 * Binds a billing service that records the consumed purchase token and signs in a new user. It
 * builds MainActivity from the intent the sign-in started and opens the subscription page through
 * the navbar broadcast, waiting for three rows. The tests read those rows, and through openPayment
 * reach PaymentActivity and its three payment rows. There they try an in-app purchase, a purchase
 * result passed straight to onActivityResult, and a promo code. click idles the main looper after
 * each click. startedActivity picks out started intents and is reused by the support and privacy
 * test.
 */
package app.caldalia.crm.android.pages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.MainActivity;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.TestSupport;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.prefs.UserPrefs;

import com.android.vending.billing.UnpaidBillingService;
import com.helpshift.support.activities.ParentActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static app.caldalia.crm.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J20 and J21: the subscription page, an in-app purchase and a promo code. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private MainActivity main;
    private UserPrefs prefs;
    /**
     * Set by the bound billing service when a purchase is consumed; stays null until then.
     */
    private String consumed;

    @Before
    public void openSubscriptionPage() {
        // Play's place is taken by the billing stand-in; this one also records what is consumed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"),
                new UnpaidBillingService() {
                    // Only consumePurchase is overridden. It stores the token in consumed and
                    // reports RESULT_OK, so the flow goes on past consumption.
                    @Override
                    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                        consumed = purchaseToken;
                        return RESULT_OK;
                    }
                });
        // The binding is registered before sign-in, so it is in place before any activity of this
        // test is built.
        TestSupport.signIn("sub-" + UUID.randomUUID() + "@example.com");
        // MainActivity is built from the intent the sign-in started, so it gets the same intent
        // the app would open it with.
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        prefs = UserPrefs.getInstance(main);
        // menuId 3 opens the subscription page, which the await below confirms by its three rows.
        main.sendBroadcast(new Intent("app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED").putExtra("menuId", 3), AppActions.PERMISSION_BROADCAST);
        await("subscription rows", () -> rows(main, R.id.subscriptionRecycler).getChildCount() == 3);
    }

    @Test
    public void pageRowsMyStatusAndSupport() {
        RecyclerView rows = rows(main, R.id.subscriptionRecycler);
        assertEquals("Buy in the app", text(rows.getChildAt(0), R.id.subscriptionText));
        assertEquals("My status", text(rows.getChildAt(1), R.id.subscriptionText));
        assertEquals("Support and feedback", text(rows.getChildAt(2), R.id.subscriptionText));

        // Row 1 opens the dialog tagged myStatusDialog; for a new user it says the trial has
        // expired.
        click(rows.getChildAt(1));
        DialogFragment status = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("myStatusDialog");
        assertEquals("Your trial has expired.", text(status.getView(), R.id.infoTextView));

        click(rows.getChildAt(2));
        // Row 2 starts the support conversation. Other activities may be started first, so
        // startedActivity skips them until a ParentActivity intent appears.
        await("support conversation", () -> startedActivity(main, ParentActivity.class.getName()) != null);
    }

    @Test
    public void inAppPurchaseAnsweredUnpaidLeavesMembership() {
        long membership = prefs.getUserMembershipEndDate();
        PaymentActivity pay = openPayment();
        // Picking payment row 0 and pressing Buy starts a purchase through the bound service, and
        // its answer ends in the toast "Billing unexpected code:1".
        click(rows(pay, R.id.paymentRecycler).getChildAt(0).findViewById(R.id.paymentMethodListItem));
        click(pay.findViewById(R.id.paymentBuyButton));

        assertEquals("Billing unexpected code:1", ShadowToast.getTextOfLatestToast());
        // The failed purchase changes neither the membership end date nor the pending interval,
        // which stays 0.
        assertEquals(membership, (long) prefs.getUserMembershipEndDate());
        assertEquals(0L, (long) prefs.getPendingInterval());
    }

    @Test
    public void paidPurchaseIsConsumedButBackendRefusesTime() {
        long membership = prefs.getUserMembershipEndDate();
        PaymentActivity pay = openPayment();
        // Play's purchase flow answers that the 6-month plan was bought.
        pay.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"subscription_6months_prm\",\"purchaseToken\":\"token-1\"}"));

        // The backend's answer shows as a toast. The test then expects token-1 consumed, the end
        // date unchanged, and a pending interval of 183 days (183 × 86,400,000 ms = 15,811,200,000
        // ms), with the activity still open.
        await("backend answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("token-1", consumed);
        assertEquals(membership, (long) prefs.getUserMembershipEndDate());
        assertEquals(183L * 86400000L, (long) prefs.getPendingInterval());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void promoCodeRefusedByBackend() {
        PaymentActivity pay = openPayment();
        // Payment row 2 with Buy opens the dialog tagged redeemDialog, where the code is typed and
        // submitted.
        click(rows(pay, R.id.paymentRecycler).getChildAt(2).findViewById(R.id.paymentMethodListItem));
        click(pay.findViewById(R.id.paymentBuyButton));
        View dialog = ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("redeemDialog")).getView();
        final MaterialEditText code = (MaterialEditText) dialog.findViewById(R.id.redeemCodeEditText);
        code.setText("WELCOME");
        click(dialog.findViewById(R.id.redeemPositiveButton));

        // The error is set only when the backend answers, so the test waits for it before checking
        // the refusal text.
        await("promo code answer", () -> code.getError() != null);
        assertEquals("This code is not valid", code.getError().toString());
    }

    private PaymentActivity openPayment() {
        // Subscription row 0 starts PaymentActivity with payment_mode 2. The activity is built
        // from that intent, and the test waits for its three payment rows.
        click(rows(main, R.id.subscriptionRecycler).getChildAt(0));
        Intent intent = startedActivity(main, PaymentActivity.class.getName());
        assertEquals(2, intent.getIntExtra("payment_mode", 0));
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        await("payment rows", () -> rows(pay, R.id.paymentRecycler).getChildCount() == 3);
        return pay;
    }

    /** The next started activity of the given class (others are skipped), or null. */
    static Intent startedActivity(Activity activity, String className) {
        // Each getNextStartedActivity call removes an intent from the queue. Skipped intents are
        // gone for later calls, and a match ends the loop with the rest still queued.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped instead of failing on null.
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static RecyclerView rows(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // Clicks go through ButterKnife's debounce, which lets the next click through once the main
    // looper has run; the broadcasts a click sends are delivered there too.
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
