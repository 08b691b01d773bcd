package com.velvonex.sdk.ui.webview;

/**
 * What the SDK's web pages may call through the "android" bridge.
 */
public interface BaseJsInterface {
    String getRole();

    String getTime();

    String getGame();

    void callExit();

    void showToast(String message);

    String getDevice();

    String getUser();

    String getChannelPlatform();

    String getSign(String data);

    void onEvent(String event, String extra);
}
