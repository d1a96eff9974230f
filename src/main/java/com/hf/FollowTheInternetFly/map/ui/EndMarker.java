/*
 * Draws a plane's destination on an AMap as two objects: a marker whose icon is a bitmap snapshot
 * of an inflated layout showing estimated flight time and distance, and a red dotted polyline from
 * the plane's current position to that destination. updateEndMarker runs each refresh in a fixed
 * order: make sure the layout exists, write the text into it, re-render the marker icon from the
 * layout, then move the line. The icon is only a copy of the layout at render time, so the text
 * must be written first. Map objects are created on the first call with usable positions and
 * reused afterwards, and remove tears them down.
 */
package com.hf.FollowTheInternetFly.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.map.utils.FlyMapConfig;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.MakerType;
import com.hf.FollowTheInternetFly.utils.MathUtil;
import com.hf.FollowTheInternetFly.utils.StringUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import java.util.ArrayList;
import java.util.List;

public class EndMarker {
    /**
     * Returned by getNeedTime in place of a time when the speed parses to zero or the quotient is
     * infinite.
     */
    private static final String EMPTY_HOUR = "";
    private static final int FLY_LINE_WIDTH = FlyMapConfig.FLY_LINE_WIDTH;
    /**
     * Marker and line stay null until an update arrives with a non-null end position; setVisible,
     * isVisible and remove all treat null as absent.
     */
    private Marker marker = null;
    private Polyline line = null;
    /**
     * Inflated once and reused; titleView is the text view inside it, and that text is what the
     * icon snapshot shows.
     */
    private View endMarkerLayout = null;
    private TextView titleView = null;
    private AMap aMap = null;
    private Context context;

    public EndMarker(Context context, AMap aMap) {
        this.aMap = aMap;
        this.context = context;
    }

    /**
     * 更新EndMarker（距离和预计飞行时间描述、Marker以及直线）
     *
     * @param startLatlng  飞行时的位置
     * @param endLatlng    终点位置
     * @param aircraft     飞机详情
     */
    public void updateEndMarker(String planeId, LatLng startLatlng, LatLng endLatlng, AircraftInfo.Aircraft aircraft) {
        //先最大限度的保证布局存在
        ifNotExistCreatLayout();
        //更新界面
        updateUiByAircraft(startLatlng, endLatlng, aircraft);
        //更新Marker的位置和图标
        updateMarker(planeId, endLatlng);
        //更新直线
        updateLine(startLatlng, endLatlng);
    }

    /**
     * 设定EndMarker（marker和line）是否显示
     *
     * @param isVisible 是否可见
     */
    public void setVisible(boolean isVisible) {
        if (marker != null) {
            marker.setVisible(isVisible);
        }
        if (line != null) {
            line.setVisible(isVisible);
        }
    }

    public boolean isVisible() {
        // True only when both map objects exist and both are shown, so a partly created end marker
        // reports hidden.
        return marker != null && line != null && marker.isVisible() && line.isVisible();
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (line != null) {
            line.remove();
            line = null;
        }
        // Dropping the map and context as well leaves the instance holding nothing; after this,
        // setVisible does nothing and isVisible returns false.
        aMap = null;
        context = null;
        endMarkerLayout = null;
        titleView = null;
    }
    private void updateLine(LatLng startPos, LatLng endPos) {
        if (line == null) {
            createLine(startPos, endPos);
        } else {

            List<LatLng> latLngs = new ArrayList<>();
            //当有endPos传进来时直接使用startPos和endPos，否则保留原有终点，只更新起点
            if (endPos != null) {
                latLngs.add(startPos);
                latLngs.add(endPos);
            } else {
                // For stored points [A, B] and a new start C, the line becomes [C, B], so the end
                // point is kept.
                latLngs = line.getPoints();
                //更新
                latLngs.set(0, startPos);
            }

            // Both branches hand the list back through setPoints so the map redraws with it.
            line.setPoints(latLngs);
        }
    }

    /**
     * @param markerTitle Marker标题中的飞机标识
     * @param endLatlng   Marker 的新位置
     */
    private void updateMarker(String markerTitle, LatLng endLatlng) {
        // The first marker is created only when the layout and an end position both exist;
        // otherwise it stays null and a later call tries again.
        if (marker == null) {
            createMarker(markerTitle, endLatlng);
        } else {
            // With a null end the marker keeps its place but still gets a fresh icon, because
            // updateUiByAircraft has just rewritten the layout text.
            if (endLatlng != null) {
                marker.setPosition(endLatlng);
            }
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(endMarkerLayout)));
        }
    }

    private void createLine(LatLng startLatlng, LatLng endLatlng) {
        // Needs both ends; if either is null, no line is created and the next updateLine call
        // tries again.
        if (line == null && aMap != null && startLatlng != null && endLatlng != null) {
            PolylineOptions flyLineOptions = new PolylineOptions();
            flyLineOptions.add(startLatlng, endLatlng).width(FLY_LINE_WIDTH).color(Color.RED).setDottedLine(true);//画虚线
            line = aMap.addPolyline(flyLineOptions);
        }
    }

    private void createMarker(String endMarkerTitle, LatLng endLatLng) {
        if (marker == null && aMap != null && endMarkerLayout != null && endLatLng != null) {

            MarkerOptions option = new MarkerOptions();
            // Anchor (0.5, 0.7) puts the map point at the horizontal centre, 70% of the way down
            // the icon; the title is the END_MAKER type, a colon, then the id passed in.
            option.position(endLatLng)
                    .anchor(0.5f, 0.7f)//对准
                    .title(MakerType.END_MAKER + ":" + endMarkerTitle)//这里一定要写为EndMarker所传进来的飞机的code
                    .icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(endMarkerLayout)));
            marker = aMap.addMarker(option);
        }
    }

    /**
     * 根据飞机更新其EndMarker上面的时间和距离描述界面
     *
     * @param startLatlng 飞行起始位置
     * @param endLatLng   飞行终点位置
     * @param aircraft    飞机详情
     */
    private void updateUiByAircraft(LatLng startLatlng, LatLng endLatLng, AircraftInfo.Aircraft aircraft) {
        // Without a new end position, the distance is measured to where the marker already sits;
        // if neither exists, the text is left unchanged.
        if (endLatLng == null && marker != null) {
            endLatLng = marker.getPosition();
        }
        if (endLatLng != null) {
            //所需时间描述
            String needTimeDesc = getNeedTime(startLatlng, endLatLng, aircraft);
            //距离描述
            String formatedDouble = MathUtil.getFormatedDouble(getDistanceKm(startLatlng, endLatLng), 2);
            // The kilometre distance is formatted with 2 passed as the precision, then
            // UserConfigParameter turns it into the displayed distance text.
            String distanceDesc = UserConfigParameter.getDistanceDesc(formatedDouble);
            //设置描述
            if (titleView != null && needTimeDesc != null && distanceDesc != null) {
                titleView.setText(needTimeDesc + distanceDesc);
            }
        }
    }


    /**
     * 根据航速和距离获取所需时间
     */
    private String getNeedTime(LatLng startLatlng, LatLng endLatLng, AircraftInfo.Aircraft aircraft) {

        double distanceKm = AppUtils.getDistance(startLatlng, endLatLng) / 1000;
        // Speed is parsed from the aircraft's string field and is used as km per hour, since
        // kilometres divided by it are read as hours below.
        int speed = safeStrToInt(aircraft.getSpeed());

        if (speed == 0) {
            return EMPTY_HOUR;
        }

        // Example: 300 km at speed 600 gives 0.5, below 1, so the minutes branch shows 30. A 5 km
        // gap at speed 600 gives about 0.0083 h, which is 0.5 min, so the seconds branch shows 30.
        double needTime = distanceKm / speed;

        if (Double.isInfinite(needTime)) {
            return EMPTY_HOUR;
        }

        if (needTime >= 1) {
            return MathUtil.getFormatedDouble(needTime, 2) + "h ";
        } else if (needTime * 60 >= 1) {
            double needTimeMin = needTime * 60;
            return MathUtil.getFormatedDouble(needTimeMin, 2) + "min ";
        } else {
            double needTimeSec = needTime * 60 * 60;
            return MathUtil.getFormatedDouble(needTimeSec, 2) + "s ";
        }

    }

    /**
     * 如果终点图标布局还不存在则创建
     */
    private void ifNotExistCreatLayout() {

        if (endMarkerLayout == null) {
            // Inflated without a parent because the view is never attached to a window; it only
            // serves as the source for bitmap snapshots.
            endMarkerLayout = LayoutInflater.from(context).inflate(R.layout.map_end_marker, null);
        }
        if (titleView == null) {
            titleView = (TextView) endMarkerLayout.findViewById(R.id.title_tv);
        }
    }

    private int safeStrToInt(String str) {
        return StringUtils.safeStrToInt(str);
    }

    private double getDistanceKm(LatLng latLng1, LatLng latLng2) {

        return AppUtils.getDistance(latLng1, latLng2) / 1000;
    }

    private Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the detached layout take its natural size, which then
        // becomes its bounds for drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.setDrawingCacheEnabled(true);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = view.getDrawingCache();
        // The copy is taken before the drawing cache is disabled, because disabling it discards
        // the cached bitmap.
        Bitmap returnBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, false);
        view.setDrawingCacheEnabled(false);
        return returnBitmap;
    }
}
