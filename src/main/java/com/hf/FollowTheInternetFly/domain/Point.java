/*
 * Holds a longitude and a latitude as doubles; it is Serializable for use inside MidPoint.
 */
package com.hf.FollowTheInternetFly.domain;

import java.io.Serializable;

public class Point extends Object implements Serializable {
	private static final long serialVersionUID = 1L;
	public double Longitude;
	public double Latitude;
}
