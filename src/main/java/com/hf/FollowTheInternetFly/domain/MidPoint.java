/*
 * Names one waypoint and its Point; it is Serializable so FlightPlan's MidPoints list can
 * serialize.
 */
package com.hf.FollowTheInternetFly.domain;

import java.io.Serializable;

public class MidPoint extends Object implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Name;
	public Point LinePoint;
}
