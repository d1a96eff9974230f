/*
 * View contract for a plan filter screen, letting a presenter fill in the date range, registration
 * number, task states and plane states.
 */
package com.hf.FollowTheInternetFly.mvp.views;

import java.util.Set;

public interface IFilterPlanView {
    void initDateSelectWindow(String year, String month, String day);

    void setBeiginDate(String time);

    void setEndDate(String date);

    void setRegisterNumber(String text);

    void showDateSelectWindow();

    void setTaskState(Set<String> taskState);

    void setPlaneState(Set<Integer> planState);


}
