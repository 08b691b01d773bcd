/*
 * Hosts the game as an activity that hands its lifecycle events to an SdkApiBase built from this
 * activity and the shared UserSystemImpl instance. Most forwarding overrides run the superclass
 * step first and the sdkApi step second. Saving and restoring instance state reverse that order so
 * sdkApi works with the bundle before the superclass does. Several overrides only call super and
 * add nothing.
 */
package com.pelvero.jz3d;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvero.jz3d.sdk.api.SdkApiBase;

public class GYMainActivity extends GYBaseActivity {

    @Override
    protected SdkApiBase initSdkApi() {
        // Pairs this activity with the single UserSystemImpl returned by getInstance(), so every
        // activity shares one channel object.
        return new SdkApiBase(this, UserSystemImpl.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sdkApi is used right after super.onCreate, so it must already be set by the time that
        // call returns.
        sdkApi.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkApi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkApi.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkApi.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkApi.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkApi.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // sdkApi writes into the bundle before super saves it; on restore, sdkApi likewise reads
        // the bundle before super restores it.
        sdkApi.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        sdkApi.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public String getDefaultLanguage() {
        // Always reports "jp" as the default language code, whatever the device locale is.
        return "jp";
    }

}
