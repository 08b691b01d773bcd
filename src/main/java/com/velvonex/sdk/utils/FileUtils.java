package com.velvonex.sdk.utils;

import android.net.Uri;

import java.io.File;

public class FileUtils {

    public static Uri uriFromFile(File file) {
        return Uri.fromFile(file);
    }
}
