/*
 * Assembled with create and the chainable setters, then serialized by Gson into the JSON body that
 * BaseHttpData posts. Parts left null are omitted from that JSON. create always fills game, time
 * and channel_platform. It also adds a trimmed user when someone is logged in. Device, role, pay
 * and data are added per request. The sign field is never set here: when sending, AccountHttpData
 * removes sign and recomputes it from the rest of the JSON. Answers such as pay/confirm's are
 * parsed back into this type for channelProduct and payEntity.
 */
package com.velvonex.sdk.entity.request;

import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.BaseEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.utils.ApkInfo;

import java.util.Locale;

/**
 * The body of every SDK server request, and of the answers that carry an order back.
 */
public class RequestEntity extends BaseEntity {

    private Game game;
    private Device device;
    private Time time;
    @SerializedName("channel_platform")
    private ChannelPlatform channelPlatform;
    @SerializedName("channel_product")
    private ChannelProduct channelProduct;
    private UserEntity user;
    private RoleEntity role;
    @SerializedName("pay")
    private PayEntity payEntity;
    private JsonObject data;
    private String sign;

    /**
     * A request for this game at this time, from the logged-in user if there is one.
     */
    public static RequestEntity create() {
        RequestEntity entity = new RequestEntity();
        entity.game = new Game();
        entity.time = new Time();
        entity.channelPlatform = new ChannelPlatform();
        UserEntity current = UserManager.newInstance().getUser();
        if (current != null) {
            // A new UserEntity carrying only the id and temp token, so names and accessToken are
            // not sent. The user held by UserManager is left untouched.
            entity.user = new UserEntity();
            entity.user.setUserId(current.getUserId());
            entity.user.setTempToken(current.getTempToken());
        }
        return entity;
    }

    /**
     * Takes a snapshot of the device values when called. Requests built without this call send no
     * device object.
     */
    public RequestEntity setDevice() {
        this.device = new Device();
        return this;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Replaces the trimmed user from create entirely, as login does with the third-party account.
     */
    public RequestEntity setUser(UserEntity user) {
        this.user = user;
        return this;
    }

    public RequestEntity setRole(RoleEntity role) {
        this.role = role;
        return this;
    }

    public PayEntity getPayEntity() {
        return payEntity;
    }

    public RequestEntity setPayEntity(PayEntity payEntity) {
        this.payEntity = payEntity;
        return this;
    }

    public ChannelProduct getChannelProduct() {
        return channelProduct;
    }

    public RequestEntity setData(JsonObject data) {
        this.data = data;
        return this;
    }

    /**
     * The field initializers run each time create builds a Game, so the app id, package name and
     * SDK version are read again for every request.
     */
    public static class Game extends BaseEntity {
        @SerializedName("app_id")
        private String appId = CoreConfig.getInstance().getAppId();
        @SerializedName("package_name")
        private String packageName = ApkInfo.getPkgName();
        @SerializedName("sdk_version")
        private String sdkVersion = SdkInfo.get().getSdkVersion();
    }

    public static class Device extends BaseEntity {
        private String os = "android";
        @SerializedName("os_version")
        private String osVersion = Build.VERSION.RELEASE;
        private String model = Build.MODEL;
        private String language = Locale.getDefault().getLanguage();
    }

    /**
     * Whole seconds since the epoch; for example, 12345678 ms becomes 12345.
     */
    public static class Time extends BaseEntity {
        private long timestamp = System.currentTimeMillis() / 1000;
    }

    public static class ChannelPlatform extends BaseEntity {
        private String channel = CoreConfig.getInstance().getVelvonexChannel();
        private String platform = "android";
    }

    /**
     * Only filled by parsing an answer: it has no setter, and create never sets it.
     */
    public static class ChannelProduct extends BaseEntity {
        @SerializedName("channel_data")
        private String channelData;

        public String getChannelData() {
            return channelData;
        }
    }
}
