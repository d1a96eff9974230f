/*
 * Robolectric test of the flight plan filter screen. It ticks conditions and gets a registration
 * number back through an EventBus event. A begin day after the end day is refused with a toast,
 * and the clear button resets the form. Pressing the action button then posts a FlightPlanFilter
 * on EventBus and finishes the screen. Received captures that posted filter, and latestToast()
 * reads the text of the screen's custom toast layout for this test and the plan list test.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.event.FilterPlanNumberEvent;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanFilter;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterFlightPlanActivityTest {

    /**
     * greenrobot EventBus 2 finds subscriber methods by the name onEvent and their parameter type,
     * so this gets each FlightPlanFilter posted while registered.
     */
    public static class Received {
        FlightPlanFilter filter;

        public void onEvent(FlightPlanFilter filter) {
            this.filter = filter;
        }
    }

    @Test
    public void choosesConditionsRefusesEndBeforeBeginAndPostsTheFilter() throws Exception {
        // A blank filter is put in MemoryCache before the activity is built, so the form starts
        // with no conditions.
        MemoryCache.saveFilter(new FlightPlanFilter());
        FilterFlightPlanActivity activity = Robolectric.buildActivity(FilterFlightPlanActivity.class).setup().get();
        CheckBox todo = (CheckBox) activity.findViewById(R.id.todo_cb);
        todo.performClick();
        activity.findViewById(R.id.aerial_photo_rb).performClick();
        // The registration field opens the number picker tagged "过滤", and the picker's answer
        // returns as the event posted below.
        activity.findViewById(R.id.registration_number_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightPlaneNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("过滤", next.getStringExtra(FlightPlanValue.INTENT_TAG));
        // The posted number carries a trailing space that the field shows trimmed.
        EventBus.getDefault().post(new FilterPlanNumberEvent("B-7011 "));
        assertEquals("B-7011", ((TextView) activity.findViewById(R.id.registration_number_tv)).getText().toString());

        // The begin day is set ten days after the end day, so the action is refused and the screen
        // stays open.
        activity.findViewById(R.id.filter_begin_date_tv).performClick();
        activity.changeDateTo("2026-12-20");
        activity.findViewById(R.id.filter_end_date_tv).performClick();
        activity.changeDateTo("2026-12-10");
        activity.findViewById(R.id.activity_btn_action).performClick();
        assertEquals("开始时间大于结束时间!", latestToast());
        assertFalse(activity.isFinishing());

        // Clearing unticks the box and empties the begin date, so the filter posted below holds
        // only what is chosen after this.
        activity.findViewById(R.id.clear_filter_btn).performClick();
        assertFalse(todo.isChecked());
        assertEquals("", ((TextView) activity.findViewById(R.id.filter_begin_date_tv)).getText().toString());
        todo.performClick();
        // The week shortcut sets the range from DateUtils.getLastWeekDay() to the current date, as
        // the two date checks below expect.
        activity.findViewById(R.id.week_date_tv).performClick();
        Received received = new Received();
        // Registered only around the action click, so received holds the filter from that post.
        // Delivery runs on the posting thread, so it is set by the time unregister runs.
        EventBus.getDefault().register(received);
        activity.findViewById(R.id.activity_btn_action).performClick();
        EventBus.getDefault().unregister(received);

        assertTrue(activity.isFinishing());
        FlightPlanFilter filter = received.filter;
        assertTrue(filter.getPlaneStatesSet().contains(0));
        assertTrue(filter.getTaskStatesSet().isEmpty());
        assertEquals("", filter.getRegisterNumber());
        assertEquals(DateUtils.changeDateTomillis(DateUtils.getLastWeekDay()), filter.getBeiginDate());
        assertEquals(DateUtils.changeDateTomillis(DateUtils.getCurrentDate()), filter.getEndDate());
    }

    /**
     * The toast uses a custom view, so its text is read from content_tv and not from the toast's
     * own text.
     */
    static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }
}
