/*
 * The calls the game engine makes on a channel, together with the activity lifecycle hooks that
 * SdkApiBase forwards to it.
 */
package com.pelvero.jz3d.usersystem;

import android.content.Intent;
import android.os.Bundle;

import com.pelvero.jz3d.GYBaseActivity;

/**
 * What the game engine calls on the channel, and the activity's lifecycle it hears.
 */
public interface IUserSystem {

    enum USPayResult {
        SUCCESS,
        FAILED
    }

    /**
     * Called from SdkApiBase's constructor, before any lifecycle hook.
     */
    void initSDK(GYBaseActivity activity);

    void login();

    void logout();

    void purchase(String msg);

    void extraAPI(int flag, String msg);

    String getChannel();

    void exitGame();

    String getChannelVar(int key);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
