/*
 * Holds one screen-bright wake lock in a static field. Acquiring does nothing while the lock is
 * held, and releasing clears the field so a later acquire creates a new lock.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 主界面显示期间保持屏幕常亮
 */
public class WakeLockUtil {
    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen on a little longer after release. The tag
            // identifies this lock in system wake lock reports.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "FollowTheInternetFly:main");
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
