/*
 * Shows short messages in one reused, centered custom toast, and moves the work to the UI thread
 * when called from another thread. The Application used to build the toast is found once, by
 * reflection, in the static initializer. core then creates the toast lazily, drops a repeat of the
 * last shown message within two seconds, sets the text and shows it. release clears all cached
 * state, including the Application, after which any show call throws.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.FollowTheInternetFly.R;

/**
 * toast工具类（非主线程调用时切换到ui线程显示）
 */
public class ToastUtils {
    private static final String TAG = "ToastUtils";
    private static final boolean FILTER_SAME_INFO = true;//2s内过滤重复的提示信息（防刷）
    private static final long TIME_OUT = 2 * 1000;

    private ToastUtils() {
        throw new AssertionError("you can't init me!");
    }

    private static Toast toast = null;
    private static String oldMsg = null;
    private static TextView infoTv = null;

    private static long lastTime = 0; //上次信息显示开始时间
    private static Application INSTANCE;

    static {
        Application app = null;
        try {
            // Tries the AppGlobals lookup first and falls back to
            // ActivityThread.currentApplication. If both fail, INSTANCE stays null and core later
            // throws NullPointerException.
            app = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            if (app == null)
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
        } catch (final Exception e) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (final Exception ex) {
            }
        } finally {
            INSTANCE = app;
        }
    }

    /**
     * 显示自定义toast
     */
    public static void showInfoToast(Context context, String info) {
        // The context is ignored; the message goes through the shared, deduplicating toast.
        show(info);
    }

    /**
     * 仅在测试版本中显示提示信息
     */
    public static void showTestToast(Context context, String content) {
        // Unlike show, this uses a plain system toast from the given context with no duplicate
        // filter, and shows it only when AppUtils.isTestVersion is set.
        if(AppUtils.isTestVersion)
            Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }

    public static void show(String info) {
        show(info, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息
     *
     * @param info
     * @param duration Toast.LENGTH_SHORT
     */
    public static void show(String info, int duration) {
        if (ThreadUtils.isMainThread()) {
            core(info, duration);
        } else
            postUiThreadShow(info, duration);
    }

    //释放资源
    public static void release() {
        // Only drops references; a toast already on screen is not cancelled.
        toast = null;
        oldMsg = null;
        infoTv = null;
        lastTime = 0;
        INSTANCE = null;
    }

    private static void core(String info, int duration) {
        if (INSTANCE == null)
            throw new NullPointerException("INSRANCE初始化失败！该工具库不兼容此系统！");

        if (TextUtils.isEmpty(info)) {
            Log.e(TAG, "Toast内容无效！");
        } else {
            if (needShow(info)) {
                // A missing toast or text view rebuilds both, cancelling any old toast first.
                // createToast also reassigns infoTv.
                if (toast == null || infoTv == null) {
                    hide();
                    toast = createToast();
                }
                toast.setDuration(duration);
                infoTv.setText(info);
                toast.show();
            }
        }
    }

    /**
     * 隐藏toast
     */
    public static void hide() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static Toast createToast() {
        if (INSTANCE == null)
            throw new NullPointerException("INSRANCE初始化失败！该工具库不兼容此系统！");
        Toast toast = new Toast(INSTANCE);
        View contentView = LayoutInflater.from(INSTANCE).inflate(R.layout.toast_info_layout, null);
        infoTv = (TextView) contentView.findViewById(R.id.content_tv);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(contentView);
        return toast;
    }

    /**
     * 2s内过滤相同提示信息
     */
    private static boolean needShow(String info) {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if (FILTER_SAME_INFO) { //过滤重复信息
            // Shows a new message, or the same message once more than 2000 ms have passed. A
            // suppressed repeat does not reset the clock. Example: "A" at 0 ms shows, "A" at 1500
            // ms is dropped, and "A" at 2500 ms shows again. "A", "B", "A" in quick succession all
            // show.
            if (info.equals(oldMsg) && currentTime - lastTime > TIME_OUT || !info.equals(oldMsg)) {
                oldMsg = info;
                lastTime = currentTime;
                flag = true;
            } else {
                flag = false;
            }
        } else
            flag = true;
        return flag;
    }

    private static void postUiThreadShow(final String info, final int duration) {
        ThreadUtils.runInUiThread(new Runnable() {
            public void run() {
                core(info, duration);
            }
        });
    }
}
