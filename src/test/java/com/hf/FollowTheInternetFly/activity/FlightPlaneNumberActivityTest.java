/*
 * Fills the shared MemoryCache with three plane numbers, only B-7011 marked busy, and opens the
 * plane picker with the "新建" tag. It then types a partial lower-case registration to filter the
 * list. Picking the busy plane must only toast and keep the screen open, while picking a free one
 * must post a PlaneNumberEvent with its id and finish the activity.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.event.PlaneNumberEvent;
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
public class FlightPlaneNumberActivityTest {

    /**
     * EventBus 2 finds handlers by the method name onEvent on a registered object, so this name
     * must not change.
     */
    public static class Received {
        String planeId;

        public void onEvent(PlaneNumberEvent event) {
            planeId = event.getPlaneId();
        }
    }

    @Test
    public void searchesAndRefusesBusyPlanesForANewPlan() {
        // MemoryCache is static and outlives a single test, so it is cleared before filling and
        // again at the end.
        MemoryCache.clear();
        for (String id : new String[]{"B-7011", "B-7012", "B-8021"}) {
            FlightPlaneNumber number = new FlightPlaneNumber();
            number.setPlaneId(id);
            number.setBusines(id.equals("B-7011"));
            MemoryCache.getFlightPlaneNumbers().add(number);
        }
        Intent intent = new Intent().putExtra(FlightPlanValue.INTENT_TAG, "新建");
        FlightPlaneNumberActivity activity = Robolectric.buildActivity(FlightPlaneNumberActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.flight_plane_number_list);

        ((EditText) activity.findViewById(R.id.registration_number_et)).setText("b-70");
        // Forces the ListView to build its rows so that getCount and the item clicks see the
        // filtered adapter.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        Received received = new Received();
        // Registered before the clicks and removed right after the second one, so only this test's
        // event is captured and the default bus holds no stale subscriber.
        EventBus.getDefault().register(received);
        // Row 0 is B-7011, the busy plane, so the click only toasts.
        shadowOf(list).performItemClick(0);
        assertEquals("该飞机处于繁忙状态！", latestToast());
        assertFalse(activity.isFinishing());

        shadowOf(list).performItemClick(1);
        EventBus.getDefault().unregister(received);
        assertEquals("B-7012", received.planeId);
        assertTrue(activity.isFinishing());
        MemoryCache.clear();
    }

    /**
     * The app's toasts use a custom view, so the text is read from its content_tv rather than from
     * the toast itself.
     */
    static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }
}
