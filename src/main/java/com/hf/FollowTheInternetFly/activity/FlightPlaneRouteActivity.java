/*
 * Lets the user build a flight route by tapping the map, then hands the points back through
 * EventBus as a MidPointEvent. Each tap adds a marker, its position and a MidPoint at the same
 * index in four parallel lists, with tagList holding marker ids so a marker is mapped to its index
 * by tagList.indexOf. Tapping a marker selects it, colours it orange and opens
 * FlightPlaneRouteFragement in the bottom layout, which calls back through clickDelete and
 * changeLalon to remove or move that point. The first point is the start and keeps a red icon;
 * removing it while others exist asks to clear the whole route instead.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.Icommon.IFlightPlaneRouteLisener;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.domain.Point;
import com.hf.FollowTheInternetFly.event.MidPointEvent;
import com.hf.FollowTheInternetFly.fragement.FlightPlaneRouteFragement;
import com.hf.FollowTheInternetFly.utils.DeviceUtil;
import com.hf.FollowTheInternetFly.utils.InputMethodUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.ToastUtils;
import com.hf.FollowTheInternetFly.view.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FlightPlaneRouteActivity extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, IFlightPlaneRouteLisener,
		View.OnClickListener {

	private MapView mapView;
	private AMap aMap;
	/**
	 * Stays null until the first point is drawn and is reset to null by clearAll, so the next tap
	 * starts a new line.
	 */
	private Polyline polyline = null;
	FlightPlaneRouteFragement flightPlaneRouteFragement;
	/**
	 * markerLines, latLngs, midPoints and tagList must always change together; every index-based
	 * update relies on entry i in each list describing the same point.
	 */
	List<Marker> markerLines = new ArrayList<Marker>();
	List<LatLng> latLngs = new ArrayList<LatLng>();
	List<MidPoint> midPoints = new ArrayList<MidPoint>();
	List<String> tagList = new ArrayList<String>();
	private TextView completeTv;
	private TextView titleTv;
	private ImageView clearAllIv;
	private ImageView backImg;
	/**
	 * May still point at a marker already deleted from the lists; changeMarker checks for that
	 * with an index of -1.
	 */
	private Marker currentMaker = null;
	private CustomDialog.Builder ibuilder;
	private Dialog deleteBeiginDialog;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flight_plane_route_layout);
		mapView = (MapView) findViewById(R.id.mapview);
		// MapView needs its own onCreate before getMap is used in setUpMap; the lifecycle
		// overrides below forward resume, pause and destroy for the same reason.
		mapView.onCreate(savedInstanceState);
		setUpMap();
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		flightPlaneRouteFragement = new FlightPlaneRouteFragement();

		completeTv = (TextView) findViewById(R.id.activity_btn_action);
		titleTv = (TextView) findViewById(R.id.activity_title);
		clearAllIv = (ImageView) findViewById(R.id.clear_all_btn);
		backImg = (ImageView) findViewById(R.id.activity_btn_back);
		initLisener();
		initData();
		initDeleteBeiginDialog();
	}

	private void initData() {
		// Shadows the field: it reads the cached route, while this.midPoints receives fresh
		// entries from drawMarker.
		List<MidPoint> midPoints = MemoryCache.getMidPoints();
		for (int i = 0; i < midPoints.size(); i++) {
			Point point = midPoints.get(i).LinePoint;
			LatLng latLng = new LatLng(point.Latitude,
					point.Longitude);
			// isClick is false so restoring a saved route does not open the editing fragment.
			drawMarker(latLng, false);
			drawLine(latLng);
			// drawMarker has just appended a new MidPoint at index i, so the cached name is copied
			// onto it; this holds because the field list starts empty.
			this.midPoints.get(i).Name = midPoints.get(i).Name;
		}
	}

	private void initLisener() {
		completeTv.setVisibility(View.VISIBLE);
		completeTv.setText("完成");
		completeTv.setOnClickListener(this);
		clearAllIv.setOnClickListener(this);
		titleTv.setText("绘制航线");
		backImg.setOnClickListener(this);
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
	public void onDestroyActivity() {
		mapView.onDestroy();
	}

	private void setUpMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		drawMarker(latLng, true);
		drawLine(latLng);

	}

	/**
	 * Must run after drawMarker, which has already appended latLng to latLngs, so setPoints
	 * redraws the whole route including the new point.
	 */
	private void drawLine(LatLng latLng) {
		if (polyline == null) {
			polyline = aMap
					.addPolyline(new PolylineOptions()
							.add(latLng)
							.color(new Color().rgb(0, 78, 162))
							.width(DeviceUtil.getDencity(this) * 3));
		} else {
			polyline.setPoints(latLngs);
		}
	}

	public void drawMarker(LatLng latLng, boolean isClick) {
		Marker marker;
		// An empty tagList means this is the start point, which gets the red icon; all later
		// points get blue.
		if (tagList.size() == 0) {
			marker = aMap
					.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_reddot))
							.position(latLng).anchor(0.5f, 0.5f));
		} else {
			marker = aMap
					.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.select_dot_blue3))
							.position(latLng).anchor(0.5f, 0.5f));
		}
		tagList.add(marker.getId());
		markerLines.add(marker);
		MidPoint midPoint = new MidPoint();
		Point currentpoint = new Point();
		currentpoint.Latitude = (float) latLng.latitude;
		currentpoint.Longitude = (float) latLng.longitude;
		midPoint.LinePoint = currentpoint;
		midPoints.add(midPoint);
		latLngs.add(latLng);
		if (isClick) {
			changeMarker(marker);
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		changeMarker(marker);
		return false;
	}

	public void addFragement(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.add(R.id.bottom_layout, fragment).commit();
	}

	public void showFragement(Fragment fragment) {
		if (fragment.isAdded() && !fragment.isVisible()) {
			getFragmentManager().beginTransaction().show(fragment).commit();
		}
	}

	public void hiddenFragement(Fragment fragment) {
		if (fragment.isAdded() && fragment.isVisible()) {
			getFragmentManager().beginTransaction().hide(fragment).commit();
		}
	}

	public void changeMarker(Marker marker) {
		// The marker's index in tagList picks the MidPoint given to the fragment, together with
		// the marker id it reports back in changeLalon.
		flightPlaneRouteFragement.clearShowContent();
		flightPlaneRouteFragement.setCurrentData(
				midPoints.get(tagList.indexOf(marker.getId())),
				marker.getId());
		if (flightPlaneRouteFragement.isAdded()) {
			showFragement(flightPlaneRouteFragement);
		} else {
			addFragement(flightPlaneRouteFragement);
		}
		if (currentMaker != null) {
			int oldMarkerPostion = tagList.indexOf(currentMaker.getId());
			// The previous marker gets back its normal icon, red at index 0 and blue otherwise,
			// unless it has been deleted and no longer has an index.
			if (oldMarkerPostion != -1) {
				if (oldMarkerPostion == 0) {
					currentMaker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_reddot));
				} else {
					currentMaker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.select_dot_blue3));
				}
			}
		}
		currentMaker = marker;
		currentMaker.setIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.orangedot));

	}

	@Override
	public void clickDelete() {
		int position = tagList.indexOf(currentMaker.getId());
		if (position != -1) {
			// Deleting the start while other points remain shows the dialog, whose continue button
			// clears the whole route; deleting the only point, or any later one, removes that
			// index from all four lists and the map.
			if (position == 0 && tagList.size() != 1) {
				deleteBeiginDialog.show();
			} else {
				tagList.remove(position);
				// The map marker is removed from the map before its entry is dropped from the
				// list, since the list is the only handle to it here.
				markerLines.get(position).remove();
				markerLines.remove(position);
				latLngs.remove(position);
				polyline.setPoints(latLngs);
				midPoints.remove(position);
			}
			hiddenFragement(flightPlaneRouteFragement);
		}
	}

	/**
	 * An empty string becomes 0. Non-numeric text, such as a lone "-", shows a toast, changes
	 * nothing and leaves the fragment open. An unknown markId changes nothing and leaves the
	 * fragment open.
	 */
	@Override
	public void changeLalon(String name, String la, String lon, String markId) {
		float laValue = 0;
		float lonValue = 0;
		try {
			if (!la.equals("")) {
				laValue = Float.parseFloat(la);
			}
			if (!lon.equals("")) {
				lonValue = Float.parseFloat(lon);
			}
		} catch (NumberFormatException e) {
			ToastUtils.showInfoToast(this, "请输入正确的经纬度！");
			return;
		}
		int position = tagList.indexOf(markId);
		if (position != -1) {
			LatLng latLng = new LatLng(laValue,
					lonValue);
			markerLines.get(position).setPosition(latLng);
			latLngs.set(position, latLng);
			polyline.setPoints(latLngs);
			MidPoint midPoint = midPoints.get(position);
			midPoint.Name = name;
			// A new Point replaces LinePoint rather than changing the old one; e.g. la "31.2" and
			// lon "" give a point at 31.2, 0.
			Point point = new Point();
			point.Latitude = laValue;
			point.Longitude = lonValue;
			midPoint.LinePoint = point;
			midPoints.set(position, midPoint);

			hiddenFragement(flightPlaneRouteFragement);
		}
	}

	public void clearAll() {
		for (Marker marker : markerLines) {
			marker.remove();
		}
		markerLines.clear();
		latLngs.clear();
		midPoints.clear();
		tagList.clear();
		if (polyline != null) {
			polyline.remove();
		}
		polyline = null;
		currentMaker = null;
		hiddenFragement(flightPlaneRouteFragement);
		// Also hides the soft keyboard that the fragment's input fields may have left open.
		InputMethodUtils.hideInputMethod(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_all_btn:
			clearAll();
			break;
		case R.id.activity_btn_back:
			finish();
			break;
		case R.id.activity_btn_action:
			checkValue();
			break;

		default:
			break;
		}
	}

	private void checkValue() {
		// An empty route passes the checks and posts an empty list; a single point is rejected.
		if(midPoints.size()!=0){
			if (midPoints.size() < 2) {
				ToastUtils.showInfoToast(this, "请输入起点或终点！");
				return;
			}
			MidPoint beigin = midPoints.get(0);
			MidPoint end = midPoints.get(midPoints.size() - 1);
			// Both the first and last points need a non-null, non-empty name before the route is
			// sent.
			if (beigin.Name == null || end.Name == null || beigin.Name.equals("") || end.Name.equals("")) {
				ToastUtils.showInfoToast(this, "请输入起点与降落点名称！");
				return;
			}
		}
		// Posts the activity's own midPoints list and closes the screen.
		EventBus.getDefault().post(new MidPointEvent(midPoints));
		finish();
	}

	public void initDeleteBeiginDialog() {
		ibuilder = new CustomDialog.Builder(FlightPlaneRouteActivity.this);
		ibuilder.setTitle(R.string.prompt);
		ibuilder.setMessage(R.string.flight_plane_route_info);
		ibuilder.setPositiveButton(R.string.contine,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int arg1) {
						// Confirming clears every point, since the route cannot keep points
						// without its start.
						clearAll();
						dialog.dismiss();
					}
				});

		ibuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		ibuilder.setNegativeButton(R.string.cancel, null);
		deleteBeiginDialog = ibuilder.create();
	}
}
