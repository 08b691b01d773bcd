/*
 * Holds the application context and the activity most recently resumed. init must run first: it
 * sets the context and registers this object for activity lifecycle callbacks, and
 * onActivityResumed then keeps the current activity up to date.
 */
package com.velvonex.mvvm.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Knows the application context and follows the activity the player sees.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager ins;
    private Context context;
    private Activity currActivity;

    /**
     * Created lazily on the first call, and the same instance is returned after that.
     */
    public static AppManager getIns() {
        if (ins == null) {
            ins = new AppManager();
        }
        return ins;
    }

    public void init(Activity activity) {
        // The current activity is replaced on every init call, but the context and the callback
        // registration happen only on the first call, so callbacks are registered once per
        // instance.
        currActivity = activity;
        if (context == null) {
            context = activity.getApplicationContext();
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume changes the current activity, so getCurrActivity keeps returning an activity
        // after it pauses or finishes, until another one resumes.
        currActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
