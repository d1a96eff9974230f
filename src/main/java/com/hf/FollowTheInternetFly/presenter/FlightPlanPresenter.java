/*
 * Drives the sort and filter controls of the flight plan list. The given activity serves both as
 * the IFlightPlanView and as the BaseActivity used for navigation and network loading. Before the
 * filter screen opens, the view's current filter is stored in MemoryCache, where
 * FilterPlanPresenter reads it.
 */
package com.hf.FollowTheInternetFly.presenter;

import android.app.Activity;
import android.content.Intent;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.activity.FilterFlightPlanActivity;
import com.hf.FollowTheInternetFly.mvp.views.IFlightPlanView;
import com.hf.FollowTheInternetFly.utils.FlightPlanNetUtils;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

public class FlightPlanPresenter implements IFlightPlanPresenter {

    private BaseActivity activity;
    private IFlightPlanView flightPlanView;

    public FlightPlanPresenter(Activity activity){
        // The activity must be a BaseActivity that also implements IFlightPlanView, or one of
        // these casts throws.
        this.activity = (BaseActivity)activity;
        flightPlanView = (IFlightPlanView)activity;
    }

    @Override
    public void selectSortLayout() {
        flightPlanView.selectSortLayout();
        flightPlanView.showSortWindow();
    }

    @Override
    public void selectFilterLayout() {
        MemoryCache.saveFilter(flightPlanView.getFilter());
        activity.startActivity(new Intent(activity, FilterFlightPlanActivity.class));
    }

    @Override
    public void checkFilter() {
        // Highlights the filter control only when the filter differs from its default.
        if(flightPlanView.getFilter().isDefault()){
            flightPlanView.resetFilterLayout();
        }else{
            flightPlanView.selectFilterLayout();
        }
    }

    @Override
    public void getAllFlightPlan() {
        FlightPlanNetUtils.getAllFlightPlan(activity);
    }
}
