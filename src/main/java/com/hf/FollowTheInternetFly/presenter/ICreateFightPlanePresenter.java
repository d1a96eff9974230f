/*
 * Presenter contract for creating or updating a flight plan. It covers detail toggles, date and
 * time pickers, input checks before upload, and the upload itself.
 */
package com.hf.FollowTheInternetFly.presenter;

import com.hf.FollowTheInternetFly.domain.FlightPlan;

public interface ICreateFightPlanePresenter {
    void uploadToNet();
    void toggleTaskDetail();
    void createFlightPlan(FlightPlan flightPlan);
    void showDatePicker();
    void toggleOtherDetail();
    void updateFlightNumberState();
    void showOrHiddenCompleteBtn();
    void showBeiginTime();
    void showEndTime();
    void changeRouteTvState();
    void showCameraType();
    boolean canUpload();
    boolean isAllValueWrite();
    void updateFlightPlan(FlightPlan flightPlan);
}
