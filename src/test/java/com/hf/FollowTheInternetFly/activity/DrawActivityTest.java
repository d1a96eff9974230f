/*
 * Robolectric tests of the drawing screen. Points, circles, distance rings and polygons are placed
 * by map taps or typed coordinates and saved to the local database. Drawings can be reopened from
 * history, swiped away, saved as collections, imported from collections and applied. Helpers drive
 * the UI as a user would: the type popup, text fields, swipe-to-delete on rows and drags on the
 * number picker. After clicks they idle the main looper so posted work runs. Results are read
 * through the DaoSession, through private activity fields by reflection, and through EventBus
 * posts caught by Subscriber. seedDrawing and seedCollection write rows before the activity opens.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.dao.DaoSession;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.draw.SuperPolygon;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    private DrawActivity activity;
    private DaoSession db;

    @Before
    public void setUp() {
        // The seed helpers store rows under 'pilot', and the user name is set to match before each
        // test.
        Constant.USERNAME = "pilot";
        // Clears cached state an earlier test may have left behind.
        MemoryCache.clear();
        db = DbHelper.getDaoSession();
    }

    private void open() {
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View popup() {
        // The type menu and the history list show in popup windows, outside the activity's view
        // tree, so their views are found through the latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void chooseType(int layoutId) {
        activity.findViewById(R.id.draw_btn).performClick();
        // idle runs what the choice posted to the main looper before the form is used.
        popup().findViewById(layoutId).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 向左滑开某一行，点出来的“删除” */
    static void swipeDelete(ListView list, int position) {
        // A ListView's children are only the rows on screen, so the adapter position is offset by
        // the first visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Touches down 10 px from the right edge, drags left 50 px and then 290 px to open the
        // row's menu, then lifts at the last x.
        float[] xs = {list.getWidth() - 10, list.getWidth() - 60, list.getWidth() - 300};
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
        // Clicks the view in the row that shows '删除', the delete item the swipe opened.
        ViewGroupFinder.find(row, "删除").performClick();
    }

    @Test
    public void pointPlacedByMapTapIsSaved() {
        open();
        chooseType(R.id.draw_type_point_layout);
        // The tap fills the point form. Its latitude degree field then holds the whole part of
        // 30.5, which is 30.
        activity.onMapClick(new LatLng(30.5, 114.25));
        type(R.id.point_draw_name_et, "P1");
        assertEquals("30", text(activity.getWindow().getDecorView(), R.id.point_draw_la_degree_et));
        click(R.id.point_ok_tv);

        List<DrawData> saved = db.getDrawDataDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals("点", saved.get(0).getDrawType());
        // Map taps are saved as strings with six decimals.
        assertEquals("114.250000", saved.get(0).getDrawLalons().get(0).getDrawLongitude());
        assertEquals("30.500000", saved.get(0).getDrawLalons().get(0).getDrawLatitude());
    }

    @Test
    public void circleTypedInDecimalWithColourFromSettingsIsSaved() {
        open();
        chooseType(R.id.draw_type_circle_layout);
        // change_btn switches the form to decimal entry, which the little fields take.
        click(R.id.change_btn);
        type(R.id.circle_draw_lon_little_et, "114.3");
        type(R.id.circle_draw_la_little_et, "30.6");
        type(R.id.circle_draw_radius_et, "12");
        type(R.id.circle_draw_name_et, "C1");

        // The action button starts the display settings screen for the circle. That screen is then
        // built from the same intent and driven here, because Robolectric does not start started
        // activities.
        click(R.id.activity_btn_action);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("圆形空域", intent.getStringExtra("type"));
        MapDetailSetingActivity seting = Robolectric.buildActivity(MapDetailSetingActivity.class, intent).setup().get();
        seting.findViewById(R.id.green_rb).performClick();
        // Green and 50 become the saved drawColor and drawTrans once the circle is saved.
        seting.findViewById(R.id.select_50_tv).performClick();
        seting.findViewById(R.id.confirm_tv).performClick();
        assertTrue(seting.isFinishing());

        click(R.id.circle_ok_tv);
        DrawData saved = db.getDrawDataDao().loadAll().get(0);
        assertEquals("12", saved.getDrawRadius());
        assertEquals("green", saved.getDrawColor());
        assertEquals("50", saved.getDrawTrans());
        assertEquals("114.3", saved.getDrawLalons().get(0).getDrawLongitude());
    }

    @Test
    public void distanceRingTypedInDegreesThroughTheDialogIsSaved() {
        open();
        chooseType(R.id.draw_type_distance_ring_layout);
        click(R.id.lon_degree_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dragging up three rows selects 3, which is then shown in the longitude degree field.
        dragPicker(dialog.findViewById(R.id.degree_select_pv), -3);
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.circle_draw_lon_degree_et));
        activity.onMapClick(new LatLng(30, 3));
        type(R.id.circle_draw_radius_et, "8");
        type(R.id.circle_draw_name_et, "R1");
        click(R.id.circle_ok_tv);

        DrawData saved = db.getDrawDataDao().loadAll().get(0);
        assertEquals("距离环", saved.getDrawType());
        // For a distance ring, the radius field is saved as the ring count.
        assertEquals("8", saved.getDrawCircleNumber());
    }

    /** 上下拖动选择器 rows 行（负数往上拖，值变大） */
    private void dragPicker(View picker, int rows) {
        // One row is taken as a fifth of the picker's height. For a 250 px picker that is 50 px,
        // so rows = -3 drags 150 px up.
        float step = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + rows * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + rows * step, 0));
    }

    @Test
    public void specialCharacterTypedInsideANameIsTheOnlyOneRemoved() {
        open();
        chooseType(R.id.draw_type_point_layout);
        EditText name = (EditText) activity.findViewById(R.id.point_draw_name_et);
        name.setText("AB12");
        // Inserting '#' between 'AB' and '12' must remove only that character and keep the rest as
        // typed.
        name.getText().insert(2, "#");
        assertEquals("AB12", name.getText().toString());
    }

    @Test
    public void decimalRingCountIsCutToAWholeNumber() {
        open();
        chooseType(R.id.draw_type_distance_ring_layout);
        type(R.id.circle_draw_radius_et, "2.5");
        // 2.5 in the ring count field is cut to 2, not rounded.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.circle_draw_radius_et));
    }

    @Test
    public void polygonWithABlankRowIsNotSavedWithTwoPoints() {
        open();
        chooseType(R.id.draw_type_polygon_layout);
        activity.onMapClick(new LatLng(30, 114));
        activity.onMapClick(new LatLng(30, 115));
        // add_btn appends an empty row. Two filled rows plus a blank one give only two points, so
        // saving is refused with the toast and nothing is stored.
        click(R.id.add_btn);
        type(R.id.polygon_draw_name_et, "G4");
        click(R.id.polygon_ok_tv);
        assertEquals("至少选择三个点！", ViewGroupFinder.toast());
        assertEquals(0, db.getDrawDataDao().count());
    }

    @Test
    public void polygonRowsCanAllBeSwipedAwayWithABlankOneLast() {
        open();
        chooseType(R.id.draw_type_polygon_layout);
        activity.onMapClick(new LatLng(30, 114));
        click(R.id.add_btn);
        ListView rows = (ListView) activity.findViewById(R.id.polygon_listview);
        idle();
        // Deletes the tapped row, then the blank one. Both are at position 0 because the list
        // shifts up after each delete.
        swipeDelete(rows, 0);
        idle();
        swipeDelete(rows, 0);
        idle();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void polygonRowsAddedBySwipeAndTapsAreSaved() {
        open();
        chooseType(R.id.draw_type_polygon_layout);
        activity.onMapClick(new LatLng(30, 114));
        activity.onMapClick(new LatLng(30, 115));
        activity.onMapClick(new LatLng(31, 115));
        activity.onMapClick(new LatLng(31, 114));
        idle();
        ListView rows = (ListView) activity.findViewById(R.id.polygon_listview);
        assertEquals(4, rows.getCount());
        // Removes the fourth vertex (31, 114). The three left are saved, the third with latitude
        // "31.0".
        swipeDelete(rows, 3);
        idle();
        assertEquals(3, rows.getCount());
        type(R.id.polygon_draw_name_et, "G1");
        click(R.id.polygon_ok_tv);

        DrawData saved = db.getDrawDataDao().loadAll().get(0);
        assertEquals(3, saved.getDrawLalons().size());
        assertEquals("31.0", saved.getDrawLalons().get(2).getDrawLatitude());
    }

    @Test
    public void polygonOfThreeTapsIsOutlinedAndCanBeEditedAfterSaving() {
        open();
        chooseType(R.id.draw_type_polygon_layout);
        activity.onMapClick(new LatLng(30, 114));
        activity.onMapClick(new LatLng(30, 115));
        activity.onMapClick(new LatLng(31, 115));
        // currentSuperPolygon is private, and reading it shows the outline drawn on the map after
        // three taps.
        SuperPolygon drawn = ReflectionHelpers.getField(activity, "currentSuperPolygon");
        assertEquals(3, drawn.getPolygon().getPoints().size());
        activity.onMapClick(new LatLng(31, 114));
        type(R.id.polygon_draw_name_et, "G2");
        click(R.id.polygon_ok_tv);

        // Reopens the saved polygon, deletes its second vertex and saves. The stored map then
        // holds a three-point polygon.
        openFromHistory(0);
        swipeDelete((ListView) activity.findViewById(R.id.polygon_listview), 1);
        click(R.id.polygon_ok_tv);
        Map<String, SuperPolygon> stored = ReflectionHelpers.getField(activity, "superPolygonMap");
        assertEquals(3, stored.values().iterator().next().getPolygon().getPoints().size());
    }

    @Test
    public void polygonRowAfterAnEmptyRowIsEditedInDecimals() {
        open();
        chooseType(R.id.draw_type_polygon_layout);
        activity.onMapClick(new LatLng(30, 114));
        click(R.id.add_btn);
        activity.onMapClick(new LatLng(31, 115));
        click(R.id.change_btn);
        // The rows are the first tap, then the blank row, then the second tap. Editing row 2 in
        // decimals moves that point, and the blank row adds no point to the outline.
        View row = ((ListView) activity.findViewById(R.id.polygon_listview)).getChildAt(2);
        ((TextView) row.findViewById(R.id.polygon_draw_la_little_et)).setText("31.5");
        ((TextView) row.findViewById(R.id.polygon_draw_lon_little_et)).setText("115.5");

        SuperPolygon drawn = ReflectionHelpers.getField(activity, "currentSuperPolygon");
        assertEquals(Arrays.asList(new LatLng(30, 114), new LatLng(31.5, 115.5)), drawn.getPolygon().getPoints());
    }

    @Test
    public void vertexSwipedOffAStoredPolygonIsGoneFromTheDatabase() {
        // Each coordinate pair is latitude, then longitude.
        seedDrawing("G3", "多边形空域", "30", "114", "30", "115", "31", "115", "31", "114");
        open();
        openFromHistory(0);
        swipeDelete((ListView) activity.findViewById(R.id.polygon_listview), 1);
        click(R.id.polygon_ok_tv);

        List<DrawLalon> left = db.getDrawLalonDao().loadAll();
        assertEquals(3, left.size());
        // With the second vertex (30, 115) gone, the second remaining point is (31, 115).
        assertEquals("31", left.get(1).getDrawLatitude());
    }

    private void openFromHistory(int position) {
        click(R.id.history_layer_btn);
        ListView list = (ListView) popup().findViewById(R.id.lv_location);
        idle();
        // performItemClick needs the row view, which exists only after the idle above has laid out
        // the list.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }

    static DrawData seedDrawing(String name, String type, String... lalons) {
        // The drawing is saved first, so its generated id can link the coordinate rows.
        DrawData drawData = new DrawData(null, "pilot", name, type, "5", "3", false, System.currentTimeMillis(), null, null);
        DbUtil.getDrawDataService().save(drawData);
        for (int i = 0; i < lalons.length; i += 2) {
            // The arguments come as latitude, longitude pairs, and the longitude goes first in
            // DrawLalon, so lalons[i + 1] precedes lalons[i].
            DbUtil.getDrawLaLonService().save(new DrawLalon(null, lalons[i + 1], lalons[i], drawData.getDrawDataId()));
        }
        return drawData;
    }

    static CollectionData seedCollection(String name, String drawType, long time, String... lalons) {
        // Collections are seeded like drawings: saved first for their id, then one coordinate row
        // per latitude, longitude pair.
        CollectionData data = new CollectionData(null, "pilot", name, drawType, "5", "机场", time, null, null);
        DbUtil.getCollectionDataService().save(data);
        for (int i = 0; i < lalons.length; i += 2) {
            DbUtil.getCollectionLalonService().save(new CollectionLaLon(null, lalons[i + 1], lalons[i], data.getCollectionDataId()));
        }
        return data;
    }

    @Test
    public void historyOpensOneToEditSwipesOneAwayAndClearsAll() {
        seedDrawing("A", "点", "30", "114");
        seedDrawing("B", "点", "31", "115");
        seedDrawing("C", "圆形空域", "32", "116");
        open();
        // Here history position 0 is drawing A, the first seeded.
        openFromHistory(0);
        assertEquals("A", text(activity.getWindow().getDecorView(), R.id.point_draw_name_et));
        click(R.id.point_cancel_tv);

        click(R.id.history_layer_btn);
        idle();
        ListView list = (ListView) popup().findViewById(R.id.lv_location);
        // Swiping away history row 1 removes it from the database and from the list at once.
        swipeDelete(list, 1);
        assertEquals(2, db.getDrawDataDao().count());
        assertEquals(2, list.getCount());

        click(R.id.clear_all_btn);
        // Clearing all asks for confirmation. Confirming removes both the drawings and their
        // coordinate rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(0, db.getDrawDataDao().count());
        assertEquals(0, db.getDrawLalonDao().count());
    }

    @Test
    public void pointIsSavedAsACollectionOfTheChosenType() {
        open();
        chooseType(R.id.draw_type_point_layout);
        activity.onMapClick(new LatLng(22.5, 113.9));
        type(R.id.point_draw_name_et, "F1");
        click(R.id.collection_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The chosen airport type '机场' is saved as collectionShowType. Saving as a collection adds
        // no drawing.
        dialog.findViewById(R.id.airport_type).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();

        CollectionData saved = db.getCollectionDataDao().loadAll().get(0);
        assertEquals("F1", saved.getCollectionName());
        assertEquals("机场", saved.getCollectionShowType());
        assertEquals("点", saved.getCollectionDrawType());
        assertEquals("22.500000", saved.getCollectionLalons().get(0).getCollectionLatitude());
        assertEquals(0, db.getDrawDataDao().count());
    }

    @Test
    public void wholeCollectionIsImportedAsANewDrawing() {
        seedCollection("K1", "多边形", 1, "30", "114", "30", "115", "31", "115");
        open();
        click(R.id.import_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Opened from the toolbar, the importer gets an empty draw_type. From a polygon row it
        // gets '多边形空域'.
        assertEquals("", intent.getStringExtra("draw_type"));
        ImportCollectionDataActivity importer = Robolectric.buildActivity(ImportCollectionDataActivity.class, intent).setup().get();
        ListView list = (ListView) importer.findViewById(R.id.lv_location);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking a row finishes the importer and stores the collection as a new drawing, with
        // type '多边形' saved as '多边形空域'.
        assertTrue(importer.isFinishing());

        DrawData saved = db.getDrawDataDao().loadAll().get(0);
        assertEquals("K1", saved.getDrawName());
        assertEquals("多边形空域", saved.getDrawType());
        assertEquals(3, saved.getDrawLalons().size());
        click(R.id.history_layer_btn);
        assertEquals(1, ((ListView) popup().findViewById(R.id.lv_location)).getCount());
    }

    /** 收到的绘制改动，以及处理事件时出的错 */
    public static class Subscriber {
        /**
         * The last Map posted on the bus; applying posts one holding the drawings.
         */
        Map posted;
        /**
         * Set when any subscriber throws while handling an event, so null means the import was
         * handled without error.
         */
        SubscriberExceptionEvent failure;

        public void onEvent(Map map) {
            posted = map;
        }

        public void onEvent(SubscriberExceptionEvent event) {
            failure = event;
        }
    }

    @Test
    public void collectionPointIsImportedIntoAnEmptyPolygonRow() {
        seedCollection("K2", "点", 1, "25.5", "110.25");
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        open();
        chooseType(R.id.draw_type_polygon_layout);
        click(R.id.add_btn);
        ListView rows = (ListView) activity.findViewById(R.id.polygon_listview);
        idle();
        // Each polygon row has its own import button, which fills that row from a collection.
        rows.getChildAt(0).findViewById(R.id.import_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("多边形空域", intent.getStringExtra("draw_type"));
        ImportCollectionDataActivity importer = Robolectric.buildActivity(ImportCollectionDataActivity.class, intent).setup().get();
        ListView list = (ListView) importer.findViewById(R.id.lv_location);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();

        View row = rows.getChildAt(0);
        // The point 25.5, 110.25 shows as the whole degrees 25 and 110 in the row.
        assertEquals("25", text(row, R.id.polygon_draw_la_degree_et));
        assertEquals("110", text(row, R.id.polygon_draw_lon_degree_et));
        // The subscriber is unregistered before asserting, so a failed assert does not leave it on
        // the shared bus.
        EventBus.getDefault().unregister(subscriber);
        assertEquals(null, subscriber.failure);
    }

    @Test
    public void applyPostsTheChangesAndLeavingWithNewChangesAsksFirst() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        open();
        chooseType(R.id.draw_type_point_layout);
        activity.onMapClick(new LatLng(30, 114));
        type(R.id.point_draw_name_et, "Kept");
        click(R.id.point_ok_tv);
        click(R.id.activity_btn_action);
        EventBus.getDefault().unregister(subscriber);
        // One entry, for the single drawing saved before apply.
        assertEquals(1, subscriber.posted.size());
        assertEquals("应用成功！", ViewGroupFinder.toast());

        chooseType(R.id.draw_type_point_layout);
        activity.onMapClick(new LatLng(31, 115));
        type(R.id.point_draw_name_et, "Dropped");
        click(R.id.point_ok_tv);
        // Back, after a save that was not applied, shows a dialog instead of finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Cancel leaves without applying, and the unapplied 'Dropped' drawing is removed. Only
        // 'Kept' and its one coordinate row remain.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        List<DrawData> left = db.getDrawDataDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("Kept", left.get(0).getDrawName());
        assertEquals(1, db.getDrawLalonDao().count());
    }
}
