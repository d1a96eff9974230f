package com.hf.FollowTheInternetFly.mvp.views;

import java.util.Set;

public interface IFilterPlanView {
    void initDateSelectWindow(String currentDate, String currentDate2, String startDate);

    void setBeiginDate(String time);

    void setEndDate(String s);

    void setRegisterNumber(String text);

    void showDateSelectWindow();

    void setTaskState(Set<String> taskState);

    void setPlaneState(Set<Integer> planState);


}
