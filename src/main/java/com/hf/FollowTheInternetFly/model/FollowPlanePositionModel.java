/*
 * Stores, deletes and reads followed-plane positions through the position service from DbUtil.
 * Reads take an evenly spaced sample of a plane's fetched positions, capped at 200, and keep the
 * last point. dilutionPlanePostion turns a use time into a target count and runs the same sampling
 * for each plane id.
 */
package com.hf.FollowTheInternetFly.model;

import android.util.Log;

import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;
import com.hf.FollowTheInternetFly.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowPlanePositionModel implements IFollowPlanePostionModel {

    private long oneMinusMilinSecond = 60000;

    @Override
    public void deleteFollowPlanePositionByPlaneId(String planeId) {
        DbUtil.getFollowPlanePositionService().deletePositionByPlaneId(planeId);
    }

    @Override
    public void insertFollowPlanePosition(List<FollowPlanePosition> list) {
        DbUtil.getFollowPlanePositionService().insertPosition(list);
    }

    @Override
    public List<FollowPlanePosition> getPlanePositionByName(String name) {
        return dilutionPlanePositionToNumber(name, 200);
    }


    /**
     * Exactly 15 minutes is not over 15, so it gives 30; under one minute gives -1.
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
    public List<FollowPlanePosition> dilutionPlanePositionToNumber(String planeId, int aimNumber) {
        List<FollowPlanePosition> planePositions = DbUtil.getFollowPlanePositionService().getPositionByPlaneId(planeId);
        List<FollowPlanePosition> resultPostion = new ArrayList<>();
        int currentSize = planePositions.size();
        Log.v("service", "稀释前个数：" + currentSize);
        if (planePositions != null && currentSize > 0 && currentSize > aimNumber) {
            // The stride is rounded up: 450 points with a target of 200 give d = ceil(2.25) = 3
            // and tempCount = floor(449 / 3) + 1 = 150.
            int d = (int) Math.ceil(currentSize / ((double) aimNumber));
            int tempCount = (int) Math.floor((currentSize - 1) / ((double) d)) + 1;
            if (tempCount <= aimNumber) {
                int position = 0;
                boolean hasLastOne = false;
                for (int i = 0; i < tempCount; i++) {
                    if (position == planePositions.size() - 1) {
                        hasLastOne = true;
                    }
                    resultPostion.add(planePositions.get(position));
                    planePositions.remove(position);
                    // Each pick is removed from the list, so a step of d - 1 in the shrunken list
                    // moves d in the original; the picks are indices 0, 3, 6 and so on up to 447.
                    position = position + d - 1;
                }
                // The last point is added when no pick landed on it, so 450 points give 151
                // results ending at index 449.
                if (!hasLastOne) {
                    resultPostion.add(planePositions.get(planePositions.size() - 1));
                }
            }
        } else if (planePositions != null) {
            resultPostion = planePositions;
        }
        return resultPostion;
    }

    @Override
    public void dilutionPlanePostion(List<String> planeIds, long useTime) {
        for (String planeId : planeIds) {
            // The count depends only on useTime, so every id gets the same target.
            int currentLeavel = getCurrentLeavelNumber(useTime);
            if (currentLeavel > 0) {
                dilutionPlanePositionToNumber(planeId, currentLeavel);
            }
        }
    }
}
