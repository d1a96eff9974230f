/*
 * Orders flight plans by start timestamp, latest first.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.domain.FlightPlan;

import java.util.Comparator;

/**
 * 飞行计划根据计划时间排序
 */
public class PlanDateComparator implements Comparator<FlightPlan> {

    @Override
    public int compare(FlightPlan lhs, FlightPlan rhs) {
        // Negating the result reverses the ascending order: starts 200 and 100 give -1, so 200
        // sorts first.
        return -Long.compare(lhs.getStartTsp(), rhs.getStartTsp());
    }
}
