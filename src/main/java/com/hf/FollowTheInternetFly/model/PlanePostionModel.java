/*
 * Manages stored plane positions by plane name through the plane-position service from DbUtil:
 * insert, read, delete by name, delete all, and delete positions of planes that no one follows.
 * Reads thin the fetched track in memory to about 200 points and leave storage as it is.
 * Background thinning turns the use time into a target count and deletes every stored position
 * except an evenly spaced sample. Multi-name deletes and thinning run as tasks on one pool per
 * instance, so these calls return before the work is done, and the tasks run in no fixed order.
 */
package com.hf.FollowTheInternetFly.model;

import android.util.Log;

import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.bean.PlanePosition;
import com.hf.FollowTheInternetFly.dao.PlanePositionDao;
import com.hf.FollowTheInternetFly.db.DbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlanePostionModel implements IPlanePositionModel {

    private long oneMinusMilinSecond = 60000;


    /**
     * The pool is shared by deletePlanePostionByNameIn and dilutionPlanePositionToNumber; a cached
     * pool starts threads as needed, so many tasks may run at once.
     */
    ExecutorService fixedThreadPool;


    {
        fixedThreadPool = Executors.newCachedThreadPool();
    }

    @Override
    public void insertPlanePostion(List<PlanePosition> list) {
        DbUtil.getPlanePositionService().insertPlanePostion(list);
    }

    @Override
    public List<PlanePosition> getPlanePositionByName(String name) {
        return noThreaddilutionPlanePositionToNumber(name, 200);
    }

    @Override
    public boolean deletePlanePostionByName(String name) {
        return DbUtil.getPlanePositionService().deletePlanePostionByName(name);
    }

    @Override
    public boolean deletePlanePostionByNameIn(final List<String> names) {
        boolean result = true;
        // A single name is deleted on the caller's thread and its result is returned. For any
        // other count, each name gets its own pool task and true is returned at once, whatever
        // those deletes report; an empty list submits nothing.
        if (names.size() == 1) {
            result = deletePlanePostionByName(names.get(0));
        } else {
            for (int i = 0; i < names.size(); i++) {
                final int index = i;
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        deletePlanePostionByName(names.get(index));
                    }
                });
            }
        }
        return result;
    }

    @Override
    public void deleteAll() {
        DbUtil.getPlanePositionService().deleteAll();
    }

    @Override
    public void deleteNoFollowPosition() {
        List<FollowPlane> followPlanes = DbUtil.getFollowPlaneService().queryAll();
        Log.v("ghy", followPlanes.size() + "size,,,,,");
        List<String> names = changeToFollowNames(followPlanes);
        if (names != null) {
            // Deletes, in one call, every position whose plane name is not among the followed
            // names from all follow records.
            List<PlanePosition> planePositions = DbUtil.getPlanePositionService().queryBuilder().where(PlanePositionDao.Properties.PlaneName.notIn(names)).list();
            Log.v("ghy", planePositions.size() + "sizecccc2222,,,,,");
            if (planePositions != null && planePositions.size() > 0) {
                DbUtil.getPlanePositionService().delete(planePositions);
                Log.v("ghy", planePositions.size() + "sizecccc,,,,,");
            }
        }
    }

    /**
     * Collects plane names in record order and keeps duplicates; null or empty input gives an
     * empty list.
     */
    private List<String> changeToFollowNames(List<FollowPlane> followPlanes) {
        List<String> result = new ArrayList<>();
        if (followPlanes != null && followPlanes.size() > 0) {
            for (FollowPlane fp : followPlanes) {
                result.add(fp.getPlaneName());
            }
        }
        return result;
    }


    @Override
    public void dilutionPlanePositionToNumber(final String planeId, final int aimNumber) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<PlanePosition> planePositions = DbUtil.getPlanePositionService().getPlanePostionByName(planeId);
                int currentSize = planePositions.size();
                Log.v("service", "稀释前个数：" + currentSize);
                if (planePositions != null && currentSize > 0) {
                    if (currentSize > aimNumber) {
                        // The stride is rounded down so that at least aimNumber samples exist: 450
                        // points with a target of 200 give d = floor(449 / 199) = 2 and tempCount
                        // = floor(449 / 2) + 1 = 225.
                        int d = (int) Math.floor((currentSize - 1) / ((double) (aimNumber - 1)));
                        int tempCount = (int) Math.floor((currentSize - 1) / ((double) d)) + 1;
                        if (tempCount >= aimNumber) {
                            // keep every d-th position, delete the rest
                            int position = (aimNumber - 1) * d;
                            // The kept samples are removed from the in-memory list from the
                            // highest index down, so each removal leaves the lower indices valid;
                            // with d = 2 that removes indices 398, 396 and so on down to 0.
                            for (int i = 0; i < aimNumber; i++) {
                                planePositions.remove(position);
                                position = position - d;
                            }
                            // What remains is deleted from storage: 250 rows for 450 points, which
                            // leaves 200 stored.
                            DbUtil.getPlanePositionService().delete(planePositions);
                            Log.v("service", "稀释删除个数：" + planePositions.size());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dilutionPlanePostion(List<String> planeIds, long useTime) {
        // A null id list is treated as empty, and null or empty ids are skipped.
        List<String> planeNames = new ArrayList<>();
        if (planeIds != null) {
            planeNames = planeIds;
            Log.v("errer", "不是null");
        } else {
            Log.v("errer", "是null");
        }
        for (String planeId : planeNames) {
            if (planeId != null && !planeId.equals("")) {
                int currentLeavel = getCurrentLeavelNumber(useTime);
                if (currentLeavel > 0) {
                    dilutionPlanePositionToNumber(planeId, currentLeavel);
                }
            }
        }
    }

    @Override
    public String getCurrentLeavel(long time) {
        // Returns the minute threshold reached, as text from "1" to "20", with the same boundaries
        // as getCurrentLeavelNumber; under one minute it returns an empty string.
        if (time >= oneMinusMilinSecond * 20) {
            return "20";
        } else if (time > oneMinusMilinSecond * 15) {
            return "15";
        } else if (time > oneMinusMilinSecond * 10) {
            return "10";
        } else if (time > oneMinusMilinSecond * 5) {
            return "5";
        } else if (time > oneMinusMilinSecond * 3) {
            return "3";
        } else if (time >= oneMinusMilinSecond * 1) {
            return "1";
        }
        return "";
    }

    /**
     * Maps use time in ms to a point count: at least 20 min gives 10, over 15 gives 20, over 10
     * gives 30, over 5 gives 50, over 3 gives 70, and at least 1 gives 100. Anything else is -1,
     * which callers skip.
     */
    public int getCurrentLeavelNumber(long time) {
        int result = -1;
        if (time >= oneMinusMilinSecond * 20) {
            result = 10;
        } else if (time > oneMinusMilinSecond * 15) {
            result = 20;
        } else if (time > oneMinusMilinSecond * 10) {
            result = 30;
        } else if (time > oneMinusMilinSecond * 5) {
            result = 50;
        } else if (time > oneMinusMilinSecond * 3) {
            result = 70;
        } else if (time >= oneMinusMilinSecond * 1) {
            result = 100;
        }
        return result;
    }

    @Override
    public List<PlanePosition> noThreaddilutionPlanePositionToNumber(String planeId, int aimNumber) {
        // This synchronous sampling serves getPlanePositionByName. It returns at most aimNumber +
        // 1 evenly spaced points and deletes nothing from storage.
        List<PlanePosition> planePositions = DbUtil.getPlanePositionService().getPlanePostionByName(planeId);
        List<PlanePosition> resultPlanePostionList = new ArrayList<>();
        int currentSize = planePositions.size();
        Log.v("service", "稀释前个数：" + currentSize);
        if (planePositions != null && currentSize > 0 && currentSize > aimNumber) {
            // The stride is rounded up: 450 points with a target of 200 give d = 3 and tempCount =
            // 150.
            int d = (int) Math.ceil(currentSize / ((double) aimNumber));
            int tempCount = (int) Math.floor((currentSize - 1) / ((double) d)) + 1;
            if (tempCount <= aimNumber) {
                int position = 0;
                boolean hasLastOne = false;
                for (int i = 0; i < tempCount; i++) {
                    if (position == planePositions.size() - 1) {
                        hasLastOne = true;
                    }
                    resultPlanePostionList.add(planePositions.get(position));
                    planePositions.remove(position);
                    // Removing each pick shifts later elements left, so a step of d - 1 lands d
                    // further on in the original, picking indices 0, 3, 6 and so on up to 447.
                    position = position + d - 1;
                }
                // The last point is appended when no pick landed on it, so the 450-point case
                // gives 151 results.
                if (!hasLastOne) {
                    resultPlanePostionList.add(planePositions.get(planePositions.size() - 1));
                }
                Log.v("service", "稀释后个数：" + resultPlanePostionList.size());
            }
        } else if (planePositions != null) {
            // With no more than aimNumber points, the fetched list is returned as it is.
            resultPlanePostionList = planePositions;
        }
        return resultPlanePostionList;
    }


}
