/*
 * Builds one FlightPlan in one group, asks FlightplanAdapter for that child row, and checks the
 * row's start and end times as HH:mm and its state label.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.view.View;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.FlightPlanGroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlightplanAdapterTest {

    @Test
    public void aRowShowsItsStartAndEndTimesAndItsState() {
        Calendar time = Calendar.getInstance();
        // Local calendar time with seconds zeroed; the milliseconds left from getInstance fall
        // away when dividing by 1000, since the plan stores seconds.
        time.set(2026, Calendar.DECEMBER, 18, 8, 30, 0);
        FlightPlan plan = new FlightPlan();
        plan.setStartTsp(time.getTimeInMillis() / 1000);
        // Same day moved to 10:05, so the end is 95 minutes after the 08:30 start.
        time.set(Calendar.HOUR_OF_DAY, 10);
        time.set(Calendar.MINUTE, 5);
        plan.setEndTsp(time.getTimeInMillis() / 1000);
        plan.setStartPoint("ZBAA");
        plan.setEndPoint("ZBTJ");
        plan.setState(2);
        FlightPlanGroupInfo group = new FlightPlanGroupInfo();
        group.setFlightPlans(Collections.singletonList(plan));

        // Group 0, child 0, with no view to reuse and no parent, so the adapter inflates a fresh
        // row.
        View row = new FlightplanAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(group))
                .getChildView(0, 0, true, null, null);
        assertEquals("08:30", text(row, R.id.adapter_fightplan_starttsp));
        assertEquals("10:05", text(row, R.id.adapter_fightplan_endtsp));
        assertEquals("已飞", text(row, R.id.adapter_fightplan_state));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
