/*
 * Small popup that offers two sort orders. Tapping one passes its fixed label string to the
 * listener, and setSortType colours the matching label as selected. Width and height are fixed at
 * 113 by 92 dp, converted to pixels.
 */
package com.hf.FollowTheInternetFly.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.Icommon.IFlightPlanWindowLisener;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.utils.UnitUtils;

/**
 * 飞行计划排序类型选择窗体
 */
public class FlightPlanSortTypeWindow extends BasePopuWindow<IFlightPlanWindowLisener> {
    private Activity activity;
    private TextView buildTv;
    private TextView planTv;

    public FlightPlanSortTypeWindow(Activity activity, IFlightPlanWindowLisener interfaces) {
        super(activity, interfaces);
        this.activity = activity;
    }

    @Override
    public int initAnim() {
        return 0;
    }

    @Override
    public int initWitdh() {
        return UnitUtils.Dp2Px(113);
    }

    @Override
    public int initHeight() {
        return UnitUtils.Dp2Px(92);
    }

    @Override
    public View initView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.popuwindow_sort_type_layout, null);
    }

    @Override
    public void initOtherView(View view) {
        // The labels are looked up here so that initLisener and setSortType can use them.
        buildTv = (TextView) view.findViewById(R.id.build_tv);
        planTv = (TextView) view.findViewById(R.id.plan_tv);
    }

    @Override
    public void initLisener(View view, Activity activity, final IFlightPlanWindowLisener interfaces) {
        // The strings sent from these handlers are the same ones setSortType compares against, so
        // they must stay identical.
        buildTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing, and the popup is not dismissed in
                // this code.
                if (interfaces != null) {
                    interfaces.changeSortType("新建时间");
                }
            }
        });
        planTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interfaces != null) {
                    interfaces.changeSortType("计划时间");
                }
            }
        });
    }

    @Override
    public void initData(Activity activity) {

    }

    /**
     * 接收数据改变字体颜色
     *
     * @param sortType
     */
    public void setSortType(String sortType) {
        // Any value other than the plan-time label, unknown ones included, highlights the
        // creation-time option. sortType must not be null.
        if (sortType.equals("计划时间")) {
            planTv.setTextColor(activity.getResources().getColor(R.color.text_select));
            buildTv.setTextColor(activity.getResources().getColor(R.color.text_normal));
        } else {
            planTv.setTextColor(activity.getResources().getColor(R.color.text_normal));
            buildTv.setTextColor(activity.getResources().getColor(R.color.text_select));
        }

    }
}
