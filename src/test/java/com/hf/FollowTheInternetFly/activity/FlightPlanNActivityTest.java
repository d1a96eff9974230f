/*
 * Robolectric tests of the plan list screen against TestServer. setUp signs in, builds the
 * activity, unwraps the list's adapter from its HeaderViewListAdapter and waits for the first
 * load. The adapter mixes day header items (type 1) and plan items (type 0). The tests check day
 * grouping by build or start time, filtering through an EventBus post, pull to refresh, empty and
 * failure toasts, and the start, end and start time edit actions of a row. Those actions are
 * checked both in the row's labels and in the server's copy of the plan. tearDown destroys the
 * activity so each test builds a fresh one.
 */
package com.hf.FollowTheInternetFly.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.adapter.FlightPlanNAdapter;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanFilter;
import com.hf.FollowTheInternetFly.view.DateSelectYMDHMWindow;

import de.greenrobot.event.EventBus;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.hf.FollowTheInternetFly.activity.FilterFlightPlanActivityTest.latestToast;
import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.plan;
import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.signIn;
import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanNActivityTest {
    /**
     * Kept so tests can pause and resume the activity and tearDown can end its lifecycle.
     */
    private ActivityController<FlightPlanNActivity> controller;
    private ListView list;
    /**
     * The list wraps the adapter because it has header views, so adapter positions count only
     * headers and plans, not the list's own header rows.
     */
    private FlightPlanNAdapter adapter;

    @Before
    public void setUp() throws Exception {
        signIn();
        // a finger's first touch puts the window in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(FlightPlanNActivity.class).setup();
        list = (ListView) controller.get().findViewById(R.id.content_lv);
        adapter = (FlightPlanNAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first load is asynchronous, so tests may read the adapter only after this wait.
        waitUntilLoaded();
    }

    @After
    public void tearDown() {
        // Ends the activity through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    private void waitUntilLoaded() throws Exception {
        // Loading is over when the pull header's content is GONE.
        final View spinner = controller.get().findViewById(R.id.xlistview_header_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getVisibility() == View.GONE;
            }
        });
    }

    /** Pulls the list down and lets go, as a finger does. */
    private void refresh() throws Exception {
        // Clears earlier toasts, so a toast read after this refresh comes from this refresh.
        ShadowToast.reset();
        // The pull distance is 100 dp in pixels, for example 200 px at density 2.
        float pull = 100 * list.getResources().getDisplayMetrics().density;
        // A down, a move by the pull distance and an up, 10 ms apart, form the drag and release
        // that triggers a reload.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
        waitUntilLoaded();
    }

    /** The plan ids shown, in list order. */
    private String plans() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            FlightPlan item = (FlightPlan) adapter.getItem(i);
            // Type 0 items are plans. Day headers are skipped so only plan ids are listed.
            if (item.getType() == 0) {
                ids.add(item.getId());
            }
        }
        // List.toString gives the "[a, b]" form the assertions compare against.
        return ids.toString();
    }

    private String firstHeader() {
        // Position 0 is the first day header, and its string time is that day.
        return ((FlightPlan) adapter.getItem(0)).getStringTime();
    }

    /** Day headers are pinned and each opens the run of plans of its day, none repeated. */
    private void assertGroupedBy(boolean byBuild) {
        List<String> headers = new ArrayList<String>();
        String day = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            FlightPlan item = (FlightPlan) adapter.getItem(i);
            // An item's view type must be pinned exactly when the item is a day header.
            assertEquals(item.getType() == 1, adapter.isItemViewTypePinned(adapter.getItemViewType(i)));
            if (item.getType() == 1) {
                day = item.getStringTime();
                // A day may head only one run, so a repeated day fails here.
                assertFalse(headers.contains(day));
                headers.add(day);
            } else {
                // Grouping uses the build timestamp or the planned start, both in seconds, so each
                // is multiplied by 1000 before being turned into a day.
                long tsp = byBuild ? item.getBuildTsp() : item.getStartTsp();
                assertEquals(day, DateUtils.changeMillisToDate(tsp * 1000L));
            }
        }
    }

    private int position(String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (id.equals(((FlightPlan) adapter.getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private View row(String id) {
        // ListView children are only the rows on screen, headers included. The child index is
        // therefore the adapter position plus the header count minus the first visible position. A
        // row scrolled off screen gives null.
        return list.getChildAt(position(id) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void listsGroupedByDaySortsFiltersAndToastsAFailure() throws Exception {
        // newest built first: 1004 (12 h ago), 1001, 1002, 1003
        assertEquals("[1004, 1001, 1002, 1003]", plans());
        assertGroupedBy(true);
        assertEquals(DateUtils.changeMillisToDate(plan("1004").getBuildTsp() * 1000L), firstHeader());
        // Plan 1004 shows the cancelled label.
        assertEquals("取消", ((TextView) row("1004").findViewById(R.id.state_tv)).getText().toString());

        // The sort popup's plan_tv switches grouping from build time to planned start time.
        controller.get().findViewById(R.id.sort_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.plan_tv).performClick();
        assertGroupedBy(false);
        assertEquals(DateUtils.changeMillisToDate(plan("1004").getStartTsp() * 1000L), firstHeader());

        // The filter goes to the activity as an EventBus post. The pause and resume cycle is
        // followed by a wait for the reload, after which only B-7012's plans remain.
        FlightPlanFilter filter = new FlightPlanFilter();
        filter.setRegisterNumber("B-7012");
        EventBus.getDefault().post(filter);
        controller.pause().resume();
        waitUntilLoaded();
        assertEquals("[1002, 1003]", plans());
        assertGroupedBy(false);

        // The same filter object is changed to a number with no plans, and the refresh applies it,
        // leaving neither plans nor headers.
        filter.setRegisterNumber("B-7099");
        refresh();
        assertEquals("暂无数据", latestToast());
        assertEquals(0, adapter.getCount());

        Constant.USERNAME = ""; // the server answers newdayflightplan/user/ with 404
        refresh();
        // USERNAME is static, so it is restored straight after the failing refresh, before any
        // assertion can fail and leave it empty for later tests.
        Constant.USERNAME = "pilot";
        assertEquals("当前获取失败,请稍后重试！", latestToast());
    }

    @Test
    public void anEmptyPushAndATapOnTheAddRowLeaveThePlans() throws Exception {
        // An empty aircraft list must pass through the subscribers without a failure being
        // recorded and without changing the plans shown.
        DrawActivityTest.Subscriber subscriber = new DrawActivityTest.Subscriber();
        EventBus.getDefault().register(subscriber);
        EventBus.getDefault().post(new ArrayList<AircraftInfo.Aircraft>()); // as PushService posts a push of []
        EventBus.getDefault().unregister(subscriber);
        assertNull(subscriber.failure);
        assertEquals("[1004, 1001, 1002, 1003]", plans());

        // The add row is the last header view of the list. Its list position is its index, so
        // tapping it must start no activity.
        int addRow = list.getHeaderViewsCount() - 1;
        list.performItemClick(list.getChildAt(addRow - list.getFirstVisiblePosition()), addRow, addRow);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void rowActionsPutTheChangeAndShowTheReloadedState() throws Exception {
        View row = row("1001");
        // Expanding the row shows its action buttons.
        row.findViewById(R.id.expand_tv).performClick();
        assertEquals("待飞", ((TextView) row.findViewById(R.id.state_tv)).getText().toString());

        // Starting with the window's opening time moves the row to the in-flight state. Then only
        // ending stays enabled.
        row.findViewById(R.id.start_enforce_tv).performClick();
        pick(null);
        waitForState(row, "执飞中");
        assertFalse(row.findViewById(R.id.start_enforce_tv).isEnabled());
        assertTrue(row.findViewById(R.id.end_enforce_tv).isEnabled());

        // One hour before now, 3600000 ms earlier, in the format the time window takes.
        String earlier = DateUtils.changeMillisToDateAndTimeSpace(System.currentTimeMillis() - 3600000L);
        editStartTime(row, earlier);
        // The server and plan keep seconds, so the picked time in milliseconds is divided by 1000.
        long earlierTsp = DateUtils.changeDateAndTimeSpaceToMillis(earlier) / 1000;
        assertEquals(earlierTsp, ((FlightPlan) adapter.getItem(position("1001"))).getRealStartTsp());

        // After ending, the server's copy has state 2 and still holds the edited real start time.
        row.findViewById(R.id.end_enforce_tv).performClick();
        pick(null);
        waitForState(row, "已飞");
        assertFalse(row.findViewById(R.id.end_enforce_tv).isEnabled());
        assertFalse(row.findViewById(R.id.cancel_enforce_tv).isEnabled());
        FlightPlan ended = plan("1001");
        assertEquals(2, ended.getState());
        assertEquals(earlierTsp, ended.getRealStartTsp());
    }

    @Test
    public void aTimeEditAfterAFailedEndKeepsTheStateTheRowShows() throws Exception {
        View row = row("1001");
        row.findViewById(R.id.expand_tv).performClick();
        row.findViewById(R.id.start_enforce_tv).performClick();
        // The start time is picked one hour back, so a later edit to two hours back is a different
        // time the row must show.
        pick(DateUtils.changeMillisToDateAndTimeSpace(System.currentTimeMillis() - 3600000L));
        waitForState(row, "执飞中");

        // With the server stopped, the end request fails and a toast is expected.
        TestServer.stop();
        // Cleared, so the wait below ends on the failure toast and not an older one.
        ShadowToast.reset();
        row.findViewById(R.id.end_enforce_tv).performClick();
        pick(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("更新数据失败！", latestToast());

        signIn(); // the server is back, from its seed data
        String earlier = DateUtils.changeMillisToDateAndTimeSpace(System.currentTimeMillis() - 7200000L);
        // The edit must leave the row in flight, matching the server's copy, which still has state
        // 1.
        editStartTime(row, earlier);
        assertEquals("执飞中", ((TextView) row.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(1, plan("1001").getState());
    }

    /** Edits the row's start time and waits until the row shows it. */
    private static void editStartTime(View row, final String time) throws Exception {
        // Looked up before the click, so the wait below polls the same view.
        final TextView startTime = (TextView) row.findViewById(R.id.start_time_show_tv);
        row.findViewById(R.id.start_time_edit_tv).performClick();
        pick(time);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return time.equals(startTime.getText().toString());
            }
        });
    }

    /** Confirms the row's time window, on the given time or on the one it opens with. */
    private static void pick(String time) {
        // The latest popup is the time window opened by the click just before, so this must run
        // before any other popup opens.
        DateSelectYMDHMWindow window = (DateSelectYMDHMWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (time != null) {
            // With null the window keeps the time it opened with.
            window.setCurrentDate(time);
        }
        window.getContentView().findViewById(R.id.ok_tv).performClick();
    }

    /**
     * Polls until the row's state label shows the given text, as the row updates only after the
     * server answers.
     */
    private static void waitForState(final View row, final String state) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.equals(((TextView) row.findViewById(R.id.state_tv)).getText().toString());
            }
        });
    }
}
