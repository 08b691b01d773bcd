/*
 * Ties the game's activity to its user system. The constructor hands the activity over at once,
 * and each lifecycle method then passes its call on unchanged. GYBaseActivity builds this object
 * in onCreate, right after super.onCreate.
 */
package com.pelvero.jz3d.sdk.api;

import android.content.Intent;
import android.os.Bundle;

import com.pelvero.jz3d.GYBaseActivity;
import com.pelvero.jz3d.usersystem.IUserSystem;

/**
 * Joins the game's activity to its user system: hands the activity over at once, then passes on
 * every lifecycle call.
 */
public class SdkApiBase {

    private final GYBaseActivity mActivity;
    private final IUserSystem mUserSystem;

    public SdkApiBase(GYBaseActivity activity, IUserSystem userSystem) {
        this.mActivity = activity;
        this.mUserSystem = userSystem;
        // initSDK runs inside the constructor, so the user system holds the activity before any
        // lifecycle call reaches it.
        userSystem.initSDK(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        mUserSystem.onCreate(savedInstanceState);
    }

    public void onStart() {
        mUserSystem.onStart();
    }

    public void onResume() {
        mUserSystem.onResume();
    }

    public void onPause() {
        mUserSystem.onPause();
    }

    public void onStop() {
        mUserSystem.onStop();
    }

    public void onDestroy() {
        mUserSystem.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mUserSystem.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        mUserSystem.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mUserSystem.onRestoreInstanceState(savedInstanceState);
    }
}
