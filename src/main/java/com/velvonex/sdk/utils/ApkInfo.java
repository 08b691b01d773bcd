/*
 * Static helpers that read this app's identity through the context AppManager holds: a manifest
 * meta-data value as text, and the package name.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvonex.mvvm.base.AppManager;

public class ApkInfo {

    /**
     * The app's manifest meta-data value under key as a string, or "" when absent or unreadable.
     */
    public static String getStringMetaData(String key) {
        try {
            Context context = AppManager.getIns().getContext();
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // bundle.get is used instead of getString so that non-string values, such as numbers,
            // still come back as text through String.valueOf.
            if (bundle != null && bundle.get(key) != null) {
                return String.valueOf(bundle.get(key));
            }
        } catch (Exception e) {
            Log.e("getStringMetaData error:" + e);
        }
        return "";
    }

    public static String getPkgName() {
        return AppManager.getIns().getContext().getPackageName();
    }
}
