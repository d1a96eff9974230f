/*
 * Wraps android.util.Log behind one static switch. Output stays on until init copies
 * AppUtils.isTestVersion into it, so messages logged before init always print.
 */
package com.hf.FollowTheInternetFly.utils;

import android.util.Log;

/**
 * 日志工具类：测试版才输出
 */
public class LogUtils {
    private static boolean enable = true;

    public static void init() {
        enable = AppUtils.isTestVersion;
    }

    public static void v(String tag, String msg) {
        if (enable) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, msg);
    }
}
