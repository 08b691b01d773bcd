/*
 * The SDK's user record, mapped by Gson to snake_case JSON keys: ids, names, tokens and account
 * kind. UserManager holds one as the logged-in user. RequestEntity.create copies only userId and
 * tempToken of it into each request.
 */
package com.velvonex.sdk.database.entity;

import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.entity.BaseEntity;

public class UserEntity extends BaseEntity {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("nick_name")
    private String nickName;
    /**
     * openId has only a setter. It is read only through the entity's JSON.
     */
    @SerializedName("open_id")
    private String openId;
    /**
     * tempToken is the value RequestEntity.create sends with the user id on every request.
     */
    @SerializedName("temp_token")
    private String tempToken;
    @SerializedName("access_token")
    private String accessToken;
    /**
     * userType is a primitive int, so it serializes as 0 until it is set.
     */
    @SerializedName("user_type")
    private int userType;
    @SerializedName("user_from")
    private String userFrom;
    /**
     * setPassword is an Integer rather than an int, so an absent set_password stays null instead
     * of becoming 0.
     */
    @SerializedName("set_password")
    private Integer setPassword;
    /**
     * extra and phone have no SerializedName, so their JSON keys are the field names. They have no
     * setters and are filled only by deserialization.
     */
    private String extra;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public Integer getSetPassword() {
        return setPassword;
    }

    public String getExtra() {
        return extra;
    }

    public String getPhone() {
        return phone;
    }
}
