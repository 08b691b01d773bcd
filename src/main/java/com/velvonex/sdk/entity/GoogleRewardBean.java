package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A pre-registration reward the server grants for a purchase token.
 */
public class GoogleRewardBean extends BaseEntity {

    @SerializedName("product_id")
    private String productId;
    private String token;
    private String reward;

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getReward() {
        return reward;
    }
}
