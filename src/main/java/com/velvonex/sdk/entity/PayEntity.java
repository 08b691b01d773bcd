/*
 * One purchase's data as Gson maps it: product, the game's and the server's order ids, price and
 * currency codes. It is sent in the pay field of RequestEntity and comes back in the pay/repair
 * and pay/confirm answers. It is also Serializable, so it can travel outside JSON.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayEntity extends BaseEntity implements Serializable {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    /**
     * Counts and amounts are kept as strings. Nothing in this class parses them, so their format
     * is whatever the game and server exchange.
     */
    @SerializedName("product_count")
    private String productCount;
    /**
     * gameOrderId is the game's own order id, separate from the server order held in jhOrderId.
     */
    @SerializedName("game_order_id")
    private String gameOrderId;
    /**
     * jhOrderId is the server's order id under the key order_id. PayHttpData's order answer and
     * the event maps use the same key.
     */
    @SerializedName("order_id")
    private String jhOrderId;
    @SerializedName("rate")
    private String rate;
    /**
     * requestUrl has a setter but no getter, so it is only ever read through the JSON.
     */
    @SerializedName("request_url")
    private String requestUrl;
    @SerializedName("currency_amount")
    private String currencyAmount;
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("real_currency_code")
    private String realCurrencyCode;
    /**
     * payPlatform is a primitive int, so it serializes as 0 until it is set.
     */
    @SerializedName("pay_platform")
    private int payPlatform;
    /**
     * cashBack has no setter, so only deserialization fills it.
     */
    @SerializedName("cash_back")
    private String cashBack;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getJhOrderId() {
        return jhOrderId;
    }

    public void setJhOrderId(String jhOrderId) {
        this.jhOrderId = jhOrderId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getRealCurrencyCode() {
        return realCurrencyCode;
    }

    public void setRealCurrencyCode(String realCurrencyCode) {
        this.realCurrencyCode = realCurrencyCode;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getCashBack() {
        return cashBack;
    }
}
