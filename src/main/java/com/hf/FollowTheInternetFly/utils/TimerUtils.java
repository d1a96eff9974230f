/*
 * Runs one process-wide seconds counter and reports each tick to a listener on the thread that
 * built it. initTimer builds a Handler on the calling thread's Looper, plus a Timer and a
 * TimerTask. startTimer schedules the task every 1000 ms, and resumeTimer lets the ticks advance,
 * so the expected order is listener, initTimer, startTimer, resumeTimer. Each tick, under the
 * class lock, sends currentSecondes through the Handler and increments it. On reaching maxSecondes
 * it instead resets the counter and posts playEnd. destroy cancels everything so that initTimer
 * can build anew.
 */
package com.hf.FollowTheInternetFly.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    private static final int UPDATE = 0;
    private static Timer mTimer = null;
    private static TimerTask mTimerTask = null;
    private static int currentSecondes = 0;
    private static int maxSecondes = 0;
    private static boolean isRunning = false;
    private static int delay = 0;
    private static int period = 1000;
    private static Handler mHandler;
    private static OnTimeUpdateLisener onTimeUpdate;

    /**
     * Formats the current time, adds 3600 seconds through Date field rollover, and returns the
     * result with the date and time on separate lines.
     */
    public static String test() {
        Date date = new Date();
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times= formatter.format(date);
        Log.d("ghy", "原始时间："+times);
        date.setSeconds(date.getSeconds() + 3600);
        times = formatter.format(date);
        Log.d("ghy", "相加之后的时间："+times);
        String[] temp = times.split(" ");
        return temp[0] + "\n" + temp[1];
    }

    public static void setOnTimeChangeLisener(OnTimeUpdateLisener onTimeUpdate) {
        TimerUtils.onTimeUpdate = onTimeUpdate;
    }

    public static void initTimer(int maxTimerSecondes) {
        // Acts only when no timer exists, so a second call before destroy keeps the old
        // maxSecondes.
        if (mHandler == null && mTimer == null && mTimerTask == null) {
            maxSecondes = maxTimerSecondes;
            mHandler = new Handler(Looper.myLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    updateTime(msg.what);
                }
            };
            if (mTimer == null)
                mTimer = new Timer();
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (TimerUtils.class) {
                            // Example with maxSecondes 3: the ticks send 0, 1 and 2, the fourth
                            // tick resets to 0 and posts playEnd, and later ticks do nothing until
                            // resumeTimer. A count pushed past the maximum by setcurrentSecondes
                            // is skipped and never ends.
                            if (isRunning && currentSecondes <= maxSecondes)
                                if (isPlayEnd(currentSecondes)) {
                                    resetTimer();
                                    notifyPlayEnd();
                                } else {
                                    sendMessage(currentSecondes);
                                    ++currentSecondes;
                                }
                        }
                    }
                };
            }
        }
    }

    public static boolean isPlayEnd(int currentSecondes) {
        return currentSecondes >= maxSecondes;
    }

    public static void notifyPlayEnd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onTimeUpdate != null)
                    onTimeUpdate.playEnd();
            }
        });
    }

    public static void updateTime(int secondes) {
        if (onTimeUpdate != null)
            onTimeUpdate.updateTime(secondes);
    }

    public static void sendMessage(int what) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, what);
            mHandler.sendMessage(message);
        }
    }

    public static void startTimer() {
        if (mTimer != null && mTimerTask != null) {
            // A TimerTask can be scheduled only once, so a second call before destroy and
            // initTimer throws IllegalStateException.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    public static synchronized void resumeTimer() {
        if (!isRunning)
            isRunning = true;
    }

    public static synchronized void pauseTimer() {
        if (isRunning)
            isRunning = false;
    }

    public static synchronized void resetTimer() {
        isRunning = false;
        currentSecondes = 0;
    }

    public static synchronized boolean isRunning() {
        return isRunning;
    }

    public static synchronized void setcurrentSecondes(int secondes) {
        currentSecondes = secondes;
    }

    /**
     * Resets the count and the paused state, then cancels and drops the Timer, task and Handler so
     * initTimer can run again. The listener is kept.
     */
    public static void destroy() {
        resetTimer();
        if (mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimerTask = null;
            mHandler = null;
        }
    }

    public interface OnTimeUpdateLisener {

        void updateTime(int currentSecondes);

        void playEnd();
    }
}
