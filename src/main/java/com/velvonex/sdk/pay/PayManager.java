/*
 * Picks one payment module at startup and routes every payment request from the game through it.
 * The singleton's constructor tries each ThirdPayType in order and keeps the first class that
 * loads and implements IPay. Later calls forward lifecycle events, SKU queries, re-pay and
 * pre-registration to that module, or report a fallback code when none loaded. invokePayUI asks
 * the server for the default pay way, then either opens WebPaymentActivity or starts the module's
 * own payment. The notify methods send purchase data to observers as EventMessage maps.
 */
package com.velvonex.sdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.MidasInfo;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.pay.IPay;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.WebPaymentActivity;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;
import com.velvonex.sdk.utils.TimeUtil;
import com.velvonex.sdk.utils.notchlib.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayManager {

    private static PayManager instance;
    private IPay iPay;
    private ThirdPayType thirdPayType;
    /**
     * Time in milliseconds of the last accepted invokePayUI call; the starting value of 0 lets the
     * first call through.
     */
    private long clickLockTime = 0;
    private long queryPayTime = 0;
    /**
     * Set by invokePayUI before the pay-way request. The web path puts only the entity and URL in
     * its Intent, so this callback stays reachable through getGamePayCallback.
     */
    private ApiCallBack<PayResult> gamePayCallback;

    private PayManager() {
        Log.d("PayManager init");
        init();
    }

    /**
     * Created on first call, and construction runs init, so the pay module is chosen once per
     * process.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (iPay != null) {
            iPay.onCreate(savedInstanceState);
        }
    }

    public void onNewIntent(Intent intent) {
        if (iPay != null) {
            iPay.onNewIntent(intent);
        }
    }

    // Uses the first pay module whose class can be loaded
    private void init() {
        // values() follows declaration order, so the earliest loadable type wins; if none loads,
        // iPay and thirdPayType stay null.
        for (ThirdPayType type : ThirdPayType.values()) {
            IPay payModule = createPayModule(type);
            if (payModule != null) {
                iPay = payModule;
                thirdPayType = type;
                return;
            }
        }
    }

    public int getThirdPayType() {
        return thirdPayType == null ? 0 : thirdPayType.getId();
    }

    /**
     * With no module loaded this callback is never called, unlike the overload below, which
     * reports 0 with an empty string.
     */
    public void initPay(MidasInfo midasInfo, ApiCallBack<String> apiCallBack) {
        if (iPay != null) {
            iPay.init(AppManager.getIns().getCurrActivity(), midasInfo, apiCallBack);
        }
    }

    public void initPay(ApiCallBack<String> apiCallBack) {
        if (iPay != null) {
            iPay.init(AppManager.getIns().getCurrActivity(), apiCallBack);
        } else {
            apiCallBack.onFinished(0,"");
        }
    }

    public void invokePayUI(
            final PayEntity payEntity,
            final ApiCallBack<PayResult> gamePayCallback)
    {
        try {
            Log.d("clickLockTime = " + this.clickLockTime);
            Log.d("PayAction invokePayUI " + (System.currentTimeMillis() - this.clickLockTime));
            // A call within 5000 ms of the last accepted one returns silently with no callback.
            // For example, if a call is accepted at t, one at t+3000 is dropped and one at t+5000
            // proceeds.
            if (System.currentTimeMillis() - this.clickLockTime < 5000) {
                Log.d("twice click last than 5 second");
                return;
            }

            // When a package currency is configured, the entity's currency must match it. A
            // mismatch shows a toast and returns before the lock is set, so a corrected call is
            // not blocked. An empty configured code skips the check.
            if (!TextUtils.isEmpty(CoreConfig.getInstance().getPackageCurrencyCode())
                    && !payEntity.getCurrencyCode().equals(CoreConfig.getInstance().getPackageCurrencyCode())) {
                ToastUtils.showShort("货币不对");
                return;
            }
            this.clickLockTime = System.currentTimeMillis();
            this.gamePayCallback = gamePayCallback;
            DialogHelper.showProgressDialog(
                    AppManager.getIns().getCurrActivity(),R.string.jh_google_connect_process);
            PayHttpData.getInstance().getDefaultPayWay(
                    (code, payWayEntity) -> {

                        // The progress dialog is hidden before any branch runs, the error branch
                        // included.
                        DialogHelper.hideProgressDialog();
                        // Code 211 opens the web payment screen with the entity and the server's
                        // URL, sliding in from the bottom in portrait and from the side otherwise.
                        // Code 210 starts the loaded module. Any other code shows a toast and
                        // reports 202 with the server-error text.
                        if (code == 211) {
                            Intent intent = new Intent();
                            intent.setClass(AppManager.getIns().getCurrActivity(), WebPaymentActivity.class);

                            intent.putExtra("action_params", payEntity);
                            intent.putExtra("web_pay_url", payWayEntity.getWebPayUrl());
                            AppManager.getIns().getCurrActivity().startActivity(intent);
                            if (ScreenUtil.isPortrait()) {
                                AppManager.getIns().getCurrActivity().
                                        overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
                            } else {
                                AppManager.getIns().getCurrActivity().
                                        overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
                            }
                            // Observers get a pay-start event marked 2 here and marked 1 on the
                            // module path.
                            ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onPayStart(payEntity,2));
                        } else if(code == 210){
                            startThirdPay(payEntity, gamePayCallback);
                            ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onPayStart(payEntity,1));
                        } else {
                            ToastUtils.showLong(R.string.jh_server_error);
                            gamePayCallback.onFinished(202, new PayResult(StringUtil.getString(R.string.jh_server_error)));
                        }

                    });
        } catch (Exception e) {
            // Exceptions are only logged, so the game callback is not invoked if setup throws.
            Log.e("invokePayUI error " + e);
        }
    }

    public void invokeQueryPreRecord(ApiCallBack<PayResult> apiCallBack) {
        try {
            // A signed-out user gets 202 at once, before the time window is checked.
            boolean isLogin = UserManager.newInstance().checkUserAvailable();

            if (!isLogin) {
                Log.d("Account can not be null");
                apiCallBack.onFinished(202,
                        new PayResult("Account can not be null"));
                return;
            }

            // Returns without calling back when a query ran in the last 5000 ms or the stored
            // ispaying flag is true.
            if (System.currentTimeMillis() - this.queryPayTime < 5000 || SPUtil.getBoolean("ispaying")) {
                Log.d("twice click last than 5 second");
                return;
            }

            Log.d("invokeQueryPreRecord  start");
            // The window starts before the module call, so a call that fails still blocks repeats
            // for 5 seconds.
            this.queryPayTime = System.currentTimeMillis();

            iPay.queryPreRecord(AppManager.getIns().getCurrActivity(), apiCallBack);
        } catch (Exception e) {
            Log.e("invokeQueryPreRecord error " + e);
            // Any exception, including one from the module call, is reported as 202 with its
            // message.
            apiCallBack.onFinished(202, new PayResult(e.getMessage()));
        }
    }

    public void startThirdPay(PayEntity payEntity, ApiCallBack<PayResult> apiCallBack) {
        if (iPay != null) {
            // Stamps the entity with the module's id before paying. Without a module the callback
            // gets code 1 and an "iPay is null" result.
            payEntity.setPayPlatform(thirdPayType.getId());
            iPay.pay(AppManager.getIns().getCurrActivity(), payEntity, apiCallBack);
        } else {
            apiCallBack.onFinished(1, new PayResult("iPay is null"));
        }
    }

    public void getSkuDetails(List<String> skuIds, ApiCallBack<Map<String,JSONObject>> apiCallBack) {
        // A null or empty list, or no loaded module, reports code 1 with an empty map instead of
        // querying.
        if (skuIds == null || skuIds.isEmpty() || iPay == null) {
            Log.e("skuIds is empty ");
            apiCallBack.onFinished(1,new HashMap<>());
        } else {
            Log.d("getSkuDetails");
            iPay.getSkuDetails(AppManager.getIns().getCurrActivity(), skuIds, apiCallBack);
        }
    }

    public void getMarketInfo(MidasInfo midasInfo, ApiCallBack<String> apiCallBack) {
        if (iPay != null) {
            iPay.getMarketInfo(midasInfo, apiCallBack);
        } else {
            apiCallBack.onFinished(1,"");
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iPay != null) {
            iPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void rePay() {
        // Runs only when a module exists, auto re-pay is enabled in SdkInfo and
        // TimeUtil.isFastClick(3000) returns false.
        if (iPay != null && SdkInfo.get().isAutoRepay() && !TimeUtil.isFastClick(3000)) {
            Log.d("rePay");
            iPay.rePay();
        }
    }

    public void rePays() {
        if (iPay != null) {
            Log.d("rePays");
            iPay.rePays();
        }
    }

    public void preRegister() {
        if (iPay != null && !TimeUtil.isFastClick(3000)) {
            Log.d("preRegister");
            // Only code 0 shows the pre-registration dialog, posted to the main thread through
            // ThreadPoolUtils; other codes are ignored.
            iPay.queryPreRegister((code, data) -> {
                if (code == 0) {
                    ThreadPoolUtils.runOnMainThread(
                            () -> MessageTipsManager.getInstance().showPreRegDialog(data));
                }

            });
        }
    }

    public void onDestroy() {
        if (iPay != null) {
            iPay.onDestroy();
        }
    }


    private IPay createPayModule(ThirdPayType payType){
        Class<?> payClass;
        try {
            // The class must implement IPay and be instantiable through a no-argument constructor.
            // A missing class or failed construction is logged and yields null, so init tries the
            // next type.
            payClass = Class.forName(payType.getClassName());
            if (IPay.class.isAssignableFrom(payClass)) {
                IPay payModule = (IPay) payClass.newInstance();
                Log.d("createPayModule:type--" + payType.getName());
                return payModule;
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("createPayModule:" + e);
        }
        return null;
    }

    public ApiCallBack<PayResult> getGamePayCallback() {
        return gamePayCallback;
    }

    public void notifyObserverPaySuccess(PayEntity payEntity) {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("amount", payEntity.getCurrencyAmount());
        eventData.put("product_name", payEntity.getProductName());
        // product_id here carries the entity's order id, not its product id.
        eventData.put("product_id", payEntity.getJhOrderId());
        eventData.put("cash_back", payEntity.getCashBack());
        eventData.put("currency_code", payEntity.getCurrencyCode());
        eventData.put("exchange_rate", payEntity.getRate());
        EventMessage message = new EventMessage();
        message.what = AfActionUtils.PAY_SUCCESS;
        message.obj = eventData;
        ObserverManager.getInstance().notifyObservers(message);
    }

    public void notifyObserverPayStart(PayEntity payEntity, String priceAmountMicros) {
        try {
            HashMap<String, Object> eventData = new HashMap<>();
            // The price string is divided by 1,000,000, so "1990000" gives 1.99. A non-numeric
            // price or product count throws; the error is logged and no event is sent.
            float price = Long.parseLong(priceAmountMicros) / 1000000f;
            eventData.put("amount", price);
            eventData.put("product_name", payEntity.getProductName());
            eventData.put("product_id", payEntity.getProductId());
            eventData.put("product_count", Integer.parseInt(payEntity.getProductCount()));
            eventData.put("currency_code", payEntity.getRealCurrencyCode());
            eventData.put("exchange_rate", payEntity.getRate());
            EventMessage message = new EventMessage();
            message.what = AfActionUtils.PAY_PRICE_START;
            message.obj = eventData;
            ObserverManager.getInstance().notifyObservers(message);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("notifyObserverPayStart error:" + e);
        }
    }

    public void logout() {
        if (iPay != null) {
            iPay.logout();
        }
    }
}
