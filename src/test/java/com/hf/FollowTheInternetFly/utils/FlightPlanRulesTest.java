/*
 * Covers the flight plan rules in FlightPlanFilter and MemoryCache: which plans a filter keeps,
 * and which planes count as busy in a time window. The static plan helper builds plans from
 * date-time strings with times in seconds; MemoryCache is static, so the clash test clears it at
 * both ends.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.domain.FlightPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanRulesTest {

    /**
     * begin and end take the date-time form used below; the millisecond result is divided by 1000
     * because plans hold seconds.
     */
    static FlightPlan plan(String id, String planeId, int state, String taskType, String begin, String end) throws Exception {
        FlightPlan plan = new FlightPlan();
        plan.setId(id);
        plan.setPlaneId(planeId);
        plan.setState(state);
        plan.setTaskType(taskType);
        plan.setStartTsp(DateUtils.changeDateAndTimeSpaceToMillis(begin) / 1000);
        plan.setEndTsp(DateUtils.changeDateAndTimeSpaceToMillis(end) / 1000);
        return plan;
    }

    @Test
    public void filterTreatsEmptyAsAnyAndKeepsTheWholeEndDay() throws Exception {
        FlightPlan plan = plan("1", "B-7011", 0, "航空拍摄", "2026-12-10 23:30", "2026-12-10 23:50");
        FlightPlanFilter filter = new FlightPlanFilter();
        assertTrue(filter.filterFlightPlan(plan));
        assertFalse(filter.filterFlightPlan(null));

        filter.setRegisterNumber("B-7012");
        assertFalse(filter.filterFlightPlan(plan));
        filter.setRegisterNumber("B-7011");
        // Criteria add up: with only state 1 allowed, state 0 fails; adding 0 and then the
        // matching task type lets the plan through.
        filter.addPlaneState(1);
        assertFalse(filter.filterFlightPlan(plan));
        filter.addPlaneState(0);
        filter.addTaskType("物探");
        assertFalse(filter.filterFlightPlan(plan));
        filter.addTaskType("航空拍摄");
        assertTrue(filter.filterFlightPlan(plan));

        filter.setBeiginDate(DateUtils.changeDateTomillis("2026-12-01"));
        // The end date is given as the day 12-10 alone, yet a plan ending at 23:50 that day
        // passes, so the whole end day is kept.
        filter.setEndDate(DateUtils.changeDateTomillis("2026-12-10"));
        assertTrue(filter.filterFlightPlan(plan));
        filter.setEndDate(DateUtils.changeDateTomillis("2026-12-09"));
        assertFalse(filter.filterFlightPlan(plan));
        filter.setBeiginDate(DateUtils.changeDateTomillis("2026-12-11"));
        filter.setEndDate(DateUtils.changeDateTomillis("2026-12-12"));
        assertFalse(filter.filterFlightPlan(plan));

        filter.resetToDefault();
        assertTrue(filter.isDefault());
        assertTrue(filter.filterFlightPlan(plan));
    }

    @Test
    public void clashCheckMarksOverlappingPlanesBusy() throws Exception {
        MemoryCache.clear();
        for (String id : new String[]{"B-7011", "B-7012", "B-7013"}) {
            FlightPlaneNumber number = new FlightPlaneNumber();
            number.setPlaneId(id);
            MemoryCache.getFlightPlaneNumbers().add(number);
        }
        // B-7011 and B-7012 fly 09:00–10:00 and B-7013 flies 09:30–11:00; plan 3 is then set as
        // the one to ignore.
        MemoryCache.saveFlightPlane(Arrays.asList(
                plan("1", "B-7011", 0, "物探", "2026-12-10 09:00", "2026-12-10 10:00"),
                plan("2", "B-7012", 3, "物探", "2026-12-10 09:00", "2026-12-10 10:00"),
                plan("3", "B-7013", 1, "物探", "2026-12-10 09:30", "2026-12-10 11:00")));
        MemoryCache.setIgnorePlanId("3");

        // For 09:30–10:30, B-7011 overlaps and is busy; B-7012 overlaps too but stays free with
        // state 3, and B-7013 is skipped as the ignored plan.
        MemoryCache.changePlaneNumberState("2026-12-10", "09:30", "10:30");
        assertEquals(Arrays.asList("B-7011"), MemoryCache.getFlightPlaneBusinesList());
        assertTrue(MemoryCache.getFlightPlaneNumbers().get(0).isBusines());
        assertFalse(MemoryCache.getFlightPlaneNumbers().get(1).isBusines());

        MemoryCache.clearIgnorePlanId();
        // For 10:00–10:30 with nothing ignored, B-7011 ending exactly at 10:00 is no clash,
        // leaving only B-7013.
        MemoryCache.changePlaneNumberState("2026-12-10", "10:00", "10:30");
        assertEquals(Arrays.asList("B-7013"), MemoryCache.getFlightPlaneBusinesList());

        assertFalse(DateUtils.isEndBigBeiginTime("10:00", "10:00"));
        assertTrue(DateUtils.isEndBigBeiginTime("10:00", "10:01"));
        MemoryCache.clear();
    }
}
