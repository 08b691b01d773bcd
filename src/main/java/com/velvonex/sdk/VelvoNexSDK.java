/*
 * The SDK's single entry point. init connects AppManager and the observers and fetches the server
 * config into SdkInfo. login, the float button and the links all read that config, so they depend
 * on init having finished. Lifecycle calls and activity results are passed to the pay, login and
 * social managers. Answers reach the game through ApiCallBack codes: 100 for init, 0 for a server
 * login, 20 for logout, and 14 or 15 for the exit dialog.
 */
package com.velvonex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.afevent.AppsFlyerObserver;
import com.velvonex.sdk.base.ApplicationManager;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.entity.UserInfoResult;
import com.velvonex.sdk.http.AccountHttpData;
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
import com.velvonex.sdk.ui.dialog.ChoiceDialog;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game.
 */
public class VelvoNexSDK {

    /**
     * Created lazily by newInstance.
     */
    private static VelvoNexSDK instance;
    /**
     * One observer per instance, added to ObserverManager each time init runs, so it receives the
     * events that trackEvent sends.
     */
    private final AppsFlyerObserver appsFlyerObserver = new AppsFlyerObserver();
    /**
     * Set by the game. The float menu's "Switch account" item calls it after logging out.
     */
    private IAccountActionCallback accountActionCallback;
    /**
     * The float button currently attached to an activity, or null when none is shown.
     */
    private Button floatButton;
    /**
     * True between onPause and onResume, which keeps the float button hidden. It starts false.
     */
    private boolean paused;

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
        // AppManager gets the activity before any request, since later dialogs and links take it
        // from getCurrActivity.
        AppManager.getIns().init(activity);
        ApplicationManager.get().onCreate(activity.getApplicationContext());
        ObserverManager.getInstance().addObserver(appsFlyerObserver);
        SdkHttpData.getInstance().getInitConfig((code, data) -> {
            // On an error, SdkInfo stays untouched and the game gets the server's code and raw
            // data.
            if (code != 0) {
                Log.e("init error " + code + ": " + data);
                callBack.onFinished(code, data);
                return;
            }
            applyConfig(new Gson().fromJson(data, InitEntity.class));
            // The login manager is created only after the config is applied.
            ThirdLoginManager.get();
            callBack.onFinished(100, data);
        });
    }

    private void applyConfig(InitEntity initEntity) {
        SdkInfo info = SdkInfo.get();
        InitEntity.ResourceConfig resource = initEntity.getResourceConfig();
        // Each optional section that is null is skipped, which leaves SdkInfo's earlier values in
        // place.
        if (resource != null) {
            info.setMainColor(resource.getMainColor());
            info.setSecondaryColor(resource.getSecondaryColor());
            if (resource.getIconvDetail() != null) {
                info.setLogoUrl(resource.getIconvDetail().getLogoUrl());
                info.setFloatLogoUrl(resource.getIconvDetail().getFloatLogoUrl());
            }
        }
        // The login and terms configs are stored even when they are null.
        info.setLoginConfig(initEntity.getLoginConfig());
        info.setTermAgreementConfig(initEntity.getTermAgreementConfig());
        InitEntity.IdentityConfiguration identity = initEntity.getIdentityConfiguration();
        if (identity != null) {
            // Only the value 1 turns real-name checks on, and any other value turns them off. The
            // window button follows the same rule.
            info.setRealNameAuthSwitch(identity.getOpen() == 1);
            info.setIdentityUrl(identity.getUserIdentityUrl());
        }
        if (initEntity.getNavigationConfig() != null) {
            info.setShowFloatView(initEntity.getNavigationConfig().getWindowButton() == 1);
        }
        if (initEntity.getJhAdmob() != null) {
            info.setRewardedVideoAdUnitId(initEntity.getJhAdmob().getRewardedVideoAdUnitId());
        }
        if (initEntity.getJhIronSource() != null) {
            info.setIronSourceAppKey(initEntity.getJhIronSource().getAppKey());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        PayManager.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
    }

    public void onResume() {
        // Resume and pause only flip the flag and refresh. So the button is removed on pause and
        // added again on resume, on whichever activity is current at that point.
        paused = false;
        refreshFloatView();
    }

    public void onPause() {
        paused = true;
        refreshFloatView();
    }

    public void onStop() {
    }

    public void onDestroy() {
        PayManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three managers, in this order.
        ThirdLoginManager.get().onActivityResult(requestCode, resultCode, data);
        SocialManager.get().onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void runOnMainThread(Runnable runnable) {
        ThreadPoolUtils.runOnMainThread(runnable);
    }

    /**
     * Shows one button per configured login method that has a module; the module's account then
     * logs in at the server: 0 with the user, else the module's or the server's code.
     */
    public void login(ApiCallBack<UserEntityResult> callBack) {
        // The methods that have a module, kept only if the server's login config lists them, in
        // the modules' order.
        List<String> methods = ThirdLoginManager.get().getAllThirdLogin();
        methods.retainAll(SdkInfo.get().getLoginConfig().getLoginMethods());
        int[] texts = new int[methods.size()];
        for (int i = 0; i < texts.length; i++) {
            // "google" gets the Google label, and any other method gets the Twitter label. For
            // example, modules [google, twitter] with config [twitter] give one Twitter button,
            // and choosing index 0 logs in with "twitter".
            texts[i] = "google".equals(methods.get(i)) ? R.string.jh_login_google : R.string.jh_login_twitter;
        }
        ChoiceDialog.show(AppManager.getIns().getCurrActivity(), R.string.jh_login_title, texts,
                i -> ThirdLoginManager.get().login(methods.get(i), (code, result) -> {
                    // Any module code other than 18 or 24 goes straight to the game, and no server
                    // login happens.
                    if (code != 18 && code != 24) {
                        callBack.onFinished(code, result);
                        return;
                    }
                    AccountHttpData.getInstance().login(result.getUserEntity(), (serverCode, answer) -> {
                        if (serverCode == 0) {
                            // The user is stored before the callback runs, so the game's callback
                            // already sees the logged-in user.
                            UserManager.newInstance().setUser(answer.getUserEntity());
                        }
                        callBack.onFinished(serverCode, answer);
                        if (serverCode == 0) {
                            // The follow-up dialogs and pay work run only after the game has heard
                            // of the successful login.
                            afterLogin((UserInfoResult) answer.getUserEntity());
                        }
                    });
                }));
    }

    private void afterLogin(UserInfoResult user) {
        MessageTipsManager tips = MessageTipsManager.getInstance();
        tips.showLoginSuccessTipsDialog();
        tips.showMessageList(1);
        // Players flagged for malicious refunds also get that warning dialog.
        if (user.isMaliciousRefundsUser()) {
            tips.showRubbishUserDialog();
        }
        // The real-name dialog shows when the switch is on and the user has no identity, or an
        // identity whose audit value is not 1.
        if (SdkInfo.get().isRealNameAuthSwitch() && (user.getIdentity() == null || user.getIdentity().getIsAudit() != 1)) {
            tips.showRealNameAuthDialog();
        }
        // Purchases left unfinished are retried and the pre-registration reward is checked, now
        // that a user is logged in.
        PayManager.getInstance().rePays();
        PayManager.getInstance().preRegister();
    }

    public void onLoginRsp(UserEntity user) {
        UserManager.newInstance().setUser(user);
    }

    public void logout(ApiCallBack<String> callBack) {
        ThirdLoginManager.get().signOut();
        UserManager.newInstance().setUser(null);
        PayManager.getInstance().logout();
        // Always answers 20 with an empty message, once the sign-out, the user clearing and the
        // pay logout have run.
        callBack.onFinished(20, "");
    }

    public void setAccountActionCallback(IAccountActionCallback callback) {
        this.accountActionCallback = callback;
    }

    public void openFloatView(boolean visible) {
        SdkInfo.get().setShowFloatView(visible);
        // Changing the setting takes effect at once through a refresh.
        refreshFloatView();
    }

    /**
     * The float button shows on the current activity while it is wanted and the game is not
     * paused; it opens the menu with "Switch account".
     */
    private void refreshFloatView() {
        // The old button is always removed first, so at most one float button exists.
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
        if (paused || !SdkInfo.get().isShowFloatView()) {
            return;
        }
        Activity activity = AppManager.getIns().getCurrActivity();
        // The button and its click handler belong to the activity that is current at refresh time.
        floatButton = new Button(activity);
        floatButton.setText(R.string.jh_float_menu);
        floatButton.setBackgroundColor(0xFF3366CC);
        floatButton.setOnClickListener(v -> ChoiceDialog.show(activity, R.string.jh_float_menu,
                new int[]{R.string.jh_switch_account},
                i -> logout((code, msg) -> accountActionCallback.onAccountLogout())));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(floatButton,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void exit(ApiCallBack<String> callBack) {
        // The dialog cannot be dismissed, so the game always hears 14 for yes or 15 for no.
        new AlertDialog.Builder(AppManager.getIns().getCurrActivity())
                .setMessage(R.string.jh_exit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.jh_yes, (d, w) -> callBack.onFinished(14, ""))
                .setNegativeButton(R.string.jh_no, (d, w) -> callBack.onFinished(15, ""))
                .show();
    }

    public void uploadRoleInfo(int type, RoleEntity role) {
        // The role is kept locally before the upload. The upload's result is only logged and never
        // reported back to the game.
        UserManager.newInstance().setRoleInfo(role);
        SdkHttpData.getInstance().uploadRoleInfo(type, role, (code, msg) -> Log.d("uploadRoleInfo " + type + " code = " + code));
    }

    public void trackEvent(String eventName) {
        // AfActionUtils turns the name into an event, which then goes to every observer, the one
        // added in init included.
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
        // The link comes from the terms config that init stored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkInfo.get().getTermAgreementConfig().getServiceTermsLink()));
        AppManager.getIns().getCurrActivity().startActivity(intent);
    }

    /**
     * Opens an e-mail to the game's support address about this player.
     */
    public void sendFeedbackEmail(String title, String serverId, String playerId, String playerName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CoreConfig.getInstance().getFeedbackEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body lists the three values on separate lines, for example "serverId: 1", "playerId:
        // 42" and "playerName: Ann".
        intent.putExtra(Intent.EXTRA_TEXT, "serverId: " + serverId + "\nplayerId: " + playerId + "\nplayerName: " + playerName + "\n");
        AppManager.getIns().getCurrActivity().startActivity(intent);
    }
}
