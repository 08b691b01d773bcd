/*
 * Adds a postMessage entry point that lets the page send HTTP POST requests through
 * WebViewHttpData. The response comes back to the page as the argument of a named JavaScript
 * function, and only action 3 is handled.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velvonex.sdk.http.WebViewHttpData;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class RealNameAuthJsImpl extends BaseJsImpl {

    /**
     * Accepts only identifiers or dotted identifier paths such as "window.onAuth", so the callback
     * name spliced into the javascript: URL cannot carry other script syntax.
     */
    private static final Pattern CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    public RealNameAuthJsImpl(Context context, WebViewBase webViewBase) {
        super(context, webViewBase);
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject object = new JSONObject(message);
            JSONObject dataObj = object.optJSONObject("data");
            int action = object.optInt("action");
            // With action 3 and no data object, dataObj is null and the call throws, which the
            // catch swallows; every other action is silently ignored.
            if (action == 3) {
                sendRequest(dataObj.optString("uri"), dataObj.optJSONObject("body"), dataObj.optString("callback"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRequest(String uri, JSONObject body, String method) {
        String newUri = uri;
        // Drops a leading "/v1/", so "/v1/auth/check" becomes "auth/check"; other paths pass
        // through unchanged.
        if (uri.startsWith("/v1/")) {
            newUri = uri.substring(4);
        }
        WebViewHttpData.getInstance().webViewPostRequest(newUri, body, (result, response) -> onCallback(method, response));

    }

    private void onCallback(final String method, final String params) {
        if (method == null || !CALLBACK_NAME.matcher(method).matches()) {
            Log.d("RealNameAuthJsImpl invalid callback method = " + method);
            return;
        }
        ThreadPoolUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("RealNameAuthJsImpl callback method = " + method + ", params = " + params);
                // The response text is inserted verbatim as the call's argument, so it must
                // already be a valid JavaScript expression such as a JSON object.
                mWebView.loadUrl("javascript:" + method + "(" + params +")");
            }
        });
    }
}
