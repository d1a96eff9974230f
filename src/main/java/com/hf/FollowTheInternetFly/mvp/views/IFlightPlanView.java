/*
 * View contract for a flight plan list that exposes its filter and sort flag and toggles the sort
 * and filter layouts.
 */
package com.hf.FollowTheInternetFly.mvp.views;

import com.hf.FollowTheInternetFly.utils.FlightPlanFilter;

public interface IFlightPlanView {
    void showSortWindow();

    FlightPlanFilter getFilter();

    boolean getSortType();

    void selectSortLayout();

    void resetSortLayout();

    void selectFilterLayout();

    void resetFilterLayout();
}
