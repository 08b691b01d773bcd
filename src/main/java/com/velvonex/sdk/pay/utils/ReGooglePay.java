package com.velvonex.sdk.pay.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.pay.GooglePlayApplication;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class ReGooglePay {

    private static ReGooglePay instance;
    private final BillingClient billingClient = GooglePlayApplication.getBillingClient();

    /**
     * Creates the single instance lazily under a class lock; a construction exception is swallowed
     * and null is returned.
     */
    public static ReGooglePay getInstance() {
        try {
            if (instance == null) {
                synchronized (ReGooglePay.class) {
                    if (instance == null) {
                        instance = new ReGooglePay();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return instance;
    }

    public void rePay() {
        try {
            // With no context or no available user, nothing is queried and the method only logs.
            if (AppManager.getIns().getContext() == null || !UserManager.newInstance().checkUserAvailable()) {
                Log.d("ReGooglePay null");
                return;
            }
            // A ready client is queried at once; otherwise the query waits for startConnection to
            // report OK, and a failed setup or a disconnect only logs.
            if (billingClient.isReady()) {
                queryUnConsumed();
            } else {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("ReGooglePay startConnection success");
                            queryUnConsumed();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.e("ReGooglePay onBillingServiceDisconnected");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryUnConsumed() {
        Log.d("ReGooglePay queryUnConsumed");
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list.isEmpty()) {
                            return;
                        }
                        // Every PURCHASED entry is handled with no break, and each starts its own
                        // independent chain; two purchases in that state lead to two repair
                        // lookups and two confirms.
                        for (Purchase purchase : list) {
                            Log.d("ReGooglePay UnConsumed orderId:" + purchase.getOrderId() + " ,purchaseState:" + purchase.getPurchaseState());
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Log.d("ReGooglePay has UnConsumed");
                                getRepairOrderInfo(purchase);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ReGooglePay queryUnConsumed:" + e.getMessage());
        }
    }

    private void getRepairOrderInfo(final Purchase purchase) {
        try {
            Log.d("ReGooglePay getRepairOrderInfo");
            PayHttpData.getInstance().getRepairPayInfo(purchase.getAccountIdentifiers().getObfuscatedProfileId(), new ApiCallBack<PayEntity>() {
                @Override
                public void onFinished(int code, PayEntity data) {
                    if (code == 0) {
                        try {
                            // This call passes the whole Purchase object to encodeGooglePurchase,
                            // not only its original JSON.
                            confirmOrderInfo(data, Base64.encodeGooglePurchase(purchase));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmOrderInfo(final PayEntity payEntity, String encodePurchase) {
        Log.d("ReGooglePay confirmOrderInfo");
        PayHttpData.getInstance().confirmOrder(payEntity, encodePurchase, new ApiCallBack<RequestEntity>() {
            @Override
            public void onFinished(int code, RequestEntity data) {
                // Code 205 is the only answer that proceeds. The channel data is decoded as
                // unwrapped, URL-safe Base64, and the resulting JSON is parsed with Gson into a
                // VelvonexPurchase. Its token is then consumed together with the PayEntity returned
                // in this response.
                if (code == 205) {
                    try {
                        VelvonexPurchase velvonexPurchase = new Gson().fromJson(new String(android.util.Base64.decode(data.getChannelProduct().getChannelData().getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE)), VelvonexPurchase.class);
                        consumeGoods(velvonexPurchase, data.getPayEntity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else {
                    // Any other code repeats the same confirm once with the same order and encoded
                    // purchase. If the second answer is also not 205, the purchase stays
                    // unconsumed and is found again by the next rePay.
                    PayHttpData.getInstance().confirmOrder(payEntity, encodePurchase, new ApiCallBack<RequestEntity>() {
                        @Override
                        public void onFinished(int code, RequestEntity data) {
                            if (code == 205) {
                                try {
                                    VelvonexPurchase velvonexPurchase = new Gson().fromJson(new String(android.util.Base64.decode(data.getChannelProduct().getChannelData().getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE)), VelvonexPurchase.class);
                                    consumeGoods(velvonexPurchase, data.getPayEntity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, true);
                }
            }
        }, true);
    }

    /**
     * The token to consume comes from the server's decoded channel data, not from the Purchase
     * that Play returned.
     */
    private void consumeGoods(final VelvonexPurchase velvonexPurchase, final PayEntity payInfo) {
        Log.d("ReGooglePay consumeGoods");
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(velvonexPurchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                try {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("ReGooglePay consumeGoods success");
                        // Observers get the server's PayEntity only after Play reports the consume
                        // as OK.
                        PayManager.getInstance().notifyObserverPaySuccess(payInfo);
                    } else {
                        // A failed consume is retried exactly once with the same params; if the
                        // retry also fails, observers are not notified.
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String s) {
                                try {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        Log.d("ReGooglePay consumeGoods success");
                                        PayManager.getInstance().notifyObserverPaySuccess(payInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
