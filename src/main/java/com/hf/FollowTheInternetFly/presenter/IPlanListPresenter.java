/*
 * Presenter contract for querying, adding and removing the planes a user follows, each keyed by an
 * upload number.
 */
package com.hf.FollowTheInternetFly.presenter;

import java.util.Map;

public interface IPlanListPresenter {
    //获取当前用户关注的飞签名
    Map<String, Boolean> getCurrentFollowPlane(String uploadNumber);
    //增加关注的飞机
    void addFollowPlane(String uploadNumber, String planeNumner);
    //删除关注的飞机
    void deleteFollowPlane(String uploadNumber, String planeNumner);
    //将关注的飞机从列表中删除
    void deleteFollowPlaneOldPosition(String currentPlaneNumber);
}
