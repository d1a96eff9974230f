/*
 * Event carrying a follow or unfollow flag fixed at construction and a plane ID assigned
 * afterwards through setPlaneId.
 */
package com.hf.FollowTheInternetFly.event;

/**
 * 关注 / 取消关注一架飞机
 */
public class FollowEvent implements Event {
    private boolean follow;
    private String planeId;

    public FollowEvent(boolean follow) {
        this.follow = follow;
    }

    public void setPlaneId(String planeId) {
        this.planeId = planeId;
    }
}
