/*
 * Implements the follow-plane model by handing insert, lookup by user name and delete by user and
 * plane name to the follow-plane service from DbUtil, which is fetched again on each call.
 */
package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.db.DbUtil;

import java.util.List;

public class FollowPlaneModel implements IFollowPlaneModel {
    @Override
    public void insertFollowPlane(FollowPlane followPlane) {
        DbUtil.getFollowPlaneService().insertFollowPlane(followPlane);
    }

    @Override
    public List<FollowPlane> getFollowPlaneByUserName(String userName) {
        return DbUtil.getFollowPlaneService().getFollowPlaneByUserName(userName);
    }

    @Override
    public boolean deleteFollowPlane(String userName, String planeName) {
        // Returns the success flag that the service's delete call reports, unchanged.
        return DbUtil.getFollowPlaneService().deletFollowPlane(userName, planeName);
    }
}
