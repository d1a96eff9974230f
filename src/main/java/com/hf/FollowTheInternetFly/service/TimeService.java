/*
 * Runs a main-thread tick every 3 seconds that posts an UpdateEvent. While the watched activity is
 * hidden, the tick also asks the plane position model to dilute positions of the flights it last
 * received. Visibility arrives as ActivityVisiableEvent and flight ids as a List<String>, both
 * through main-thread EventBus handlers, so the tick and the handlers share fields without
 * locking. Hiding starts a timer; showing clears the timer and the record of which levels were
 * already diluted.
 */
package com.hf.FollowTheInternetFly.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.hf.FollowTheInternetFly.event.ActivityVisiableEvent;
import com.hf.FollowTheInternetFly.event.UpdateEvent;
import com.hf.FollowTheInternetFly.model.IPlanePositionModel;
import com.hf.FollowTheInternetFly.model.PlanePostionModel;
import com.hf.FollowTheInternetFly.utils.LogWriter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 捕获配置时间间隔
 */
public class TimeService extends Service {

    private Handler handler = null;
    private Runnable runnable = null;

    /**
     * Starts true, so no dilution happens until a hidden event arrives.
     */
    private boolean activityIsVisiable = true;
    /**
     * The time the activity became hidden, or -1 while it is visible.
     */
    private long startTime = -1;

    private IPlanePositionModel planePositionModel;

    private List<String> planeIds = new ArrayList<>();


    /**
     * Keys are levels returned by getCurrentLeavel. A value of true means that level was already
     * diluted during the current hidden period.
     */
    private Map<String, Boolean> leavelIsDilutionMap = new HashMap<>();

    public TimeService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("TimeService", "onCreate");

        EventBus.getDefault().register(this);

        planePositionModel = new PlanePostionModel();

        handler = new Handler();
        // The runnable reposts itself, so it keeps ticking until onDestroy removes it. The first
        // tick comes 3 seconds after creation.
        runnable = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new UpdateEvent());
                dilutionPlanePostion();
                handler.postDelayed(this, 3000);

            }
        };
        handler.postDelayed(runnable, 3000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("TimeService", "onDestroy");
        handler.removeCallbacks(runnable);
        // Unregistering stops bus events from reaching the destroyed service.
        EventBus.getDefault().unregister(this);

        try {
            LogWriter.open(Environment.getExternalStorageDirectory() + "/filelog.txt").print("服务关闭！");
            LogWriter.open(Environment.getExternalStorageDirectory() + "/filelog.txt").close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dilutes only when the activity is hidden, ids are present, and 1 to 20 minutes (60000 to
     * 1200000 ms, inclusive) have passed since hiding, and only once per level. Example: hidden at
     * T, a tick at T+65 s gives tempTime 65000. If that level has no true entry, the positions are
     * diluted and the level is marked, and later ticks in the same level skip it.
     */
    private void dilutionPlanePostion() {
        long tempTime = System.currentTimeMillis() - startTime;
        if (!activityIsVisiable
                && planeIds.size() > 0
                && tempTime >= 1 * 1000 * 60
                && tempTime <= 1000 * 60 * 20
                && (leavelIsDilutionMap.get(planePositionModel.getCurrentLeavel(tempTime)) == null || !leavelIsDilutionMap.get(planePositionModel.getCurrentLeavel(tempTime)))) {
            //开始稀释位置
            planePositionModel.dilutionPlanePostion(planeIds, tempTime);
            leavelIsDilutionMap.put(planePositionModel.getCurrentLeavel(tempTime), true);

        }
    }

    public void onEventMainThread(ActivityVisiableEvent event) {
        Log.v("service", event.isVisiable() ? "可见" : "不可见");
        activityIsVisiable = event.isVisiable();
        if (activityIsVisiable) {
            startTime = -1;
            leavelIsDilutionMap.clear();
        } else {//开始计时
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 接收地图界面的推送的航班ids
     *
     * @param planeIdList
     */
    public void onEventMainThread(List<String> planeIdList) {
        // Any List posted on the bus reaches this handler, because EventBus matches on runtime
        // class and ignores generic types. Checking that the first element is a String filters out
        // other lists, such as the aircraft lists from PushService. Empty lists are ignored and
        // the previous ids are kept.
        if (planeIdList != null && planeIdList.size() > 0 && planeIdList.get(0) instanceof String) {
            planeIds.clear();
            planeIds.addAll(planeIdList);
            Log.v("service", "收到resultIds:" + planeIdList.size());
        }

    }

}
