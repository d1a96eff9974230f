/*
 * Sets the status bar color of an activity.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏颜色（API 21 及以上）
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        // The window must draw system bar backgrounds, or setStatusBarColor has no visible effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
