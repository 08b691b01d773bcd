package com.velvonex.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.velvonex.googleiap.R;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.pay.IPay;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.utils.GooglePreRegister;
import com.velvonex.sdk.pay.utils.GoogleProductBean;
import com.velvonex.sdk.pay.utils.VelvonexPurchase;
import com.velvonex.sdk.pay.utils.ReGooglePay;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlayPay extends IPay {

    /**
     * Order parameters keyed by product id, at most five entries; purchaseCreateOrderId and
     * getVelvonexOrderId read them back by the purchase's or the details' product id, and an id that
     * was never stored or was evicted ends the flow with an error dialog.
     */
    private LruCache<String, PayEntity> prePayInfos = new LruCache<>(5);
    /**
     * Game order ids already passed to launchBillingFlow; this class only adds to it, so a second
     * launch with the same game order id fails for the life of this instance.
     */
    private List<String> gameOrderIds = new ArrayList<>();

    /**
     * Set by pay and queryPreRecord; MyCountdownListener reads it when a result dialog finishes
     * and queryAllInventory calls it directly, so it must be set before either happens.
     */
    private ApiCallBack<PayResult> gameApiCallback;
    /**
     * Used for every dialog and cast to Activity in launchBillingFlow; a non-Activity context
     * makes that cast throw, which is caught there and reported as a failure.
     */
    private Context mContext;

    /**
     * Product being bought in the current pay call; queryUnConsumed matches owned purchases
     * against it and querySkuDetailsAsync queries only this id, so it must be set before either
     * runs.
     */
    private String mGoogleProductId = "";
    /**
     * Time of the last purchase report from queryAllInventory, reloaded from and saved to SPUtil
     * under "queryPayTime" so the 1500 ms guard also spans separate instances.
     */
    private long queryPayTime = 0;

    /**
     * Fetched once at construction; each entry point checks isReady and starts a connection when
     * it is not ready.
     */
    private final BillingClient billingClient = GooglePlayApplication.getBillingClient();

    /**
     * Registers this instance's handler for purchase updates delivered by GooglePlayApplication,
     * which is where launchBillingFlow's results arrive.
     */
    public GooglePlayPay() {

        GooglePlayApplication.setPurchasesUpdatedApiCallBack(new ApiCallBack<List<Purchase>>() {
            @Override
            public void onFinished(int state, List<Purchase> purchaseList) {
                // State 200 carries the purchases; only the first one is checked, matching the
                // single product put in each billing flow.
                if (state == 200) {
                    Purchase purchase = purchaseList.get(0);
                    checkResponseOrderStatus(purchase);
                } else {
                    // State 201 is shown with the cancel text and any other state with the failure
                    // text; both also send a client-finish event with an empty order id and status
                    // 2 or 0.
                    if (state == 201) {
                        notifyPayResult(201, StringUtil.getString(R.string.jh_pay_cancel));
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, "", 2, StringUtil.getString(R.string.jh_pay_cancel)));
                    } else {
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, "", 0, StringUtil.getString(R.string.jh_pay_fail)));
                    }
                }
            }
        });
    }

    /**
     * Confirm handler for the repair paths: on 205 the server's channel data is Base64-decoded and
     * parsed as a VelvonexPurchase, whose token is then consumed together with the server's
     * PayEntity; 206 shows the failure tip.
     */
    private ApiCallBack<RequestEntity> confirmApiCallback = new ApiCallBack<RequestEntity>() {
        @Override
        public void onFinished(int state, RequestEntity requestEntity) {
            if (state == 205) {
                String channelData = requestEntity.getChannelProduct().getChannelData();
                // new String uses the platform default charset on the decoded bytes before Gson
                // parses the JSON.
                String purchaseJson = new String(Base64.decode(channelData.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
                VelvonexPurchase velvonexPurchase = new Gson().fromJson(purchaseJson, VelvonexPurchase.class);
                consumeGoods(velvonexPurchase, requestEntity.getPayEntity());
            } else if (state == 206) {
                notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
            }
        }
    };

    /**
     * Starts one purchase: keeps the context and callback for later dialogs and results, shows the
     * connecting dialog, then continues asynchronously; the dialog is hidden only by the repair
     * path, launchBillingFlow or notifyPayResult.
     */
    @Override
    public void pay(Context context, final PayEntity payEntity, ApiCallBack<PayResult> callBack) {
        mContext = context;
        gameApiCallback = callBack;
        DialogHelper.showProgressDialog(context, R.string.jh_google_connect_process); // 连接中
        initGooglePay(payEntity);
    }

    private void initGooglePay(PayEntity payEntity) {
        // Must be assigned before queryUnConsumed and querySkuDetailsAsync run, since both read
        // the field rather than a parameter.
        mGoogleProductId = payEntity.getProductId();
        //下单参数按商品id缓存
        prePayInfos.put(payEntity.getProductId(), payEntity);
        // When already connected the owned-purchase check starts at once; otherwise it waits for
        // setup, and a setup failure or a disconnect ends the payment with a failure dialog.
        if (billingClient.isReady()) {
            queryUnConsumed();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("GooglePlayPay startConnection success");
                        queryUnConsumed();
                    } else {
                        Log.e("GooglePlayPay startConnection fail:" + billingResult.toString());
                        notifyPayResult(202, StringUtil.getString(R.string.jh_googlepay_onBillingSetup));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e("GooglePlayPay onBillingServiceDisconnected");
                    notifyPayResult(202, StringUtil.getString(R.string.jh_googlepay_disconnected));
                }
            });
        }
    }

    /**
     * Checks owned in-app purchases before buying: a PURCHASED one for the same product is
     * repaired, an UNSPECIFIED_STATE one fails the payment, and anything else (no match, pending,
     * empty list or a non-OK response) falls through to querySkuDetailsAsync. Only the first
     * product id of each purchase is compared.
     */
    private void queryUnConsumed() {
        Log.d("queryUnConsumed");
        try {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                        for (Purchase purchase : list) {
                            String productId = purchase.getProducts().get(0);
                            if (productId.equals(mGoogleProductId)) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.d("isAcknowledged:" + purchase.isAcknowledged());
                                    getRepairOrderInfo(purchase);
                                    // Returning here stops the scan, so at most one purchase is
                                    // repaired and no new billing flow starts.
                                    return;
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                                    notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                                    return;
                                }
                            }
                        }
                    }
                    querySkuDetailsAsync();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("queryUnConsumed:" + e.getMessage());
            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
        }
    }

    /**
     * Repairs an owned purchase: when it carries the profile id set at launch, that id is the
     * server order id used to fetch the stored PayEntity, which is confirmed with the encoded
     * purchase and the repair flag true; without it, a new server order is created from the cached
     * parameters.
     */
    private void getRepairOrderInfo(Purchase purchase) {
        DialogHelper.showProgressDialog(mContext, R.string.jh_remedy_order_process); // 补单中
        if (purchase.getAccountIdentifiers() == null || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            purchaseCreateOrderId(purchase);
        } else {
            String jhOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                @Override
                public void onFinished(int state, PayEntity payInfo) {
                    // State 0 is success for getRepairPayInfo; confirmation then continues in
                    // confirmApiCallback, which shows the final dialog.
                    if (state == 0) {
                        DialogHelper.hideProgressDialog();
                        PayHttpData.getInstance().confirmOrder(payInfo, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), confirmApiCallback, true);
                    } else {
                        Log.d("未消耗补单，getRepairOrderInfo获取失败");
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                    }
                }
            });
        }
    }

    /**
     * Creates a server order for an owned purchase that has no profile id, using the parameters
     * cached under its first product id, then confirms it with the repair flag false.
     */
    private void purchaseCreateOrderId(Purchase purchase) {
        Log.d("createOrderId");
        // Null when this product was never passed to pay on this instance or has been evicted from
        // the five-entry cache.
        final PayEntity payInfo = prePayInfos.get(purchase.getProducts().get(0));
        if (payInfo == null) {
            Log.e("通过商品id获取支付参数为空");
            notifyPayResult(202, StringUtil.getString(R.string.jh_unknown_error));
            return;
        }
        PayHttpData.getInstance().getOrderInfo(payInfo, new ApiCallBack<String>() {
            @Override
            public void onFinished(int state, String jhOrderId) {
                if (state == 1) {
                    // State 1 passes the returned string through as both the dialog message and
                    // the state reported to the game.
                    notifyPayResult(state, jhOrderId);
                } else if (state == 0) {
                    try {
                        payInfo.setJhOrderId(jhOrderId);
                        PayHttpData.getInstance().confirmOrder(payInfo, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), confirmApiCallback, false);
                    } catch (Exception e) {
                        notifyPayResult(202, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queries details for mGoogleProductId only; an OK response with at least one entry moves on
     * to getVelvonexOrderId, and anything else fails with the product-id error text followed by the
     * billing debug message.
     */
    private void querySkuDetailsAsync() {
        Log.d("querySkuDetailsAsync");
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mGoogleProductId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(product);

        QueryProductDetailsParams paramsBuild = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(paramsBuild, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list!=null && !list.isEmpty()) {
                    ProductDetails productDetails = list.get(0);
                    getVelvonexOrderId(productDetails);
                } else {
                    Log.d("querySkuDetailsAsync code:" + billingResult.getResponseCode());
                    notifyPayResult(202, StringUtil.getString(R.string.jh_product_id_error) + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Gets a server order id for the cached parameters, then stamps the currency code and that id
     * onto the same PayEntity, reports pay start and launches the flow. A product without one-time
     * offer details makes the getter chain throw here, and the exception message is shown as the
     * failure.
     */
    private void getVelvonexOrderId(final ProductDetails productDetail) {
        Log.d("getVelvonexOrderId");
        final PayEntity payInfo = prePayInfos.get(productDetail.getProductId());
        if (payInfo == null) {
            notifyPayResult(202, "payinfo is null");
            return;
        }
        PayHttpData.getInstance().getOrderInfo(payInfo, new ApiCallBack<String>() {
            @Override
            public void onFinished(int state, final String jhOrderId) {
                if (state == 1) {
                    notifyPayResult(state, jhOrderId);
                } else if (state == 0) {
                    try {
                        payInfo.setRealCurrencyCode(productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        payInfo.setJhOrderId(jhOrderId);
                        // The price goes out as micros text, so a price of 0.99 is sent as
                        // "990000".
                        PayManager.getInstance().notifyObserverPayStart(payInfo, String.valueOf(productDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                        launchBillingFlow(productDetail, payInfo);
                    } catch (Exception e) {
                        notifyPayResult(202, e.getMessage());
                    }
                }
            }
        });
    }

    public void launchBillingFlow(ProductDetails productDetail, final PayEntity payInfo) {
        Log.d("launchBillingFlow");
        try {
            if (checkGameOrderId(payInfo.getGameOrderId())) {
                notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                return;
            }
            DialogHelper.hideProgressDialog();
            Log.d("launchBillingFlow getVelvonexOrderId:" + payInfo.getJhOrderId());
            Log.d("launchBillingFlow getVelvonexProductId:" + payInfo.getProductId());

            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail)
                    .build();

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(UserManager.newInstance().getUser().getUserId())
                    .setObfuscatedProfileId(payInfo.getJhOrderId())
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .build();

            // OK here only means the sheet was shown; the purchase result arrives later through
            // the handler registered in the constructor.
            BillingResult responseResult = billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
            int responseCode = responseResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                notifyPayResult(202, "launchBillingFlow error:" + responseCode);
            } else {
                // The request event is sent only after a successful launch, never on an error
                // code.
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayRequest(payInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("launchBillingFlow:" + e.getMessage());
            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_again));
        }
    }

    /**
     * Number of confirm attempts for the current purchase; set to 0 before the first attempt and
     * after a 205 result, and paySuccessConfirmOrder stops retrying once it reaches three.
     */
    private int paySuccessConfirmOrderCount = 0;

    /**
     * Handles a purchase from the update handler: PENDING shows the pending dialog with state 213,
     * PURCHASED fetches the server order by profile id and confirms it, and any other state fails.
     * The lock covers only this dispatch; the network callbacks run later without it.
     */
    private synchronized void checkResponseOrderStatus(final Purchase purchase) {
        try {
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PENDING:
                    notifyPayResult(213, StringUtil.getString(R.string.jh_pay_pending));
                    break;
                case Purchase.PurchaseState.PURCHASED:
                    DialogHelper.showProgressDialog(mContext, R.string.jh_confirm_order_process); // 确认中
                    final String jhOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    // The client-finish event with status 1 and the server order id is sent before
                    // the server has confirmed the order.
                    ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, jhOrderId, 1, ""));
                    // getRepairPayInfo is tried up to three times through nested callbacks; any
                    // success resets the confirm counter before confirming, and a third failure
                    // shows the failure tip.
                    PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                        @Override
                        public void onFinished(int state, PayEntity payInfo) {
                            if (state == 0) {
                                paySuccessConfirmOrderCount = 0;
                                paySuccessConfirmOrder(payInfo, purchase);
                            } else {
                                PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                                    @Override
                                    public void onFinished(int state, PayEntity payInfo) {
                                        if (state == 0) {
                                            paySuccessConfirmOrderCount = 0;
                                            paySuccessConfirmOrder(payInfo, purchase);
                                        } else {
                                            PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                                                @Override
                                                public void onFinished(int state, PayEntity payInfo) {
                                                    if (state == 0) {
                                                        paySuccessConfirmOrderCount = 0;
                                                        paySuccessConfirmOrder(payInfo, purchase);
                                                    } else {
                                                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                default:
                    ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, "", 0, StringUtil.getString(R.string.jh_pay_fail)));
                    notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, "", 0, StringUtil.getString(R.string.jh_pay_fail)));
            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
        }
    }

    /**
     * Confirms with the server using the encoded purchase and repair flag false; 205 consumes the
     * token from the returned channel data, and 206 retries until three calls have been made.
     * Example: the first call sets the counter to 1, a 206 leads to a call that sets 2, another
     * 206 leads to 3, and the next 206 shows the failure tip because 3 < 3 is false.
     */
    private void paySuccessConfirmOrder(final PayEntity payInfo, final Purchase purchase) {
        Log.d("paySuccessConfirmOrder");
        paySuccessConfirmOrderCount++;
        PayHttpData.getInstance().confirmOrder(payInfo, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), new ApiCallBack<RequestEntity>() {
            @Override
            public void onFinished(int state, RequestEntity requestEntity) {
                if (state == 205) {
                    paySuccessConfirmOrderCount = 0;
                    String channelData = requestEntity.getChannelProduct().getChannelData();
                    String purchaseJson = new String(Base64.decode(channelData.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
                    VelvonexPurchase velvonexPurchase = new Gson().fromJson(purchaseJson, VelvonexPurchase.class);
                    consumeGoods(velvonexPurchase, requestEntity.getPayEntity());
                } else if (state == 206) {
                    if (paySuccessConfirmOrderCount < 3) {
                        paySuccessConfirmOrder(payInfo, purchase);
                    } else {
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
                    }
                }
            }
        }, false);
    }

    /**
     * Consumes the purchase token so the product can be bought again; success shows the success
     * dialog with state 200 and reports pay success with the server's PayEntity, while a failure
     * retries consumption once and a second failure shows the billing debug message.
     */
    private void consumeGoods(VelvonexPurchase velvonexPurchase, final PayEntity payInfo) {
        Log.d("consumeGoods");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(velvonexPurchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.d("consumeGoods onConsumeResponse, getResponseCode is " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    notifyPayResult(200, "");
                    Log.e("velvonexPurchase.getObfuscatedProfileId()：" + velvonexPurchase.getObfuscatedProfileId());
                    Log.e("velvonexPurchase.getObfuscatedAccountId()：" + velvonexPurchase.getObfuscatedAccountId());
                    PayManager.getInstance().notifyObserverPaySuccess(payInfo);
                } else {
                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String s) {
                            Log.d("consumeGoods onConsumeResponse, getResponseCode is " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                notifyPayResult(200, "");
                                Log.e("velvonexPurchase.getObfuscatedProfileId()：" + velvonexPurchase.getObfuscatedProfileId());
                                Log.e("velvonexPurchase.getObfuscatedAccountId()：" + velvonexPurchase.getObfuscatedAccountId());
                                PayManager.getInstance().notifyObserverPaySuccess(payInfo);
                            } else {
                                notifyPayResult(202, billingResult.getDebugMessage());
                            }
                        }
                    };
                    // Reuses the same params, so the retry targets the same purchase token.
                    billingClient.consumeAsync(consumeParams, listener);
                }
            }
        });
    }

    /**
     * Reports whether an owned purchase exists: connects if needed and runs queryAllInventory,
     * which calls gameApiCallback directly with state 321 instead of showing a dialog; a failed
     * setup or a disconnect is only logged.
     */
    @Override
    public void queryPreRecord(Context context, ApiCallBack<PayResult> callBack) {
        mContext = context;
        Log.d("queryPreRecord");
        gameApiCallback = callBack;
        if (billingClient.isReady()) {
            queryAllInventory();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d("onBillingSetupFinished");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryAllInventory();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e("GooglePlayPay initGooglePay onIabSetupFinished error，onBillingServiceDisconnected");
                }

            });
        }
    }

    /**
     * Reports the first PURCHASED in-app item's first product id with state 321. If the previous
     * report was less than 1500 ms ago it returns without reporting: stored 10000 and now 11200
     * gives 1200 < 1500, so nothing is sent. No owned purchase or a non-OK response sends nothing
     * either.
     */
    private void queryAllInventory() {
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                        // only the first purchased item is reported
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                String productId = purchase.getSkus().get(0);
                                queryPayTime = SPUtil.getLong("queryPayTime");
                                Log.d("onQueryInventoryFinished" + (System.currentTimeMillis() - queryPayTime));
                                if (System.currentTimeMillis() - queryPayTime < 1500) {
                                    Log.d("twice click last than 1.5 second");
                                    return;
                                }
                                queryPayTime = System.currentTimeMillis();
                                SPUtil.putLong("queryPayTime", queryPayTime);
                                Log.d("GooglePlayPay queryAllInventory hasPurchase－－－" + productId);
                                gameApiCallback.onFinished(321, new PayResult(productId));
                                return;
                            }
                        }
                    }
                }
            });
            // Logged as soon as the query is issued, before the listener has run, so it appears
            // whatever the result turns out to be.
            Log.d("GooglePlayPay queryAllInventory hasPurchase 0");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GooglePlayPay queryAllInventory error, " + e.getMessage());
        }
    }

    /**
     * Returns product info keyed by product id; a null or empty id list, a failed setup or a
     * disconnect reports state 1 with an empty map, never null.
     */
    @Override
    public void getSkuDetails(Context context, final List<String> skuIds, final ApiCallBack<Map<String, JSONObject>> callBack) {
        if (skuIds == null || skuIds.isEmpty()) {
            callSkuDetailsResultBack(1, null, callBack);
        } else {
            if (billingClient.isReady()) {
                querySkuDetailsAsync(skuIds, callBack);
            } else {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("getSkuDetails startConnection success");
                            querySkuDetailsAsync(skuIds, callBack);
                        } else {
                            callSkuDetailsResultBack(1, null, callBack);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.e("getSkuDetails onBillingServiceDisconnected error");
                        callSkuDetailsResultBack(1, null, callBack);
                    }
                });
            }
        }
    }

    /**
     * Queries all ids in one request and turns each result into a GoogleProductBean serialized to
     * JSON, reporting state 0 with the map; any exception, including one from a product without
     * one-time offer details, reports state 1 with an empty map.
     */
    private void querySkuDetailsAsync(List<String> skuIds, final ApiCallBack<Map<String, JSONObject>> callBack) {
        try {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String skuId : skuIds) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                productList.add(product);
            }

            QueryProductDetailsParams paramsBuild = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            billingClient.queryProductDetailsAsync(paramsBuild, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                    try {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetails!=null && !productDetails.isEmpty()) {
                            Log.d("getSkuDetails is OK " + productDetails.size());
                            Map<String, JSONObject> map = new HashMap<>();
                            for (ProductDetails skuDetails : productDetails) {
                                String productId = skuDetails.getProductId();
                                GoogleProductBean productBean = new GoogleProductBean();
                                productBean.setProductId(skuDetails.getProductId());
                                productBean.setProductDesc(skuDetails.getDescription());
                                productBean.setProductName(skuDetails.getName());
                                productBean.setProductType(skuDetails.getProductType());
                                productBean.setTitle(skuDetails.getTitle());
                                productBean.setPriceCurrencyCode(skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                String formattedPrice = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

                                // Currency codes inside the formatted text are swapped for
                                // symbols: if the text were "RUB 75.00" it would become "₽ 75.00",
                                // then "₽ 75" once the trailing .00 is cut below.
                                if (!TextUtils.isEmpty(formattedPrice) && formattedPrice.contains("RUB")) {
                                    formattedPrice = formattedPrice.replace("RUB", "₽");
                                }
                                if (!TextUtils.isEmpty(formattedPrice) && formattedPrice.contains("VND")) {
                                    formattedPrice = formattedPrice.replace("VND", "₫");
                                }
                                if (!TextUtils.isEmpty(formattedPrice) && formattedPrice.contains("THB")) {
                                    formattedPrice = formattedPrice.replace("THB", "฿");
                                }
                                if (!TextUtils.isEmpty(formattedPrice) && formattedPrice.contains("SGD")) {
                                    formattedPrice = formattedPrice.replace("SGD", "S$");
                                }
                                // Keys on the currency code, not the text: for TWD every "$"
                                // becomes "NT$", so "$30.00" turns into "NT$30.00".
                                if (!TextUtils.isEmpty(formattedPrice) && productBean.getPriceCurrencyCode().equals("TWD")) {
                                    formattedPrice = formattedPrice.replace("$", "NT$");
                                }
                                // Only a trailing ".00" is removed: "NT$30.00" becomes "NT$30",
                                // while "$1.50" stays as it is.
                                if (formattedPrice.endsWith(".00")) {
                                    formattedPrice = formattedPrice.replaceAll("\\.00$", "");
                                }
                                productBean.setPrice(formattedPrice);
                                Log.d("getSkuDetails:" + productBean.toString());
                                // A product id that appears twice in the response overwrites its
                                // earlier entry in the map.
                                map.put(productId, new JSONObject(productBean.toString()));
                            }
                            callSkuDetailsResultBack(0, map, callBack);
                        } else {
                            Log.d("getSkuDetails is 0");
                            callSkuDetailsResultBack(1, null, callBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("querySkuDetailsAsync is error " + e.getMessage());
                        callSkuDetailsResultBack(1, null, callBack);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("querySkuDetailsAsync is error " + e.getMessage());
            callSkuDetailsResultBack(1, null, callBack);
        }

    }

    /**
     * Releases nothing: no listener is cleared and the shared client is not ended here.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Delegated entirely to the GooglePreRegister singleton; no state of this instance is used.
     */
    @Override
    public void queryPreRegister(ApiCallBack<GoogleRewardBean> callback) {
        GooglePreRegister.getInstance().preRegister(callback);
    }

    /**
     * Single exit for payment results: on the main thread it hides the progress dialog and shows a
     * result dialog whose countdown listener then forwards the state and message to
     * gameApiCallback, so the game hears nothing until that countdown finishes.
     */
    private void notifyPayResult(final int state, final String message) {
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.hideProgressDialog();
                MyCountdownListener myCountdownListener = new MyCountdownListener(state, new PayResult(message));
                DialogHelper.showPayResultDialog(mContext, state, message, myCountdownListener);
            }
        });
    }

    /**
     * Calls back on the caller's thread, swapping in an empty map for null so listeners never
     * receive null.
     */
    private void callSkuDetailsResultBack(int state, Map<String, JSONObject> skuDetails, ApiCallBack<Map<String, JSONObject>> listener) {
        listener.onFinished(state, skuDetails == null ? new HashMap<String, JSONObject>() : skuDetails);
    }

    /**
     * Holds one result until the dialog countdown ends; gameApiCallback is read at that moment, so
     * a later pay call that replaced the field receives this result.
     */
    private class MyCountdownListener implements DialogHelper.CountdownListener {
        PayResult payResult;
        int state;

        public MyCountdownListener(int state, PayResult payResult) {
            this.state = state;
            this.payResult = payResult;
        }

        @Override
        public void onFinished() {
            gameApiCallback.onFinished(state, payResult);
        }
    }

    /**
     * 过滤相同的研发订单
     */
    private boolean checkGameOrderId(String gameOrderId) {
        // The list is searched linearly; a null game order id is stored like any other value, so a
        // second null is also treated as a duplicate.
        if (gameOrderIds.contains(gameOrderId)) {
            Log.e("研发订单重复，只启动最后点击的支付");
            return true;
        } else {
            gameOrderIds.add(gameOrderId);
        }
        return false;
    }

    /**
     * Delegated to the ReGooglePay singleton; this instance's fields and billing client are not
     * used.
     */
    @Override
    public void rePays() {
        ReGooglePay.getInstance().rePay();
    }
}
