/*
 * Robolectric tests of the plan detail screen against the local TestServer, plus shared helpers
 * the plan list test also imports. signIn() starts the server, posts the pilot credentials, keeps
 * the returned token in NetConfigUtils and caches the fleet. get() and plan() then read JSON with
 * that token. waitFor() polls a condition while running main-thread tasks, so server replies reach
 * the UI. Each test puts a plan from the server into MemoryCache before building the activity and
 * checks what the screen shows and what its actions do.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.DateUtils;
import com.hf.FollowTheInternetFly.utils.FlightPlanValue;
import com.hf.FollowTheInternetFly.utils.MemoryCache;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightPlanDetailActivityTest {

    /** Reads a path of the replacement server with the signed-in token. */
    static String get(String path) throws Exception {
        // The path is appended to super_base_url and the token from signIn() goes in the
        // Authorization header, so signIn() must run first.
        HttpURLConnection connection = (HttpURLConnection) new URL(NetConfigUtils.super_base_url + path).openConnection();
        connection.setRequestProperty("Authorization", NetConfigUtils.accessToken);
        // The "\A" delimiter makes the whole body one token, so next() returns all of it and
        // throws if the body is empty.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Signs in as pilot, as the sign-in screen leaves it: token, user name and the fleet in MemoryCache. */
    static void signIn() throws Exception {
        // The server must be up before the auth request below.
        TestServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL(NetConfigUtils.baseUrl_new + "auth").openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write("{\"username\":\"pilot\",\"password\":\"pilot123\"}".getBytes("UTF-8"));
        out.close();
        JsonObject reply = new Gson().fromJson(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
        // The token is kept in a static field that get() reads, so it must be set before the fleet
        // request on the next lines.
        NetConfigUtils.accessToken = reply.get("accessToken").getAsString();
        Constant.USERNAME = "pilot";
        // The cache is emptied before the fleet is saved, so plane lookups such as
        // getPlaneTypeByPlaneId see only this server's aircraft.
        MemoryCache.clear();
        MemoryCache.savePlaneNumber(new Gson().fromJson(get("api/aircraft-overview"), PlaneInfo.class).getData());
    }

    /**
     * Fetches the server's current copy of a plan by id, used both to seed the screen and to check
     * what an action changed on the server.
     */
    static FlightPlan plan(String id) throws Exception {
        return new Gson().fromJson(get("old/newdayflightplan/id/" + id), FlightPlan.class);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds. Each round first runs queued main-thread
        // tasks, so callbacks posted by network replies are delivered before the condition is
        // checked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no answer from the replacement server");
    }

    private static String text(FlightPlanDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Each test signs in again, so the token and fleet cache are fresh.
        signIn();
    }

    @Test
    public void showsThePlanAndCancelsAWaitingOne() throws Exception {
        // Plan 1001 is fetched and cached before the activity is built, since the screen shows the
        // cached plan.
        FlightPlan waiting = plan("1001");
        MemoryCache.saveFlightPlan(waiting);
        final FlightPlanDetailActivity activity = Robolectric.buildActivity(FlightPlanDetailActivity.class).setup().get();
        assertEquals("航空拍摄", text(activity, R.id.task_type_tv));
        // Plan timestamps are in seconds, so they are multiplied by 1000 before formatting as
        // milliseconds.
        assertEquals(DateUtils.changeMillisToDate(waiting.getStartTsp() * 1000L), text(activity, R.id.plan_time_date_tv));
        assertEquals(DateUtils.changeMillisToTime(waiting.getStartTsp() * 1000L) + " - "
                + DateUtils.changeMillisToTime(waiting.getEndTsp() * 1000L), text(activity, R.id.plan_time_tv));
        assertEquals("B-7011", text(activity, R.id.plane_number_tv));
        // The type is looked up in the fleet that signIn() cached.
        assertEquals(MemoryCache.getPlaneTypeByPlaneId("B-7011"), text(activity, R.id.plane_type_tv));
        assertEquals("张伟", text(activity, R.id.captain_tv));
        assertEquals("李娜", text(activity, R.id.co_captain_tv));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.point_layout)).getChildCount());

        // For a waiting plan the action button opens the create screen in change mode ("修改").
        activity.findViewById(R.id.activity_btn_action).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateFlightPlanActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("修改", change.getStringExtra(FlightPlanValue.INTENT_CHANGE_OR_ADD));

        // Cancelling asks for confirmation first. The screen finishes only after the server
        // answers, so the test polls until it is finishing and then re-reads the plan, whose
        // server copy now has state 3.
        activity.findViewById(R.id.cancel_plan_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(3, plan("1001").getState());
    }

    @Test
    public void aStartedPlanHidesCancelChangeAndItsEmptyRows() throws Exception {
        // Plan 1002 is a started plan, so cancel, change, the external load row and the point list
        // are hidden while the task detail row shows.
        MemoryCache.saveFlightPlan(plan("1002"));
        FlightPlanDetailActivity activity = Robolectric.buildActivity(FlightPlanDetailActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_plan_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_btn_action).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ex_load_show_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.point_layout).getVisibility());
        assertEquals("北线巡检", text(activity, R.id.task_detail_tv));
        assertTrue(activity.findViewById(R.id.task_detail_show_layout).isShown());
    }
}
