/*
 * Exposes app, user and request data to a web page, with each getter returning an object's
 * toString form to the script. Methods annotated with JavascriptInterface are callable from the
 * page and run on a WebView background thread. For that reason showToast posts its work to the
 * ThreadPoolUtils handler instead of showing the toast on the calling thread. callExit closes the
 * hosting window only if setJsWindow was called first.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

public class BaseJsImpl implements BaseJsInterface {

    public static final String BASE_INTERFACE = "android";
    protected final Context mContext;
    protected final WebViewBase mWebView;
    /**
     * Optional; while it is null, callExit only logs.
     */
    private IJsWindow mIJsWindow;

    public BaseJsImpl(Context context, WebViewBase webViewBase) {
        this.mContext = context;
        this.mWebView = webViewBase;
    }

    @JavascriptInterface
    @Override
    public String getRole() {
        Log.d("getRole");
        return UserManager.newInstance().getRoleInfo().toString();
    }

    @JavascriptInterface
    @Override
    public String getTime() {
        Log.d("getTime");
        return new RequestEntity.Time().toString();
    }

    @JavascriptInterface
    @Override
    public String getGame() {
        Log.d("getGame");
        return new RequestEntity.Game().toString();
    }

    public void setJsWindow(IJsWindow jsWindow) {
        this.mIJsWindow = jsWindow;
    }

    @JavascriptInterface
    @Override
    public void callExit() {
        Log.d("callExit was called");
        if (mIJsWindow != null) {
            mIJsWindow.onWindowClose();
        }
    }

    @JavascriptInterface
    @Override
    public void showToast(final String message) {
        ThreadPoolUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(message);
            }
        });
    }

    @JavascriptInterface
    @Override
    public String getDevice() {
        Log.d("getDevice");
        // Builds a fresh RequestEntity, fills its device section and returns only that section as
        // a string.
        return RequestEntity.create().setDevice().getDevice().toString();
    }

    @JavascriptInterface
    @Override
    public String getUser() {
        Log.d("getUser");
        return UserManager.newInstance().getUser().toString();
    }

    @JavascriptInterface
    @Override
    public String getChannelPlatform() {
        Log.d("getChannelPlatform");
        return new RequestEntity.ChannelPlatform().toString();
    }

    @JavascriptInterface
    @Override
    public String getSign(String data) {
        // The page's JSON is parsed into a RequestEntity and signed by AccountHttpData; malformed
        // JSON makes Gson throw out of this call.
        String sign = AccountHttpData.getInstance()
                .getSign(new Gson().fromJson(data, RequestEntity.class));
        Log.d("getSign = " + sign);
        return sign;
    }

    @JavascriptInterface
    @Override
    public void onEvent(String event, String extra) {
        // Events from the page are only logged here; a subclass can override this method to act on
        // them.
        Log.d("onEvent");
    }

}
