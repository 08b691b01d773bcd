/*
 * Each achievement call builds a Play Games achievements client on the activity that AppManager
 * reports as current, so these calls depend on that activity being set. unlock and increment pass
 * no result back. showAchievements opens the achievements screen once its intent is ready. Both
 * share overloads answer code 1 at once.
 */
package com.velvonex.sdk.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.social.IGoogleSocial;
import com.velvonex.sdk.iapi.social.IShareParams;

/**
 * SocialType.GOOGLE's module: Play Games achievements on the current activity; it does not share.
 */
public class GoogleSocial implements IGoogleSocial {

    /**
     * Request code for the achievements screen; its result is dropped, since onActivityResult does
     * nothing.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static GoogleSocial mInstance;

    public static GoogleSocial getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleSocial();
        }
        return mInstance;
    }

    @Override
    public void unlockAchievement(String achievementId) {
        PlayGames.getAchievementsClient(AppManager.getIns().getCurrActivity()).unlock(achievementId);
    }

    @Override
    public void increment(String achievementId, int steps) {
        PlayGames.getAchievementsClient(AppManager.getIns().getCurrActivity()).increment(achievementId, steps);
    }

    @Override
    public void showAchievements() {
        final Activity activity = AppManager.getIns().getCurrActivity();
        // The activity is captured before the async call, so the screen opens on it even if the
        // current activity changes meanwhile. A failed task opens nothing and reports nothing.
        PlayGames.getAchievementsClient(activity).getAchievementsIntent().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                activity.startActivityForResult(task.getResult(), RC_ACHIEVEMENT_UI);
            }
        });
    }

    @Override
    public void share(IShareParams params, ApiCallBack<String> back) {
        back.onFinished(1, "google share not supported");
    }

    @Override
    public void share(Activity activity, IShareParams params, ApiCallBack<String> back) {
        back.onFinished(1, "google share not supported");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
