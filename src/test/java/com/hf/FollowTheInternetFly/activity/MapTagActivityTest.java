/*
 * Exercises the collection screens, each built on its own under Robolectric: MapTagActivity lists
 * collections seeded through DrawActivityTest's helpers and filters, searches, deletes and opens
 * them. CreateCollectionActivity draws a circle or polygon from map taps, takes colour and
 * transparency from MapDetailSetingActivity, and saves through a type dialog.
 * CollectionDetailActivity shows whichever collection sits in MemoryCache. Saved rows are checked
 * straight through the DAO from DbHelper, and detail coordinates are checked as degrees, minutes
 * and seconds.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTagActivityTest {

    /**
     * Runs before each test so collections are created under the same user name, and so
     * MemoryCache holds no collection from an earlier test.
     */
    @Before
    public void setUp() {
        Constant.USERNAME = "pilot";
        MemoryCache.clear();
    }

    /**
     * Reads from the adapter, so the positions follow the filtered adapter contents rather than
     * which views are attached.
     */
    private static String name(ListView list, int position) {
        return ((CollectionData) list.getAdapter().getItem(position)).getCollectionName();
    }

    /**
     * The seeded order numbers are 1, 3 and 2, and the list shows B, Cc, A, which is the reverse
     * order of those numbers.
     */
    @Test
    public void listsNewestFirstFiltersByTabAndSearchAndSwipesOneAway() {
        DrawActivityTest.seedCollection("A", "点", 1, "30", "114");
        DrawActivityTest.seedCollection("B", "圆形", 3, "31", "115");
        DrawActivityTest.seedCollection("Cc", "多边形", 2, "30", "114", "30", "115", "31", "115");
        MapTagActivity activity = Robolectric.buildActivity(MapTagActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_location);
        assertEquals("B", name(list, 0));
        assertEquals("Cc", name(list, 1));
        assertEquals("A", name(list, 2));

        activity.findViewById(R.id.select_point_tv).performClick();
        // The point tab keeps only A. The region tab keeps the circle and the polygon, so the
        // count is 2.
        assertEquals(1, list.getCount());
        activity.findViewById(R.id.select_region_tv).performClick();
        assertEquals(2, list.getCount());
        activity.findViewById(R.id.select_all_tv).performClick();
        ((TextView) activity.findViewById(R.id.search_collection_edit)).setText("c");
        // The search runs on the all tab, and "c" matches only the name Cc.
        assertEquals(1, list.getCount());
        assertEquals("Cc", name(list, 0));
        ((TextView) activity.findViewById(R.id.search_collection_edit)).setText("");
        // Clearing the search restores all three rows; idling lets the list lay them out before
        // the swipe.
        shadowOf(Looper.getMainLooper()).idle();

        // Swiping row 0 deletes B from the database as well as from the list, leaving 2 in each.
        DrawActivityTest.swipeDelete(list, 0);
        assertEquals(2, DbHelper.getDaoSession().getCollectionDataDao().count());
        assertEquals(2, list.getCount());

        // Row 0 is now Cc. Tapping it stores Cc in MemoryCache for the detail screen to read, and
        // opens that screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(CollectionDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cc", MemoryCache.getCollectionData().getCollectionName());
    }

    /**
     * Saves a whole circle: centre from a map tap, radius and name typed in, colour and
     * transparency from the settings screen, and risk type from the dialog.
     */
    @Test
    public void createSavesACircleWithItsColourAndType() {
        CreateCollectionActivity activity = Robolectric.buildActivity(CreateCollectionActivity.class).setup().get();
        activity.findViewById(R.id.collection_circle_draw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onMapClick(new LatLng(39.5, 116.25));
        ((TextView) activity.findViewById(R.id.circle_draw_radius_et)).setText("7");
        ((TextView) activity.findViewById(R.id.circle_draw_name_et)).setText("Z1");

        activity.findViewById(R.id.activity_btn_action).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default passed to getBooleanExtra is true, so reading false shows the extra was set
        // to false.
        assertEquals(false, intent.getBooleanExtra("isDraw", true));
        // The settings screen is built from the started intent; its confirm button hands colour
        // and transparency back to the drawing screen.
        MapDetailSetingActivity seting = Robolectric.buildActivity(MapDetailSetingActivity.class, intent).setup().get();
        seting.findViewById(R.id.violet_rb).performClick();
        seting.findViewById(R.id.select_15_tv).performClick();
        seting.findViewById(R.id.confirm_tv).performClick();

        activity.findViewById(R.id.circle_ok_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing risk_type saves the collection with the show type 危险.
        dialog.findViewById(R.id.risk_type).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();

        CollectionData saved = DbHelper.getDaoSession().getCollectionDataDao().loadAll().get(0);
        assertEquals("Z1", saved.getCollectionName());
        assertEquals("圆形", saved.getCollectionDrawType());
        assertEquals("危险", saved.getCollectionShowType());
        assertEquals("7", saved.getCollectionRadius());
        assertEquals("violet", saved.getCollectionColor());
        assertEquals("15", saved.getCollectionTrans());
        // Stored coordinates are strings, so the latitude is parsed and compared within 1e-6.
        assertEquals(39.5, Double.parseDouble(saved.getCollectionLalons().get(0).getCollectionLatitude()), 1e-6);
    }

    @Test
    public void decimalRadiusIsCutToAWholeNumber() {
        CreateCollectionActivity activity = Robolectric.buildActivity(CreateCollectionActivity.class).setup().get();
        activity.findViewById(R.id.collection_circle_draw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView radius = (TextView) activity.findViewById(R.id.circle_draw_radius_et);
        radius.setText("7.5");
        assertEquals("7", radius.getText().toString());
    }

    @Test
    public void colourChosenBeforeTheFirstTapIsSaved() {
        CreateCollectionActivity activity = Robolectric.buildActivity(CreateCollectionActivity.class).setup().get();
        activity.findViewById(R.id.collection_circle_draw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activity_btn_action).performClick();
        MapDetailSetingActivity seting = Robolectric.buildActivity(MapDetailSetingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        seting.findViewById(R.id.green_rb).performClick();
        seting.findViewById(R.id.select_50_tv).performClick();
        seting.findViewById(R.id.confirm_tv).performClick();

        activity.onMapClick(new LatLng(39.5, 116.25));
        ((TextView) activity.findViewById(R.id.circle_draw_radius_et)).setText("7");
        ((TextView) activity.findViewById(R.id.circle_draw_name_et)).setText("Z2");
        activity.findViewById(R.id.circle_ok_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.risk_type).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();

        CollectionData saved = DbHelper.getDaoSession().getCollectionDataDao().loadAll().get(0);
        assertEquals("green", saved.getCollectionColor());
        assertEquals("50", saved.getCollectionTrans());
    }

    @Test
    public void polygonRowAfterAnEmptyRowIsEditedInDecimals() {
        CreateCollectionActivity activity = Robolectric.buildActivity(CreateCollectionActivity.class).setup().get();
        activity.findViewById(R.id.collection_polygon_draw_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onMapClick(new LatLng(30, 114));
        activity.findViewById(R.id.add_btn).performClick();
        activity.onMapClick(new LatLng(31, 115));
        activity.findViewById(R.id.change_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((ListView) activity.findViewById(R.id.polygon_listview)).getChildAt(2);
        ((TextView) row.findViewById(R.id.polygon_draw_la_little_et)).setText("31.5");
        ((TextView) row.findViewById(R.id.polygon_draw_lon_little_et)).setText("115.5");

        // ReflectionHelpers reads the activity's private polygon to compare the points actually
        // drawn.
        Polygon polygon = ReflectionHelpers.getField(activity, "polygon");
        assertEquals(Arrays.asList(new LatLng(30, 114), new LatLng(31.5, 115.5)), polygon.getPoints());
    }

    @Test
    public void detailShowsThePolygonWithEachPointLabelled() {
        MemoryCache.saveCollectionDataToMemory(DrawActivityTest.seedCollection("P", "多边形", 1, "30.5", "114", "30", "115", "31", "115"));
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.polygon_detail_show_layout).getVisibility());
        assertEquals("P", ((TextView) activity.findViewById(R.id.collection_polygon_name_tv)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.polygon_detail_listview);
        assertEquals(3, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("纬度1:30°30′0″", ((TextView) row.findViewById(R.id.collection_polygon_detail_la_tv)).getText().toString());
        assertEquals("经度1:114°0′0″", ((TextView) row.findViewById(R.id.collection_polygon_detail_lon_tv)).getText().toString());
    }

    @Test
    public void detailShowsThePointInDegreesMinutesAndSeconds() {
        MemoryCache.saveCollectionDataToMemory(DrawActivityTest.seedCollection("Q", "点", 1, "30.7", "114.03"));
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();
        assertEquals("纬度：30°42′0″", ((TextView) activity.findViewById(R.id.collection_point_la_tv)).getText().toString());
        assertEquals("经度：114°1′48″", ((TextView) activity.findViewById(R.id.collection_point_lon_tv)).getText().toString());
    }
}
