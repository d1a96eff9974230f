/*
 * Orders flight plans by build timestamp, newest first.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.domain.FlightPlan;

import java.util.Comparator;

/**
 * 飞行计划根据创建时间排序
 */
public class BuildDateComparator implements Comparator<FlightPlan> {

    @Override
    public int compare(FlightPlan lhs, FlightPlan rhs) {
        long lhsBuildDate = lhs.getBuildTsp() * 1000L;
        long rhsBuildDate = rhs.getBuildTsp() * 1000L;
        // Negating the comparison reverses the natural order, so larger timestamps sort to the
        // front.
        return -Long.compare(lhsBuildDate, rhsBuildDate);
    }
}
