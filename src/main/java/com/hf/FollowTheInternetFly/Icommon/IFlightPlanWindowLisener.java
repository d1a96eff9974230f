/*
 * Callback passing the sort type chosen in the flight-plan window.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IFlightPlanWindowLisener {
    public  void changeSortType(String sortType);
}
