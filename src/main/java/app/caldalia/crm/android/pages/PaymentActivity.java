/*
 * Lists two plans and a promo row, and tracks the picked row through a broadcast that the row
 * views send. The Buy button opens the redeem dialog, opens the web shop with the user's email, or
 * starts a Play purchase. In in-app mode the billing helper is bound in onCreate and unbound in
 * onDestroy, and the purchase result returns through onActivityResult. A matching purchase is
 * consumed and its interval is stored as pending. A background call to the backend then turns that
 * interval into a new membership end date, and only success closes the page.
 */
package app.caldalia.crm.android.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.prefs.UserPrefs;
import app.caldalia.crm.android.utils.InAppHelper;
import app.caldalia.crm.android.viewholders.PaymentMethodViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;

/**
 * Payment options: the two subscription plans and a promo code. The "payment_mode" extra says how
 * a plan is paid: 1 on the web shop, 2 in the app through Play billing. A bought item is consumed
 * and its time is asked of the backend; until the backend has added it, it stays the pending
 * interval that MainActivity sends again at its next start.
 */
public class PaymentActivity extends AppCompatActivity implements AppActions, AppKeys {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * Milliseconds in a day. Plan intervals such as 183 × 86400000 = 15811200000 ms exceed the int
     * range, so they are kept as long.
     */
    private static final long DAY = 86400000L;
    private static final int MODE_WEB_SHOP = 1;
    private static final int MODE_IN_APP = 2;

    // One entry per row; the plans come first, in the order of SKUS and INTERVALS.
    private static final int[] HEADERS = {R.string.label_payment_plans, 0, R.string.label_payment_promo};
    /**
     * The index in this array is the row position. Positions 0 and 1 also index SKUS and
     * INTERVALS, so all three arrays must stay aligned.
     */
    private static final int[] TYPES = {R.string.label_payment_6_months, R.string.label_payment_12_months,
            R.string.label_payment_redeem};
    private static final String[] SKUS = {KEY_6_MONTHS, KEY_12_MONTHS};
    private static final long[] INTERVALS = {183L * DAY, 365L * DAY};
    /**
     * The redeem row lies past the end of SKUS, so onBuyClick must test for it before it indexes
     * SKUS[selected].
     */
    private static final int POS_PROMO = 2;

    private final InAppHelper inAppHelper = new InAppHelper();
    private int paymentMode;
    /**
     * -1 means nothing is picked. Only the selection broadcast changes it, and it is not saved
     * when the activity is recreated.
     */
    private int selected = -1;
    private PaymentAdapter adapter;

    /**
     * Row views report a tap with the row position under KEY_VALUES; a broadcast without that
     * extra resets the choice to -1. Redrawing every row moves the checked mark.
     */
    private BroadcastReceiver paymentSelected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selected = intent.getIntExtra(KEY_VALUES, -1);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.paymentToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.title_payment);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra falls back to in-app billing.
        paymentMode = getIntent().getIntExtra(KEY_PAYMENT_MODE, MODE_IN_APP);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.paymentRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentAdapter();
        recycler.setAdapter(adapter);
        findViewById(R.id.paymentBuyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick();
            }
        });

        // Registered with the app's broadcast permission, so only senders that hold it reach the
        // selection receiver; it is unregistered in onDestroy.
        registerReceiver(paymentSelected, new IntentFilter(ACTION_PAYMENT_SELECTED), AppActions.PERMISSION_BROADCAST, null);
        // Billing has to be bound before a purchase can start. The same test in onDestroy unbinds
        // only what was bound here.
        if (paymentMode == MODE_IN_APP) {
            inAppHelper.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(paymentSelected);
        if (paymentMode == MODE_IN_APP) {
            inAppHelper.unbind(this);
        }
    }

    /**
     * The promo row is checked first because position 2 has no SKU. Example: selected = 1 in
     * in-app mode buys SKUS[1], the 12-month item, while selected = -1 only shows a toast.
     */
    private void onBuyClick() {
        if (selected == POS_PROMO) {
            new RedeemDialogFragment().show(getSupportFragmentManager(), "redeemDialog");
        } else if (selected < 0) {
            Toast.makeText(this, R.string.label_payment_choose, Toast.LENGTH_SHORT).show();
        } else if (paymentMode == MODE_WEB_SHOP) {
            String email = UserPrefs.getInstance(this).getString(UserPrefs.USER_EMAIL);
            // The URL-encoded email fills the format slot of WEB_SHOP_URL, and the page opens in
            // whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(WEB_SHOP_URL, Uri.encode(email)))));
        } else {
            inAppHelper.buyItemWithSku(this, SKUS[selected]);
        }
    }

    /**
     * The Play purchase flow answers here. Only a bought item of a known plan goes on to the
     * backend; anything else leaves the membership as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops on another request code, a cancelled flow, missing data or any billing response
        // other than OK.
        if (requestCode != InAppHelper.BILLING_REQUEST_CODE || resultCode != RESULT_OK || data == null
                || data.getIntExtra("RESPONSE_CODE", -1) != InAppHelper.BILLING_RESPONSE_RESULT_OK) {
            return;
        }
        try {
            JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
            // The product id maps back to a plan index through SKUS. Example: KEY_12_MONTHS gives
            // 1 and so INTERVALS[1], 365 days; an unknown id gives -1 and nothing happens.
            int plan = Arrays.asList(SKUS).indexOf(purchase.getString("productId"));
            if (plan >= 0) {
                // In Play billing, a consumed item can be bought again for a later period.
                inAppHelper.consumePurchase(this, purchase.getString("purchaseToken"));
                addSubscription(INTERVALS[plan]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unreadable purchase data", e);
        }
    }

    /**
     * The pending interval is written before any network work, so it stays stored if the call
     * below fails or the process ends.
     */
    private void addSubscription(final long interval) {
        final UserPrefs prefs = UserPrefs.getInstance(this);
        prefs.setPendingInterval(interval);
        final String id = prefs.getString(UserPrefs.FIREBASE_USER_ID);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // Without a user id there is no one to credit. Returning null takes the failure
                // branch, which keeps the pending interval.
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                try {
                    // A blocking call on the worker thread; its value is the new membership end
                    // date.
                    return CaldaliaCrmApp.getInstance().getApi().addSubscription(id, interval).execute().getValue();
                } catch (IOException e) {
                    Log.e(TAG, "addSubscription failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Long membershipEndDate) {
                super.onPostExecute(membershipEndDate);
                // Only success stores the end date, clears the pending interval and closes the
                // page; on failure the user sees a toast and stays.
                if (membershipEndDate != null) {
                    prefs.setUserMembershipEndDate(membershipEndDate);
                    prefs.removePendingInterval();
                    finish();
                } else {
                    Toast.makeText(PaymentActivity.this, R.string.label_payment_not_added, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * One row per TYPES entry. HEADERS gives the same row's section header, and 0 means the row
     * has none, so row 1 sits under row 0's plans header.
     */
    private class PaymentAdapter extends RecyclerView.Adapter<PaymentMethodViewHolder> {

        @Override
        public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaymentMethodViewHolder(getLayoutInflater().inflate(R.layout.listitem_payment_method, parent, false));
        }

        @Override
        public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
            String header = HEADERS[position] == 0 ? null : getString(HEADERS[position]);
            // The checked flag comes from selected, which the row's own tap reports back by
            // broadcast.
            holder.init(position, header, getString(TYPES[position]), position == selected);
        }

        @Override
        public int getItemCount() {
            return TYPES.length;
        }
    }
}
