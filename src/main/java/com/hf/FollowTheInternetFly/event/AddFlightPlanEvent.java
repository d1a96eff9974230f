/*
 * Reports whether adding a flight plan succeeded, as a mutable flag set at construction.
 */
package com.hf.FollowTheInternetFly.event;

public class AddFlightPlanEvent {

    private boolean isAddOk = true;

    public AddFlightPlanEvent(boolean isAddOk) {
        this.isAddOk = isAddOk;
    }

    public boolean isAddOk() {
        return isAddOk;
    }

    public void setAddOk(boolean addOk) {
        isAddOk = addOk;
    }
}
