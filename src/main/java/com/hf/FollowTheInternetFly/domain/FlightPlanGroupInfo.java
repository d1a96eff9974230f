/*
 * Mutable holder pairing one date string with a list of FlightPlan objects; the list is stored and
 * returned as given, without copying.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.List;

/**
 * 一天的飞行计划
 */
public class FlightPlanGroupInfo {

	private String date;
	private List<FlightPlan> flightPlans;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<FlightPlan> getFlightPlans() {
		return flightPlans;
	}

	public void setFlightPlans(List<FlightPlan> flightPlans) {
		this.flightPlans = flightPlans;
	}
}
