/*
 * Groups a TotalNum count with a list of AirSpace records. Nothing ties the two together, so
 * TotalNum need not equal the list size. toString prints each AirSpace through its inherited
 * Object toString.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.ArrayList;

public class AirSpaceInfo {
	public int TotalNum;
	public ArrayList<AirSpace> AirspaceInfos;// 空域List
	
	public int getTotalNum() {
		return TotalNum;
	}
	public void setTotalNum(int totalNum) {
		TotalNum = totalNum;
	}
	public ArrayList<AirSpace> getAirspaceInfos() {
		return AirspaceInfos;
	}
	public void setAirspaceInfos(ArrayList<AirSpace> airspaceInfos) {
		AirspaceInfos = airspaceInfos;
	}
	@Override
	public String toString() {
		return "AirSpaceInfo [TotalNum=" + TotalNum + ", AirspaceInfos="
				+ AirspaceInfos + "]";
	}
	
}
