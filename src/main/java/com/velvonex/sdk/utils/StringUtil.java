/*
 * Looks up a string resource through the context AppManager holds.
 */
package com.velvonex.sdk.utils;

import com.velvonex.mvvm.base.AppManager;

public class StringUtil {

    public static String getString(int resId) {
        return AppManager.getIns().getContext().getString(resId);
    }
}
