/*
 * Draws airspace shapes on an AMap map and recolors them: polygons with numbered vertex markers,
 * circles with center markers, and concentric distance rings spaced 5 km apart. initColor stores a
 * fill and a stroke color in shared fields, and every polygon, circle and ring method draws with
 * those fields, so colors must be set before drawing. The change*Color methods call initColor
 * before applying the colors, which also leaves those fields set for the next add. DrawData inputs
 * carry coordinates and ring counts as strings that are parsed here. clear drops the map and
 * context references.
 */
package com.hf.FollowTheInternetFly.map.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.draw.DistanceRingAirea;
import com.hf.FollowTheInternetFly.draw.DistanceRingCircle;
import com.hf.FollowTheInternetFly.draw.SuperCircle;
import com.hf.FollowTheInternetFly.draw.SuperPolygon;

import java.util.ArrayList;
import java.util.List;

public class MapDraw {
    private AMap aMap;
    private Context context;
    private int fillColor;
    private int strokeColor;
    

    public MapDraw(Context context,AMap aMap){
        this.context = context;
        this.aMap = aMap;
    }
    
    /**
     * Derives both colors through ColorUtils from the color, transparency and shape-type strings
     * and keeps them until the next call; all later shape adds and copies use them.
     */
    public void initColor(String color ,String trans,String type){
        fillColor = ColorUtils.getFillColor(trans,color,type);
        strokeColor = ColorUtils.getStorkeColor(color,type);
    }

    // 用于修改颜色
    public void changePolygonColor(Polygon polygon, String color, String trans) {
        // Passes the polygon-airspace type label, the same one changeSuperPolygonColor uses.
        initColor(color, trans,"多边形空域");
        polygon.setFillColor(fillColor);
        polygon.setStrokeColor(strokeColor);
    }

    // 用于修改超级多边形颜色
    public void changeSuperPolygonColor(SuperPolygon polygon, String color, String trans){
        initColor(color,trans,"多边形空域");
        polygon.setFillColor(fillColor);
        polygon.setStrokeColor(strokeColor);
    }

    /**
     * Starts a polygon from a single vertex, using the current colors and stroke width 2.
     */
    public Polygon addPolygon(LatLng latLng) {
        PolygonOptions options = new PolygonOptions();
        options.add(latLng);
        Polygon polygon = aMap.addPolygon(options.strokeWidth(2f)
                .strokeColor(strokeColor).fillColor(fillColor));
        return polygon;
    }

    /**
     * Builds the polygon from the list in its order, using the current color fields.
     */
    public Polygon addPolygon(List<LatLng> latLngs){
        PolygonOptions options = new PolygonOptions();
        options.addAll(latLngs);
        Polygon polygon = aMap.addPolygon(options.strokeWidth(2f)
                .strokeColor(strokeColor).fillColor(fillColor));
        return polygon;
    }

    public Marker addPointMarkerSelect(LatLng lalng) {
        // aMap is null after clear, so this returns null instead of adding a marker.
        if (null == aMap) {
            return null;
        }
        return aMap.addMarker(new MarkerOptions().position(lalng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_point_select)));
    }

    public Marker addPointMarkerNormal(LatLng lalng) {
        if (null == aMap) {
            return null;
        }
        return aMap.addMarker(new MarkerOptions().position(lalng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_point_normal)));
    }

    // 用于修改颜色
    public void changeCiorcleColor(Circle circle, String color, String trans) {
        // Passes the circle-airspace type label; ring recoloring uses the same label.
        initColor(color, trans,"圆形空域");
        circle.setFillColor(fillColor);
        circle.setStrokeColor(strokeColor);
    }

    public Marker addCircleCenterMarkerSelect(LatLng lalng) {
        if (null == aMap) {
            return null;
        }
        // A 0.5/0.5 anchor centers the icon on the circle center; the point markers above keep the
        // default anchor.
        return aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(lalng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.circle_select)));
    }

    public Marker addCircleCenterMarkerNormal(LatLng lalng) {
        if (null == aMap) {
            return null;
        }
        return aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(lalng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.circle_normal)));
    }

    public Circle addCircle(LatLng lalng, int radius) {
        if (null == aMap) {
            return null;
        }
        // The radius is in meters and the colors come from the current fields; returns null after
        // clear.
        return aMap.addCircle(new CircleOptions().center(lalng)
                .radius(radius).fillColor(fillColor)
                .strokeColor(strokeColor).strokeWidth(2f));
    }

    public DistanceRingCircle addDistanceRingCircle(DrawData drawData){
        // Only the first DrawLalon is read, so an empty list throws and a non-numeric string fails
        // to parse.
        double lng = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        double lat = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        LatLng latlng = new LatLng(lat, lng);
        int circleNum = Integer.parseInt(drawData.getDrawCircleNumber());
        return addDistanceRingCircle(latlng,circleNum);
    }

    // 用于修改颜色
    public void changeDistanceRingColor(DistanceRingCircle distanceRingCircle, String color, String trans) {
        initColor(color, trans,"圆形空域");
        distanceRingCircle.setFillColor(fillColor);
        distanceRingCircle.setStrokeColor(strokeColor);
    }

    /**
     * For circleNum 3 the radii are 5000, 10000 and 15000 m; only the outer ring is filled and the
     * inner rings get a transparent fill, so the fill is not stacked. A count of zero or less
     * draws no circles but still adds the center marker.
     */
    public DistanceRingCircle addDistanceRingCircle(LatLng latlng,int circleNum){
        DistanceRingCircle distanceRingCircle = new DistanceRingCircle();
        for(int i = 0; i < circleNum; i++){
            // Computed in int, so the radius is (i + 1) * 5000 meters.
            double radius = ((i + 1) * 5 * 1000);
            if(i + 1 == circleNum){
                Circle circle = aMap.addCircle(new CircleOptions()
                        .center(latlng)
                        .radius(radius)
                        .strokeColor(strokeColor)
                        .fillColor(fillColor)
                        .strokeWidth(2f));
                distanceRingCircle.addCircle(circle);
            }else{
                Circle circle = aMap.addCircle(new CircleOptions()
                        .center(latlng)
                        .radius(radius)
                        .strokeColor(strokeColor)
                        .fillColor(Color.argb(0,0,0,0))
                        .strokeWidth(2f));
                distanceRingCircle.addCircle(circle);
            }
        }
        // The center marker is centered on the point and is stored so the ring can report its
        // position and remove itself.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latlng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.distance_ring_selected)));
        distanceRingCircle.setMarker(marker);
        return distanceRingCircle;
    }

    /**
     * Draws the same rings as addDistanceRingCircle, but adds a centered text label showing the
     * draw name instead of the selection icon, and returns the circles and the label together.
     */
    public DistanceRingAirea addDistanceRingAirrea(DrawData drawData){
        double lng = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLongitude());
        double lat = Double.parseDouble(drawData.getDrawLalons().get(0).getDrawLatitude());
        LatLng latlng = new LatLng(lat, lng);
        int circleNum = Integer.parseInt(drawData.getDrawCircleNumber());
        List<Circle> circles = new ArrayList<Circle>();
        for (int i = 0; i < circleNum; i++){
            double radius = ((i + 1) * 5 * 1000);
            if (i + 1 == circleNum) {
                Circle circle = aMap.addCircle(new CircleOptions()
                        .center(latlng)
                        .radius(radius)
                        .strokeColor(strokeColor)
                        .fillColor(fillColor)
                        .strokeWidth(2f));
                circles.add(circle);
            } else {
                Circle circle = aMap.addCircle(new CircleOptions()
                        .center(latlng)
                        .radius(radius)
                        .strokeColor(strokeColor)
                        .fillColor(0)
                        .strokeWidth(2f));
                circles.add(circle);
            }
        }
        LayoutInflater inflater= LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.text_with_stroke, null);
        TextView markerTitle = (TextView) view.findViewById(R.id.id_stroke_text);
        markerTitle.setText(drawData.getDrawName());
        // The label icon is rendered from the inflated view and anchored at its center over the
        // ring center.
        Marker text = aMap.addMarker(new MarkerOptions().position(new LatLng(lat,lng)).icon(BitmapDescriptorFactory.fromView(view)).anchor(0.5f,0.5f));
        return new DistanceRingAirea(circles,text);
    }

    /**
     * Rebuilds only when the count changes: the old rings are removed and new ones are drawn at
     * the same center with the current color fields. Callers must keep the returned object,
     * because the one passed in has been removed.
     */
    public DistanceRingCircle changeCircleNumber(DistanceRingCircle distanceRingCircle, int currentCircle) {
        if(distanceRingCircle.getCircleNumber() != currentCircle){
            LatLng latLng = distanceRingCircle.getPosition();
            distanceRingCircle.remove();
            distanceRingCircle = addDistanceRingCircle(latLng,currentCircle);
        }
        return distanceRingCircle;
    }

    /**
     * Afterwards, only the methods that check aMap for null return null; the others still need a
     * map.
     */
    public void clear(){
        this.aMap = null;
        this.context = null;
    }

    /**
     * The copy uses the selected center icon, the current color fields and the radius cut down to
     * whole meters.
     */
    public SuperCircle copySuperCircle(SuperCircle superCircle) {
        Marker marker = addCircleCenterMarkerSelect(superCircle.getMarker().getPosition());
        Circle circle = addCircle(superCircle.getCircle().getCenter(),(int) superCircle.getCircle().getRadius());
        return new SuperCircle(marker,circle);
    }

    /**
     * Copies only the center and the ring count; colors come from the current fields.
     */
    public DistanceRingCircle copyDistanceRingCircle(DistanceRingCircle distanceRingCircle) {
        LatLng latLng = distanceRingCircle.getPosition();
        int circleNumber = distanceRingCircle.getCircleNumber();
        DistanceRingCircle disCircle = new DistanceRingCircle();
        disCircle = addDistanceRingCircle(latLng,circleNumber);
        return disCircle;
    }

    /**
     * Numbers the copied vertices 1..n in point order and draws a new polygon over the same point
     * list.
     */
    public SuperPolygon copySuperPolygon(SuperPolygon superPolygon) {
        SuperPolygon temPolygon = new SuperPolygon();
        List<LatLng> list = superPolygon.getPolygon().getPoints();
        for(int i = 0; i < list.size(); i++){
            Marker marker = addNumberMarker(list.get(i),(i + 1) + "");
            temPolygon.addMarker(marker);
        }
        Polygon polygon = addPolygon(list);
        temPolygon.setPolygon(polygon);
        return temPolygon;
    }

    public SuperPolygon addSuperPolygon(DrawData drawData) {
        SuperPolygon superPolygon = new SuperPolygon();
        // Delegates to the list overload, which parses the vertices and numbers them.
        List<DrawLalon> list = drawData.getDrawLalons();
        return addSuperPolygon(list);
    }
    /**
     * The marker icon is rendered from a layout whose text is set to the given label, with the
     * default anchor.
     */
    public Marker addNumberMarker(LatLng lalng,String text){
        LayoutInflater inflater =LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.polygon_marker_layout, null);
        TextView polygonNumberTv = (TextView)view.findViewById(R.id.polygon_number_tv);
        polygonNumberTv.setText(text);
        return aMap.addMarker(new MarkerOptions().position(lalng).icon(BitmapDescriptorFactory.fromView(view)));
    }

    /**
     * A null or empty list returns a SuperPolygon that has no polygon set.
     */
    public SuperPolygon addSuperPolygon(List<DrawLalon> list){
        SuperPolygon superPolygon = new SuperPolygon();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DrawLalon drawLalon = list.get(i);
                // LatLng takes latitude first, so the fields are read in the opposite order to the
                // ring methods.
                LatLng lalng = new LatLng(Double.parseDouble(drawLalon.getDrawLatitude()), Double.parseDouble(drawLalon.getDrawLongitude()));
                Marker marker = addNumberMarker(lalng,(i + 1) + "");
                superPolygon.addMarker(marker);
            }
            // The polygon is built from the marker positions, so its vertices match the numbered
            // markers.
            Polygon polygon = addPolygon(superPolygon.getMarkerLatLngs());
            superPolygon.setPolygon(polygon);
        }
        return superPolygon;
    }
}
