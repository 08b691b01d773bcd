/*
 * Writes debug lines under tag GY, with the text built by String.format.
 */
package com.pelvero.jz3d.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "GY";

    public static void LOGD(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
