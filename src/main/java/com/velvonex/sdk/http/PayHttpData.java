package com.velvonex.sdk.http;

import com.google.gson.JsonObject;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.PayWayEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;

public class PayHttpData extends BaseHttpData {

    private static PayHttpData instance;

    public static PayHttpData getInstance() {
        if (instance == null) {
            instance = new PayHttpData();
        }
        return instance;
    }

    /**
     * Answers with the pay way as the code (210 module, 211 web page), or the server's failure code.
     */
    public void getDefaultPayWay(ApiCallBack<PayWayEntity> callBack) {
        post("pay/way", RequestEntity.create(), (code, msg, answer) -> {
            if (code == 0) {
                PayWayEntity payWay = GSON.fromJson(data(answer), PayWayEntity.class);
                callBack.onFinished(payWay.getPayWay(), payWay);
            } else {
                callBack.onFinished(code, null);
            }
        });
    }

    /**
     * Creates the server order: 0 with its order id, 1 with the server's message.
     */
    public void getOrderInfo(PayEntity payEntity, ApiCallBack<String> callBack) {
        post("pay/order", RequestEntity.create().setDevice().setPayEntity(payEntity), (code, msg, answer) -> {
            if (code == 0) {
                callBack.onFinished(0, data(answer).get("order_id").getAsString());
            } else {
                callBack.onFinished(1, msg);
            }
        });
    }

    /**
     * The stored PayEntity of a server order: 0 with it, else the server's failure code.
     */
    public void getRepairPayInfo(String orderId, ApiCallBack<PayEntity> callBack) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        post("pay/repair", RequestEntity.create().setData(data), (code, msg, answer) ->
                callBack.onFinished(code, code == 0 ? GSON.fromJson(data(answer), PayEntity.class) : null));
    }

    /**
     * Confirms a purchase for its order: 205 with the server's answer (channel product and pay
     * entity) when it matches, else 206.
     */
    public void confirmOrder(PayEntity payEntity, String encodePurchase, ApiCallBack<RequestEntity> callBack, boolean isRepair) {
        JsonObject data = new JsonObject();
        data.addProperty("purchase", encodePurchase);
        data.addProperty("repair", isRepair);
        post("pay/confirm", RequestEntity.create().setPayEntity(payEntity).setData(data), (code, msg, answer) -> {
            if (code == 0) {
                callBack.onFinished(205, GSON.fromJson(data(answer), RequestEntity.class));
            } else {
                callBack.onFinished(206, null);
            }
        });
    }
}
