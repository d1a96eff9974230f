/*
 * Robolectric tests of adding and changing a flight plan. Each test signs in and caches the
 * server's plan list, then opens the activity with a mode extra. Fields are filled by clicks and
 * by calling the activity's date and time callbacks directly. EventBus events carry the results of
 * the picker screens the activity starts. The test then submits, waits for the activity to finish,
 * and reads the plans back from the server.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.FlightPlanInfoBean;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.domain.Point;
import com.hf.FollowTheInternetFly.event.ImgClearEvent;
import com.hf.FollowTheInternetFly.event.MidPointEvent;
import com.hf.FollowTheInternetFly.event.PlaneNumberEvent;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.get;
import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.plan;
import static com.hf.FollowTheInternetFly.activity.FlightPlanDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateFlightPlanActivityTest {

    private CreateFlightPlanActivity activity;

    @Before
    public void setUp() throws Exception {
        FlightPlanDetailActivityTest.signIn();
        // MemoryCache holds the plans that a new plan's times are checked against for clashes.
        MemoryCache.saveFlightPlane(plans());
    }

    private static List<FlightPlan> plans() throws Exception {
        // Fetches the pilot's plan list from the stub server through the shared get helper. The
        // first test calls it again after submitting to find the added plan.
        return new Gson().fromJson(get("old/newdayflightplan/user/pilot"), FlightPlanInfoBean.class).getNewDayflightplanInfos();
    }

    private CreateFlightPlanActivity open(String mode) {
        // The mode extra ('添加' adds, '修改' changes) selects the activity's behaviour. setup() runs
        // it through create, start and resume.
        Intent intent = new Intent().putExtra(FlightPlanValue.INTENT_CHANGE_OR_ADD, mode);
        return activity = Robolectric.buildActivity(CreateFlightPlanActivity.class, intent).setup().get();
    }

    private void time(int id, String time) {
        // The click tells the activity which time field the next changeTime fills, so it must come
        // first.
        activity.findViewById(id).performClick();
        activity.changeTime(time);
    }

    private void submit() throws Exception {
        activity.findViewById(R.id.activity_btn_action).performClick();
        // Submitting goes over the network, and the activity finishes once it is done, so waitFor
        // polls isFinishing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private String toast() {
        // Toasts use a custom layout, so their text is read from content_tv.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void addsAPlanWithRouteAndPhotosRefusingBadTimesAndClashes() throws Exception {
        FlightPlan busy = plan("1001");
        // The busy plan runs from 09:00 to 10:00 on 2030-01-10. Plan times are in seconds, hence
        // the millisecond value divided by 1000.
        busy.setStartTsp(DateUtils.changeDateAndTimeSpaceToMillis("2030-01-10 09:00") / 1000);
        busy.setEndTsp(DateUtils.changeDateAndTimeSpaceToMillis("2030-01-10 10:00") / 1000);
        // Replaces the cache with this one plan, so it is the only plan a new one can clash with.
        MemoryCache.saveFlightPlane(Arrays.asList(busy));
        open("添加");
        activity.findViewById(R.id.registration_number_tv).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Tapping the registration field starts a picker tagged '新建'. Its result is delivered as
        // the PlaneNumberEvent posted next.
        assertEquals("新建", shadow.getNextStartedActivity().getStringExtra(FlightPlanValue.INTENT_TAG));
        // The trailing space is expected to be trimmed: the saved plan id is checked as 'B-7011'.
        EventBus.getDefault().post(new PlaneNumberEvent("B-7011 "));
        activity.changeDateTo("2030-01-10");
        time(R.id.beigin_tv, "09:30");
        time(R.id.end_tv, "10:30");
        activity.findViewById(R.id.power_line_rb).performClick();
        // With no captain entered the submit button is still disabled, and typing a name enables
        // it.
        assertFalse(activity.findViewById(R.id.activity_btn_action).isEnabled());
        ((EditText) activity.findViewById(R.id.captain_et)).setText("王强");
        assertTrue(activity.findViewById(R.id.activity_btn_action).isEnabled());

        // 09:30 to 10:30 overlaps the busy 09:00 to 10:00 plan, so submitting is refused with the
        // clash toast.
        activity.findViewById(R.id.activity_btn_action).performClick();
        assertEquals("选择的时间段冲突！", toast());
        // 11:00 to 10:30 clears the clash but ends before it starts, which gives the second toast.
        // 11:00 to 11:30 then passes both checks.
        time(R.id.beigin_tv, "11:00");
        time(R.id.end_tv, "10:30");
        activity.findViewById(R.id.activity_btn_action).performClick();
        assertEquals("结束时间小于开始时间！", toast());
        time(R.id.end_tv, "11:30");

        activity.findViewById(R.id.route_tv).performClick();
        assertEquals(FlightPlaneRouteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The route is delivered as the route screen would send it. The first and last points
        // become the saved start and end points.
        EventBus.getDefault().post(new MidPointEvent(Arrays.asList(point("西山"), point("北岭"))));

        activity.findViewById(R.id.camera_left_iv).performClick();
        // changeToLocation opens the picker for a stored image. Its started-for-result intent is
        // answered with a 1600×900 PNG served through the content resolver.
        activity.changeToLocation();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView left = (ImageView) activity.findViewById(R.id.camera_left_iv);
        // The 1600 px wide image is shown at 800 px, half its width.
        assertEquals(800, ((BitmapDrawable) left.getDrawable()).getBitmap().getWidth());
        left.performClick();
        assertEquals(FlightPlaneShowCameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The event the photo viewer posts clears the left slot back to the add placeholder.
        EventBus.getDefault().post(new ImgClearEvent());
        assertEquals(R.drawable.add_bg, shadowOf(left.getDrawable()).getCreatedFromResId());

        submit();
        // The new plan is expected to be the last in the server's list.
        FlightPlan added = plans().get(plans().size() - 1);
        assertEquals("B-7011", added.getPlaneId());
        // Tapping the power-line radio button earlier sets the task type '电力巡线'.
        assertEquals("电力巡线", added.getTaskType());
        assertEquals("西山", added.getStartPoint());
        assertEquals("北岭", added.getEndPoint());
        // The start is the last begin time entered, 11:00, in seconds.
        assertEquals(DateUtils.changeDateAndTimeSpaceToMillis("2030-01-10 11:00") / 1000, added.getStartTsp());
    }

    @Test
    public void editsAWaitingPlan() throws Exception {
        // Change mode fills its form from this cached plan, as the asserts below show.
        MemoryCache.saveFlightPlan(plan("1001"));
        MemoryCache.setIgnorePlanId("1001");
        open("修改");
        assertEquals("B-7011", ((TextView) activity.findViewById(R.id.registration_number_tv)).getText().toString());
        assertEquals("李娜", ((EditText) activity.findViewById(R.id.co_captain_et)).getText().toString());
        ((EditText) activity.findViewById(R.id.captain_et)).setText("赵敏");
        time(R.id.beigin_tv, "08:00");
        time(R.id.end_tv, "09:00");
        submit();
        // Only the captain and the times were edited, so the task type keeps its stored value.
        assertEquals("赵敏", plan("1001").getCaptain());
        assertEquals("航空拍摄", plan("1001").getTaskType());
    }

    /**
     * A route point with a name and an empty Point; only the name is checked.
     */
    private static MidPoint point(String name) {
        MidPoint midPoint = new MidPoint();
        midPoint.Name = name;
        midPoint.LinePoint = new Point();
        return midPoint;
    }
}
