/*
 * Helpers for the activity tests: one reads the latest toast's text, the other finds a view by its
 * exact text anywhere under a root.
 */
package com.hf.FollowTheInternetFly.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.FollowTheInternetFly.R;

import org.robolectric.shadows.ShadowToast;

/** 按文字找界面上的 View；最近一次提示的文字 */
class ViewGroupFinder {
    static String toast() {
        // null when no toast has been shown; otherwise the toast must carry the custom content_tv
        // view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content_tv)).getText().toString();
    }

    /**
     * Returns the first exact-text TextView in depth-first child order, shown or hidden, or null
     * if none matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
