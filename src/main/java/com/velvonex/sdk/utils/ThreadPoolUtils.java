package com.velvonex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Network and file work runs on one background pool; every SDK callback goes back to the main looper.
 */
public class ThreadPoolUtils {

    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private static Handler handler;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * True when no background work is queued or running.
     */
    public static boolean isIdle() {
        return EXECUTOR.getActiveCount() == 0 && EXECUTOR.getQueue().isEmpty();
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void runOnMainThread(Runnable runnable) {
        getHandler().post(runnable);
    }
}
