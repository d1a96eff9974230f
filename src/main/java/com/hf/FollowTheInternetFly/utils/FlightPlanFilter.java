/*
 * Decides whether a FlightPlan matches user-chosen criteria: an exact registration number, a set
 * of plan states, a set of task types and a day range on the plan's start time. An edit screen
 * works on the result of copy, and callers run filterFlightPlan on each plan. Any criterion left
 * at its empty value is skipped, so a fresh or reset filter accepts every non-null plan.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.domain.FlightPlan;

import java.util.HashSet;
import java.util.Set;

/**
 * 飞行计划过滤条件
 * 空的集合、空的注册号、为 0 的日期都表示不限；日期范围包含结束日整天，按计划开始时间判断。
 */
public class FlightPlanFilter {

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** 开始日期（当天 0 点的毫秒），0 为不限 */
    private long beiginDate = 0;
    /** 结束日期（当天 0 点的毫秒），0 为不限 */
    private long endDate = 0;
    /** 注册号，空为不限 */
    private String registerNumber = "";
    /** 计划状态：0 待飞，1 执飞中，2 已飞，3 取消 */
    private Set<Integer> planeStatesSet = new HashSet<Integer>();
    /** 任务类型 */
    private Set<String> taskStatesSet = new HashSet<String>();

    public FlightPlanFilter() {
    }

    /**
     * 复制一份，供过滤界面编辑
     */
    public FlightPlanFilter copy() {
        // The copy's new sets receive the elements, so editing its states or task types leaves
        // this filter unchanged.
        FlightPlanFilter filter = new FlightPlanFilter();
        filter.beiginDate = beiginDate;
        filter.endDate = endDate;
        filter.registerNumber = registerNumber;
        filter.planeStatesSet.addAll(planeStatesSet);
        filter.taskStatesSet.addAll(taskStatesSet);
        return filter;
    }

    public long getBeiginDate() {
        return beiginDate;
    }

    public void setBeiginDate(long beiginDate) {
        this.beiginDate = beiginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        // Null becomes "" and surrounding spaces are trimmed, so a padded entry can still match a
        // plane id exactly.
        this.registerNumber = registerNumber == null ? "" : registerNumber.trim();
    }

    /**
     * Returns the live set; changes made through it alter this filter.
     */
    public Set<Integer> getPlaneStatesSet() {
        return planeStatesSet;
    }

    public Set<String> getTaskStatesSet() {
        return taskStatesSet;
    }

    public void addPlaneState(int state) {
        planeStatesSet.add(state);
    }

    public void removePlaneState(int state) {
        planeStatesSet.remove(state);
    }

    public void addTaskType(String taskType) {
        taskStatesSet.add(taskType);
    }

    public void removeTaskType(String taskType) {
        taskStatesSet.remove(taskType);
    }

    /**
     * 恢复成不过滤任何计划的状态
     */
    public void resetToDefault() {
        beiginDate = 0;
        endDate = 0;
        registerNumber = "";
        planeStatesSet.clear();
        taskStatesSet.clear();
    }

    public boolean isDefault() {
        return beiginDate == 0 && endDate == 0
                && (registerNumber == null || registerNumber.equals(""))
                && planeStatesSet.isEmpty() && taskStatesSet.isEmpty();
    }

    /**
     * 计划是否满足所有条件
     */
    public boolean filterFlightPlan(FlightPlan flightPlan) {
        if (flightPlan == null) {
            return false;
        }
        // Compared with equals, so case and any spaces in the plane id must match.
        if (registerNumber != null && !registerNumber.equals("")
                && !registerNumber.equals(flightPlan.getPlaneId())) {
            return false;
        }
        if (!planeStatesSet.isEmpty() && !planeStatesSet.contains(flightPlan.getState())) {
            return false;
        }
        if (!taskStatesSet.isEmpty() && !taskStatesSet.contains(flightPlan.getTaskType())) {
            return false;
        }
        // getStartTsp is treated as seconds and scaled to match the millisecond bounds.
        long startMillis = flightPlan.getStartTsp() * 1000L;
        // Both bounds are local midnights in milliseconds. With endDate at midnight of day D, a
        // plan starting at 23:59 on D passes because it is below D + 86400000, while one at 00:00
        // on D+1 is rejected.
        if (beiginDate != 0 && startMillis < beiginDate) {
            return false;
        }
        // 结束日整天都算在内
        if (endDate != 0 && startMillis >= endDate + ONE_DAY_MILLIS) {
            return false;
        }
        return true;
    }
}
