/*
 * Holds a marker plus a list of map circles that share one center, and moves, shows, restyles and
 * removes them as a unit. Null checks let the marker or list be absent for most calls, and
 * addCircle creates the list on first use. The marker's position doubles as the center reported by
 * getPosition. Fill color goes only to the last circle, while stroke color goes to all of them.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.hf.FollowTheInternetFly.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceRingCircle {

    private Marker marker;

    private List<Circle> circles;

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public void setCircles(List<Circle> circles) {
        this.circles = circles;
    }

    public DistanceRingCircle() {

    }

    public DistanceRingCircle(Marker marker, List<Circle> circles) {
        this.marker = marker;
        this.circles = circles;
    }

    /**
     * 移除图形
     */
    public void remove() {
        if (marker != null)
            marker.remove();
        if (circles != null && circles.size() > 0)
            for (Circle circle: circles) {
                circle.remove();
            }
    }

    /**
     * 设置marker样式为普通样式
     */
    public void setMarkerNormal() {
        if (marker != null && !marker.isVisible())
            marker.setVisible(true);
        // The marker must be non-null here: the null check above covers only the visibility step,
        // and setIcon runs regardless.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.distance_ring_normal));
    }

    /**
     * 设置marker样式为选中后的样式
     */
    public void setMarkerSelect() {
        if (marker != null && !marker.isVisible())
            marker.setVisible(true);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.distance_ring_selected));
    }

    /**
     * 获取距离环的个数
     * @return
     */
    public int getCircleNumber() {
        return circles != null ? circles.size() : 0;
    }

    /**
     * 添加圆形
     * @param circle
     */
    public void addCircle(Circle circle) {
        if (circle != null) {
            // The list is created on first add, so a ring built with the no-arg constructor can
            // grow one circle at a time.
            if(circles == null) {
                circles = new ArrayList<Circle>();
            }
            circles.add(circle);
        }
    }

    /**
     * 设置圆形的中心点为指定经纬度
     * @param latLng
     */
    public void setCenter(LatLng latLng) {
        if (marker != null) {
            marker.setPosition(latLng);
        }
        // The marker and every circle get the same point, keeping the rings concentric around the
        // marker.
        if (circles != null && circles.size() > 0)
            for (Circle circle: circles) {
                circle.setCenter(latLng);
            }
    }

    /**
     * 获取marker的位置
     * @return
     */
    public LatLng getPosition() {
        // Returns null when no marker is set, so callers must check before using it.
        return marker != null ? marker.getPosition() : null;
    }

    /**
     * 设置是否可见
     * @param isVisible
     */
    public void setVisible(boolean isVisible) {
        if (marker != null)
            marker.setVisible(isVisible);
        if (circles != null && circles.size() > 0)
            for (Circle circle: circles) {
                circle.setVisible(isVisible);
            }
    }

    /**
     * 设置圆形区域填充色
     * @param fillColor
     */
    public void setFillColor(int fillColor) {
        // Only the last circle in the list gets the fill and the others keep theirs; an empty or
        // null list throws here.
        Circle circle = circles.get(circles.size() - 1);
        circle.setFillColor(fillColor);
    }

    /**
     * 设置圆形轮廓颜色
     * @param storkeColor
     */
    public void setStrokeColor(int storkeColor) {
        for (Circle circle: circles)
            circle.setStrokeColor(storkeColor);
    }
}
