package com.pelvero.jz3d;

import android.app.Activity;
import android.os.Bundle;

import com.pelvero.jz3d.sdk.api.SdkApiBase;

import java.util.Locale;

/**
 * The game's activity: builds its SdkApiBase first thing in onCreate, so subclasses can use sdkApi
 * as soon as super.onCreate returns.
 */
public abstract class GYBaseActivity extends Activity {

    protected SdkApiBase sdkApi;

    protected abstract SdkApiBase initSdkApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkApi = initSdkApi();
    }

    /**
     * The game's language code; the device's language unless a subclass fixes one.
     */
    public String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
