/*
 * Holds user_from and open_id with no accessors; Gson reads and writes them.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class ThirdLoginEntity extends BaseEntity {

    @SerializedName("user_from")
    private String userFrom;
    @SerializedName("open_id")
    private String openId;
}
