package com.velvonex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.afevent.AppsFlyerObserver;
import com.velvonex.sdk.base.ApplicationManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.account.IAccountActionCallback;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.iapi.social.IShareParams;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game.
 */
public class VelvoNexSDK {

    private static VelvoNexSDK instance;
    private IAccountActionCallback accountActionCallback;

    public static VelvoNexSDK newInstance() {
        if (instance == null) {
            instance = new VelvoNexSDK();
        }
        return instance;
    }

    /**
     * Connects the app's parts and fetches the game's config from the server: 100 once SdkInfo
     * holds it, else the server's code and message.
     */
    public void init(Activity activity, ApiCallBack<String> callBack) {
        AppManager.getIns().init(activity);
        ApplicationManager.get().onCreate(activity.getApplicationContext());
        ObserverManager.getInstance().addObserver(new AppsFlyerObserver());
        SdkHttpData.getInstance().getInitConfig((code, data) -> {
            if (code != 0) {
                Log.e("init error " + code + ": " + data);
                callBack.onFinished(code, data);
                return;
            }
            applyConfig(new Gson().fromJson(data, InitEntity.class));
            ThirdLoginManager.get();
            callBack.onFinished(100, data);
        });
    }

    private void applyConfig(InitEntity initEntity) {
        SdkInfo info = SdkInfo.get();
        InitEntity.ResourceConfig resource = initEntity.getResourceConfig();
        if (resource != null) {
            info.setMainColor(resource.getMainColor());
            info.setSecondaryColor(resource.getSecondaryColor());
            if (resource.getIconvDetail() != null) {
                info.setLogoUrl(resource.getIconvDetail().getLogoUrl());
                info.setFloatLogoUrl(resource.getIconvDetail().getFloatLogoUrl());
            }
        }
        info.setLoginConfig(initEntity.getLoginConfig());
        info.setTermAgreementConfig(initEntity.getTermAgreementConfig());
        InitEntity.IdentityConfiguration identity = initEntity.getIdentityConfiguration();
        if (identity != null) {
            info.setRealNameAuthSwitch(identity.getOpen() == 1);
            info.setIdentityUrl(identity.getUserIdentityUrl());
        }
        if (initEntity.getNavigationConfig() != null) {
            info.setShowFloatView(initEntity.getNavigationConfig().getWindowButton() == 1);
        }
        if (initEntity.getJhAdmob() != null) {
            info.setRewardedVideoAdUnitId(initEntity.getJhAdmob().getRewardedVideoAdUnitId());
        }
        if (initEntity.getJhIconSource() != null) {
            info.setIconSourceAppKey(initEntity.getJhIconSource().getAppKey());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        PayManager.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        PayManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdLoginManager.get().onActivityResult(requestCode, resultCode, data);
        SocialManager.get().onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void runOnMainThread(Runnable runnable) {
        ThreadPoolUtils.runOnMainThread(runnable);
    }

    public void login(ApiCallBack<UserEntityResult> callBack) {
        // login issue
    }

    public void onLoginRsp(UserEntity user) {
        UserManager.newInstance().setUser(user);
    }

    public void logout(ApiCallBack<String> callBack) {
        // login issue
    }

    public void setAccountActionCallback(IAccountActionCallback callback) {
        this.accountActionCallback = callback;
    }

    public void openFloatView(boolean visible) {
        SdkInfo.get().setShowFloatView(visible);
    }

    public void exit(ApiCallBack<String> callBack) {
        // login issue
    }

    public void uploadRoleInfo(int type, RoleEntity role) {
        UserManager.newInstance().setRoleInfo(role);
        SdkHttpData.getInstance().uploadRoleInfo(type, role, (code, msg) -> Log.d("uploadRoleInfo " + type + " code = " + code));
    }

    public void trackEvent(String eventName) {
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onEvent(eventName));
    }

    public void pay(PayEntity payEntity, ApiCallBack<PayResult> callBack) {
        PayManager.getInstance().invokePayUI(payEntity, callBack);
    }

    public void getSkuDetails(List<String> skuIds, ApiCallBack<Map<String, JSONObject>> callBack) {
        PayManager.getInstance().getSkuDetails(skuIds, callBack);
    }

    public void share(IShareParams params, ApiCallBack<String> callBack) {
        SocialManager.get().share(params, callBack);
    }

    public void unlockAchievement(String achievementId) {
        SocialManager.get().unlockAchievement(achievementId);
    }

    public void showAchievements() {
        SocialManager.get().showAchievements();
    }

    /**
     * Opens the game's terms of service page.
     */
    public void useProtocol() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkInfo.get().getTermAgreementConfig().getServiceTermsLink()));
        AppManager.getIns().getCurrActivity().startActivity(intent);
    }

    /**
     * Opens an e-mail to the game's support address about this player.
     */
    public void sendFeedbackEmail(String title, String serverId, String playerId, String playerName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CoreConfig.getInstance().getFeedbackEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, "serverId: " + serverId + "\nplayerId: " + playerId + "\nplayerName: " + playerName + "\n");
        AppManager.getIns().getCurrActivity().startActivity(intent);
    }
}
