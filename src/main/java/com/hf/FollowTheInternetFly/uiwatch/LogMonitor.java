/*
 * Detects main-thread stalls with a delayed task on its own "log" handler thread. startMonitor
 * schedules a stack dump TIME_BLOCK ms ahead, and removeMonitor cancels it. Calls must come in
 * pairs around each piece of main-thread work. If the cancel arrives late, the dump logs the main
 * thread's stack as it stands at that moment.
 */
package com.hf.FollowTheInternetFly.uiwatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.hf.FollowTheInternetFly.utils.LogUtils;

/**
 * Describe: 卡顿检测：一条主线程消息处理超过 TIME_BLOCK 毫秒时打印主线程的调用栈
 */
public class LogMonitor {
    private static final long TIME_BLOCK = 1000;

    private static LogMonitor mInstance = new LogMonitor();

    private Handler mIoHandler;

    private Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The stack is read from the log thread, so it shows where the main thread is stuck
            // when the delay expires.
            for (StackTraceElement s : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(s.toString()).append("\n");
            }
            LogUtils.e("LogMonitor", sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return mInstance;
    }

    public void startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    public void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
