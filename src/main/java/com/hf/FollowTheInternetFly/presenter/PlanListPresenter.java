/*
 * Manages the planes a user follows through FollowPlaneModel: it adds a row per user and plane,
 * deletes one, and reads them back as a lookup map. It also removes a plane's stored positions
 * through FollowPlanePositionModel.
 */
package com.hf.FollowTheInternetFly.presenter;

import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.model.FollowPlaneModel;
import com.hf.FollowTheInternetFly.model.FollowPlanePositionModel;
import com.hf.FollowTheInternetFly.model.IFollowPlaneModel;
import com.hf.FollowTheInternetFly.model.IFollowPlanePostionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanListPresenter implements IPlanListPresenter {

    IFollowPlaneModel followPlaneModel = new FollowPlaneModel();
    IFollowPlanePostionModel followPlanePostionModel = new FollowPlanePositionModel();

    @Override
    public void deleteFollowPlane(String userName,String planeNum) {
        followPlaneModel.deleteFollowPlane(userName,planeNum);
    }

    @Override
    public void addFollowPlane(String userName,String planeNum) {
        FollowPlane followPlane = new FollowPlane();
        followPlane.setUserName(userName);
        followPlane.setPlaneName(planeNum);
        followPlaneModel.insertFollowPlane(followPlane);
    }

    @Override
    public Map<String,Boolean> getCurrentFollowPlane(String userName) {
        // Maps each followed plane name to true, so a caller can test membership with containsKey
        // or get. A user following P1 and P2 yields {P1=true, P2=true}, a repeated name keeps one
        // key, and no rows give an empty map, never null.
        Map<String,Boolean> temp = new HashMap<>();
        List<FollowPlane> followPlanes = followPlaneModel.getFollowPlaneByUserName(userName);
        if (followPlanes != null && followPlanes.size() > 0) {
            for (FollowPlane followPlane : followPlanes) {
                temp.put(followPlane.getPlaneName(),true);
            }
        }
        return temp;
    }

    @Override
    public void deleteFollowPlaneOldPosition(String num) {
        followPlanePostionModel.deleteFollowPlanePositionByPlaneId(num);
    }

}
