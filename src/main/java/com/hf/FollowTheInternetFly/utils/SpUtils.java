/*
 * Reads and writes boolean settings in one private SharedPreferences file, opened through the
 * application context.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置开关的本地存储，全部放在同一个 SharedPreferences 文件里
 */
public class SpUtils {

    private static final String SP_NAME = "follow_fly_setting";

    private SpUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        // The application context is used when available, and a context without one falls back to
        // itself.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously, so the value is stored by the time this returns.
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
