/*
 * Wraps the list of FlightPlan entries as one bean, with a plain getter and setter and no checks.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.List;

public class FlightPlanInfoBean {
	
	private List<FlightPlan> NewDayflightplanInfos;

	public List<FlightPlan> getNewDayflightplanInfos() {
		return NewDayflightplanInfos;
	}

	public void setNewDayflightplanInfos(List<FlightPlan> newDayflightplanInfos) {
		NewDayflightplanInfos = newDayflightplanInfos;
	}
	


}
