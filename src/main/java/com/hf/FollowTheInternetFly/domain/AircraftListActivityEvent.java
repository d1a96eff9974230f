/*
 * Wraps a list of Aircraft as an event; the constructor keeps the caller's list reference, not a
 * copy.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.List;

public class AircraftListActivityEvent {

    private List<AircraftInfo.Aircraft> list;

    public List<AircraftInfo.Aircraft> getList() {
        return list;
    }

    public AircraftListActivityEvent(List<AircraftInfo.Aircraft> list){
        this.list = list;
    }
}
