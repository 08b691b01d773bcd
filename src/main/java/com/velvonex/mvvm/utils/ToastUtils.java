/*
 * Shows toasts using AppManager's application context, so AppManager.init must have run first,
 * since the context stays null until then.
 */
package com.velvonex.mvvm.utils;

import android.widget.Toast;

import com.velvonex.mvvm.base.AppManager;

public class ToastUtils {

    public static void showShort(String message) {
        Toast.makeText(AppManager.getIns().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(AppManager.getIns().getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(AppManager.getIns().getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
