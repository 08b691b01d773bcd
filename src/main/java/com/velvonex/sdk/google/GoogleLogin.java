/*
 * Runs Google sign-in through the Play services sign-in client and turns the chosen account into a
 * UserEntity. login stores the caller's callback, lazily builds the client and starts the sign-in
 * screen from the current activity; the host must then pass the activity result to
 * onActivityResult, which extracts the account and hands it to handleSignInResult. Every outcome
 * is reported through callBack, which prefers the callback stored by login and otherwise uses
 * ThirdLoginManager's. signOut works on the same lazily built client.
 */
package com.velvonex.sdk.google;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.iapi.account.IThirdLogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;

public class GoogleLogin extends IThirdLogin {
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that links startActivityForResult to onActivityResult; results carrying any
     * other code are ignored.
     */
    private static final int RC_SIGN_IN = 10018;
    private ApiCallBack<UserEntityResult> mApiCallBack;
    @Override
    public void login(ApiCallBack<UserEntityResult> apiCallBack) {

        mApiCallBack = apiCallBack;

        initGoogleSignInClient();

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        AppManager.getIns().getCurrActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    }



    /**
     * Builds the client once, asking for email and profile on top of the default sign-in, bound to
     * whichever activity is current at first use; later calls reuse it.
     */
    private void initGoogleSignInClient() {
        if (mGoogleSignInClient == null) {
          GoogleSignInOptions gso = new
                  GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                  .requestEmail()
                  .requestProfile()
                  .build();
          mGoogleSignInClient = GoogleSignIn.getClient(AppManager.getIns().getCurrActivity(), gso);
        }
    }

    @Override
    public void signOut() {
        initGoogleSignInClient();
        if (mGoogleSignInClient != null) {
            Log.d("google logout");
            mGoogleSignInClient.signOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // notifies observers and reports code 19, appending the exception message to the
                // localized unknown-error text.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleSignInResult(account);
            } catch (Exception e) {
                e.printStackTrace();
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginFinish(3, 0, e.getMessage()));
                callBack(19, new UserEntityResult(StringUtil.getString(R.string.jh_unknown_error) + ":" + e.getMessage()));
            }
        }
    }

    /**
     * Copies display name into nickname, email into user name and the Google ID into open ID, sets
     * user type 3 and source "google", then reports code 18. A null account instead notifies
     * observers and reports code 1; the success path notifies no observer here.
     */
    private void handleSignInResult(GoogleSignInAccount acct) {
        if(acct == null){
            ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginFinish(3, 0, "GoogleSignInAccount is null"));
            callBack(1, new UserEntityResult("GoogleSignInAccount is null"));
            return;
        }

        Log.d("acct.getDisplayName() = "+acct.getDisplayName());
        Log.d("acct.getEmail() = "+acct.getEmail());
        Log.d("acct.getId() = "+acct.getId());

        UserEntity userEntity = new UserEntity();
        userEntity.setNickName(acct.getDisplayName());
        userEntity.setUserName(acct.getEmail());
        userEntity.setOpenId(acct.getId());
        userEntity.setUserType(3);
        userEntity.setUserFrom("google");


        callBack(18, new UserEntityResult(userEntity));

    }

    /**
     * When neither the stored callback nor ThirdLoginManager's callback exists, no one receives
     * the result.
     */
    private void callBack(int code, UserEntityResult result){
        // 先走单独接口的回调
        if (mApiCallBack != null) {
            mApiCallBack.onFinished(code, result);
        } else if (ThirdLoginManager.get().getApiCallBack() != null) {
            // 单独接口的回调为空再去获取 登录接口的回调
            ThirdLoginManager.get().getApiCallBack().onFinished(code, result);
        }
    }
}
