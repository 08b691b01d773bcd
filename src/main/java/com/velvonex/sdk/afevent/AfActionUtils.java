/*
 * Turns login, payment and custom-event moments into EventMessage objects. Each one's what is an
 * event code and its obj is a HashMap of snake_case values. Each public builder fills a map,
 * either a new one or the one payValues starts for the pay events. It then hands the map to
 * message, which wraps it. Observers later read the map back by casting obj.
 */
package com.velvonex.sdk.afevent;

import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.observer.EventMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the SDK's event messages. Each obj is a map of the event's values; what is one of the
 * codes below (4 and 15 are built by PayManager).
 */
public class AfActionUtils {

    public static final int LOGIN_FINISH = 1;
    public static final int PAY_START = 2;
    public static final int PAY_SUCCESS = 4;
    public static final int CLIENT_PAY_REQUEST = 5;
    public static final int CLIENT_PAY_FINISH = 6;
    public static final int CUSTOM_EVENT = 7;
    public static final int PAY_PRICE_START = 15;

    /**
     * Created on the first getInstance call. The builders keep no state between calls.
     */
    private static AfActionUtils instance;

    public static AfActionUtils getInstance() {
        if (instance == null) {
            instance = new AfActionUtils();
        }
        return instance;
    }

    public EventMessage onLoginFinish(int loginType, int status, String msg) {
        Map<String, Object> values = new HashMap<>();
        values.put("login_type", loginType);
        values.put("status", status);
        values.put("msg", msg);
        return message(LOGIN_FINISH, values);
    }

    /**
     * pay_way is added to the four payValues keys, so a PAY_START message carries five values.
     */
    public EventMessage onPayStart(PayEntity payEntity, int payWay) {
        Map<String, Object> values = payValues(payEntity);
        values.put("pay_way", payWay);
        return message(PAY_START, values);
    }

    /**
     * CLIENT_PAY_REQUEST carries just the four payValues keys.
     */
    public EventMessage onClientPayRequest(PayEntity payEntity) {
        return message(CLIENT_PAY_REQUEST, payValues(payEntity));
    }

    public EventMessage onClientPayFinish(int payPlatform, String orderId, int status, String msg) {
        Map<String, Object> values = new HashMap<>();
        values.put("pay_platform", payPlatform);
        values.put("order_id", orderId);
        values.put("status", status);
        values.put("msg", msg);
        return message(CLIENT_PAY_FINISH, values);
    }

    /**
     * The name is stored under "event", the key an observer reads to get it back.
     */
    public EventMessage onEvent(String eventName) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", eventName);
        return message(CUSTOM_EVENT, values);
    }

    /**
     * Calls the getters with no null check, so payEntity must not be null. A null field is stored
     * as a null entry, which HashMap allows. order_id is taken from getJhOrderId.
     */
    private Map<String, Object> payValues(PayEntity payEntity) {
        Map<String, Object> values = new HashMap<>();
        values.put("product_id", payEntity.getProductId());
        values.put("order_id", payEntity.getJhOrderId());
        values.put("amount", payEntity.getCurrencyAmount());
        values.put("currency_code", payEntity.getCurrencyCode());
        return values;
    }

    /**
     * The map is wrapped as is, so a later change to it also changes the message.
     */
    private EventMessage message(int what, Map<String, Object> values) {
        EventMessage message = new EventMessage();
        message.what = what;
        message.obj = values;
        return message;
    }
}
