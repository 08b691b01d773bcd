/*
 * Base for a third-party login module: login reports its result through the callback, signOut ends
 * the session, and onActivityResult receives forwarded activity results.
 */
package com.velvonex.sdk.iapi.account;

import android.content.Intent;

import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;

public abstract class IThirdLogin {

    public abstract void login(ApiCallBack<UserEntityResult> apiCallBack);

    public abstract void signOut();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
