/*
 * Makes an activity's status bar translucent and adds a hidden, full-width view as tall as the
 * status bar at the top of the decor view. setStatusBarTintEnabled shows or hides that view, and
 * setStatusBarTintResource sets its background, which tints the strip behind the bar.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 半透明状态栏下方垫一块着色的 View（API 19 及以上）
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        // With a translucent status bar, content can extend behind it, and the tint view fills
        // that strip.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity));
        // FrameLayout params with TOP gravity pin the view to the top edge of the decor view.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        // Added as the last child, so it is drawn above the existing content.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
