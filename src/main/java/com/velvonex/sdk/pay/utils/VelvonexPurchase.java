package com.velvonex.sdk.pay.utils;

import com.google.gson.annotations.SerializedName;

/**
 * A Play purchase as the server hands it back in a confirmed order's channel data.
 */
public class VelvonexPurchase {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("productId")
    private String productId;
    @SerializedName("purchaseToken")
    private String purchaseToken;
    @SerializedName("obfuscatedAccountId")
    private String obfuscatedAccountId;
    @SerializedName("obfuscatedProfileId")
    private String obfuscatedProfileId;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
