/*
 * Creates one shared Play Billing client when the app starts and turns purchase updates into
 * numeric result codes for a single registered game callback. onCreate builds the client with this
 * object as its purchase listener and starts connecting. The outcomes of setup and disconnection
 * are only logged. Other code gets the client through getBillingClient and registers the callback
 * through setPurchasesUpdatedApiCallBack. Both are held in static fields, so onCreate must run
 * before the client is used.
 */
package com.velvonex.sdk.pay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velvonex.sdk.base.IApplication;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class GooglePlayApplication implements IApplication, PurchasesUpdatedListener {

    /**
     * Static, so it is null until onCreate runs, and each later onCreate call replaces it.
     */
    private static BillingClient billingClient;
    private static ApiCallBack<List<Purchase>> mGameApiCallback;

    @Override
    public void onCreate(Context context) {
        Log.d("GooglePlayApplication onCreate");

        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.d("GooglePlayApplication startConnection success");
                } else {
                    Log.e("GooglePlayApplication startConnection fail:" + billingResult.toString());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("GooglePlayApplication onBillingServiceDisconnected");
            }
        });
    }

    public static BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Only one callback is kept. A later call replaces the earlier one, and null makes every
     * update go unreported.
     */
    public static void setPurchasesUpdatedApiCallBack(ApiCallBack<List<Purchase>> gameApiCallback) {
        mGameApiCallback = gameApiCallback;
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("GooglePlayApplication onPurchasesUpdated:" + billingResult.toString());
        // OK with a non-empty list gives 200 with the purchases, while OK with a null or empty
        // list falls through to 202. USER_CANCELED gives 201, and every other code gives 202; both
        // pass null data.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null && list.size() > 0) {
            if (mGameApiCallback != null) {
                mGameApiCallback.onFinished(
                        200,
                        list);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (mGameApiCallback != null) {
                mGameApiCallback.onFinished(
                        201,
                        null);
            }
        } else {
            if (mGameApiCallback != null) {
                mGameApiCallback.onFinished(
                        202,
                        null);
            }
        }

    }


}
