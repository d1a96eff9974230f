/*
 * Carries a list of MidPoint values as an event payload; the reference is stored as passed and can
 * be replaced with setMidPoints.
 */
package com.hf.FollowTheInternetFly.event;

import com.hf.FollowTheInternetFly.domain.MidPoint;

import java.util.List;

public class MidPointEvent {

    private List<MidPoint> midPoints;

    public MidPointEvent(List<MidPoint> midPoints) {
        this.midPoints = midPoints;
    }

    public List<MidPoint> getMidPoints() {
        return midPoints;
    }

    public void setMidPoints(List<MidPoint> midPoints) {
        this.midPoints = midPoints;
    }
}
