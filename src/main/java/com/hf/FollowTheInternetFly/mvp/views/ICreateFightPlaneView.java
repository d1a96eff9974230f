/*
 * View contract for a screen that creates or edits a flight plan. A presenter reads the form
 * through the getters: people count, route points, begin and end times, date, captain, copilot,
 * registration number, fuel, load, task type and task detail. It drives the UI with paired
 * show/hide, open/close and normal/non calls.
 */
package com.hf.FollowTheInternetFly.mvp.views;

import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.MidPoint;

import java.util.List;

public interface ICreateFightPlaneView {
    int getPeopleNum();

    void setRouteInfo(String text);

    List<MidPoint> getRoute();

    String getBeiginTime();

    String getEndTime();

    String getCurrentPlaneDate();

    String getPlaneCaptain();

    String getRegisterNumber();

    String getCopilot();

    int getPreGas();

    String getExload();

    void setCompleteBtnNormal();

    void setCompleteBtnNon();

    void showTaskDetail();

    void hideTaskDetail();

    void showOtherDetail();

    void hideOtherDetail();

    void setTaskBtnOpenBg();

    void setTaskBtnCloseBg();

    void setOtherBtnOpenBg();

    void setOtherBtnCloseBg();

    void showCameraTypeWindow();

    void hideCameraTypeWindow();

    void showBeiginTimeWindow();

    void hideTimeWindow();

    void showEndTimeWindow();

    /**
     * Takes hour and minute as strings, not numbers, to set up the time selection window.
     */
    void initTimeSelectWindow(String hour, String minus);

    void initDateSelectWindow(String year, String mouth, String day);

    void showDatePopuwindow();

    void hideDateWindow();

    String getTaskDetailInfo();

    boolean getTaskDetailIsVisiable();

    boolean getOtherDetailIsVisiable();

    FlightPlan getFlightPlan();
    String getTaskType();

    boolean isADD();
}
