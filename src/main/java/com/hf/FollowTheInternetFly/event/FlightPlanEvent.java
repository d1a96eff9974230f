/*
 * Carries one status code for a flight plan create or update, chosen from the four constants
 * below.
 */
package com.hf.FollowTheInternetFly.event;

public class FlightPlanEvent {

    public static final int SUCCESS_CREATE = 1;
    public static final int SUCCESS_UPDATE = 2;
    public static final int FAILED_CREATE = 3;
    public static final int FAILED_UPDATE = 4;

    public int statusCode;

    public FlightPlanEvent(int statusCode) {
        this.statusCode = statusCode;
    }

}
