/*
 * Copies a search-API LatLonPoint's latitude and longitude into a map LatLng; a null argument
 * throws NullPointerException.
 */
package com.hf.FollowTheInternetFly.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德搜索与地图坐标类型之间的转换
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
