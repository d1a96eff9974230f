/*
 * A popup of four tappable rows for choosing what to draw: a point, a circular airspace, a polygon
 * airspace or a distance ring. onClick maps the tapped row's id to the matching Chinese type name
 * and passes it to the IDrawTypeSelectLisener. It then closes the popup.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hf.FollowTheInternetFly.Icommon.IDrawTypeSelectLisener;
import com.hf.FollowTheInternetFly.R;

public class DrawTypeSelectWindow extends BasePopuWindow<IDrawTypeSelectLisener> implements View.OnClickListener {
    LinearLayout pointTypeLayout;
    LinearLayout circleTypeLayout;
    LinearLayout polygonTypeLayout;
    LinearLayout distanceRingTypeLayout;
    /**
     * Set in initLisener and read in onClick.
     */
    IDrawTypeSelectLisener drawTypeSelectLisener;
    public DrawTypeSelectWindow(Activity activity, IDrawTypeSelectLisener listener) {
        super(activity, listener);
    }

    @Override
    public int initAnim() {
        return 0;
    }

    @Override
    public int initWitdh() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int initHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View initView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_draw_type_layout, null);
    }

    /**
     * Must run before initLisener, which attaches click handlers to these four rows.
     */
    @Override
    public void initOtherView(View parent) {
        pointTypeLayout =(LinearLayout)parent.findViewById(R.id.draw_type_point_layout);
        circleTypeLayout = (LinearLayout)parent.findViewById(R.id.draw_type_circle_layout);
        polygonTypeLayout = (LinearLayout)parent.findViewById(R.id.draw_type_polygon_layout);
        distanceRingTypeLayout =(LinearLayout)parent.findViewById(R.id.draw_type_distance_ring_layout);
    }

    @Override
    public void initLisener(View parent, Activity activity, IDrawTypeSelectLisener listener) {
        drawTypeSelectLisener = listener;
        pointTypeLayout.setOnClickListener(this);
        circleTypeLayout.setOnClickListener(this);
        polygonTypeLayout.setOnClickListener(this);
        distanceRingTypeLayout.setOnClickListener(this);
    }

    @Override
    public void initData(Activity activity) {

    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap neither reports a type nor closes the popup.
        if(drawTypeSelectLisener!=null){
            switch (v.getId()){
                case R.id.draw_type_point_layout:
                    // The type is passed as display text such as "点" (point), so a receiver that
                    // compares types has to use these exact strings.
                    drawTypeSelectLisener.changeType("点");
                    break;
                case R.id.draw_type_circle_layout:
                    drawTypeSelectLisener.changeType("圆形空域");
                    break;
                case R.id.draw_type_polygon_layout:
                    drawTypeSelectLisener.changeType("多边形空域");
                    break;
                case R.id.draw_type_distance_ring_layout:
                    drawTypeSelectLisener.changeType("距离环");
                    break;
            }
            // Closes after any tap once a listener is set.
            dismiss();
        }

    }
}
