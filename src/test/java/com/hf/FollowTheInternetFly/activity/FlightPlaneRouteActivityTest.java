/*
 * Drives the route-drawing activity by calling its map and marker callbacks directly, then by
 * clicking its buttons. Taps add points, a selected marker can be deleted, renamed or given typed
 * coordinates, and the action button posts the points as a MidPointEvent and finishes. The tests
 * also check the refusals: an unnamed start or landing point, a single point, an out-of-range
 * latitude and a lone minus sign. The activity's latLngs, markerLines and midPoints fields are
 * read directly, so they must stay visible to this package.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.event.MidPointEvent;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightPlaneRouteActivityTest {

    public static class Received {
        List<MidPoint> points;

        public void onEvent(MidPointEvent event) {
            points = event.getMidPoints();
        }
    }

    /**
     * Set by open and used by every helper below, so open has to run first in each test.
     */
    private FlightPlaneRouteActivity activity;

    private FlightPlaneRouteActivity open() {
        // Stores an empty midpoint list in the shared cache before the activity is built, so each
        // test starts from the same cache state.
        MemoryCache.saveMidPoints(new ArrayList<MidPoint>());
        return activity = Robolectric.buildActivity(FlightPlaneRouteActivity.class).setup().get();
    }

    private void tap(double latitude, double longitude) {
        activity.onMapClick(new LatLng(latitude, longitude));
        // Runs whatever the click posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int marker) {
        // markerLines is indexed in tap order, so after deleting index 1 of three points, index 1
        // is the third tap.
        activity.onMarkerClick(activity.markerLines.get(marker));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void name(String name) {
        ((EditText) activity.findViewById(R.id.point_draw_name_et)).setText(name);
        // ok_btn applies the typed name, and any typed coordinates, to the selected point.
        activity.findViewById(R.id.ok_btn).performClick();
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void tapsAddPointsThatAreNamedDeletedAndPosted() {
        open();
        tap(34.78, 113.21);
        tap(34.85, 113.40);
        tap(34.95, 113.52);
        assertEquals(3, activity.latLngs.size());
        select(1);
        activity.findViewById(R.id.delete_btn).performClick();
        assertEquals(2, activity.latLngs.size());
        select(0);
        name("西山");
        activity.findViewById(R.id.activity_btn_action).performClick();
        // Only the first point is named, so posting is refused and the screen stays open.
        assertEquals("请输入起点与降落点名称！", toast());
        assertFalse(activity.isFinishing());

        select(1);
        name("北岭");
        Received received = new Received();
        EventBus.getDefault().register(received);
        activity.findViewById(R.id.activity_btn_action).performClick();
        EventBus.getDefault().unregister(received);
        assertTrue(activity.isFinishing());
        assertEquals(2, received.points.size());
        assertEquals("西山", received.points.get(0).Name);
        assertEquals("北岭", received.points.get(1).Name);
        // The second posted point is the third tap at 34.95, because the middle tap was deleted.
        assertEquals(34.95, received.points.get(1).LinePoint.Latitude, 1e-4);
    }

    @Test
    public void oneEndIsRefusedCoordinatesAreRangeCheckedAndClearEmptiesTheRoute() {
        open();
        tap(34.78, 113.21);
        activity.findViewById(R.id.activity_btn_action).performClick();
        // A route with one point is refused with its own message, before names are checked.
        assertEquals("请输入起点或终点！", toast());

        // No marker was selected in this test, yet the edits below land on point 0, as midPoints
        // shows.
        activity.findViewById(R.id.change_btn).performClick();
        EditText latitude = (EditText) activity.findViewById(R.id.point_draw_la_little_et);
        latitude.setText("91");
        // Typing "91" is refused: a toast shows and the text falls back to "9", its last accepted
        // value.
        assertEquals("纬度超出范围", toast());
        assertEquals("9", latitude.getText().toString());
        latitude.setText("35.5");
        // 35.5 decimal degrees splits into 35 degrees and 0.5 × 60 = 30 minutes.
        assertEquals("35", ((TextView) activity.findViewById(R.id.point_draw_la_degree_et)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.point_draw_la_minute_et)).getText().toString());
        name("西山");
        assertEquals(35.5, activity.midPoints.get(0).LinePoint.Latitude, 1e-6);

        // After clearing, posting is not refused as a single point was: an empty list is sent and
        // the activity finishes.
        activity.findViewById(R.id.clear_all_btn).performClick();
        assertEquals(0, activity.markerLines.size());
        Received received = new Received();
        EventBus.getDefault().register(received);
        activity.findViewById(R.id.activity_btn_action).performClick();
        EventBus.getDefault().unregister(received);
        assertTrue(received.points.isEmpty());
    }

    @Test
    public void aLoneMinusSignIsRefusedAndThePointKept() {
        open();
        tap(34.78, 113.21);
        select(0);
        activity.findViewById(R.id.change_btn).performClick();
        ((EditText) activity.findViewById(R.id.point_draw_la_little_et)).setText("-");
        name("西山");
        assertEquals("请输入正确的经纬度！", toast());
        assertEquals(34.78, activity.latLngs.get(0).latitude, 1e-6);
    }
}
