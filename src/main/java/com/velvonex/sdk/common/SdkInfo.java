/*
 * Holds process-wide SDK configuration in one lazily created singleton. Some values are pushed in
 * by setters after initialization: colors, logos, login and agreement configs, screen size and
 * real-name settings. Others are read on demand from the host app's manifest meta-data. Getters
 * with a fallback fill it in on first read, so the color and config getters never return null or
 * empty, while plain fields such as the logo URLs stay null until set. Manifest reads go through
 * the application context from AppManager and fall back to a fixed default on any failure.
 */
package com.velvonex.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

public class SdkInfo {

    private static final String SDK_VERSION = "9.2.1";
    private static final String AF_CHANNEL = "CHANNEL";
    private String mIronSourceAppKey;
    private boolean isLandscape;
    /**
     * Starts true, so the floating view shows unless it is turned off, though isDragHideBall can
     * still hide it.
     */
    private boolean isShowFloatView = true;
    private static SdkInfo instance;
    private String mainColor;
    private String secondaryColor;
    private String logoUrl;
    private String floatLogoUrl;
    private String afChannel;
    private String rewardedVideoAdUnitId;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isOpenCustomer;
    private InitEntity.LoginConfig loginConfig;
    private boolean isDragHideBall;
    private InitEntity.TermAgreementConfig termAgreementConfig;
    private boolean realNameAuthSwitch;
    private String identityUrl;

    public static SdkInfo get() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    public String getAFChannel() {
        // Cached after the first non-empty read. If the meta-data is missing, the lookup repeats
        // on every call.
        if (TextUtils.isEmpty(afChannel)) {
            afChannel = ApkInfo.getStringMetaData(AF_CHANNEL);
        }
        return afChannel;
    }

    public boolean isAutoRepay() {
        try {
            Context context = AppManager.getIns().getContext();
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.containsKey("velvonex_auto_repay")) {
                // String.valueOf accepts a stored Boolean or String alike. parseBoolean yields
                // true only for "true" in any letter case, so "yes" or 1 give false.
                String value = String.valueOf(bundle.get("velvonex_auto_repay"));
                return Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            Log.e("isAutoRepay error:" + e);
        }
        // A missing key or any lookup error defaults to true.
        return true;
    }

    public String getAdmobAppId() {
        try {
            Context context = AppManager.getIns().getContext();
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.containsKey("com.google.android.gms.ads.APPLICATION_ID")) {
                // Bundle.getString returns null if the value stored under this ads application id
                // key is not a string.
                return bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
        } catch (Exception e) {
            Log.e("getAdmobAppId error:" + e);
        }
        // Returns an empty string when the key is absent or the lookup fails.
        return "";
    }

    public boolean isShowFloatView() {
        // Both switches must allow the view: isShowFloatView set to false or isDragHideBall set to
        // true hides it.
        return isShowFloatView && !isDragHideBall;
    }

    public void setShowFloatView(boolean isShowFloatView) {
        this.isShowFloatView = isShowFloatView;
    }

    public void setDragHideBall(boolean dragHideBall) {
        isDragHideBall = dragHideBall;
    }

    public InitEntity.TermAgreementConfig getTermAgreementConfig() {
        // Created empty on first read, and again after a setter stores null, so callers never
        // receive null. getLoginConfig follows the same rule.
        if (termAgreementConfig == null) {
            termAgreementConfig = new InitEntity.TermAgreementConfig();
        }
        return termAgreementConfig;
    }

    public void setTermAgreementConfig(InitEntity.TermAgreementConfig termAgreementConfig) {
        this.termAgreementConfig = termAgreementConfig;
    }

    public InitEntity.LoginConfig getLoginConfig() {
        if (loginConfig == null) {
            loginConfig = new InitEntity.LoginConfig();
        }
        return loginConfig;
    }

    public void setLoginConfig(InitEntity.LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    public boolean isOpenCustomer() {
        return isOpenCustomer;
    }

    public void setOpenCustomer(boolean openCustomer) {
        isOpenCustomer = openCustomer;
    }

    public String getMainColor() {
        if (TextUtils.isEmpty(mainColor)) {
            // This default also applies after setMainColor is called with null or an empty string.
            mainColor = "#ffc700";
        }
        return mainColor;
    }

    public String getMainPressColor() {
        // Adds alpha 0x80 to the hex color in Android's #AARRGGBB form, so "#ffc700" becomes
        // "#80ffc700", the same color at about half opacity.
        return "#80" + getMainColor().replace("#", "");
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondaryColor() {
        // Follows the same fallback rule as the main color.
        if (TextUtils.isEmpty(secondaryColor)) {
            secondaryColor = "#39A1FF";
        }
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getFloatLogoUrl() {
        return floatLogoUrl;
    }

    public void setFloatLogoUrl(String floatLogoUrl) {
        this.floatLogoUrl = floatLogoUrl;
    }

    public int getScreenWidth() {
        // Zero until setScreenWidth is called, and the height behaves the same way.
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public String getRewardedVideoAdUnitId() {
        return rewardedVideoAdUnitId;
    }

    public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
        this.rewardedVideoAdUnitId = rewardedVideoAdUnitId;
    }

    public String getIronSourceAppKey() {
        return mIronSourceAppKey;
    }

    public void setIronSourceAppKey(String ironSourceAppKey) {
        this.mIronSourceAppKey = ironSourceAppKey;
    }

    public String getMaxAdKey() {
        try {
            Context context = AppManager.getIns().getContext();
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.containsKey("jh_applovin_sdk_key")) {
                return bundle.getString("jh_applovin_sdk_key");
            }
        } catch (Exception e) {
            Log.e("getMaxAdKey error:" + e);
        }
        // Falls back to "1" when the key is absent or the lookup fails.
        return "1";
    }

    public boolean isRealNameAuthSwitch() {
        return realNameAuthSwitch;
    }

    public void setRealNameAuthSwitch(boolean realNameAuthSwitch) {
        this.realNameAuthSwitch = realNameAuthSwitch;
    }

    public String getIdentityUrl() {
        return identityUrl;
    }

    public void setIdentityUrl(String identityUrl) {
        this.identityUrl = identityUrl;
    }

    public String getSdkVersion() {
        // Fixed at compile time, with no setter.
        return SDK_VERSION;
    }
}
