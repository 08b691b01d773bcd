/*
 * A social module that shares with or without an explicit activity, reports through the callback,
 * and receives activity results.
 */
package com.velvonex.sdk.iapi.social;

import android.app.Activity;
import android.content.Intent;

import com.velvonex.sdk.iapi.callback.ApiCallBack;

public interface ISocial {
    void share(IShareParams params, ApiCallBack<String> back);

    void share(Activity activity, IShareParams params, ApiCallBack<String> back);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
