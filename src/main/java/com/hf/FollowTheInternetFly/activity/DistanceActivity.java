/*
 * Measures a path on an AMap map. Each tap adds a marker, extends one red polyline through all
 * tapped points, and adds the straight-line distance from the previous point to a running total.
 * The total is kept in metres and redrawn after every change: it is divided by 1000 and formatted
 * by UserConfigParameter.getDistanceDesc. The clear button wipes the map and resets the points,
 * polyline and total together. The MapView gets the activity's resume, pause, save-state and
 * destroy callbacks.
 */
package com.hf.FollowTheInternetFly.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.offlinemap.OffLineMapUtils;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 测距：在地图上依次点选各点并连线，信息框显示累计距离（用户设置的距离单位），清除后重新开始
 */
public class DistanceActivity extends BaseActivity implements AMap.OnMapClickListener {

    private MapView mapView;
    private AMap aMap;

    private ImageView backBtn;
    private TextView titleTv;
    private Button clearBtn;

    private TextView distanceTv;

    /**
     * Tapped points in order. The last point is the start of the next segment, and the full list
     * is given to the polyline on every tap.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Null until the first tap and again after clearAll. While it is set, each tap replaces its
     * points instead of adding another polyline.
     */
    private Polyline polyline;
    //累计距离，单位米
    private float totalDistance;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Set before the layout that contains the MapView is inflated.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.activity_distance);
        initView(savedInstanceState);
        initLisener();
    }

    private void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        // Passes the saved state on to the map view. The onResume, onPause, onSaveInstanceState
        // and onDestroyActivity forwards below complete this pairing.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        backBtn = (ImageView) findViewById(R.id.activity_btn_back);
        titleTv = (TextView) findViewById(R.id.activity_title);
        titleTv.setText("测距");
        clearBtn = (Button) findViewById(R.id.id_btn_distance_act_clear_all);
        distanceTv = (TextView) findViewById(R.id.id_infowin_distance_tv);
        // Shows the starting total of zero before any tap.
        showDistance();
    }

    private void initLisener() {
        // throttleFirst drops further back taps within one second of the first one, so a double
        // tap calls finish only once.
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        RxView.clicks(clearBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clearAll();
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The first point adds no distance, and each later tap adds only its own segment. For taps
        // at A, B and C, the total is |AB| + |BC|, not |AC|.
        if (!points.isEmpty()) {
            // calculateLineDistance returns metres, the unit totalDistance is kept in.
            totalDistance += AMapUtils.calculateLineDistance(points.get(points.size() - 1), latLng);
        }
        points.add(latLng);
        aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.info_win_distance)));
        // The first tap creates the polyline with a single point; later taps replace its whole
        // point list.
        if (polyline == null) {
            polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.RED));
        } else {
            polyline.setPoints(points);
        }
        showDistance();
    }

    private void showDistance() {
        // Converts to kilometres before formatting. For example, a total of 2500 m is passed as
        // "2.5", with the digits produced by String.valueOf on a float.
        distanceTv.setText("总距离：" + UserConfigParameter.getDistanceDesc(String.valueOf(totalDistance / 1000)));
    }

    private void clearAll() {
        // AMap.clear removes every marker and the polyline from the map. The polyline reference is
        // therefore dropped below, so the next tap creates a new one.
        aMap.clear();
        points.clear();
        polyline = null;
        totalDistance = 0;
        showDistance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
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

    @Override
    public void onDestroyActivity() {
        mapView.onDestroy();
    }
}
