/*
 * Shows one saved collection (a point, a circle or a polygon) on an AMap map, together with its
 * name, type and coordinates. The collection is read from MemoryCache in onResume, and its draw
 * type string picks which of three detail layouts becomes visible and which setter fills it. Each
 * setter parses the stored string coordinates into LatLng values and draws through MapDraw or
 * directly on aMap. Before drawing, it removes the overlay drawn last time, because onResume
 * repeats the drawing. The activity forwards its lifecycle callbacks to the MapView.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.adapter.CollectionPolygonDetailAdapter;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.map.utils.MapDraw;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.utils.MapUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;

    //地图view
    private MapView mapView;
    /**
     * Map controller taken from mapView once its onCreate has run; all markers, shapes and camera
     * moves go through it.
     */
    private AMap aMap;

    //返回按钮
    private ImageView backBtn;

    /**
     * Last polygon drawn, kept so it can be removed before a redraw on a later onResume.
     */
    private Polygon polygon;

    //地图绘制
    private MapDraw mapDraw;
    /**
     * Marker for the point draw type, kept for the same remove-before-redraw reason.
     */
    private Marker currentPointMarker;

    private TextView collectionPointNameTv;
    private TextView collectionPointTypeTv;
    private TextView collectionPointLonTv;
    private TextView collectionPointLaTv;
    private LinearLayout pointLayout;

    private TextView collectionCircleNameTv;
    private TextView collectionCircleTypeTv;
    private TextView collectionCircleLonTv;
    private TextView collectionCircleLaTv;
    private TextView collectionCircleRadiusTv;
    private LinearLayout circleLayout;
    /**
     * Centre marker and circle overlay are kept as a pair; drawCircle removes both before adding
     * new ones.
     */
    private Marker circleCenterMarker;
    private Circle circle;

    private LinearLayout polygonLayout;
    private TextView collectionPolygonNameTv;
    private ListView polygonListView;
    /**
     * Created anew each time a polygon is shown and bound to polygonListView to list the stored
     * vertices.
     */
    private CollectionPolygonDetailAdapter polygonDetailAdapter;
    private TextView collectionPolygonTypeTv;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Set before setContentView inflates the layout holding the MapView, so the map picks up
        // this offline cache directory.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.activity_collection_detail);
        initView(savedInstanceState);
        initLisenenr();
    }

    private void initView(Bundle savedInstanceState) {
        titleTextView= (TextView) findViewById(R.id.activity_title);

        mapView= (MapView) findViewById(R.id.map_view);
        // AMap's MapView needs the activity lifecycle forwarded: this onCreate must come before
        // getMap, and onResume, onPause, onSaveInstanceState and onDestroy are forwarded in the
        // matching callbacks.
        mapView.onCreate(savedInstanceState);
        aMap=mapView.getMap();
        //关闭缩放按钮、旋转和倾斜手势
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        mapDraw=new MapDraw(this,aMap);

        backBtn= (ImageView) findViewById(R.id.activity_btn_back);

        collectionPointNameTv= (TextView) findViewById(R.id.collection_point_name_tv);
        collectionPointTypeTv= (TextView) findViewById(R.id.collection_point_type_tv);
        collectionPointLonTv= (TextView) findViewById(R.id.collection_point_lon_tv);
        collectionPointLaTv= (TextView) findViewById(R.id.collection_point_la_tv);
        pointLayout= (LinearLayout) findViewById(R.id.point_detail_show_layout);

        collectionCircleNameTv= (TextView) findViewById(R.id.collection_circle_name_tv);
        collectionCircleTypeTv= (TextView) findViewById(R.id.collection_circle_type_tv);
        collectionCircleLonTv= (TextView) findViewById(R.id.collection_circle_lon_tv);
        collectionCircleLaTv= (TextView) findViewById(R.id.collection_circle_la_tv);
        collectionCircleRadiusTv= (TextView) findViewById(R.id.collection_circle_radius_tv);
        circleLayout= (LinearLayout) findViewById(R.id.circle_detail_show_layout);

        polygonLayout= (LinearLayout) findViewById(R.id.polygon_detail_show_layout);
        polygonListView= (ListView) findViewById(R.id.polygon_detail_listview);
        collectionPolygonNameTv= (TextView) findViewById(R.id.collection_polygon_name_tv);
        collectionPolygonTypeTv= (TextView) findViewById(R.id.collection_polygon_type_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Data is reloaded on every resume, not only on creation, so coming back to the activity
        // redraws the collection; the draw helpers remove old overlays to avoid duplicates.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void initData() {
        titleTextView.setText(getString(R.string.collection_detail));
        // The collection is handed over through MemoryCache; when it is null only the title is set
        // and the three detail layouts keep the visibility given in the layout file.
        CollectionData collectionData= MemoryCache.getCollectionData();
        if (collectionData!=null){
            // Each of the three type strings opens the matching point, circle or polygon layout;
            // any other value leaves the map and details empty.
            switch (collectionData.getCollectionDrawType()){
                case "点":
                    pointLayout.setVisibility(View.VISIBLE);
                    setPointInfo(collectionData);
                    break;
                case "圆形":
                    circleLayout.setVisibility(View.VISIBLE);
                    setCircleInfo(collectionData);
                    break;
                case"多边形":
                    polygonLayout.setVisibility(View.VISIBLE);
                    setPolygonInfo(collectionData);
                    break;
                default:
                    break;
            }
        }
    }

    private void setPolygonInfo(CollectionData collectionData) {
        collectionPolygonNameTv.setText(collectionData.getCollectionName());
        collectionPolygonTypeTv.setText("类型："+collectionData.getCollectionShowType());
        // Stays null when there are no vertices, and movePolygonToCenter then returns without
        // moving the camera.
        List<LatLng> latLngs=null;
        List<CollectionLaLon> collectionLaLons = collectionData.getCollectionLalons();
        if (collectionLaLons!=null && collectionLaLons.size()>0){
            polygonDetailAdapter=new CollectionPolygonDetailAdapter(this,collectionLaLons);
            polygonListView.setAdapter(polygonDetailAdapter);
            latLngs=changeToLatLng(collectionLaLons);
            // Puts the collection's colour and transparency on mapDraw ahead of the addPolygon
            // call that draws the shape.
            initColor(collectionData,"多边形空域");
            // Removing the previous polygon keeps a single polygon on the map across repeated
            // resumes.
            if (polygon!=null) polygon.remove();
            polygon=mapDraw.addPolygon(latLngs);
        }
        movePolygonToCenter(latLngs);
    }

    private void initColor(CollectionData collectionData,String type) {
            mapDraw.initColor(collectionData.getCollectionColor(),collectionData.getCollectionTrans(),type);
    }

    /**
     * Converts each stored string pair to a LatLng, latitude first as LatLng expects; e.g.
     * latitude "30.5" and longitude "120.1" give LatLng(30.5, 120.1). Double.parseDouble throws
     * NumberFormatException on a non-numeric string.
     */
    private List<LatLng> changeToLatLng(List<CollectionLaLon> collectionLaLons) {
        List<LatLng> result=new ArrayList<>();
        for (CollectionLaLon collectionLaLon:collectionLaLons){
            LatLng latLng=new LatLng(Double.parseDouble(collectionLaLon.getCollectionLatitude()),Double.parseDouble(collectionLaLon.getCollectionLongitude()));
            result.add(latLng);
        }
        return result;
    }

    private void setCircleInfo(CollectionData collectionData) {
        collectionCircleNameTv.setText(collectionData.getCollectionName());
        collectionCircleTypeTv.setText("类型："+collectionData.getCollectionShowType());
        List<CollectionLaLon> collectionLaLons = collectionData.getCollectionLalons();
        if (collectionLaLons!=null && collectionLaLons.size()>0){
            // Only the first stored coordinate is used, as the circle centre.
            CollectionLaLon collectionLaLon=collectionLaLons.get(0);
            collectionCircleLonTv.setText("圆心经度："+UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLongitude())));
            collectionCircleLaTv.setText("圆心纬度："+UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLatitude())));
            collectionCircleRadiusTv.setText("半         径："+collectionData.getCollectionRadius()+"km");
            initColor(collectionData,"圆形空域");
            // The radius string is taken as whole kilometres; parseInt then times 1000 gives
            // metres, e.g. "5" becomes 5000. A string such as "2.5" makes parseInt throw
            // NumberFormatException.
            drawCircle(new LatLng(Double.parseDouble(collectionLaLon.getCollectionLatitude()),Double.parseDouble(collectionLaLon.getCollectionLongitude())),Integer.parseInt(collectionData.getCollectionRadius())*1000);
        }
    }

    private void setPointInfo(CollectionData collectionData) {
        collectionPointNameTv.setText(collectionData.getCollectionName());
        collectionPointTypeTv.setText("类型："+collectionData.getCollectionShowType());
        List<CollectionLaLon> collectionLaLons = collectionData.getCollectionLalons();
        if (collectionLaLons!=null && collectionLaLons.size()>0){
            // A point uses only the first stored coordinate; the parsed degrees go through
            // UserConfigParameter.jwd for the label text.
            CollectionLaLon collectionLaLon=collectionLaLons.get(0);
            collectionPointLonTv.setText("经度："+UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLongitude())));
            collectionPointLaTv.setText("纬度："+UserConfigParameter.jwd(Double.parseDouble(collectionLaLon.getCollectionLatitude())));
            drawPoint(new LatLng(Double.parseDouble(collectionLaLon.getCollectionLatitude()),Double.parseDouble(collectionLaLon.getCollectionLongitude())));
        }

    }

    /**
     * 地图绘制点
     * @param lalng
     */
    private void drawPoint(LatLng lalng){
        // Removing the previous marker leaves one point marker after each resume; the camera then
        // animates to it at zoom level 12.
        if (currentPointMarker!=null) currentPointMarker.remove();
        currentPointMarker=aMap.addMarker(new MarkerOptions().position(lalng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.map_point_normal)));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lalng,12));
    }

    /**
     * 地图绘制圆形
     * @param lalng
     * @param circleRadius
     */
    private void drawCircle(LatLng lalng,int circleRadius){
        if (circleCenterMarker!=null) circleCenterMarker.remove();
        if (circle!=null) circle.remove();
        // Anchor (0.5, 0.5) puts the icon's centre, not its bottom edge, on the circle centre.
        circleCenterMarker=aMap.addMarker(new MarkerOptions()
                .anchor(0.5f,0.5f)
                .position(lalng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_normal)));
        // circleRadius is in metres here, already converted from kilometres by setCircleInfo.
        circle=mapDraw.addCircle(lalng,circleRadius);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lalng,12));
    }

    private void initLisenenr() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_btn_back:
                // The back button is the only view given this listener, in initLisenenr.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyActivity() {
        // Ends the MapView lifecycle that was started with mapView.onCreate in initView.
        mapView.onDestroy();
    }


    /**
     * 移动镜头到正中心
     */
    private void movePolygonToCenter(List<LatLng> latlngs) {
        // A polygon needs at least three vertices; with fewer, or with null, the camera stays
        // where it is.
        if(latlngs == null || latlngs.size() < 3){
            return;
        }
        // Max accumulators start at the lowest double and min accumulators at a large value, so
        // the first vertex replaces all four.
        double txtLatMax = -Double.MAX_VALUE;
        double txtLngMax = -Double.MAX_VALUE;
        double txtLatMin = Integer.MAX_VALUE;
        double txtLngMin = Integer.MAX_VALUE;

        // Builds the bounding box of all vertices; e.g. (30,120), (31,121) and (30.5,119) give max
        // (31,121) and min (30,119).
        for (LatLng temp : latlngs) {
            double lng = temp.longitude;
            double lat = temp.latitude;
            txtLngMax = Math.max(lng, txtLngMax);
            txtLngMin = Math.min(lng, txtLngMin);
            txtLatMax = Math.max(lat, txtLatMax);
            txtLatMin = Math.min(lat, txtLatMin);
        }
        LatLng maxLatlng = new LatLng(txtLatMax, txtLngMax);
        // Both corners pass through MapUtils.mapCoordinateConvert before the bounds are built.
        maxLatlng= MapUtils.mapCoordinateConvert(maxLatlng, this);
        LatLng minLatLng = new LatLng(txtLatMin, txtLngMin);
        minLatLng= MapUtils.mapCoordinateConvert(minLatLng, this);
        LatLngBounds bounds = LatLngBounds.builder().include(maxLatlng).include(minLatLng).build();
        // Moves the camera without animation so the bounds fit, with 50 pixels of padding on each
        // side.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
    }
}
