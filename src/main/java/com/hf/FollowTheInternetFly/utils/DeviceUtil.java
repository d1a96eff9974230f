/*
 * Reads display metrics from the context's resources: the density, which is the dp-to-px factor
 * (2.0 turns 10 dp into 20 px), and the screen width in pixels.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

/**
 * 设备屏幕信息
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 屏幕密度（dp 到 px 的倍数）
     */
    public static float getDencity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
