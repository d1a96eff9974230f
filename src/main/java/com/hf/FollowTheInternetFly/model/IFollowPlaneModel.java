package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.FollowPlane;

import java.util.List;

/**
 * 跟随飞机数据接口
 */
public interface IFollowPlaneModel {

    /**
     * 插入一个跟随飞机
     *
     * @param followPlane
     */
    public void insertFollowPlane(FollowPlane followPlane);

    /**
     * 根据用户名得到当前的跟随的飞机
     *
     * @param userName
     * @return
     */
    public List<FollowPlane> getFollowPlaneByUserName(String userName);

    /**
     * 根据用户名和飞机名删除一条跟随飞机
     *
     * @param userName  用户名
     * @param planeName 飞机名
     */
    public boolean deleteFollowPlane(String userName, String planeName);
}
