/*
 * Tests payment flows run through UserSystemImpl, PayManager and PayHttpData against GameHost's
 * server and TestBilling. TestBilling.payWith decides how the billing sheet is paid. Results are
 * checked on the server's orders, the owned purchases, the result dialog and the OnPurchase
 * message to the game. Other tests cover the web pay page, catalog prices, repair of owned but
 * unconsumed purchases and the pre-registration reward. Each test resets GameHost first, and most
 * log in as g-open-1 through launchLoggedIn.
 */
package com.velvonex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.android.billingclient.api.TestBilling;
import com.google.gson.JsonObject;
import com.pelvero.jz3d.GYMainActivity;
import com.pelvero.jz3d.UserSystemImpl;
import com.pelvero.jz3d.example.GameHost;
import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.ui.activity.WebPaymentActivity;
import com.velvonex.sdk.ui.dialog.msgTip.GooglePreRegisterTipsDialog;
import com.velvonex.sdk.ui.webview.BaseJsImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Game purchase JSON with order id g-1 and product jz3d_gem_120; tests vary it with replace,
     * e.g. renaming notifyURL to url or swapping the product id.
     */
    private static final String PURCHASE = "{\"roleId\":\"r1\",\"roleName\":\"Aki\",\"serverId\":\"s1\","
            + "\"orderId\":\"g-1\",\"productId\":\"jz3d_gem_120\",\"productName\":\"120 Gems\",\"productDesc\":\"gems\","
            + "\"payMoney\":1,\"productCount\":1,\"roleLevel\":9,\"notifyURL\":\"https://game.example/notify\"}";

    @Before
    public void setUp() {
        GameHost.reset();
    }

    private GYMainActivity launchLoggedIn() {
        GYMainActivity activity = GameHost.launch();
        GameHost.login("g-open-1");
        return activity;
    }

    private static String latestDialogMessage() {
        // Returns the message of the latest dialog, which must be an AlertDialog or the cast
        // fails.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** A server order for the product, as an unfinished earlier purchase left it. */
    private static String serverOrder(String productId) {
        PayEntity entity = new PayEntity();
        entity.setProductId(productId);
        // A one-slot array lets the lambda store the order id its callback receives.
        String[] orderId = new String[1];
        PayHttpData.getInstance().getOrderInfo(entity, (code, id) -> orderId[0] = id);
        // Lets the order callback run before the id is read.
        GameHost.idle();
        return orderId[0];
    }

    @Test
    public void paidPurchaseIsConfirmedConsumedAndReportedAfterTheCountdown() {
        launchLoggedIn();
        TestBilling.payWith(Purchase.PurchaseState.PURCHASED);
        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();

        Map<String, JsonObject> orders = GameHost.server().getOrders();
        // Paying must create exactly one server order, priced in USD.
        assertEquals(1, orders.size());
        String orderId = orders.keySet().iterator().next();
        assertEquals("USD", orders.get(orderId).get("currency_code").getAsString());
        assertTrue(GameHost.server().isPaid(orderId));
        // The purchase must be consumed, so the account owns nothing afterward.
        assertTrue(TestBilling.owned().isEmpty());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Payment succeeded", shadowOf(result).getTitle());
        // After the pending work has run, the success dialog has shown and closed again, and
        // SUCCESS has gone to the game.
        assertFalse(result.isShowing());
        assertEquals(List.of("{\"result\":\"SUCCESS\"}"), GameHost.sent("OnPurchase"));
    }

    @Test
    public void incompleteOrUnpaidPurchaseSendsNothingAndItsOrderIdFailsAfter() throws Exception {
        launchLoggedIn();
        // Without notifyURL the purchase stops before any dialog or server order.
        UserSystemImpl.getInstance().purchase(PURCHASE.replace("\"notifyURL\"", "\"url\""));
        GameHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(GameHost.server().getOrders().isEmpty());

        // No payWith is set here, so the order is made but stays unpaid, the dialog says Payment
        // cancelled, and nothing reaches the game.
        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();
        assertEquals("Payment cancelled", latestDialogMessage());
        assertFalse(GameHost.server().isPaid(GameHost.server().getOrders().keySet().iterator().next()));
        assertTrue(GameHost.sent("OnPurchase").isEmpty());

        // the game retries its order id, for a product of over 2147 yen
        Thread.sleep(5000);
        // Only the product changes, so order id g-1 from PURCHASE is sent again; af_15 logs 3280
        // rather than the payMoney of 1, and the purchase fails.
        UserSystemImpl.getInstance().purchase(PURCHASE.replace("jz3d_gem_120", "jz3d_gem_3280"));
        GameHost.idle();
        AppsFlyerLib.Event start = AppsFlyerLib.getInstance().getLoggedEvents().stream()
                .filter(e -> e.name.equals("af_15")).reduce((a, b) -> b).get();
        assertEquals(3280f, start.values.get("amount"));
        assertEquals("Payment failed", latestDialogMessage());
        assertEquals(List.of("{\"result\":\"FAILED\"}"), GameHost.sent("OnPurchase"));
    }

    @Test
    public void purchaseThatDoesNotMatchItsOrderFails() {
        launchLoggedIn();
        // The paid purchase names jz3d_gem_610 while the order is for jz3d_gem_120, so it stays
        // owned and the game gets FAILED.
        TestBilling.payWith(Purchase.PurchaseState.PURCHASED, "jz3d_gem_610");
        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();
        assertEquals(1, TestBilling.owned().size());
        assertEquals(List.of("{\"result\":\"FAILED\"}"), GameHost.sent("OnPurchase"));
    }

    @Test
    public void webPayWayOpensThePayPageBehindTheCurrencyCheckAndTheLock() {
        // Setting pay_way to 211 on the server sends purchases to the web pay page checked below.
        GameHost.server().getData().getAsJsonObject("pay_way").addProperty("pay_way", 211);
        GYMainActivity activity = GameHost.launch();
        PayEntity yen = new PayEntity();
        yen.setCurrencyCode("JPY");
        // A JPY entity must be refused with a toast and no page, and its callback must never run.
        VelvoNexSDK.newInstance().pay(yen, (code, result) -> fail());
        GameHost.idle();
        assertEquals("货币不对", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GameHost.server().getUrl() + "pages/pay.html", intent.getStringExtra("web_pay_url"));
        // A second purchase while the page is open starts no further activity.
        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Builds the page from the very intent the SDK sent, then reads the url its WebView
        // loaded.
        WebPaymentActivity page = Robolectric.buildActivity(WebPaymentActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The loaded url appends query parameters such as product_id and currency_code to
        // web_pay_url.
        assertTrue(url, url.startsWith(GameHost.server().getUrl() + "pages/pay.html?")
                && url.contains("product_id=jz3d_gem_120") && url.contains("currency_code=USD"));
        ((BaseJsImpl) shadowOf(webView).getJavascriptInterface(BaseJsImpl.BASE_INTERFACE)).callExit();
        GameHost.idle();
        // The exit call from the page's JavaScript must finish the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void skuPricesComeFromTheCatalog() {
        GameHost.launch();
        // An unknown product id gets no OnExtraAPI reply at all.
        UserSystemImpl.getInstance().extraAPI(2005, "{\"productIds\":[\"nope\"]}");
        GameHost.idle();
        assertTrue(GameHost.sent("OnExtraAPI").isEmpty());
        UserSystemImpl.getInstance().extraAPI(2005, "{\"productIds\":[\"jz3d_gem_120\"]}");
        GameHost.idle();
        // A known id is answered with the flag, a map from product id to formatted price, and the
        // currency code.
        assertEquals(List.of("{\"flag\":2005,\"data\":{\"jz3d_gem_120\":\"¥120\"},\"code\":\"JPY\"}"), GameHost.sent("OnExtraAPI"));
    }

    @Test
    public void ownedUnconsumedPurchaseIsRepairedOnTheNextPayAndByRePays() {
        launchLoggedIn();
        // An unconsumed purchase with no account or profile ids is already owned before paying;
        // the next purchase must still give one paid order and SUCCESS.
        TestBilling.own("jz3d_gem_120", null, null, Purchase.PurchaseState.PURCHASED);
        UserSystemImpl.getInstance().purchase(PURCHASE);
        GameHost.idle();
        assertEquals(1, GameHost.server().getOrders().size());
        assertTrue(GameHost.server().isPaid(GameHost.server().getOrders().keySet().iterator().next()));
        assertEquals(List.of("{\"result\":\"SUCCESS\"}"), GameHost.sent("OnPurchase"));

        // The real server order id becomes the purchase's profile id, with the user id as account
        // id; rePays must then mark that order paid and consume the purchase.
        String orderId = serverOrder("jz3d_gem_610");
        TestBilling.own("jz3d_gem_610", UserManager.newInstance().getUser().getUserId(), orderId,
                Purchase.PurchaseState.PURCHASED);
        PayManager.getInstance().rePays();
        GameHost.idle();
        assertTrue(GameHost.server().isPaid(orderId));
        assertTrue(TestBilling.owned().isEmpty());
    }

    @Test
    public void preRegisterRewardIsConsumedAndOwnedPurchaseIsReported() {
        launchLoggedIn();
        // preRegister must consume the pre-registration purchase and then show its tips dialog.
        TestBilling.own("jz3d_pre_register", null, null, Purchase.PurchaseState.PURCHASED);
        PayManager.getInstance().preRegister();
        GameHost.idle();
        assertTrue(TestBilling.owned().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GooglePreRegisterTipsDialog);

        TestBilling.own("jz3d_gem_120", null, null, Purchase.PurchaseState.PURCHASED);
        List<String> reported = new ArrayList<>();
        // invokeQueryPreRecord reports an owned purchase as code 321, with its product id as the
        // result.
        PayManager.getInstance().invokeQueryPreRecord((code, result) -> reported.add(code + " " + result));
        GameHost.idle();
        assertEquals(List.of("321 jz3d_gem_120"), reported);
    }
}
