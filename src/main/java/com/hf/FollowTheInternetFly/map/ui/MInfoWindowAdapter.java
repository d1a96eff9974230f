/*
 * Supplies AMap with a fully custom info window showing one plane's name, time, coordinates,
 * altitude, heading and speed. The caller sets the plane with setPlanePosition. Each time the map
 * asks for the window, getInfoWindow inflates the layout once, looks up its views once, and
 * refills them from that position, or blanks them when none is set. A checkbox in the window
 * expands or collapses a detail section through the checked-change callback.
 */
package com.hf.FollowTheInternetFly.map.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.view.CollapsableLinearLayout;

import java.lang.ref.WeakReference;

public class MInfoWindowAdapter implements AMap.InfoWindowAdapter, CompoundButton.OnCheckedChangeListener {
    private View rootView;

    /**
     * Held weakly so the adapter does not keep the context alive; if the context is collected
     * before the first inflation, rootView stays null and every view lookup yields null.
     */
    private WeakReference<Context> context = null;
    private TextView planeNameTv;
    private TextView longitudeTv;
    private TextView latitudeTv;
    private TextView altitudeTv;
    private TextView courseTv;
    private TextView speedTv;
    private TextView tv_time;
    private PlaneMemoryCache.PlanePosition planePosition = null;
    private CheckBox expandCb;
    private CollapsableLinearLayout expandLayout;

    public MInfoWindowAdapter(Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The order matters: views can only be found after inflation, and data can only be written
        // into views that were found.
        initView();
        initOtherView();
        initData();
        return rootView;
    }

    public void setPlanePosition(PlaneMemoryCache.PlanePosition planePosition) {
        this.planePosition = planePosition;
    }

    private void initView() {
        if (rootView == null && context != null) {
            Context context = this.context.get();
            if (context != null) {
                rootView = LayoutInflater.from(context).inflate(R.layout.map_info_window_layout, null);
            }
        }

    }

    private void initOtherView() {
        if (planeNameTv == null) {
            planeNameTv = findView(R.id.plane_name_tv);
        }
        if (longitudeTv == null) {
            longitudeTv = findView(R.id.longitude_tv);
            // The time view is looked up, written and cleared together with longitudeTv, under
            // longitudeTv's null check.
            tv_time=findView(R.id.tv_time_infowin);
        }
        if (latitudeTv == null) {
            latitudeTv = findView(R.id.latitude_tv);
        }
        if (altitudeTv == null) {
            altitudeTv = findView(R.id.altitude_tv);
        }
        if (courseTv == null) {
            courseTv = findView(R.id.course_tv);
        }
        if (speedTv == null) {
            speedTv = findView(R.id.speed_tv);
        }
        if (expandCb == null) {
            expandCb = findView(R.id.expand_cb);
            expandCb.setOnCheckedChangeListener(this);
        }

        if (expandLayout == null) {
            expandLayout = findView(R.id.plane_info_detail_layout);
        }
    }

    private void initData() {
        // With no position set, text left over from the previous plane is blanked instead of
        // shown.
        if (planePosition == null) {
            clear();
        } else {
            if (planeNameTv != null) {
                planeNameTv.setText(planePosition.getPlaneName() == null ? "" : planePosition.getPlaneName());
            }
            if (longitudeTv != null) {
                tv_time.setText(DateUtils.getFormatedTimeHMS(planePosition.getTimeStamp()));
                longitudeTv.setText(UserConfigParameter.getLatLngDesc(planePosition.getLongitude() + ""));
            }

            if (latitudeTv != null) {
                latitudeTv.setText(UserConfigParameter.getLatLngDesc(planePosition.getLatitude() + ""));
            }

            if (altitudeTv != null) {
                altitudeTv.setText(UserConfigParameter.getSealLevelDesc(planePosition.getAltitude() + ""));
            }

            if (courseTv != null) {
                // The heading is the raw direction value with a degree sign appended, e.g. 270°.
                courseTv.setText(planePosition.getDirection() + "°");
            }
            if (speedTv != null) {
                speedTv.setText(UserConfigParameter.getSpeedDesc(planePosition.getSpeed()));
            }
        }
    }

    /**
     * Empties the text fields only; the expand checkbox and the detail section keep their state.
     */
    public void clear() {
        if (planeNameTv != null) {
            planeNameTv.setText("");
        }
        if (longitudeTv != null) {
            tv_time.setText("");
            longitudeTv.setText("");
        }
        if (latitudeTv != null) {
            latitudeTv.setText("");
        }
        if (altitudeTv != null) {

            altitudeTv.setText("");
        }
        if (courseTv != null) {
            courseTv.setText("");
        }

        if (speedTv != null) {
            speedTv.setText("");
        }


    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null means no separate content view; the window view comes from getInfoWindow.
        return null;
    }

    private <T> T findView(int id) {
        // The cast is unchecked, with the type inferred from the field being assigned; a null
        // rootView makes every lookup null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (expandLayout != null) {
            if (isChecked) {
                expandLayout.expand();
            } else {
                expandLayout.collapse();
            }

        }
    }
}
