package com.hf.FollowTheInternetFly.Icommon;

/**
 * 用户点击关注接口
 *
 */
public interface IFollowLisener {
    /**
     * 用户点击关注
     */
    public void follow(String planeID);
    /**
     * 用户点击未关注
     */
    public void noFollow(String planeID);
}
