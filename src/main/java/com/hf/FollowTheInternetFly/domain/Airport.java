/*
 * Describes one airport as six public string fields, coordinates and altitude included; toString
 * prints all six.
 */
package com.hf.FollowTheInternetFly.domain;

public class Airport {
	public String Name;// 机场名称
	public String Id;// 机场id
	public String Longitude;// 经度
	public String Latitude;// 纬度
	public String Altitude;// 高度
	public String Type;// 类型
	@Override
	public String toString() {
		return "Airport [Name=" + Name + ", Id=" + Id + ", Longitude="
				+ Longitude + ", Latitude=" + Latitude + ", Altitude="
				+ Altitude + ", Type=" + Type + "]";
	}
	
	
}
