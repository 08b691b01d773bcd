/*
 * Hosts a WebViewBase with a RealNameAuthJsImpl bridge and loads the identity URL from SdkInfo.
 * The message is null, so the layout holds only the page and the close button. Every dismissal,
 * whether by the page or by the close button, also tells MessageTipsManager that no tip is
 * showing.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.RealNameAuthJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.utils.ThreadPoolUtils;

/**
 * The identity verification page; the page's callExit closes it.
 */
public class RealNameAuthDialog extends PriorityBaseDialog {

    public RealNameAuthDialog(Activity activity) {
        super(activity);
        WebViewBase webView = new WebViewBase(activity);
        RealNameAuthJsImpl jsImpl = new RealNameAuthJsImpl(activity, webView);
        // The page calls on a JavaScript thread; close on the main one.
        jsImpl.setJsWindow(() -> ThreadPoolUtils.runOnMainThread(this::dismiss));
        webView.addJavascriptInterface(jsImpl, BaseJsImpl.BASE_INTERFACE);
        webView.loadUrl(SdkInfo.get().getIdentityUrl());
        setContent(activity.getString(R.string.jh_real_name_title), null, webView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the parent's dismiss, which may already have shown the next waiting dialog,
        // so the flag is cleared after that dialog is up.
        MessageTipsManager.getInstance().setIsShow(false);
    }
}
