/*
 * Hides the soft keyboard for an activity or a fragment. It finds a view whose window token
 * identifies the window, then asks InputMethodManager to hide input for that token.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class InputMethodUtils {

    private InputMethodUtils() {
    }

    /**
     * 隐藏 Activity 当前焦点所在的软键盘
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still carries the window's token.
            view = activity.getWindow().getDecorView();
        }
        hide(activity, view);
    }

    /**
     * 隐藏 Fragment 里弹出的软键盘
     */
    public static void hideInputMethod(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        View view = fragment.getActivity().getCurrentFocus();
        if (view == null) {
            // The fragment's view is null before it is created or after it is destroyed; hide then
            // returns without acting.
            view = fragment.getView();
        }
        hide(fragment.getActivity(), view);
    }

    private static void hide(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard even when it was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
