/*
 * Keeps one registry of social modules keyed by SocialType, filled on first use by loading each
 * type's class by name and calling its static getInstance. Only modules present in the app end up
 * registered. Sharing, activity results and Google achievements go to the registered module for
 * the requested type. A missing module makes share report code 1 and makes the achievement calls
 * do nothing. It also runs the Google Play in-app review flow on the current activity, apart from
 * the registry.
 */
package com.velvonex.sdk.social;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.social.IGoogleSocial;
import com.velvonex.sdk.iapi.social.IShareParams;
import com.velvonex.sdk.iapi.social.ISocial;
import com.velvonex.sdk.utils.Log;

import java.lang.reflect.Method;
import java.util.Map;

public class SocialManager {

    private static SocialManager ins;
    private Map<SocialType, ISocial> socialMap;

    private SocialManager() {
        Log.d("SocialManager init");
        init();
    }

    /**
     * The first call runs the constructor and so init, which loads every module, and later calls
     * reuse that instance.
     */
    public static SocialManager get() {
        if (ins == null) {
            ins = new SocialManager();
        }
        return ins;
    }

    private void init() {
        socialMap = new ArrayMap<>();
        // The map starts empty, so the containsKey check skips nothing here; every SocialType is
        // tried, and only those whose module loads are stored.
        for (SocialType type : SocialType.values()) {
            if (!hasSocialModule(type)) {
                ISocial socialModule = createSocialModule(type);
                if (socialModule != null) {
                    socialMap.put(type, socialModule);
                } else {
                    Log.d("缺乏第三方分享库：" + type.name());
                }
            }
        }
    }

    /**
     * 第三方分享
     */
    public void share(final IShareParams params, ApiCallBack<String> call) {
        SocialType type = params.getWay();
        // The way set in params picks the module; an unregistered type calls back with code 1 and
        // "share sdk null" instead of throwing.
        if (hasSocialModule(type)) {
            ISocial socialModule = getSocialModule(type);
            socialModule.share(params, call);
        } else {
            Log.d("share sdk null");
            call.onFinished(1, "share sdk null");
        }
    }

    public void share(Activity activity, final IShareParams params, ApiCallBack<String> call) {
        SocialType type = params.getWay();
        // Uses the same routing as the overload above but hands the module an explicit Activity.
        if (hasSocialModule(type)) {
            ISocial socialModule = getSocialModule(type);
            socialModule.share(activity, params, call);
        } else {
            Log.d("share sdk null");
            call.onFinished(1, "share sdk null");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ShareManage onActivityResult, requestCode = " + requestCode);
        try {
            // Every registered module receives every result and must ignore request codes that are
            // not its own. Because the try wraps the whole loop, one module that throws stops
            // delivery to the modules after it.
            for (SocialType shareType : socialMap.keySet()) {
                ISocial socialModule = getSocialModule(shareType);
                socialModule.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射创建分享类实例
     */
    public ISocial createSocialModule(SocialType type) {
        try {
            // getInstance is invoked with a null receiver, so it must be static. A missing class,
            // a missing method, a failing call or a result that is not an ISocial all end in the
            // catch and return null.
            Class cls = Class.forName(type.getClassName());
            Method method = cls.getDeclaredMethod("getInstance");
            ISocial socialModule = (ISocial) method.invoke(null);
            Log.d("createSocial:type--" + type.getName());
            return socialModule;
        } catch (Exception e) {
            return null;
        }
    }

    private ISocial getSocialModule(SocialType type) {
        return socialMap.get(type);
    }

    private boolean hasSocialModule(SocialType type) {
        return socialMap.containsKey(type);
    }

    public void unlockAchievement(String achievementId) {
        if (hasSocialModule(SocialType.GOOGLE)) {
            // The GOOGLE module is cast to IGoogleSocial, so the class that type names must
            // implement it; without a GOOGLE module the call is ignored.
            IGoogleSocial googleSocial = (IGoogleSocial) getSocialModule(SocialType.GOOGLE);
            googleSocial.unlockAchievement(achievementId);
        }
    }

    public void increment(String achievementId, int steps) {
        if (hasSocialModule(SocialType.GOOGLE)) {
            IGoogleSocial googleSocial = (IGoogleSocial) getSocialModule(SocialType.GOOGLE);
            googleSocial.increment(achievementId, steps);
        }
    }

    public void showAchievements() {
        if (hasSocialModule(SocialType.GOOGLE)) {
            IGoogleSocial googleSocial = (IGoogleSocial) getSocialModule(SocialType.GOOGLE);
            googleSocial.showAchievements();
        }
    }

    public void showGoogleComment(final ApiCallBack<String> apiCallBack) {
        // Both steps use the activity AppManager holds at that moment; the flow is launched only
        // if requestReviewFlow succeeds in returning a ReviewInfo.
        ReviewManager manager = ReviewManagerFactory.create(AppManager.getIns().getCurrActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppManager.getIns().getCurrActivity(), reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // Any completion of the launched flow reports code 0 with an empty string,
                    // because task1 is never inspected.
                    apiCallBack.onFinished(0, "");
                });
            } else {
                Log.d("showGooglePlay:" + task.toString());
                // A failed request reports code 1, with the task's toString as the message.
                apiCallBack.onFinished(1, task.toString());
            }
        });
    }

}
