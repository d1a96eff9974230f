/*
 * Keeps a map polygon in step with an ordered list of vertex markers whose icons show their
 * 1-based order. The marker list may hold null slots: getMarkerLatLngHasNull keeps them so indices
 * line up, while the polygon only receives non-null positions through removeNull. updatePoint and
 * removeMarker rebuild the polygon's points from the markers, so the polygon mirrors the list.
 * removeMarker also renumbers icons from the removed index and drops the polygon once no positions
 * remain.
 */
package com.hf.FollowTheInternetFly.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.hf.FollowTheInternetFly.R;

import java.util.ArrayList;
import java.util.List;

public class SuperPolygon {

    /**
     * Slots may be null; a marker's index plus one is the number drawn on its icon.
     */
    private List<Marker> markers = new ArrayList<>();

    private Polygon polygon = null;


    public SuperPolygon() {

    }

    public SuperPolygon(List<Marker> markers, Polygon polygon) {
        this.markers = markers;
        this.polygon = polygon;
    }

    /**
     * 获取所有的marker
     *
     * @return
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * 获取所有能获取到经纬度的LatLngs
     *
     * @return
     */
    public List<LatLng> getMarkerLatLngs() {
        List<LatLng> temp = new ArrayList<>();
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null)
                    temp.add(marker.getPosition());
            }
        }
        return temp;
    }

    /**
     * 获取所有的latlng 同时保存值为null的项
     * @return
     */
    public List<LatLng> getMarkerLatLngHasNull() {
        // Unlike getMarkerLatLngs, this keeps a null entry for each empty slot so list index
        // equals marker index, which updatePoint relies on.
        List<LatLng> temp = new ArrayList<>();
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null)
                    temp.add(marker.getPosition());
                else
                    temp.add(null);
            }
        }
        return temp;
    }

    /**
     * 设置Markers
     *
     * @param markers
     */
    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    /**
     * 获取Polygon
     *
     * @return
     */
    public Polygon getPolygon() {
        return polygon;
    }

    /**
     * 设置Polygon
     *
     * @param polygon
     */
    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    /**
     * 移除泛多边形
     */
    public void remove() {
        if (polygon != null)
            polygon.remove();
       if (markers != null && markers.size() > 0)
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
    }

    /**
     * 添加marker
     *
     * @param marker
     */
    public void addMarker(Marker marker) {
        markers.add(marker);
    }

    /**
     * 更新指定的点
     *
     * @param latLng
     * @param position
     */
    public void updatePoint(LatLng latLng, int position) {
        // Example: markers [A, null, C] give [a, null, c]; setting position 2 to d and dropping
        // nulls yields [a, d] for the polygon. The marker itself is not moved here, and position
        // must lie within the list.
        List<LatLng> latLngs = getMarkerLatLngHasNull();
        latLngs.set(position, latLng);
        latLngs = removeNull(latLngs);
        polygon.setPoints(latLngs);
    }

    /**
     * 移除列表中的null
     *
     * @param latLngs
     * @return
     */
    public List<LatLng> removeNull(List<LatLng> latLngs) {
        List<LatLng> temps = new ArrayList<>();
        for (LatLng temp : latLngs) {
            if (temp != null) {
                temps.add(temp);
            }
        }
        return temps;
    }

    /**
     * 指定位置是否存在且不为null
     *
     * @param position
     * @return
     */
    public boolean hasValue(int position) {
        // Bounds are checked before get, so a position past the end returns false; with 3 markers,
        // position 3 gives 2 >= 3, false. Position must not be negative.
        return markers.size() - 1 >= position && markers.get(position) != null;
    }

    /**
     * 指定位置的Marker是否不为null
     *
     * @param position
     * @return
     */
    public boolean hasLatlng(int position) {
        // No bounds check here: position must already lie within the list, unlike hasValue.
        return markers.get(position) != null;
    }

    /**
     * 指定位置是否在列表范围内
     *
     * @param position
     * @return
     */
    public boolean hasMarker(int position) {
        return position <= markers.size() - 1;
    }

    /**
     * 设置指定Postion 中的 Marker
     *
     * @param marker
     * @param position
     */
    public void setMarker(Marker marker, int position) {
        // The old marker is taken off the map before its slot is overwritten; the polygon's points
        // are not changed here.
        Marker oldMarker = markers.get(position);
        if (oldMarker != null)
            oldMarker.remove();
        markers.set(position, marker);
    }

    /**
     * 移除指定位置的Marker，并重新编号后续的Marker
     *
     * @param context
     * @param postion
     */
    public void removeMarker(Context context, int postion) {
        // An out-of-range index skips the removal but still renumbers and rebuilds the polygon.
        if (postion < markers.size()) {
            Marker marker = markers.get(postion);
            if (marker != null)
                marker.remove();
            markers.remove(postion);
        }
        // Removal shifts later markers down one index, so icons are redrawn from postion onward:
        // removing index 1 of 4 relabels the former third and fourth markers as 2 and 3.
        changeMarkerNumber(context, markers, postion);
        List<LatLng> list = getMarkerLatLngs();
        // With no positions left, the polygon is removed and set to null, so setVisible,
        // setFillColor and updatePoint need a new polygon first.
        if (list.size() == 0) {
            if (polygon != null)
                polygon.remove();
            polygon = null;
        } else {
            polygon.setPoints(list);
        }
    }

    /**
     * 设置显示隐藏
     * @param isVisiable
     */
    public void setVisible(boolean isVisiable) {
        // Unlike setVisiableMarkers, this also changes the polygon, which must exist.
        polygon.setVisible(isVisiable);
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.setVisible(isVisiable);
                }
            }
        }
    }

    /**
     * 设置Markers显示隐藏
     * @param isVisiable
     */
    public void setVisiableMarkers(boolean isVisiable) {
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.setVisible(isVisiable);
                }
            }
        }
    }

    /**
     * 从指定位置起更新Marker图标上的序号
     */
    private void changeMarkerNumber(Context context, List<Marker> polygonMarkers, int postion) {
        // Each icon is a freshly inflated layout turned into a bitmap showing the 1-based index;
        // null slots are skipped but still count toward the numbering.
        for (int i = postion; i < polygonMarkers.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.polygon_marker_layout, null);
            TextView polygonNumberTv = (TextView) view.findViewById(R.id.polygon_number_tv);
            polygonNumberTv.setText("" + (i + 1));
            Marker marker = polygonMarkers.get(i);
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
            }
        }
    }

    /**
     * 设置填充颜色
     * @param fillColor
     */
    public void setFillColor(int fillColor) {
        polygon.setFillColor(fillColor);
    }

    /**
     * 设置外框颜色
     * @param storkeColor
     */
    public void setStrokeColor(int storkeColor) {
        polygon.setStrokeColor(storkeColor);
    }
}
