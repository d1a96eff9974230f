/*
 * Immutable event object holding one plane ID, set in the constructor and read through getPlaneId.
 */
package com.hf.FollowTheInternetFly.event;

/**
 * 选中的飞机注册号
 */
public class FilterPlanNumberEvent {

    private String planeId;

    public FilterPlanNumberEvent(String planeId) {
        this.planeId = planeId;
    }

    public String getPlaneId() {
        return planeId;
    }
}
