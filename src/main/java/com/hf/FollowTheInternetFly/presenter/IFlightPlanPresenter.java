/*
 * Contract FlightPlanPresenter implements for sorting, filtering and loading flight plans.
 */
package com.hf.FollowTheInternetFly.presenter;

public interface IFlightPlanPresenter {
    void selectSortLayout();
    void selectFilterLayout();
    void checkFilter();
    void getAllFlightPlan();
}
