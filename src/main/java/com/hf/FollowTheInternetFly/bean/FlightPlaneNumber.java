/*
 * Plain holder of a plane id and a business flag, printed together by toString.
 */
package com.hf.FollowTheInternetFly.bean;

public class FlightPlaneNumber {

	private String planeId;

	/**
	 * Starts false until setBusines is called.
	 */
	private boolean isBusines = false;

	public void setBusines(boolean isBusines) {
		this.isBusines = isBusines;
	}
	public void setPlaneId(String planeId) {
		this.planeId = planeId;
	}
	public String getPlaneId() {
		return planeId;
	}

	public boolean isBusines() {
		return isBusines;
	}

	@Override
	public String toString() {
		return "FlightPlaneNumber [planeId=" + planeId + ", isBusines=" + isBusines + "]";
	}

}
