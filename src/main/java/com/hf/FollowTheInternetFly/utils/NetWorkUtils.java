/*
 * Reports whether an active network connection exists, using the application context stored by
 * init, so init must run before checkNetWork.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {
    private static Context context;

    /**
     * Storing the application context keeps an Activity out of this static field.
     */
    public static void init(Context context) {
        NetWorkUtils.context = context.getApplicationContext();
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
