/*
 * Drives the main map screen under Robolectric against the local TestServer, reading its private
 * state (markers, aircraft ids, selected plane, route polyline) by reflection through field, which
 * reads from whatever main currently holds. Most tests begin with signIn, which types credentials
 * into LoginActivity, takes the intent that sign-in starts, builds MainActivity from it and waits
 * for plane markers. Network and cache work runs on real threads while posted UI work waits on the
 * paused main looper, so run sleeps and then idles the looper for the same span, and waitFor
 * repeats run until a condition holds. tearDown destroys any service and activity a test left
 * alive.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.model.FollowPlaneModel;
import com.hf.FollowTheInternetFly.model.NormalSetModel;
import com.hf.FollowTheInternetFly.service.PushService;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the app opens it: signed in through LoginActivity against the replacement
 * server (pilot's fleet B-7011, B-7012, B-7013, no track for B-7013, and the civil B-6051 that
 * everyone sees).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every helper that inspects started or stopped components, since Robolectric
     * records them on the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open or by a test that builds MainActivity itself; tearDown uses it to finish the
     * lifecycle.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Only pushedPositionMovesMarker creates the push service; it stays null elsewhere, and
     * tearDown checks for that.
     */
    private ServiceController<PushService> push;
    /**
     * Reassigned after controller.newIntent, because the controller may hand back the activity
     * that received the intent.
     */
    private MainActivity main;

    /**
     * Runs before each test so the server answers the sign-in, and so every permission the
     * manifest requests is already granted when the activity checks for it.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * The activity is skipped when already destroyed, because driving a destroyed activity through
     * pause, stop and destroy again fails. main is non-null whenever controller is, because both
     * are set together.
     */
    @After
    public void tearDown() {
        if (push != null) {
            push.destroy();
        }
        if (controller != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Checks the push path end to end: a pushed position must move a marker onto the newest cached
     * point and lengthen that plane's cached route.
     */
    @Test
    public void pushedPositionMovesMarker() throws Exception {
        signIn("pilot", "pilot123");
        // allPlaneMarkerList and allAircraftIds are parallel lists, so index i in one matches
        // index i in the other. The loop below depends on that.
        final List<Marker> markers = field("allPlaneMarkerList");
        final List<LatLng> before = new ArrayList<LatLng>();
        for (Marker marker : markers) {
            before.add(marker.getPosition());
        }
        // Route lengths are recorded before pushing, so growth can be checked per plane later.
        final List<Integer> points = new ArrayList<Integer>();
        for (String id : this.<List<String>>field("allAircraftIds")) {
            points.add(PlaneMemoryCache.getPlanePositionsLatlng(id).size());
        }
        // Earlier started services are skipped until PushService is found. If it was never
        // started, the queue runs dry and intent becomes null, so the test fails here.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(PushService.class.getName()));
        // Created with the intent the activity used, so the service sees the same extras the app
        // would give it.
        push = Robolectric.buildService(PushService.class, intent).create();

        // each plane reports every 20 or 30 s on the server's clock; the marker stands on the
        // pushed point, which the cache's worker then adds to the plane's cached route
        final List<String> ids = field("allAircraftIds");
        // Passes as soon as any one plane meets all three conditions: it moved, it sits on its
        // last cached point, and its route grew. The 30 s limit covers one full report cycle of
        // the slowest plane.
        waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < markers.size(); i++) {
                    if (!markers.get(i).getPosition().equals(before.get(i))
                            && markers.get(i).getPosition().equals(PlaneMemoryCache.getLastPlaneLatlng(ids.get(i)))
                            && PlaneMemoryCache.getPlanePositionsLatlng(ids.get(i)).size() > points.get(i)) return true;
                }
                return false;
            }
        });
    }

    /**
     * Covers selection from start to end: a drawing is not a plane, a plane tap fills the panel
     * and draws its route, touch mode keeps the selection, and each back press undoes one step.
     */
    @Test
    public void tapSelectsPlaneAndFillsPanel() throws Exception {
        // Seeded before sign-in so the main screen draws it while loading.
        DrawData drawing = DrawActivityTest.seedDrawing("场地", "点", "34.8", "113.3");
        signIn("pilot", "pilot123");
        // the user's drawing is on the map, and a tap on its point selects nothing
        main.onMarkerClick(point(drawing));
        // A drawing's point marker must not open the airport panel either.
        assertEquals(View.GONE, main.findViewById(R.id.airport_detail_window).getVisibility());

        main.onMarkerClick(marker("B-7011"));
        // The route arrives from the server after the panel opens, so the test polls for the
        // polyline.
        waitFor(5000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field("planePolyline") != null;
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.detail_window).getVisibility());
        assertEquals("B-7011", text(R.id.plan_name_tv));
        assertEquals("B-7011 直升机", text(R.id.plane_type_tv));
        // The endings match the default units of a fresh user's settings;
        // postedUserConfigChangesUnits covers the switch to feet.
        assertTrue(text(R.id.altitude_tv).endsWith("m"));
        assertTrue(text(R.id.speed_tv).endsWith("km/h"));
        assertTrue(((Polyline) field("planePolyline")).getPoints().size() > 1);

        // touch mode: a map tap on the route shows a marker without a title, and tapping it does nothing
        main.findViewById(R.id.do_touch_btn).performClick();
        // The last cached point is known to lie on the drawn route, which is what touch mode needs
        // to show its marker.
        main.onMapClick(PlaneMemoryCache.getLastPlaneLatlng("B-7011"));
        waitFor(5000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field("touchMarker") != null;
            }
        });
        main.onMarkerClick(this.<Marker>field("touchMarker"));
        main.findViewById(R.id.cancel_touch_btn).performClick();
        // Leaving touch mode and tapping the touch marker must keep B-7011 selected.
        assertEquals("B-7011", field("clickedPlaneId"));

        // a drawer hides the panel and the route
        main.findViewById(R.id.iv_user).performClick();
        // Opening the drawer only hides the route; the polyline object still exists until the back
        // press below.
        assertFalse(((Polyline) field("planePolyline")).isVisible());
        // The first back press clears the selection and removes the polyline; run lets the posted
        // UI work finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(500);
        assertEquals("", field("clickedPlaneId"));
        assertEquals(null, field("planePolyline"));
        // as the back button does, plane icons get back the labels that the settings choose
        assertEquals(2, (int) this.<Integer>field("DIANJI"));

        // With nothing selected and the drawer closed, back opens the exit dialog, and confirming
        // it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.confirm_btn).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Covers the offline start path, where a tap on a drawing's point is still handled;
     * onMarkerClick returning true means the tap was consumed.
     */
    @Test
    public void offlineStartTakesDrawingTap() throws Exception {
        // pilot signed in before; without a network WelcomeActivity opens the main screen at once
        UserLocalConfigUtils.setUserName("pilot");
        DrawData drawing = DrawActivityTest.seedDrawing("场地", "点", "34.8", "113.3");
        // A null active network makes the device look offline to ConnectivityManager. MainActivity
        // is then built without a sign-in intent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertTrue(main.onMarkerClick(point(drawing)));
    }

    /**
     * Following a plane writes it to the database and moves its row to the top. A plane picked
     * from the list then replaces an airport selection.
     */
    @Test
    public void followPersists() throws Exception {
        signIn("pilot", "pilot123");
        // Opens the plane list; run gives the adapter time to lay out its rows so row can find
        // them.
        main.findViewById(R.id.plane_plan_btn).performClick();
        run(500);
        ListView list = (ListView) main.findViewById(R.id.activity_aircraft_list_listview);
        // B-7013 has no track, so it does not rise through the online rule and would only reach
        // the top by being followed.
        View row = row(list, "B-7013");
        row.findViewById(R.id.toggle_tv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_layout).getVisibility());
        row.findViewById(R.id.follow_tv).performClick();
        run(100);
        // Read back through a fresh model, so the check covers the stored follow and not just the
        // UI.
        assertEquals("B-7013", new FollowPlaneModel().getFollowPlaneByUserName("pilot").get(0).getPlaneName());
        // followed first, then online, then by name
        assertEquals("B-7013", ((TextView) list.getChildAt(0).findViewById(R.id.plan_name_tv)).getText().toString());

        // a plane chosen from the list while an airport is selected takes the airport's place
        Marker airport = this.<List<Marker>>field("airPortMarks").get(0);
        main.onMarkerClick(airport);
        row = row(list, "B-7011");
        // getPositionForView turns the row view back into its adapter position, as a real tap
        // would give.
        list.performItemClick(row, list.getPositionForView(row), 0);
        run(500);
        assertEquals("B-7011", field("clickedPlaneId"));
        assertEquals("B-7011", text(R.id.plan_name_tv));
        assertNull(field("clickedAirport"));
        assertEquals(View.GONE, main.findViewById(R.id.airport_detail_window).getVisibility());
    }

    /**
     * Checks the drawer's account details, that the first grid item opens flight plans for a
     * signed-in user, and that the third list item logs out after confirmation.
     */
    @Test
    public void logoutClearsLogin() throws Exception {
        signIn("pilot", "pilot123");
        main.findViewById(R.id.iv_user).performClick();
        assertEquals("pilot", text(R.id.fragment_leftmenu_username));
        // The company name is fetched from the server after the drawer opens, so the test polls
        // instead of asserting at once.
        waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.activity_settings_usercom).equals("示例通用航空公司");
            }
        });
        GridView grid = (GridView) main.findViewById(R.id.id_act_function_gridview_module);
        // A null view is enough because only the position selects the action.
        grid.performItemClick(null, 0, 0);
        assertEquals(FlightPlanNActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ListView list = (ListView) main.findViewById(R.id.id_act_function_listview_module);
        // Position 2 of the function list is logout; its confirm dialog is the newest dialog
        // shown.
        list.performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Logout must clear both the stored registration flag and the password, so the next start
        // cannot sign in by itself.
        assertFalse(UserLocalConfigUtils.isAlreadyRegister());
        assertEquals("", UserLocalConfigUtils.getUserPassword());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A visitor gets LoginActivity from the flight-plan grid item and from the plane list's
     * footer, while the distance tool stays open to them.
     */
    @Test
    public void guestIsSentToLogin() throws Exception {
        // leaving LoginActivity without an account signs in as a visitor
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The back button on the login screen starts the main screen as a visitor, and open picks
        // up that intent.
        login.findViewById(R.id.id_act_function_btn_back).performClick();
        open();
        GridView grid = (GridView) main.findViewById(R.id.id_act_function_gridview_module);
        grid.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Grid position 3 is the distance tool, which needs no account.
        grid.performItemClick(null, 3, 0);
        assertEquals(DistanceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.plane_plan_btn).performClick();
        run(500);
        ListView list = (ListView) main.findViewById(R.id.activity_aircraft_list_listview);
        // The footer is the last attached child and the last adapter position. It is clicked as an
        // item first, and then its login link is pressed.
        View footer = list.getChildAt(list.getChildCount() - 1);
        list.performItemClick(footer, list.getCount() - 1, 0);
        footer.findViewById(R.id.list_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signing in while the visitor's main screen runs must swap the visitor's planes for the
     * user's fleet in the same activity and stop the old push service.
     */
    @Test
    public void signInFromTheVisitorsScreenShowsTheUsersFleet() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_act_function_btn_back).performClick();
        open();
        // B-9031 is a plane from the visitor's list that must not survive the switch.
        assertTrue(this.<List<String>>field("allAircraftIds").contains("B-9031"));
        while (shadowOf(app).getNextStoppedService() != null) ;
        // the plan list sends a visitor to sign in; the manifest's singleTask hands the started
        // main screen's intent to the running one
        ((GridView) main.findViewById(R.id.id_act_function_gridview_module)).performItemClick(null, 0, 0);
        // The login screen is built from the intent the grid item started, so it runs in the flow
        // the app would use.
        logIn(Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(), "pilot", "pilot123");
        // Delivers the new main-screen intent to the running controller, as singleTask would,
        // instead of building a second activity.
        controller.newIntent(started());
        // main is re-read on each poll, because field reads from main and the controller may hand
        // back the activity that got the new intent.
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                main = controller.get();
                return MainActivityTest.this.<List<String>>field("allAircraftIds").contains("B-7011");
            }
        });
        run(500);
        List<String> ids = field("allAircraftIds");
        assertFalse(ids.contains("B-9031"));
        // The parallel lists must stay the same length after the reload, or marker(id) would pick
        // the wrong marker.
        assertEquals(ids.size(), this.<List<Marker>>field("allPlaneMarkerList").size());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        main.findViewById(R.id.iv_user).performClick();
        assertEquals("pilot", text(R.id.fragment_leftmenu_username));
    }

    /**
     * Posts a changed UserConfig the way the settings screen does, then checks that altitudes
     * switch to feet and that watch state 0 hides B-6051, which is outside the pilot's fleet.
     */
    @Test
    public void postedUserConfigChangesUnits() throws Exception {
        signIn("pilot", "pilot123");
        ListView list = (ListView) main.findViewById(R.id.activity_aircraft_list_listview);
        assertTrue(((TextView) row(list, "B-7011").findViewById(R.id.altitude_tv)).getText().toString().endsWith("m"));

        // as the settings screen does it
        NormalSetModel model = new NormalSetModel();
        // Constant.USERNAME has been set by the sign-in, so this loads the pilot's own row.
        UserConfig config = model.getCurrentUserConfig(Constant.USERNAME);
        config.setSeaLevel(UserConfigParameter.SeaLevel.FEET);
        config.setWatchState(0);
        model.updateUserConfig(config);
        // The change is saved first and then posted, so anything the activity reloads from the
        // database matches the posted object.
        EventBus.getDefault().post(config);
        run(500);
        assertTrue(((TextView) row(list, "B-7011").findViewById(R.id.altitude_tv)).getText().toString().endsWith("ft"));
        assertFalse(marker("B-6051").isVisible());
        assertTrue(marker("B-7011").isVisible());
    }

    /** Signs in through LoginActivity and opens the main screen it starts. */
    private void signIn(String user, String password) throws Exception {
        // Each call builds a fresh LoginActivity; the sign-in request runs asynchronously, and
        // open waits for the intent it starts.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
        open();
    }

    /**
     * Static because it touches only the given login activity.
     */
    private static void logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        login.findViewById(R.id.layout_login_btn_action).performClick();
    }

    /** Waits for the main screen's intent that the sign-in starts. */
    private Intent started() throws Exception {
        // A one-element array lets the anonymous Callable pass the intent out.
        // getNextStartedActivity removes each intent it returns, so a non-MainActivity intent
        // fails the assertion instead of being skipped.
        final Intent[] next = new Intent[1];
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Waits for at least two plane markers, then allows 500 ms more for the remaining markers and
     * UI updates to settle.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, started()).setup();
        main = controller.get();
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((List<?>) field("allPlaneMarkerList")).size() >= 2;
            }
        });
        run(500);
    }

    /**
     * indexOf returns -1 for an unknown id, so get throws instead of returning a wrong marker.
     */
    private Marker marker(String id) throws Exception {
        List<Marker> markers = field("allPlaneMarkerList");
        return markers.get(((List<?>) field("allAircraftIds")).indexOf(id));
    }

    /** The point marker of a drawing on the map. */
    private Marker point(DrawData drawing) throws Exception {
        // shapMap is keyed by the drawing's id as a string. The value's private marker field is
        // read by reflection, whatever the value's class is.
        Object dot = this.<Map<String, ?>>field("shapMap").get(String.valueOf(drawing.getDrawDataId()));
        Field marker = dot.getClass().getDeclaredField("marker");
        marker.setAccessible(true);
        return (Marker) marker.get(dot);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Only rows currently attached to the list are searched, so a row scrolled out of view is
     * reported as missing.
     */
    private static View row(ListView list, String plane) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.plan_name_tv);
            if (name != null && plane.equals(name.getText().toString())) return row;
        }
        throw new AssertionError("no row " + plane);
    }

    /**
     * The sleep gives worker threads real time; the looper is then idled for the same span so
     * posted and delayed main-thread tasks due in that span run, for example run(500) releases a
     * task posted with a 300 ms delay.
     */
    private static void run(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Checks the condition before each 100 ms step and fails once t passes ms. With ms 5000, the
     * checks run at t = 0, 100, … 5100, which is 52 checks and 51 steps, before the timeout.
     */
    private static void waitFor(long ms, Callable<Boolean> done) throws Exception {
        for (long t = 0; !done.call(); t += 100) {
            if (t > ms) throw new AssertionError("timed out");
            run(100);
        }
    }

    /**
     * Reads MainActivity's declared field by name from the current main. A wrong type surfaces as
     * a ClassCastException where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(main);
    }
}
