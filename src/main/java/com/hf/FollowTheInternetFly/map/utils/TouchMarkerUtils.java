/*
 * Finds the plane position nearest a touched point on a background thread and reports it on the UI
 * thread. The list is scanned while holding the PlaneMemoryCache class lock. A position within 1 m
 * is reported at once; otherwise the closest one within 5000 m is reported, and nothing is
 * reported if none qualifies.
 */
package com.hf.FollowTheInternetFly.map.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache.PlanePosition;
import com.hf.FollowTheInternetFly.utils.ThreadUtils;

import java.util.List;

public class TouchMarkerUtils {
    /**
     * Both limits are in meters, because calculateLineDistance returns meters.
     */
    private static final int MIN_DISTANCE = 1;
    private static final int MAX_DISTANCE = 5000;

    public static void findNeedPosition(final List<PlanePosition> datas, final LatLng lng, final FindCallback callback){
        ThreadUtils.runInBackGroundThread(new Runnable() {
            @Override
            public void run() {
                float min = Float.MAX_VALUE;
                PlanePosition lastPostion = null;
                // Holds the same monitor as any other code that synchronizes on
                // PlaneMemoryCache.class while it iterates datas.
                synchronized (PlaneMemoryCache.class){
                    for(PlanePosition planePosition : datas){
                        float distanceM = AMapUtils.calculateLineDistance(planePosition.getLatLng(), lng);
                        if( distanceM <= MIN_DISTANCE){
                            // 找到几乎重合的点，直接返回，不再回调最近点
                            notifyOut(planePosition,callback);
                            // The return leaves run, so no nearest-position report follows.
                            return;
                        }else if(distanceM <= MAX_DISTANCE){
                            if(distanceM < min){
                                min = distanceM;
                                lastPostion = planePosition;
                            }
                        }
                    }
                }
                // min stays at Float.MAX_VALUE when nothing lies within 5000 m, so no callback
                // fires; with positions at 300 m and 1200 m, the 300 m one is reported.
                if(min <= MAX_DISTANCE){
                    notifyOut(lastPostion,callback);
                }
            }
        });
    }

    /**
     * Posts the result to the UI thread and does nothing if the position or the callback is null.
     */
    private static void notifyOut(final PlanePosition planePosition, final FindCallback callback) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if(planePosition !=null && callback != null){
                    callback.findResult(planePosition);
                }
            }
        });
    }

    public interface FindCallback{
        void findResult(PlanePosition planePosition);
    }
}
