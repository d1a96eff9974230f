/*
 * A static popup that shows the legend. It gives BasePopuWindow a content view inflated from
 * dialog_legend_layout, wrap-content width and height, and an animation value of 0. The data,
 * listener and extra-view hooks are left empty.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hf.FollowTheInternetFly.R;

public class LegendWindow extends BasePopuWindow {


    public LegendWindow(Activity activity, Object object) {
        super(activity, object);
    }

    @Override
    public int initAnim() {
        return 0;
    }

    @Override
    public int initWitdh() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int initHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View initView(Activity activity) {
        // Because the root is null, the top-level layout_width and layout_height in the XML are
        // not applied to the inflated view.
        return LayoutInflater.from(activity).inflate(R.layout.dialog_legend_layout,null);
    }

    @Override
    public void initData(Activity activity) {

    }

    @Override
    public void initLisener(View contentView, Activity activity, Object object) {

    }

    @Override
    public void initOtherView(View contentView) {

    }

}
