/*
 * Pairs a public TotalNum count with a public list of Airport records.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.ArrayList;

public class AirportsInfo {
	public int TotalNum;
	public ArrayList<Airport> AirportInfos;
}
