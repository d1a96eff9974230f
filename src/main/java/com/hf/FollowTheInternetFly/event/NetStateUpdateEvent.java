/*
 * Carries a network state flag as an Event, set at construction and changeable through
 * setNetState.
 */
package com.hf.FollowTheInternetFly.event;

public class NetStateUpdateEvent implements Event{

    private boolean netState = false;

    public NetStateUpdateEvent(boolean netState) {
        this.netState = netState;
    }

    public boolean isNetState() {
        return netState;
    }

    public void setNetState(boolean netState) {
        this.netState = netState;
    }
}
