/*
 * Drives the Google Play In-app Billing service through its AIDL interface at API version 3.
 * mService is set only in onServiceConnected and cleared on disconnect, so bind must have finished
 * connecting before consumePurchase, boughtItems or buyItemWithSku run. The purchase flow started
 * by buyItemWithSku returns its result to the activity's onActivityResult.
 */
package app.caldalia.crm.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class InAppHelper {

    /**
     * The request code under which the purchase result comes back to onActivityResult.
     */
    public static final int BILLING_REQUEST_CODE = 1001;
    /**
     * The billing response code for success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The billing response code returned when the user already owns the item.
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private String TAG = InAppHelper.class.getSimpleName();
    private IInAppBillingService mService;
    private OnBuyClickListener listener;
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * setPackage makes the intent explicit to the Play Store package, which bindService requires
     * for service intents.
     */
    public void bind(Activity activity) {
        activity.bindService(new
                Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending"), mServiceConn, Service.BIND_AUTO_CREATE);
    }

    /**
     * Any exception, such as unbinding a connection that was never bound, is logged and dropped.
     */
    public void unbind(Activity activity) {
        try {
            Log.d(TAG, "Destroying helper.");
            if (mServiceConn != null) {
                activity.unbindService(mServiceConn);
            }
        } catch (Exception e) {
            Log.d("onDestroy", e.getMessage());
        }
    }

    /**
     * Consuming a purchase lets the same managed item be bought again. The response code returned
     * by the service is ignored, and failures are only printed.
     */
    public void consumePurchase(Activity activity, String purchaseToken){
        try {

            mService.consumePurchase(3, activity.getPackageName(),
                    purchaseToken);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the SKUs of owned "inapp" items from the first page, since the continuation token is
     * null. The list stays empty when the response code is not 0 or a RemoteException occurs.
     */
    public List<String> boughtItems(Activity activity) {

        List<String> boughtId = new ArrayList<String>();

        try {
            Bundle ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt(RESPONSE_CODE);
            if (response == 0) {
                boughtId = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return boughtId;

    }

    /**
     * Asks for a buy intent with an empty developer payload, then branches on the response code.
     * Code 0 launches the purchase flow under BILLING_REQUEST_CODE, code 7 shows an already-owned
     * toast, and any other code shows a toast with that code.
     */
    public void buyItemWithSku(Activity activity, String item){

        Bundle buyIntentBundle = null;

        try {
            buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(), item, "inapp", "");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (buyIntentBundle.getInt(RESPONSE_CODE) == BILLING_RESPONSE_RESULT_OK) {
                if (pendingIntent != null) {
                    try {
                        //launches the Google Play purchase flow
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), BILLING_REQUEST_CODE, new Intent(), 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(TAG, "Billing unavailable. Error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }else if(buyIntentBundle.getInt(RESPONSE_CODE) == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {

                Toast.makeText(activity,"Item already bought:"+buyIntentBundle.getInt(RESPONSE_CODE),Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(activity,"Billing unexpected code:"+buyIntentBundle.getInt(RESPONSE_CODE),Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setListener(OnBuyClickListener listener){
        this.listener = listener;
    }

    /**
     * A callback carrying the SKU of the item to buy.
     */
    public interface OnBuyClickListener{
        void onBuyClick(String sku);
    }


}
