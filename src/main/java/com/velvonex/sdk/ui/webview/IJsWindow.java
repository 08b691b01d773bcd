/*
 * One-method callback interface; implementers receive onWindowClose when a window closes.
 */
package com.velvonex.sdk.ui.webview;

public interface IJsWindow {
    void onWindowClose();
}
