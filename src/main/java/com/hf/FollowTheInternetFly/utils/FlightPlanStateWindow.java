/*
 * Flight plan state popup built on BasePopuWindow. Its overridden hooks hand the base class a
 * layout, a size, an animation value and listener wiring, along with the activity and the
 * IFlightPlanWindowLisener given to the constructor. Only the view, width and height hooks return
 * content here; the data, extra-view and listener hooks have empty bodies.
 */
package com.hf.FollowTheInternetFly.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hf.FollowTheInternetFly.Icommon.IFlightPlanWindowLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.view.BasePopuWindow;

/**
 * 飞行计划状态窗体
 */
public class FlightPlanStateWindow extends BasePopuWindow<IFlightPlanWindowLisener> {

    public FlightPlanStateWindow(Activity activity, IFlightPlanWindowLisener interfaces) {
        super(activity, interfaces);
    }

    @Override
    public int initAnim() {
        // Returns 0 in place of an animation resource id.
        return 0;
    }

    @Override
    public void initOtherView(View view) {

    }

    @Override
    public View initView(Activity activity) {
        // Inflated with a null parent, so layout params on the root of the layout file are not
        // applied; the size comes from initWitdh and initHeight instead.
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_flight_state_layout, null);
    }

    @Override
    public void initData(Activity activity) {

    }

    @Override
    public int initWitdh() {
        // WRAP_CONTENT here and in initHeight sizes the popup to its inflated content.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int initHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initLisener(View view, Activity activity, IFlightPlanWindowLisener interfaces) {

    }
}
