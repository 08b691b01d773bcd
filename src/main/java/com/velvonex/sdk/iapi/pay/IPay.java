/*
 * Base class for a pay module in which only pay must be implemented. Every other hook has a
 * default. The lifecycle hooks (onCreate, onNewIntent, onActivityResult, onDestroy, logout) do
 * nothing by default. So do the retry calls rePay and rePays. By default, queryPreRegister and the
 * MidasInfo init never call their callback, so a caller waiting on them waits forever unless a
 * module overrides them.
 */
package com.velvonex.sdk.iapi.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.MidasInfo;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A pay module. The calls a module does not override answer as PayManager does when no module is
 * loaded.
 */
public abstract class IPay {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void init(Activity activity, MidasInfo midasInfo, ApiCallBack<String> apiCallBack) {
    }

    public void init(Activity activity, ApiCallBack<String> apiCallBack) {
        // The plain init reports success at once, with code 0 and an empty string.
        apiCallBack.onFinished(0, "");
    }

    public abstract void pay(Context context, PayEntity payEntity, ApiCallBack<PayResult> callBack);

    public void queryPreRecord(Context context, ApiCallBack<PayResult> callBack) {
        // Code 202 with a message that no module handles the query.
        callBack.onFinished(202, new PayResult("iPay is null"));
    }

    public void getSkuDetails(Context context, List<String> skuIds, ApiCallBack<Map<String, JSONObject>> callBack) {
        // Code 1 with an empty map, so callers find no SKU details rather than null.
        callBack.onFinished(1, new HashMap<>());
    }

    public void getMarketInfo(MidasInfo midasInfo, ApiCallBack<String> apiCallBack) {
        // Code 1 with an empty string: no market info.
        apiCallBack.onFinished(1, "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void rePay() {
    }

    public void rePays() {
    }

    public void queryPreRegister(ApiCallBack<GoogleRewardBean> callback) {
    }

    public void onDestroy() {
    }

    public void logout() {
    }
}
