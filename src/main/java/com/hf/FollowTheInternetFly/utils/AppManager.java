/*
 * Keeps one process-wide stack of activities that callers register and unregister, so
 * finishAllActivity can close every registered screen.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有界面
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Popping before finish takes each entry off the stack exactly once, even if finishing
            // later calls removeActivity for it.
            activityStack.pop().finish();
        }
    }
}
