/*
 * Posts work either to the main thread or to one shared background thread.
 */
package com.hf.FollowTheInternetFly.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker runs tasks one at a time in submission order, so background tasks never
     * overlap.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInUiThread(Runnable runnable) {
        // Always posts, even when called on the main thread, so the runnable runs later rather
        // than inline.
        mainHandler.post(runnable);
    }

    public static void runInBackGroundThread(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }
}
