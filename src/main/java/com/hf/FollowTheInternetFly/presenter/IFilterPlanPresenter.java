/*
 * Contract FilterPlanPresenter implements: date-range picking, register-number navigation,
 * completing and clearing, and a mutator for each filter criterion.
 */
package com.hf.FollowTheInternetFly.presenter;

public interface IFilterPlanPresenter{

    void showBeiginDateWindow();
    void showEndDateWindow();
    void setDate(String date);
    void gotoSelectRegisterNumber();
    boolean complete();
    void setLastWeek();
    void setLastMonth();
    void clear();
    void reloadUI();

    void setRegisterNumber(String registerNumber);
    void addTaskType(String TaskType);
    void removeTaskType(String taskType);
    void addPlaneState(int state);
    void removePlaneState(int state);

}
