/*
 * Holds process-wide static state shared between screens. It keeps objects handed from one screen
 * to the next, per-user name sets used to reject duplicate collection and drawing names, and a
 * snapshot of applied drawings used to rebuild the database on cancel. It also keeps the user's
 * fleet with a busy flag per registration. Name sets load lazily from the database and reload
 * whenever the current user changes. The busy check depends on call order: savePlaneNumber and
 * saveFlightPlane come first, setIgnorePlanId before it when a plan is being edited, then
 * changePlaneNumberState.
 */
package com.hf.FollowTheInternetFly.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.bean.FlightPlaneNumber;
import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.MidPoint;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用内的内存数据（界面之间传递的对象、名称查重、机队注册号与繁忙状态等）
 */
public class MemoryCache {

    private static final String TAG = "MemoryCache";

    /** 取消状态的计划不占用飞机 */
    private static final int PLAN_STATE_CANCEL = 3;

    /** 收藏名称（当前用户），null 表示还没从数据库加载 */
    private static Set<String> collectionNames = null;
    /**
     * User the cached collection names belong to. Null never equals the current user, so it forces
     * a reload on the next access, including after a failed load.
     */
    private static String collectionNamesUser = null;

    /** 绘制名称（当前用户），null 表示还没从数据库加载 */
    private static Set<String> drawDataNames = null;
    /**
     * Owner of drawDataNames, with the same reload rule as collectionNamesUser.
     */
    private static String drawDataNamesUser = null;

    /** 最近一次应用的绘制数据快照，取消时用它恢复数据库 */
    private static List<DrawData> drawDataSnapshot = new ArrayList<DrawData>();
    /**
     * Coordinates of each snapshot drawing, keyed by drawing id. Drawings without an id get no
     * entry, so resetDb restores them without points.
     */
    private static Map<Long, List<DrawLalon>> drawLalonSnapshot = new HashMap<Long, List<DrawLalon>>();

    /** 收藏详情界面要显示的收藏 */
    private static CollectionData collectionData;

    /** 查看大图的 bitmap */
    private static Bitmap bitmap;

    /** 飞行计划列表和当前选中的计划 */
    private static List<FlightPlan> flightPlans = new ArrayList<FlightPlan>();
    /**
     * Plan currently selected, stored as the object given, not a copy.
     */
    private static FlightPlan flightPlan;

    /** 过滤条件 */
    private static FlightPlanFilter filter;

    /** 修改计划时不参与冲突判断的计划 id */
    private static String ignorePlanId;

    /** 航线中间点 */
    private static List<MidPoint> midPoints = new ArrayList<MidPoint>();

    /** 机队注册号、繁忙注册号、注册号对应机型 */
    private static List<FlightPlaneNumber> flightPlaneNumbers = new ArrayList<FlightPlaneNumber>();
    /**
     * Registrations found busy by the last changePlaneNumberState, each listed once.
     * savePlaneNumber and resetPlaneNumberState empty it.
     */
    private static List<String> flightPlaneBusinesList = new ArrayList<String>();
    /**
     * Registration to the plane's display name, read by getPlaneTypeByPlaneId.
     */
    private static Map<String, String> planeTypes = new HashMap<String, String>();

    private MemoryCache() {
    }

    /**
     * Names are compared trimmed, and null counts as an empty name, so " abc" and "abc" are
     * duplicates.
     */
    private static String trimName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * A null username is treated as an empty name, so equals() on the result cannot throw.
     */
    private static String currentUser() {
        return Constant.USERNAME == null ? "" : Constant.USERNAME;
    }

    // ---------------- 收藏名称 ----------------

    private static Set<String> getCollectionNames() {
        // Reload when nothing is cached yet or when the set belongs to another user. For example,
        // after switching from user A to user B, A's names are dropped and B's are read.
        if (collectionNames == null || !currentUser().equals(collectionNamesUser)) {
            Set<String> names = new HashSet<String>();
            try {
                List<CollectionData> datas = DbUtil.getCollectionDataService()
                        .getCollectionDatasByUserName(currentUser());
                if (datas != null) {
                    for (CollectionData data : datas) {
                        names.add(trimName(data.getCollectionName()));
                    }
                }
                collectionNamesUser = currentUser();
            } catch (RuntimeException e) {
                // 数据库不可用时先用空集合，下次再加载
                Log.w(TAG, "load collection names failed", e);
                collectionNamesUser = null;
            }
            collectionNames = names;
        }
        return collectionNames;
    }

    /**
     * Adds the trimmed name so that later hasCollectionName calls report it as taken.
     */
    public static void addCollectionName(String name) {
        getCollectionNames().add(trimName(name));
    }

    public static boolean hasCollectionName(String name) {
        return getCollectionNames().contains(trimName(name));
    }

    public static void removeCollectionName(String name) {
        getCollectionNames().remove(trimName(name));
    }

    public static void saveCollectionDataToMemory(CollectionData data) {
        collectionData = data;
    }

    public static CollectionData getCollectionData() {
        return collectionData;
    }

    // ---------------- 绘制名称与快照 ----------------

    private static Set<String> getDrawDataNames() {
        // Same lazy, per-user reload rule as getCollectionNames, read from the drawing table
        // instead.
        if (drawDataNames == null || !currentUser().equals(drawDataNamesUser)) {
            Set<String> names = new HashSet<String>();
            try {
                List<DrawData> datas = DbUtil.getDrawDataService().getCurrentUserDrawDatas(currentUser());
                if (datas != null) {
                    for (DrawData data : datas) {
                        names.add(trimName(data.getDrawName()));
                    }
                }
                drawDataNamesUser = currentUser();
            } catch (RuntimeException e) {
                Log.w(TAG, "load draw names failed", e);
                drawDataNamesUser = null;
            }
            drawDataNames = names;
        }
        return drawDataNames;
    }

    public static void addDrawdataName(String name) {
        getDrawDataNames().add(trimName(name));
    }

    public static boolean hasDrawDataName(String name) {
        return getDrawDataNames().contains(trimName(name));
    }

    public static void removeDrawName(String name) {
        getDrawDataNames().remove(trimName(name));
    }

    /**
     * Empties the set in place. The set stays marked as loaded for this user, so no reload from
     * the database follows.
     */
    public static void clearDrawDataNameList() {
        getDrawDataNames().clear();
    }

    /**
     * 保存当前已应用的绘制数据：名称集合换成这些绘制的名称，并记下它们（含坐标）的副本，
     * 供 resetDb 在取消时写回数据库
     */
    public static void saveDrawDataToMemory(List<DrawData> drawDatas) {
        // New containers are filled first and assigned only after the loop, replacing the previous
        // snapshot as a whole.
        Set<String> names = new HashSet<String>();
        List<DrawData> snapshot = new ArrayList<DrawData>();
        Map<Long, List<DrawLalon>> lalonSnapshot = new HashMap<Long, List<DrawLalon>>();
        if (drawDatas != null) {
            for (DrawData drawData : drawDatas) {
                // Null entries contribute neither a name nor a snapshot entry.
                if (drawData == null) {
                    continue;
                }
                names.add(trimName(drawData.getDrawName()));
                // A new DrawData built from the getter values is stored, not the caller's object.
                snapshot.add(copyDrawData(drawData));
                if (drawData.getDrawDataId() != null) {
                    lalonSnapshot.put(drawData.getDrawDataId(), copyDrawLalons(drawData));
                }
            }
        }
        drawDataNames = names;
        // Marking the set as loaded for the current user stops the next lookup from overwriting it
        // with database contents.
        drawDataNamesUser = currentUser();
        drawDataSnapshot = snapshot;
        drawLalonSnapshot = lalonSnapshot;
    }

    /**
     * 把快照写回数据库（调用前 DrawActivity 已删除当前列表的数据），名称集合也恢复
     */
    public static void resetDb() {
        List<DrawData> drawDatas = new ArrayList<DrawData>();
        List<DrawLalon> drawLalons = new ArrayList<DrawLalon>();
        Set<String> names = new HashSet<String>();
        // Each restored entity is a fresh copy, so the snapshot objects are never handed to the
        // database layer and the same snapshot can be restored again.
        for (DrawData drawData : drawDataSnapshot) {
            drawDatas.add(copyDrawData(drawData));
            names.add(trimName(drawData.getDrawName()));
            List<DrawLalon> lalons = drawLalonSnapshot.get(drawData.getDrawDataId());
            if (lalons != null) {
                for (DrawLalon lalon : lalons) {
                    drawLalons.add(copyDrawLalon(lalon));
                }
            }
        }
        // Empty lists are not passed to saveOrUpdate. With an empty snapshot, only the name set is
        // reset, and it becomes empty.
        if (drawDatas.size() > 0) {
            DbUtil.getDrawDataService().saveOrUpdate(drawDatas);
        }
        if (drawLalons.size() > 0) {
            DbUtil.getDrawLaLonService().saveOrUpdate(drawLalons);
        }
        // The name set is rebuilt from the snapshot, so duplicate checks match the restored
        // drawings.
        drawDataNames = names;
        drawDataNamesUser = currentUser();
    }

    private static DrawData copyDrawData(DrawData source) {
        DrawData drawData = new DrawData(source.getDrawDataId(), source.getDrawDataUserName(),
                source.getDrawName(), source.getDrawType(), source.getDrawRadius(),
                source.getDrawCircleNumber(), source.getDrawDataCollectionState(),
                source.getDrawTimeStamp(), source.getDrawColor(), source.getDrawTrans());
        return drawData;
    }

    private static DrawLalon copyDrawLalon(DrawLalon source) {
        return new DrawLalon(source.getDrawLalonId(), source.getDrawLongitude(),
                source.getDrawLatitude(), source.getDrawDataId());
    }

    /**
     * 坐标从数据库重新读取，保证与刚写入的一致
     */
    private static List<DrawLalon> copyDrawLalons(DrawData drawData) {
        List<DrawLalon> result = new ArrayList<DrawLalon>();
        List<DrawLalon> lalons;
        try {
            // Uses the drawing-to-points query by drawing id. On a database failure the drawing
            // keeps an empty point list, and the rest of the snapshot is still taken.
            lalons = DbHelper.getDaoSession().getDrawLalonDao()._queryDrawData_DrawLalons(drawData.getDrawDataId());
        } catch (RuntimeException e) {
            Log.w(TAG, "load draw lalons failed", e);
            return result;
        }
        if (lalons != null) {
            for (DrawLalon lalon : lalons) {
                result.add(copyDrawLalon(lalon));
            }
        }
        return result;
    }

    // ---------------- 图片 ----------------

    public static void saveBitmapToMemory(Bitmap bmp) {
        bitmap = bmp;
    }

    public static Bitmap getBitmapFromMemory() {
        return bitmap;
    }

    // ---------------- 飞行计划 ----------------

    public static void saveFlightPlane(List<FlightPlan> plans) {
        // Stores a copy of the list. Null becomes an empty list, so the busy check then scans no
        // plans.
        flightPlans = plans == null ? new ArrayList<FlightPlan>() : new ArrayList<FlightPlan>(plans);
    }

    public static void saveFlightPlan(FlightPlan plan) {
        flightPlan = plan;
    }

    public static FlightPlan getFlightPlan() {
        return flightPlan;
    }

    /**
     * 保存过滤条件的副本，过滤界面改的是副本，点完成时才发回计划列表
     */
    public static void saveFilter(FlightPlanFilter planFilter) {
        // A null filter is replaced by a new default filter rather than stored as null.
        filter = planFilter == null ? new FlightPlanFilter() : planFilter.copy();
    }

    public static FlightPlanFilter getFilter() {
        // Creates a default filter lazily, so callers never receive null.
        if (filter == null) {
            filter = new FlightPlanFilter();
        }
        return filter;
    }

    public static void setIgnorePlanId(String planId) {
        ignorePlanId = planId;
    }

    public static void clearIgnorePlanId() {
        ignorePlanId = null;
    }

    public static void saveMidPoints(List<MidPoint> points) {
        // Unlike saveFlightPlane, the list is kept as given, not copied. Null becomes an empty
        // list.
        midPoints = points == null ? new ArrayList<MidPoint>() : points;
    }

    public static List<MidPoint> getMidPoints() {
        return midPoints;
    }

    // ---------------- 机队注册号 ----------------

    /**
     * 保存用户机队：注册号列表（都不繁忙）和注册号对应的机型
     */
    public static void savePlaneNumber(List<PlaneInfo.Plane> planes) {
        // All three fleet structures are cleared in place first, so a null or empty argument
        // leaves an empty fleet with no busy marks.
        flightPlaneNumbers.clear();
        flightPlaneBusinesList.clear();
        planeTypes.clear();
        if (planes == null) {
            return;
        }
        for (PlaneInfo.Plane plane : planes) {
            // Planes without a registration are skipped. A repeated registration adds a second
            // list entry, while the type map keeps the last display name.
            if (plane == null || plane.getName() == null) {
                continue;
            }
            FlightPlaneNumber number = new FlightPlaneNumber();
            number.setPlaneId(plane.getName());
            flightPlaneNumbers.add(number);
            planeTypes.put(plane.getName(), plane.getDisplayName());
        }
    }

    public static List<FlightPlaneNumber> getFlightPlaneNumbers() {
        return flightPlaneNumbers;
    }

    public static String getPlaneTypeByPlaneId(String planeId) {
        if (planeId == null) {
            return null;
        }
        return planeTypes.get(planeId);
    }

    /**
     * 按日期 "yyyy-MM-dd" 和起止时刻 "HH:mm" 算出时间段内已有计划（取消的和正在修改的除外）的飞机，
     * 标成繁忙
     */
    public static void changePlaneNumberState(String date, String beiginTime, String endTime) throws ParseException {
        // Dividing by 1000 turns the millisecond result into seconds for comparison with the
        // plans' start and end timestamps.
        long start = DateUtils.changeDateTomillis(date, beiginTime) / 1000;
        long end = DateUtils.changeDateTomillis(date, endTime) / 1000;
        flightPlaneBusinesList.clear();
        for (FlightPlan plan : flightPlans) {
            if (plan == null || plan.getPlaneId() == null) {
                continue;
            }
            // The plan being edited is skipped, so it does not mark its own plane busy.
            if (ignorePlanId != null && ignorePlanId.equals(plan.getId())) {
                continue;
            }
            if (plan.getState() == PLAN_STATE_CANCEL) {
                continue;
            }
            // 时间段有重叠即冲突，首尾相接不算
            if (plan.getStartTsp() < end && plan.getEndTsp() > start
                    && !flightPlaneBusinesList.contains(plan.getPlaneId())) {
                // Example: a 10:00–11:00 window against a plan from 10:30 to 12:00 gives 10:30 <
                // 11:00 and 12:00 > 10:00, so the plane is busy. A plan from 09:00 to 10:00 fails
                // 10:00 > 10:00, so the plane stays free. The contains check keeps each
                // registration once.
                flightPlaneBusinesList.add(plan.getPlaneId());
            }
        }
        // Every fleet entry is rewritten, so a plane that was busy in an earlier window becomes
        // free again when it has no overlap now.
        for (FlightPlaneNumber number : flightPlaneNumbers) {
            number.setBusines(flightPlaneBusinesList.contains(number.getPlaneId()));
        }
    }

    public static List<String> getFlightPlaneBusinesList() {
        return flightPlaneBusinesList;
    }

    /**
     * Clears all busy marks but leaves the fleet, the types and the plan list in place.
     */
    public static void resetPlaneNumberState() {
        flightPlaneBusinesList.clear();
        for (FlightPlaneNumber number : flightPlaneNumbers) {
            number.setBusines(false);
        }
    }

    /**
     * 退出主界面时清空全部内存数据
     */
    public static void clear() {
        // Nulling the owners makes both name sets reload from the database on next use. The fleet
        // containers are cleared in place, so lists already returned by the getters see them
        // empty.
        collectionNames = null;
        collectionNamesUser = null;
        drawDataNames = null;
        drawDataNamesUser = null;
        drawDataSnapshot = new ArrayList<DrawData>();
        drawLalonSnapshot = new HashMap<Long, List<DrawLalon>>();
        collectionData = null;
        bitmap = null;
        flightPlans = new ArrayList<FlightPlan>();
        flightPlan = null;
        filter = null;
        ignorePlanId = null;
        midPoints = new ArrayList<MidPoint>();
        flightPlaneNumbers.clear();
        flightPlaneBusinesList.clear();
        planeTypes.clear();
    }
}
