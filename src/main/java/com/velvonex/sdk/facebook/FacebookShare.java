/*
 * The singleton keeps one CallbackManager for its whole life. Each share registers a new
 * ShareDialog callback on that manager. The host must forward its activity results to
 * onActivityResult so the outcome reaches the right callback. The two-argument share runs on
 * AppManager's current activity.
 */
package com.velvonex.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.social.IShareParams;
import com.velvonex.sdk.iapi.social.ISocial;
import com.velvonex.sdk.social.FacebookShareParams;
import com.velvonex.sdk.utils.Log;

/**
 * SocialType.FACEBOOK's module: shares a link through Facebook's ShareDialog; the outcome comes back
 * through the kept CallbackManager: 300 success, 301 cancel, 302 error.
 */
public class FacebookShare implements ISocial {

    private static FacebookShare mInstance;
    /**
     * This must be the same object the dialogs register on and that onActivityResult forwards to.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FacebookShare getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookShare();
        }
        return mInstance;
    }

    @Override
    public void share(IShareParams params, ApiCallBack<String> back) {
        share(AppManager.getIns().getCurrActivity(), params, back);
    }

    @Override
    public void share(Activity activity, IShareParams params, final ApiCallBack<String> back) {
        // Any other params type fails at once with code 1 and an empty message, before a dialog
        // opens.
        if (!(params instanceof FacebookShareParams)) {
            Log.d("IShareParams is not FacebookShareParams");
            back.onFinished(1, "");
            return;
        }
        // The link from getContentUrl is the only content shared.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(((FacebookShareParams) params).getContentUrl()))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                back.onFinished(300, "share success");
            }

            @Override
            public void onCancel() {
                back.onFinished(301, "share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                back.onFinished(302, "share error: " + error.getMessage());
            }
        });
        // Returns at once; back is called later from the registered callback, after the activity
        // result has been forwarded.
        shareDialog.show(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the host's activity results into the shared manager, which is how the registered
        // dialog callback learns the outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
