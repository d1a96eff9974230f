/*
 * Carries whether an activity became visible or hidden, as an Event.
 */
package com.hf.FollowTheInternetFly.event;

public class ActivityVisiableEvent implements Event{

    private boolean isVisiable = true;

    public ActivityVisiableEvent(boolean isVisiable) {
        this.isVisiable = isVisiable;
    }

    public boolean isVisiable() {
        return isVisiable;
    }
}
