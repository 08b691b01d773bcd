// Stand-in for Twitter Kit's TwitterAuthClient: starts the sign-in screen and turns its
// result into the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final String TAG = "Twitter";
    private static final int REQUEST_CODE = 140;

    private final TwitterCore twitterCore;
    private Callback<TwitterSession> pendingCallback;

    public TwitterAuthClient() {
        twitterCore = TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        // A null activity is reported through the callback's failure here, whereas Twitter Kit's
        // TwitterAuthClient throws an IllegalArgumentException for a null activity.
        if (activity == null || activity.isFinishing()) {
            callback.failure(new TwitterException("Cannot authorize, activity is missing or finishing."));
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(activity, OAuthActivity.class);
        TwitterAuthConfig authConfig = twitterCore.getAuthConfig();
        if (authConfig != null) {
            intent.putExtra("consumer_key", authConfig.getConsumerKey());
        }
        Twitter.getLogger().log(Log.DEBUG, TAG, "Starting authorize");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;

        TwitterSession session = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            session = readSession(data);
        }
        if (session == null) {
            Twitter.getLogger().log(Log.ERROR, TAG, "Authorize failed, result code " + resultCode);
            callback.failure(new TwitterException("Authorize failed."));
            return;
        }
        twitterCore.getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    public void cancelAuthorize() {
        pendingCallback = null;
    }

    private static TwitterSession readSession(Intent data) {
        String token = data.getStringExtra("token");
        String secret = data.getStringExtra("secret");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Bundle extras = data.getExtras();
        Object rawId = extras == null ? null : extras.get("user_id");
        long userId;
        if (rawId instanceof Number) {
            userId = ((Number) rawId).longValue();
        } else if (rawId instanceof String) {
            try {
                userId = Long.parseLong(((String) rawId).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        return new TwitterSession(new TwitterAuthToken(token, secret), userId, data.getStringExtra("user_name"));
    }
}
