/*
 * Carries a batch of aircraft positions as TotalNum, the AircraftInfos list and a flag int, while
 * the nested Aircraft class holds one aircraft's readings as strings. The altitude and speed
 * getters cut off the fractional part, and the direction getter reformats the value, but the
 * stored strings stay unchanged. Aircraft implements Parcelable, so instances can pass through
 * Android Parcels: CREATOR rebuilds each one field by field, in the order writeToParcel wrote
 * them.
 */
package com.hf.FollowTheInternetFly.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.hf.FollowTheInternetFly.utils.MathUtil;

import java.util.ArrayList;

public class AircraftInfo {
	// 飞机列表的个数
	public int TotalNum;
	public ArrayList<Aircraft> AircraftInfos;// 飞机List
	public int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Leaves out flag, so two batches that differ only in flag print the same.
	 */
	@Override
	public String toString() {
		return "AircraftInfo{" +
				"TotalNum=" + TotalNum +
				", AircraftInfos=" + AircraftInfos +
				'}';
	}

	/**
	 * Every reading, coordinates included, is kept as text; numeric handling happens only in the
	 * altitude, speed and direction getters.
	 */
	public static class Aircraft implements Parcelable {
		/** 飞机编码 **/
		public String ID;
		/** 经度 **/
		public String Longitude;
		/** 纬度 **/
		public String Latitude;
		/** 设备类型 **/
		public String Device;
		/** 高度 **/
		public String Altitude;
		/** 速度 **/
		public String Speed;
		/** 方向 **/
		public String Direction;
		/** 高德经度 **/
		public String LongitudeC;
		/** 高德纬度 **/
		public String LatitudeC;
		/** 编码拥有者 **/
		public String Owner;
		/** 时间戳 **/
		public String Timestamp;
		/**   0 黑鸟，1白鸟，-1未知 **/
		public String Belong;
		/**  0 固定翼，1旋翼，-1未知 **/
		public String Type;
		/**  航向 **/
		public String Course;
		/**  -1为被车载设备飞机,0 固定翼，1旋翼，为车载设备飞机 **/
		public String MsgType;

		/**
		 * Starts false. setIsGray and setGray both write it, and neither the Parcel constructor
		 * nor writeToParcel carries it.
		 */
		public boolean isGray = false;

		public Aircraft() {
		}

		/**
		 * Reads strings in exactly the order writeToParcel writes them, with Device after
		 * LatitudeC, unlike the field declarations. Reordering either side without the other
		 * shifts every later value into the wrong field. Belong, Type, Course, MsgType and isGray
		 * are not read, so they stay null or false.
		 */
		public Aircraft(Parcel in){
			ID = in.readString();
			Longitude = in.readString();
			Latitude = in.readString();
			Altitude = in.readString();
			Speed = in.readString();
			Direction = in.readString();
			LongitudeC = in.readString();
			LatitudeC = in.readString();
			Device = in.readString();
			Owner = in.readString();
			Timestamp = in.readString();
		}


		/**
		 * longitude2 and latitude2 fill LongitudeC and LatitudeC. MsgType has no parameter and
		 * stays null, and isGray stays false.
		 */
		public Aircraft(String id, String longitude, String latitude,
						String altitude, String speed, String direction,
						String longitude2, String latitude2, String device,
						String owner, String timestamp,String belong,String type,String course) {
			super();
			ID = id;
			Longitude = longitude;
			Latitude = latitude;
			Altitude = altitude;
			Speed = speed;
			Direction = direction;
			LongitudeC = longitude2;
			LatitudeC = latitude2;
			Device = device;
			Owner = owner;
			Timestamp = timestamp;
			Belong=belong;
			Type=type;
			Course = course;
		}

		public String getLongitude() {
			return Longitude;
		}

		public void setIsGray(boolean isGray){
			this.isGray = isGray;
		}

		public void setLongitude(String longitude) {
			Longitude = longitude;
		}

		public String getLatitude() {
			return Latitude;
		}

		public void setLatitude(String latitude) {
			Latitude = latitude;
		}

		public boolean isGray() {
			return isGray;
		}


		public void setGray(boolean gray) {
			isGray = gray;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getLongitudeC() {
			return LongitudeC;
		}

		public void setLongitudeC(String longitudeC) {
			LongitudeC = longitudeC;
		}

		public String getLatitudeC() {
			return LatitudeC;
		}

		public void setLatitudeC(String latitudeC) {
			LatitudeC = latitudeC;
		}

		public String getDevice() {
			return Device;
		}

		public void setDevice(String device) {
			Device = device;
		}

		public String getOwner() {
			return Owner;
		}

		public void setOwner(String owner) {
			Owner = owner;
		}

		public String getTimestamp() {
			return Timestamp;
		}

		public void setTimestamp(String timestamp) {
			Timestamp = timestamp;
		}

		public String getBelong() {
			return Belong;
		}

		public void setBelong(String belong) {
			Belong = belong;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getCourse() {
			return Course;
		}

		public void setCourse(String course) {
			this.Course = course;
		}

		public String getMsgType() {
			return MsgType;
		}

		public void setMsgType(String msgType) {
			MsgType = msgType;
		}

		/**
		 * Truncates at the first dot instead of rounding: "120.7" gives "120", "-0.5" gives "-0",
		 * and ".5" gives the empty string. The Altitude field itself is not changed, and toString
		 * prints it in full.
		 */
		public String getAltitude() {
			//高度去小数点
			if (Altitude==null) {
				return null;
			}
			int pos = Altitude.indexOf(".");
			String altitude ="";
			if (pos!=-1) {
				altitude = Altitude.substring(0, pos);
			}else {
				altitude = Altitude;

			}
			return altitude;
		}

		public void setAltitude(String altitude) {
			Altitude = altitude;
		}

		/**
		 * Same truncation as getAltitude: "35.9" gives "35", "35" comes back as is, and null stays
		 * null.
		 */
		public String getSpeed() {
			//speed去小数点
			if (Speed==null) {
				return null;
			}

			int indexOf = Speed.indexOf(".");
			String speed;
			if (indexOf!=-1) {
				speed = Speed.substring(0, indexOf);
			}else {
				speed = Speed;
			}
			return speed;
		}

		public void setSpeed(String speed) {
			Speed = speed;
		}

		/**
		 * The whole value, fraction included, is formatted to two decimals. Text that
		 * Double.parseDouble cannot read throws NumberFormatException.
		 */
		public String getDirection() {
			//Direction去小数点后两位
			if (Direction==null) {
				return null;
			}
			int indexOf = Direction.indexOf(".");
			String degree ="";
			if (indexOf!=-1) {
				String dir = Direction;
				double d = Double.parseDouble(dir);
				degree = MathUtil.getFormatedDouble(d, 2);

			}else {
				double parseDouble = Double.parseDouble(Direction);
				degree = MathUtil.getFormatedDouble(parseDouble, 2);
			}
			return degree;
		}

		public void setDirection(String direction) {
			Direction = direction;
		}

		/**
		 * Omits Belong, MsgType and isGray, and prints the raw Altitude, Speed and Direction
		 * rather than the getter forms.
		 */
		@Override
		public String toString() {
			return "Aircraft [id=" + ID + ", Longitude="
					+ Longitude + ",Course="+Course + ", Latitude=" + Latitude + ", Altitude="
					+ Altitude + ", Speed=" + Speed + ", Direction="
					+ Direction + ", LongitudeC=" + LongitudeC + ", LatitudeC="
					+ LatitudeC + ", Device=" + Device + ", Owner=" + Owner
					+ ", Timestamp=" + Timestamp+ ", Type=" + Type + "]";
		}


		/**
		 * Returns 0 because the parceled data holds only strings and no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Lets Android rebuild Aircraft objects and arrays from a Parcel; createFromParcel hands
		 * the Parcel to the Parcel constructor.
		 */
		public static final Creator<Aircraft> CREATOR = new Creator<Aircraft>() {
			@Override
			public Aircraft createFromParcel(Parcel source) {
				return new Aircraft(source);

			}

			@Override
			public Aircraft[] newArray(int size) {
				return new Aircraft[size];
			}
		};

		/**
		 * Writes eleven strings, and this order is the contract the Parcel constructor reads back.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ID);
			dest.writeString(Longitude);
			dest.writeString(Latitude);
			dest.writeString(Altitude);
			dest.writeString(Speed);
			dest.writeString(Direction);
			dest.writeString(LongitudeC);
			dest.writeString(LatitudeC);
			dest.writeString(Device);
			dest.writeString(Owner);
			dest.writeString(Timestamp);
		}
	}

}
