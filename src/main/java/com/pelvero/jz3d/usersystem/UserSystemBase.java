/*
 * Base for channel user systems. initSDK keeps the activity that later calls can use, and every
 * lifecycle hook only writes a debug log line. Subclasses override the hooks they need.
 */
package com.pelvero.jz3d.usersystem;

import android.content.Intent;
import android.os.Bundle;

import com.pelvero.jz3d.GYBaseActivity;
import com.pelvero.jz3d.utils.LogUtil;

/**
 * Keeps the game's activity and whether the channel's SDK is ready; the lifecycle hooks log.
 */
public abstract class UserSystemBase implements IUserSystem {

    /**
     * Null until initSDK runs, which SdkApiBase does as it is built.
     */
    protected GYBaseActivity mActivity;
    protected boolean mInited;

    @Override
    public void initSDK(GYBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.LOGD("onCreate");
    }

    @Override
    public void onStart() {
        LogUtil.LOGD("onStart");
    }

    @Override
    public void onResume() {
        LogUtil.LOGD("onResume");
    }

    @Override
    public void onPause() {
        LogUtil.LOGD("onPause");
    }

    @Override
    public void onStop() {
        LogUtil.LOGD("onStop");
    }

    @Override
    public void onDestroy() {
        LogUtil.LOGD("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes through the format, for example "onActivityResult 3 -1".
        LogUtil.LOGD("onActivityResult %d %d", requestCode, resultCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.LOGD("onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.LOGD("onRestoreInstanceState");
    }
}
