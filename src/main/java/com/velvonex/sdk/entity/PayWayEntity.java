package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's pay way for this game: 210 the app's pay module, 211 the web pay page.
 */
public class PayWayEntity extends BaseEntity {

    @SerializedName("pay_way")
    private int payWay;
    @SerializedName("web_pay_url")
    private String webPayUrl;

    public int getPayWay() {
        return payWay;
    }

    public String getWebPayUrl() {
        return webPayUrl;
    }
}
