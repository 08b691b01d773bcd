package com.velvonex.sdk.login;

import android.content.Intent;

import com.velvonex.sdk.iapi.account.IThirdLogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the login modules present in the app by class name, in this order, and runs them.
 */
public class ThirdLoginManager {

    private static ThirdLoginManager ins;
    private final Map<String, IThirdLogin> loginMap = new LinkedHashMap<>();
    private ApiCallBack<UserEntityResult> apiCallBack;

    private ThirdLoginManager() {
        Map<String, String> paths = new LinkedHashMap<>();
        paths.put("google", "com.velvonex.sdk.google.GoogleLogin");
        paths.put("twitter", "com.velvonex.sdk.twitter.TwitterLogin");
        for (Map.Entry<String, String> path : paths.entrySet()) {
            try {
                loginMap.put(path.getKey(), (IThirdLogin) Class.forName(path.getValue()).newInstance());
            } catch (Throwable e) {
                Log.d("缺乏第三方登录库：" + path.getKey() + " " + e);
            }
        }
    }

    public static ThirdLoginManager get() {
        if (ins == null) {
            ins = new ThirdLoginManager();
        }
        return ins;
    }

    /**
     * A new list of the loaded modules' names, which the caller may change.
     */
    public List<String> getAllThirdLogin() {
        return new ArrayList<>(loginMap.keySet());
    }

    public ApiCallBack<UserEntityResult> getApiCallBack() {
        return apiCallBack;
    }

    /**
     * Starts the login of the named module, one of getAllThirdLogin; its result reaches apiCallBack.
     */
    public void login(String name, ApiCallBack<UserEntityResult> apiCallBack) {
        this.apiCallBack = apiCallBack;
        loginMap.get(name).login(apiCallBack);
    }

    public void signOut() {
        for (IThirdLogin login : loginMap.values()) {
            login.signOut();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IThirdLogin login : loginMap.values()) {
            login.onActivityResult(requestCode, resultCode, data);
        }
    }
}
