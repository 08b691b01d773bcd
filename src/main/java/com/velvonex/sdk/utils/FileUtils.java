/*
 * File helpers: turning a File into a file-scheme Uri, and streaming one stream into another.
 */
package com.velvonex.sdk.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static Uri uriFromFile(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Copies in to out until in ends.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Neither stream is closed or flushed here; the caller owns both.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
