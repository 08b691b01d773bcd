package com.velvonex.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * Writes the image bytes to a cache file and returns its uri.
     */
    public static Uri bitmapToUri(byte[] bitmapByte) throws IOException {
        File file = new File(AppManager.getIns().getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bitmapByte);
        }
        return FileUtils.uriFromFile(file);
    }

    /**
     * Downloads url into a cache file off the main thread; reports 0 with the file or 1 with the
     * error message on the main looper.
     */
    public static void downloadImg(Context context, String url, ApiCallBack<DownloadResult> callBack) {
        File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
        ThreadPoolUtils.execute(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                FileUtils.copy(in, out);
                ThreadPoolUtils.runOnMainThread(() -> callBack.onFinished(0, new DownloadResult(file, "")));
            } catch (Exception e) {
                Log.e("downloadImg error:" + e);
                ThreadPoolUtils.runOnMainThread(() -> callBack.onFinished(1, new DownloadResult(null, String.valueOf(e.getMessage()))));
            }
        });
    }
}
