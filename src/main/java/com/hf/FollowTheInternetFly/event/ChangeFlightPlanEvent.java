/*
 * Reports whether changing a flight plan succeeded; the constructor sets the flag and setChangeOk
 * can overwrite it.
 */
package com.hf.FollowTheInternetFly.event;

public class ChangeFlightPlanEvent {

    private boolean isChangeOk = true;

    public ChangeFlightPlanEvent(boolean isChangeOk) {
        this.isChangeOk = isChangeOk;
    }

    public boolean isChangeOk() {
        return isChangeOk;
    }

    public void setChangeOk(boolean changeOk) {
        isChangeOk = changeOk;
    }
}
