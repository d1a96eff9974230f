/*
 * Exercises the main map screen's menu switches and tools end to end under Robolectric. Each test
 * first signs in through the real login call, builds MainActivity and waits for its airports,
 * airspace and planes, using reflection to reach private fields. Work done on the app's background
 * threads is awaited by polling: the test thread sleeps while background work runs, then the main
 * looper is advanced. The activity controller and one system property are shared between a test
 * and the teardown that runs after it.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.google.gson.Gson;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.draw.DrawShape;
import com.hf.FollowTheInternetFly.event.NetStateUpdateEvent;
import com.hf.FollowTheInternetFly.map.ui.EndMarker;
import com.hf.FollowTheInternetFly.net.body.UserBody;
import com.hf.FollowTheInternetFly.net.service.IUserService;
import com.hf.FollowTheInternetFly.service.PushService;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.PlaneMemoryCache;
import com.hf.FollowTheInternetFly.utils.RetrofitUtils;
import com.hf.FollowTheInternetFly.utils.Sha1Utils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;
import com.hf.FollowTheInternetFly.utils.WeatherCacheManager;
import com.hf.FollowTheInternetFly.view.ProgressView;
import com.hf.FollowTheInternetFly.view.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's layers and tools, signed in as pilot (fleet B-7011..B-7013) against the
 * replacement server; map taps call the activity's map listeners as the map would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLayersTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void finish() {
        if (controller != null) {
            // Runs the rest of the lifecycle so the activity's listeners and any service it
            // started are stopped before the next test builds a new one.
            controller.pause().stop().destroy();
        }
        // Clears the stub.data property so a value set during one test does not carry into the
        // next.
        System.clearProperty("stub.data");
    }

    @Test
    public void theAirportSwitchShowsTheAirportsAndATapOpensItsDetailWithItsMorePart() throws Exception {
        start();
        final List<Marker> airports = field(activity, "airPortMarks");
        // Five airport markers exist after loading, and the fifth stays hidden until the airport
        // switch is turned on.
        assertEquals(5, airports.size());
        assertFalse(airports.get(4).isVisible());
        menu(R.id.btnswitch_airport).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return airports.get(0).isVisible() && airports.get(4).isVisible();
            }
        });

        // The tap goes straight to the activity's marker listener, standing in for the map's click
        // dispatch.
        activity.onMarkerClick(airports.get(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.airport_detail_window).getVisibility());
        assertEquals("中原运输机场", text(R.id.airport_name_tv));
        assertTrue(text(R.id.airport_type_tv).endsWith("运输机场"));
        assertTrue(text(R.id.airport_call_sign_tv).endsWith("中原塔台"));
        assertTrue(text(R.id.airport_frequency_tv).endsWith("118.10"));
        assertTrue(text(R.id.airport_phone_tv).endsWith("0371-60000005"));
        assertTrue(text(R.id.airport_zone_level_tv).endsWith("A类"));
        activity.findViewById(R.id.airport_detail_btn).performClick();
        // Advancing the looper by one second lets the detail button's posted work run before the
        // area part is checked.
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.airport_area_tv).getVisibility());

        menu(R.id.btnswitch_airport).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !airports.get(0).isVisible() && !airports.get(4).isVisible();
            }
        });
    }

    @Test
    public void theLayerSwitchShowsAirspaceFilledByCategoryWithLabelsPastZoomEight() throws Exception {
        start();
        List<DrawShape> shapes = field(activity, "airspaceDrawShapes");
        Circle control = field(shapes.get(0), "circle");
        Marker controlLabel = field(shapes.get(0), "text");
        Polygon watch = field(shapes.get(1), "polygon");
        Polygon report = field(shapes.get(2), "polygon");
        // Each airspace category gets its own fill colour, and all three share the same top
        // (alpha) byte.
        assertEquals(0x6FFFA042, control.getFillColor());
        assertEquals(0x6FFF00FF, watch.getFillColor());
        assertEquals(0x6F0000FF, report.getFillColor());
        assertFalse(control.isVisible() || watch.isVisible() || controlLabel.isVisible());

        menu(R.id.btnswitch_layer).performClick();
        assertTrue(control.isVisible() && watch.isVisible() && report.isVisible());
        // Only the zoom of the camera position matters to the labels here: zoom 7 keeps the
        // control label hidden, while zoom 9 shows it.
        activity.onCameraChangeFinish(new CameraPosition(new LatLng(34.7, 113.6), 7, 0, 0));
        assertFalse(controlLabel.isVisible());
        activity.onCameraChangeFinish(new CameraPosition(new LatLng(34.7, 113.6), 9, 0, 0));
        assertTrue(controlLabel.isVisible());

        menu(R.id.btnswitch_layer).performClick();
        assertFalse(control.isVisible() || watch.isVisible() || controlLabel.isVisible());
    }

    @Test
    public void aReconnectKeepsEachAirspaceAirportAndUserPlaneOnce() throws Exception {
        start();
        final List<DrawShape> shapes = field(activity, "airspaceDrawShapes");
        final DrawShape first = shapes.get(0), last = shapes.get(3);
        final List<Marker> airports = field(activity, "airPortMarks");
        final Marker airport = airports.get(0);
        final Object planes = field(activity, "userPlanes");
        menu(R.id.btnswitch_airport).performClick();
        // Posting a back-online event makes the activity reload its layers. The condition below
        // shows the reload replaced the old objects instead of appending to them.
        EventBus.getDefault().post(new NetStateUpdateEvent(true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // All of these must hold at once: the last airspace shape is a new object, the
                // first old airport marker was removed from the map, the list still holds exactly
                // 5 airports, and the user-plane holder was replaced.
                return shapes.get(shapes.size() - 1) != last && airport.isRemoved() && airports.size() == 5
                        && field(activity, "userPlanes") != planes;
            }
        });
        // Three user planes after the reconnect rather than six shows the reload did not keep the
        // old entries next to the new ones.
        assertEquals(3, ((List<?>) field(activity, "userPlaneIds")).size());
        assertEquals(4, shapes.size());
        // The labels of both the first and the last old shape are removed from the map, not only
        // hidden.
        assertTrue(((Marker) field(first, "text")).isRemoved() && ((Marker) field(last, "text")).isRemoved());
        assertTrue(airports.get(0).isVisible() && airports.get(4).isVisible());
    }

    @Test
    public void theWeatherSwitchCachesTheRadarFramesAndPlaysEachOnTheOverlay() throws Exception {
        start();
        final List<String> shown = new ArrayList<>();
        ((ProgressView) activity.findViewById(R.id.progressView)).setUpdateLisener(new ProgressView.ProgressUpdateLisener() {
            public void update(String filePath) {
                activity.update(filePath);
                // Takes the frame number from the file name between the last underscore and the
                // last dot; for example a path ending in radar_3.png gives "3".
                String frame = filePath.substring(filePath.lastIndexOf('_') + 1, filePath.lastIndexOf('.'));
                int expected = BitmapFactory.decodeFile("stubs/server/data/radar/frame" + frame + ".png").getPixel(0, 0);
                // A mismatch adds a note to the entry instead of failing at once, so the list
                // assertion below names which frame was wrong.
                shown.add(frame + (activity.mBitmap.getPixel(0, 0) == expected ? "" : " shows another frame"));
            }

            public void refresh() {
                activity.refresh();
            }
        });
        menu(R.id.btnswitch_weather).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressView).getVisibility());
        // Up to 100 rounds, each sleeping 50 ms for the downloads and advancing the looper by 500
        // ms for playback, ending as soon as six frames have been recorded.
        for (int i = 0; i < 100 && shown.size() < 6; i++) {
            Thread.sleep(50);
            idle(500);
        }
        assertEquals("[0, 1, 2, 3, 4, 5]", shown.toString());
        // Each downloaded frame must also be on disk, so playback can read it from the cache.
        for (String url : WeatherCacheManager.getDownloadFilePathLists()) {
            assertTrue(WeatherCacheManager.isWeatherBitmapInDisk(url));
        }
        GroundOverlay overlay = field(activity, "weatherOverlay");
        assertTrue(overlay.isVisible());
    }

    @Test
    public void aRadarLoadEndingDuringPlaybackPlaysItsFramesFromTheFirst() throws Exception {
        start();
        final List<String> shown = new ArrayList<>();
        ((ProgressView) activity.findViewById(R.id.progressView)).setUpdateLisener(new ProgressView.ProgressUpdateLisener() {
            public void update(String filePath) {
                shown.add(filePath.substring(filePath.lastIndexOf('_') + 1, filePath.lastIndexOf('.')));
                // After the third frame a reload is scheduled on the main looper, so it finishes
                // while playback is still under way.
                if (shown.size() == 3) {
                    // a second load of the frames (the switch turned off and on again) ends now
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            activity.initWeather();
                        }
                    });
                }
            }

            public void refresh() {
            }
        });
        menu(R.id.btnswitch_weather).performClick();
        for (int i = 0; i < 100 && shown.size() < 9; i++) {
            Thread.sleep(50);
            idle(500);
        }
        // Playback restarts at frame 0 after the reload and then runs through all six frames; a
        // restart from the current position would instead give 0, 1, 2, 3, 4, 5 with no repeat.
        assertEquals("[0, 1, 2, 0, 1, 2, 3, 4, 5]", shown.toString());
    }

    @Test
    public void aRadarFailureShowsTheInfoDialogAndTurnsWeatherOff() throws Exception {
        TestServer.seed(null, null);
        start();
        menu(R.id.btnswitch_weather).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The text helper returns "" while no dialog is shown, so the condition stays
                // false until the error dialog appears.
                return text(ShadowDialog.getLatestDialog(), R.id.content_tv).equals("气象数据异常,请稍后重试");
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
        // Confirming the dialog must also set the weather switch back to off, so the menu matches
        // the hidden progress bar.
        assertFalse(((ch.ielse.view.SwitchView) menu(R.id.btnswitch_weather)).isOpened());
    }

    @Test
    public void theDrawingAndRouteSwitchesHideAndShowTheUsersShapesAndTheSelectedRoute() throws Exception {
        UserLocalConfigUtils.setUserName("pilot");
        // A point shape with id 7 and one coordinate is saved for the signed-in user before start,
        // so the activity loads it from the database; shapMap is keyed by the id as a string.
        DrawData point = new DrawData(7L, "pilot", "集合点", "点", "", "", false, 1L, "#FF0000", "50");
        DbUtil.getDrawDataService().save(point);
        DbUtil.getDrawLaLonService().save(new DrawLalon(null, "113.6", "34.7", 7L));
        start();
        Map<String, DrawShape> shapes = field(activity, "shapMap");
        Marker dot = field(shapes.get("7"), "marker");
        assertTrue(dot.isVisible());
        menu(R.id.btnswitch_userdraw).performClick();
        assertFalse(dot.isVisible());
        menu(R.id.btnswitch_userdraw).performClick();
        assertTrue(dot.isVisible());

        select("B-7011");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The route polyline is drawn only after the selected plane's track has been
                // fetched, hence the wait.
                return field(activity, "planePolyline") != null;
            }
        });
        menu(R.id.btnswitch_routeline).performClick();
        // Turning the route switch off removes the polyline and sets the field to null, rather
        // than only hiding it.
        assertNull(field(activity, "planePolyline"));
        menu(R.id.btnswitch_routeline).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(activity, "planePolyline") != null;
            }
        });
    }

    @Test
    public void theStyleButtonAndTheMenuSwitchBetweenNormalAndSatelliteAndRedrawThePlanes() throws Exception {
        start();
        assertEquals(AMap.MAP_TYPE_NORMAL, activity.aMap.getMapType());
        List<String> ids = field(activity, "allAircraftIds");
        // allPlaneMarkerList and allAircraftIds are read as parallel lists, so a plane's marker
        // sits at its id's index.
        final Marker plane = ((List<Marker>) field(activity, "allPlaneMarkerList")).get(ids.indexOf("B-7011"));
        // The current icon is kept so the redraw after the style change can be seen as a different
        // icon object.
        final Object icon = plane.getIcons().get(0);
        activity.findViewById(R.id.switch_style_btn).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, activity.aMap.getMapType());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return plane.getIcons().get(0) != icon;
            }
        });
        menu(R.id.show_map2d).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, activity.aMap.getMapType());
        menu(R.id.show_map3d).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, activity.aMap.getMapType());
    }

    @Test
    public void aStaleCivilPlaneClearedBeforeTheIconTasksRunShiftsNoTaskOffItsPlane() throws Exception {
        start();
        List<AircraftInfo.Aircraft> planes = field(activity, "allAircrafts");
        List<String> ids = field(activity, "allAircraftIds");
        // A timestamp of "0" makes B-6051 stale, so clearPlane removes it from the lists.
        planes.get(ids.indexOf("B-6051")).setTimestamp("0");
        // the factory makes no thread, so the icon tasks the switch submits wait in the queue
        ThreadPoolExecutor held = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public Thread newThread(Runnable task) {
                return null;
            }
        });
        ExecutorService pool = activity.pool;
        // The activity's pool is swapped for the held executor, so the icon tasks submitted by the
        // style switch are queued but not run.
        activity.pool = held;
        activity.findViewById(R.id.switch_style_btn).performClick();
        // clearPlane is private and is called by reflection while the icon tasks are still queued,
        // so it removes the plane before any of them runs.
        Method clearPlane = MainActivity.class.getDeclaredMethod("clearPlane");
        clearPlane.setAccessible(true);
        clearPlane.invoke(activity);
        assertFalse(ids.contains("B-6051"));
        activity.pool = pool;
        // shutdownNow returns the tasks still queued, and running them here after the removal
        // makes the test fail if any task breaks on the shortened lists.
        for (Runnable task : held.shutdownNow()) {
            task.run();
        }
    }

    @Test
    public void searchMatchesAirportsAndAircraftAndATapClosesIt() throws Exception {
        start();
        TextView search = (TextView) activity.findViewById(R.id.et_search);
        // Giving the search field focus is what opens the result panel.
        search.requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result).getVisibility());
        ListView results = (ListView) activity.findViewById(R.id.search_listview);
        search.setText("b-70");
        assertEquals(2, results.getAdapter().getCount());
        search.setText("中原");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        // A query with no match shows the no-result view and hides the list.
        search.setText("无此机场");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_result).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        search.setText("中原");
        // Tapping the first result must close the panel and empty the search field.
        results.performItemClick(null, 0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.search_result).getVisibility());
        assertEquals("", search.getText().toString());
    }

    @Test
    public void anEndPointDrawsTheLineAndMarkerFollowsThePlaneAndATapDeletesIt() throws Exception {
        start();
        select("B-7011");
        // The location button enters end-point mode, showing the centre crosshair; tv_posconfirm
        // sets the end point there.
        activity.findViewById(R.id.location_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_include).getVisibility());
        activity.findViewById(R.id.tv_posconfirm).performClick();
        Map<String, EndMarker> ends = field(activity, "userPlaneEndMarkerMap");
        EndMarker end = ends.get("B-7011");
        assertNotNull(end);
        assertTrue(end.isVisible());
        Polyline line = field(end, "line");
        Marker marker = field(end, "marker");
        // While an end point exists for the plane, the location button stays disabled, so no
        // second end point can be set.
        assertFalse(activity.findViewById(R.id.location_btn).isEnabled());
        final TextView label = field(end, "titleView");
        final String before = label.getText().toString();
        // The label must read as hours and kilometres, for example "1.5h 120.3km".
        assertTrue(before, before.matches("[0-9.]+h [0-9.]+km"));

        List<AircraftInfo.Aircraft> stored = field(activity, "allAircrafts");
        Gson gson = new Gson();
        List<String> ids = field(activity, "allAircraftIds");
        // The Gson round trip gives an independent copy, so moving it does not change the stored
        // aircraft.
        AircraftInfo.Aircraft moved = gson.fromJson(gson.toJson(stored.get(ids.indexOf("B-7011"))), AircraftInfo.Aircraft.class);
        // Moves the plane 0.05 degrees north, about 5.6 km, enough to change both the distance
        // label and the line's first point.
        moved.setLatitude(String.valueOf(Double.parseDouble(moved.getLatitude()) + 0.05));
        // newer than any point the server reports during the test (Beijing wall-clock seconds)
        final String time = String.valueOf(System.currentTimeMillis() / 1000 + 28800 + 600);
        moved.setTimestamp(time);
        List<AircraftInfo.Aircraft> push = new ArrayList<>();
        push.add(moved);
        // the end marker reads the cached last point, stored later on the cache's worker: the
        // next report, posted once the moved point is cached, draws it
        EventBus.getDefault().post(push);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PlaneMemoryCache.class) {
                    List<PlaneMemoryCache.PlanePosition> track = PlaneMemoryCache.getPlanePositionByPlaneId("B-7011");
                    // Waits until the last cached point of B-7011 carries this report's timestamp,
                    // meaning the moved position has been stored.
                    return track.get(track.size() - 1).getTimeStamp().equals(time);
                }
            }
        });
        EventBus.getDefault().post(push);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !label.getText().toString().equals(before);
            }
        });
        // The line's first point must now be at the moved latitude, within 0.01 degrees.
        assertEquals(Double.parseDouble(moved.getLatitude()), line.getPoints().get(0).latitude, 0.01);

        activity.onMarkerClick(marker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the delete dialog removes the end point from the map and enables the location
        // button again.
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(ends.containsKey("B-7011"));
        assertTrue(activity.findViewById(R.id.location_btn).isEnabled());
    }

    @Test
    public void touchModeShowsTheNearestTrackPointWithinFiveKilometres() throws Exception {
        start();
        select("B-7011");
        activity.findViewById(R.id.do_touch_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_touch_btn).getVisibility());
        List<PlaneMemoryCache.PlanePosition> track = PlaneMemoryCache.getPlanePositionByPlaneId("B-7011");
        LatLng last = track.get(track.size() - 1).getLatLng();
        // One degree of latitude is about 111 km, well past the 5 km limit, so no touch marker may
        // appear.
        activity.onMapClick(new LatLng(last.latitude + 1, last.longitude));
        // The sleep and the looper run give any background search time to finish before the null
        // check, so a late marker would not be missed.
        Thread.sleep(200);
        idle(100);
        assertNull(field(activity, "touchMarker"));
        // An offset of 0.01 degrees is about 1.1 km, inside the limit, so the nearest track point
        // must be marked.
        activity.onMapClick(new LatLng(last.latitude + 0.01, last.longitude));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(activity, "touchMarker") != null;
            }
        });
        Marker touch = field(activity, "touchMarker");
        // The info window adapter must hold the same track point the marker is placed on.
        PlaneMemoryCache.PlanePosition shown = field(field(activity, "infoWindowAdapter"), "planePosition");
        assertEquals(shown.getLatLng(), touch.getPosition());
        assertTrue(AMapUtils.calculateLineDistance(touch.getPosition(), new LatLng(last.latitude + 0.01, last.longitude)) <= 5000);
        activity.findViewById(R.id.cancel_touch_btn).performClick();
        assertNull(field(activity, "touchMarker"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.do_touch_btn).getVisibility());

        // tapping an airport in touch mode ends it, as tapping another plane does
        activity.findViewById(R.id.do_touch_btn).performClick();
        activity.onMapClick(new LatLng(last.latitude + 0.01, last.longitude));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(activity, "touchMarker") != null;
            }
        });
        // The marker listener is called with an airport marker while touch mode is on, and must
        // leave touch mode fully: marker cleared, flag off, cancel button hidden.
        activity.onMarkerClick(MainActivityLayersTest.<List<Marker>>field(activity, "airPortMarks").get(0));
        assertNull(field(activity, "touchMarker"));
        assertFalse((Boolean) field(activity, "isInTouch"));
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_touch_btn).getVisibility());
    }

    @Test
    public void locateMePlacesTheLocationPointFromTheFirstGpsFix() throws Exception {
        start();
        // Location permissions are granted only after start, so the activity's start-up runs
        // without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        final View locate = activity.findViewById(R.id.iv_location);
        locate.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return locate.isEnabled();
            }
        });
        // The first tap gets no fix, so once the button is enabled again a failure toast must be
        // shown and no location marker set.
        assertEquals("定位失败,请稍后重试!", toast());
        assertNull(field(activity, "locationMarker"));

        locate.performClick();
        // The button stays disabled while a location request is pending.
        assertFalse(locate.isEnabled());
        // A fresh fix is fed every round until the button is enabled again, so a fix delivered
        // before the request is registered does not end the test.
        for (int i = 0; i < 100 && !locate.isEnabled(); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(34.75);
            fix.setLongitude(113.62);
            fix.setAccuracy(5);
            // Both wall-clock and elapsed-realtime times are set to now, so the fix counts as
            // current.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            Thread.sleep(50);
            idle(100);
        }
        Marker point = field(activity, "locationMarker");
        assertNotNull(point);
        assertEquals(34.75, point.getPosition().latitude, 0.01);
        assertEquals(113.62, point.getPosition().longitude, 0.01);
    }

    @Test
    public void theLegendButtonOpensTheLegendWindow() throws Exception {
        start();
        activity.findViewById(R.id.iv_legend).performClick();
        PopupWindow legend = field(activity, "legendWindow");
        assertTrue(legend.isShowing());
        legend.dismiss();
    }

    @Test
    public void atStartTheQuestionnaireOpensItsPageAndANewerVersionOpensTheUpdateDialog() throws Exception {
        // Seeds the server's app data with a single version entry, which the start-up check must
        // treat as newer and answer with the update dialog.
        TestServer.seed("app.json",
                "{\"versions\":[{\"versionNum\":\"2.10.0\",\"message\":\"新版本\"}],\"models\":[]}");
        start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        // The first dialog shown at start is the questionnaire; its OK button must open the
        // questionnaire page in a browser intent and dismiss the dialog.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        dialogs.get(0).findViewById(R.id.iv_ok).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.wjx.cn/jq/19376482.aspx", page.getDataString());
        assertFalse(dialogs.get(0).isShowing());
    }

    @Test
    public void backOnlineSignsInAgainReloadsAndRestartsThePush() throws Exception {
        start();
        EventBus.getDefault().post(new NetStateUpdateEvent(false));
        assertTrue(AppUtils.isOffLine);
        assertEquals("现在处于离线状态！", toast());
        while (shadowOf(activity).getNextStartedService() != null) ;
        // The token is emptied so the wait below can tell when a new sign-in has stored a fresh
        // one.
        NetConfigUtils.accessToken = "";
        EventBus.getDefault().post(new NetStateUpdateEvent(true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !NetConfigUtils.accessToken.isEmpty();
            }
        });
        assertFalse(AppUtils.isOffLine);
        Intent push = shadowOf(activity).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
    }

    /** Signs in as LoginActivity does, starts the main screen and waits for its airports, airspace and planes. */
    private void start() throws Exception {
        TestServer.start();
        // Signs in through the real login call against the test server and blocks until the single
        // response arrives.
        NetConfigUtils.accessToken = RetrofitUtils.getRxInstanceNew().create(IUserService.class)
                .login(new UserBody("pilot", "pilot123")).toBlocking().single().getAccessToken();
        // The app key is the SHA-1 digest of the user name followed by the password, computed the
        // same way as the stored credentials set below.
        Constant.appkey = Sha1Utils.SHA1Digest("pilot" + "pilot123");
        UserLocalConfigUtils.setAlreadyLogin(true);
        UserLocalConfigUtils.setAlreadyRegister(true);
        UserLocalConfigUtils.setUserName("pilot");
        UserLocalConfigUtils.setPassword("pilot123");
        // setup runs create, start and resume; loading the layers continues afterwards on the
        // app's threads, hence the wait.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Ready means the airports have finished loading, all four airspace shapes exist
                // and plane B-7011 is known.
                return (Boolean) field(activity, "isAirportLoadFinish") && ((List<?>) field(activity, "airspaceDrawShapes")).size() == 4
                        && ((List<?>) field(activity, "allAircraftIds")).contains("B-7011");
            }
        });
    }

    /** Taps a plane's marker as the map would and waits for its route. */
    private void select(String planeId) throws Exception {
        List<String> ids = field(activity, "allAircraftIds");
        List<Marker> markers = field(activity, "allPlaneMarkerList");
        activity.onMarkerClick(markers.get(ids.indexOf(planeId)));
        // The short looper run lets the click's posted work start the route request.
        idle(100);
    }

    /** A view of the menu that iv_setmenu opens. */
    private View menu(int id) {
        // The popup opens only if it is not already showing, so several calls in one test reuse
        // the open menu instead of toggling it shut.
        if (!activity.menuPopuWindow.isShowing()) {
            activity.findViewById(R.id.iv_setmenu).performClick();
        }
        return activity.menuPopuWindow.getContentView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Returns an empty string when there is no dialog or the view is not a TextView, so
        // polling before a dialog appears does not throw.
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String toast() {
        // The app's toast uses a custom view, so the text is read from its content_tv.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due within that time,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's threads and the main looper run until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round sleeps the test thread so background work can advance, then runs the main
        // looper for 50 ms; the final assertion fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(condition.call());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass is not found here; the cast to T is unchecked and a wrong type fails at the
        // caller.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
