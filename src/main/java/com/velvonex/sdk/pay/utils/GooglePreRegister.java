/*
 * Claims a Google Play pre-registration reward for the signed-in user. It connects the shared
 * BillingClient if needed, queries owned in-app purchases, and sends the first purchased one to
 * the SDK server. When the server answers with code 0 and a reward, that reward's token is
 * consumed through Play Billing, and only then does the caller's callback get code 0 and the
 * reward. Each step starts the next from inside an asynchronous callback, so preRegister is the
 * one entry point and a failed step ends the chain without telling the caller.
 */
package com.velvonex.sdk.pay.utils;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.pay.GooglePlayApplication;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class GooglePreRegister {

    private static GooglePreRegister instance;

    /**
     * Read once from GooglePlayApplication when the singleton is built; the field is final, so
     * this instance always uses that client.
     */
    private final BillingClient billingClient = GooglePlayApplication.getBillingClient();

    /**
     * Creates the single instance lazily under a class lock; if construction throws, the exception
     * is swallowed and null is returned, so callers must cope with null.
     */
    public static GooglePreRegister getInstance() {
        try {
            if (instance == null) {
                synchronized (GooglePreRegister.class) {
                    if (instance == null) {
                        instance = new GooglePreRegister();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return instance;
    }

    public void preRegister(final ApiCallBack<GoogleRewardBean> apiCallBack) {
        try {
            // With no context or no available user, it only logs and returns, and the callback is
            // never called.
            if (AppManager.getIns().getContext() == null || !UserManager.newInstance().checkUserAvailable()) {
                Log.d("GooglePreRegistration account null");
                return;
            }
            // A ready client is queried at once; otherwise the query waits for startConnection to
            // report OK, and a non-OK setup or a disconnect only logs.
            if (billingClient.isReady()) {
                queryPreRegistration(apiCallBack);
            } else {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("preRegistration startConnection success");
                            queryPreRegistration(apiCallBack);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.e("preRegistration onBillingServiceDisconnected");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryPreRegistration(final ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.d("GooglePreRegistration queryPreRegistration");
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // Only an OK response with a non-empty list continues; an error code or an
                    // empty list ends the chain here.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list.isEmpty()) {
                            return;
                        }
                        // Only the first purchase in PURCHASED state is sent, then the loop breaks
                        // and pending ones are skipped. For example, [PENDING, PURCHASED a,
                        // PURCHASED b] sends only a.
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Log.d("queryPreRegistration is:" + purchase.getProducts().get(0));
                                sendReward(purchase, apiCallBack);
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("queryPreRegistration:" + e.getMessage());
        }
    }

    private void sendReward(final Purchase purchase, final ApiCallBack<GoogleRewardBean> apiCallBack) {
        try {
            Log.d("GooglePreRegistration sendReward");
            // The server receives the purchase's original JSON after it passes through this
            // package's Base64.encodeGooglePurchase helper.
            String encodePurchaseInfo = Base64.encodeGooglePurchase(purchase.getOriginalJson());
            SdkHttpData.getInstance().sendReward(encodePurchaseInfo, new ApiCallBack<GoogleRewardBean>() {
                @Override
                public void onFinished(int code, GoogleRewardBean data) {
                    // A non-zero code or a missing reward stops here, so nothing is consumed and
                    // the purchase is still owned on the next query.
                    if (code != 0 || data == null) {
                        return;
                    }
                    try {
                        consumeGoods(data, apiCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void consumeGoods(final GoogleRewardBean rewardBean, final ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.d("GooglePreRegistration consumeGoods");
        // Consumption uses the token from the server's reward rather than the one on the Purchase,
        // and an empty token skips both the consume and the callback.
        if (TextUtils.isEmpty(rewardBean.getToken())) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(rewardBean.getToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                try {
                    // The caller hears code 0 only after Play confirms the consume; a failed
                    // consume reports nothing.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("GooglePreRegistration consumeGoods success");
                        apiCallBack.onFinished(0, rewardBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
