/*
 * Signs a user in through the Twitter SDK and turns the resulting session into a UserEntity handed
 * to an ApiCallBack. The constructor initializes the SDK from CoreConfig credentials. login reuses
 * an active session that has a non-empty token; otherwise it starts authorization on the current
 * activity, and the shared TwitterAuthClient finishes that authorization only when its result is
 * routed back through onActivityResult. signOut cancels any pending authorization, clears the
 * active session and drops the client, so the next login builds a new one.
 */
package com.velvonex.sdk.twitter;

import android.content.Intent;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.iapi.account.IThirdLogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.Log;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLogin extends IThirdLogin {

    /**
     * Created lazily by login or signOut and set back to null by signOut; while it is null,
     * onActivityResult forwards nothing.
     */
    private TwitterAuthClient mTwitterAuthClient;

    public TwitterLogin() {
        initTwitter();
    }

    /**
     * 初始化
     */
    private void initTwitter() {
        Log.d("initTwitter");
        String key = CoreConfig.getInstance().getTwitterKey();
        String secret = CoreConfig.getInstance().getTwitterSecret();

        // Key and secret are read once, when the object is constructed, so CoreConfig must hold
        // them before a TwitterLogin is created.
        Twitter.initialize(new TwitterConfig.Builder(AppManager.getIns().getContext())
                .logger(new DefaultLogger(android.util.Log.VERBOSE))
                .twitterAuthConfig(new TwitterAuthConfig(key, secret))
                .debug(false)
                .build());
    }

    @Override
    public void login(ApiCallBack<UserEntityResult> apiCallBack) {
        initTwitterAuthClient();
        // A stored session is reused only if it carries a non-empty token; otherwise control falls
        // through to interactive authorization below.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            TwitterAuthToken authToken = session.getAuthToken();
            if (authToken != null && !TextUtils.isEmpty(authToken.token)) {
                handleResult(session, apiCallBack);
                return;
            }
        }

        mTwitterAuthClient.authorize(AppManager.getIns().getCurrActivity(),
                new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        handleResult(result.data, apiCallBack);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                        Log.e("TwitterLogin login error, the reason is " + e.getMessage());
                        // On failure, observers get a login-finished event built from code 5 and
                        // the error message, and only then does the caller get code 25.
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginFinish(5, 0, e.getMessage()));
                        apiCallBack.onFinished(25, new UserEntityResult(e.getMessage()));
                    }
                });
    }

    /**
     * Maps session fields onto UserEntity: the Twitter user name becomes the nickname, the numeric
     * user id as a string becomes the user name, the token becomes the open id and the token
     * secret the temp token. Success is reported with code 24.
     */
    private void handleResult(TwitterSession result, ApiCallBack<UserEntityResult> back) {
        TwitterAuthToken authToken = result.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;
        String displayName = result.getUserName();
        String id = String.valueOf(result.getUserId());
        UserEntity userEntity = new UserEntity();
        userEntity.setNickName(displayName);
        userEntity.setUserName(id);
        userEntity.setOpenId(token);
        userEntity.setTempToken(secret);
        userEntity.setUserFrom("twitter");
        userEntity.setUserType(5);
        back.onFinished(24, new UserEntityResult(userEntity));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 140 is forwarded, and the authorize callback above depends on this
        // forwarding to receive its result.
        if (this.mTwitterAuthClient != null && requestCode == 140) {
            Log.d("TwitterLogin onActivityResult:" + requestCode);
            this.mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initTwitterAuthClient() {
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
    }

    @Override
    public void signOut() {
        // Creating the client first lets cancelAuthorize run even if login was never called, so
        // the null check that follows always passes.
        initTwitterAuthClient();
        if (mTwitterAuthClient != null) {
            Log.d("Twitter logout");
            mTwitterAuthClient.cancelAuthorize();

            TwitterCore.getInstance().getSessionManager().clearActiveSession();
            // With the client cleared, later activity results are ignored until login creates a
            // new client.
            mTwitterAuthClient = null;
        }
    }
}
