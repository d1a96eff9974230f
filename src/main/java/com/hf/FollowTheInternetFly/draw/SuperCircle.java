/*
 * Keeps the center marker and the circle of one circular airspace together so both can be reached
 * from one object; both are fixed in the constructor.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

/**
 * 圆形空域：圆心的 marker 和圆
 */
public class SuperCircle {
    private Marker marker;
    private Circle circle;

    public SuperCircle(Marker marker, Circle circle) {
        this.marker = marker;
        this.circle = circle;
    }

    public Marker getMarker() {
        return marker;
    }

    public Circle getCircle() {
        return circle;
    }
}
