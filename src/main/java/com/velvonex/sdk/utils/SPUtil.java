/*
 * Reads and writes one private SharedPreferences file, fetched from the AppManager context on each
 * call; absent keys read as false or 0.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvonex.mvvm.base.AppManager;

public class SPUtil {

    private static SharedPreferences sp() {
        return AppManager.getIns().getContext().getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        // apply saves to disk in the background and returns at once.
        sp().edit().putLong(key, value).apply();
    }
}
