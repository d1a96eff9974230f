/*
 * Converts a GPS latitude/longitude into the coordinate system used by the AMap map SDK, so GPS
 * positions line up with the map.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * 地图坐标工具类
 */
public class MapUtils {

    private MapUtils() {
    }

    /**
     * GPS 坐标转成地图坐标
     */
    public static LatLng mapCoordinateConvert(LatLng latLng, Context context) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // Declaring GPS as the source tells the converter which system the input point is in
        // before convert() runs.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        return converter.convert();
    }

    public static LatLng mapCoordinateConvert(double latitude, double longitude, Context context) {
        return mapCoordinateConvert(new LatLng(latitude, longitude), context);
    }
}
