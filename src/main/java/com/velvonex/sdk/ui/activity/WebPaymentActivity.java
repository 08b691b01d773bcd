/*
 * Builds its whole screen in onCreate: a WebViewBase as content, a BaseJsImpl bridge registered
 * under BASE_INTERFACE, then the URL to load.
 */
package com.velvonex.sdk.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;

import java.util.Map;

/**
 * The server's web pay page: loads web_pay_url with the action_params PayEntity's fields as query
 * parameters; the page closes the screen through the bridge's callExit.
 */
public class WebPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewBase webView = new WebViewBase(this);
        setContentView(webView);
        BaseJsImpl jsImpl = new BaseJsImpl(this, webView);
        // Bridge calls arrive on a background thread, so finish is posted to the UI thread.
        jsImpl.setJsWindow(() -> runOnUiThread(this::finish));
        webView.addJavascriptInterface(jsImpl, BaseJsImpl.BASE_INTERFACE);

        Uri.Builder url = Uri.parse(getIntent().getStringExtra("web_pay_url")).buildUpon();
        // The extra's toString must be JSON object text; the parse below throws on anything else,
        // or on a missing extra.
        Object payEntity = getIntent().getSerializableExtra("action_params");
        for (Map.Entry<String, JsonElement> field
                : JsonParser.parseString(payEntity.toString()).getAsJsonObject().entrySet()) {
            // getAsString works only on primitive values, so a nested object or array field
            // throws. A field amount of 100 is appended as amount=100, encoded by the builder.
            url.appendQueryParameter(field.getKey(), field.getValue().getAsString());
        }
        webView.loadUrl(url.build().toString());
    }
}
