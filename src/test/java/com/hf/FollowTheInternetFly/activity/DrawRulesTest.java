/*
 * Robolectric tests of the drawing screen's input rules: a new drawing or collection name must not
 * repeat a stored one, latitude, longitude and radius fields stay in range, and a polygon takes
 * three to fifteen points. Each test calls open() to build the activity, press the draw button and
 * pick a shape from the popup. It then drives the map and form fields and checks the toast and the
 * rows in the database.
 */
package com.hf.FollowTheInternetFly.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 绘制的规则：名称不重复、坐标范围、多边形点数 */
@RunWith(RobolectricTestRunner.class)
public class DrawRulesTest {
    /**
     * Built by open(), so each test has its own activity.
     */
    private DrawActivity activity;

    @Before
    public void setUp() {
        // Every test starts as user "pilot" with an empty MemoryCache, so nothing cached by an
        // earlier test affects the name checks.
        Constant.USERNAME = "pilot";
        MemoryCache.clear();
    }

    private void open(int typeLayoutId) {
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        activity.findViewById(R.id.draw_btn).performClick();
        // The shape chooser is the application's latest popup, so this must run right after the
        // draw button click and before any other popup opens.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(typeLayoutId).performClick();
        // Runs the main-thread tasks queued by the click, so the chosen shape's form is showing
        // before the caller edits its fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView field(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void drawingAndCollectionNamesMustBeNew() {
        // Seeds a drawing named "Same" and a collection named "Kept", which the two saves below
        // reuse as names.
        DrawActivityTest.seedDrawing("Same", "点", "30", "114");
        DrawActivityTest.seedCollection("Kept", "点", 1, "30", "114");
        open(R.id.draw_type_point_layout);
        activity.onMapClick(new LatLng(31, 115));
        field(R.id.point_draw_name_et).setText("Same");
        activity.findViewById(R.id.point_ok_tv).performClick();
        assertEquals("绘制名称重复！", ViewGroupFinder.toast());
        // The count is still 1, only the seeded drawing, so the refused save wrote nothing.
        assertEquals(1, DbHelper.getDaoSession().getDrawDataDao().count());

        // The same point form is reused to try a collection under a name already taken by a
        // collection.
        field(R.id.point_draw_name_et).setText("Kept");
        activity.findViewById(R.id.collection_btn).performClick();
        assertEquals("收藏名称重复！", ViewGroupFinder.toast());
        assertEquals(1, DbHelper.getDaoSession().getCollectionDataDao().count());
    }

    @Test
    public void coordinatesRadiusAndRingCountStayInRange() {
        open(R.id.draw_type_circle_layout);
        activity.findViewById(R.id.change_btn).performClick();
        // "91" is out of range, so the field is cut back to "9", its text without the last typed
        // digit.
        field(R.id.circle_draw_la_little_et).setText("91");
        assertEquals("纬度超出范围", ViewGroupFinder.toast());
        assertEquals("9", field(R.id.circle_draw_la_little_et).getText().toString());
        field(R.id.circle_draw_lon_little_et).setText("181");
        assertEquals("经度超出范围", ViewGroupFinder.toast());
        assertEquals("18", field(R.id.circle_draw_lon_little_et).getText().toString());
        // A radius above the limit is not cut back but set to the maximum, 10001 becoming 10000,
        // while 0 only raises the range toast.
        field(R.id.circle_draw_radius_et).setText("10001");
        assertEquals("10000", field(R.id.circle_draw_radius_et).getText().toString());
        field(R.id.circle_draw_radius_et).setText("0");
        assertEquals("半径超出范围(输入范围1-10000)", ViewGroupFinder.toast());
    }

    @Test
    public void polygonTakesThreeToFifteenPoints() {
        open(R.id.draw_type_polygon_layout);
        // Two map clicks give two points, one short of the minimum, so OK is refused.
        activity.onMapClick(new LatLng(30, 114));
        activity.onMapClick(new LatLng(30, 115));
        field(R.id.polygon_draw_name_et).setText("G");
        activity.findViewById(R.id.polygon_ok_tv).performClick();
        assertEquals("至少选择三个点！", ViewGroupFinder.toast());
        // i runs from 2 to 15, adding 14 points at distinct latitudes (30.2 to 31.5) for 16 in
        // all, and the sixteenth is refused with a toast.
        for (int i = 2; i < 16; i++) {
            activity.onMapClick(new LatLng(30 + i * 0.1, 114));
        }
        assertEquals("超出15个点了！", ViewGroupFinder.toast());
        assertEquals(15, ((ListView) activity.findViewById(R.id.polygon_listview)).getCount());
        activity.findViewById(R.id.polygon_ok_tv).performClick();
        // No drawing was seeded in this test, so get(0) is the saved polygon, and it holds all 15
        // points.
        assertEquals(15, DbHelper.getDaoSession().getDrawDataDao().loadAll().get(0).getDrawLalons().size());
    }
}
