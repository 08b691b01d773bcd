package com.velvonex.sdk.pay.utils;

import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a Play purchase for the server: its original JSON in URL-safe Base64 without wrapping,
 * the form the server hands back as channel data.
 */
public class Base64 {

    public static String encodeGooglePurchase(Purchase purchase) {
        return encodeGooglePurchase(purchase.getOriginalJson());
    }

    public static String encodeGooglePurchase(String originalJson) {
        return android.util.Base64.encodeToString(originalJson.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }
}
