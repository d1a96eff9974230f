/*
 * Event holding one plane ID fixed at construction; it carries no other data.
 */
package com.hf.FollowTheInternetFly.event;

/**
 * 选中的飞机注册号
 */
public class PlaneNumberEvent {

    private String planeId;

    public PlaneNumberEvent(String planeId) {
        this.planeId = planeId;
    }

    public String getPlaneId() {
        return planeId;
    }
}
