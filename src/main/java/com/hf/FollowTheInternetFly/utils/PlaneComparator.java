/*
 * Orders Plane entries by three tests, each giving its winner a weight: 1 for the name comparison,
 * 2 for having an entry in the aircraft map, 4 for being followed. A higher weight always
 * outweighs the lower ones together, and compare negates the total so the plane with more weight
 * sorts first. Both lookup maps are static, so each new instance replaces them for every instance
 * and for the static helpers isFollow and isHasValue.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo.Plane;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PlaneComparator implements Comparator<PlaneInfo.Plane> {

	private static Map<String, AircraftInfo.Aircraft> aircraftMap = new HashMap<String, AircraftInfo.Aircraft>();
	private static Map<String, Boolean> followMap = new HashMap<String, Boolean>();

	public PlaneComparator(Map<String, AircraftInfo.Aircraft> aircraftMap,
			Map<String, Boolean> followMap) {
		PlaneComparator.aircraftMap = aircraftMap;
		PlaneComparator.followMap = followMap;
	}

	@Override
	public int compare(Plane o1, Plane o2) {
		// Example: equal names, only o1 has data and only o2 is followed, so comparePlane gives 2
		// - 4 = -2, compare returns 2, and o2 sorts first.
		return -comparePlane(o1, o2);
	}

	private int comparePlane(Plane o1, Plane o2) {
		int lReault = 0;
		int rResult = 0;
		int nameResult = compareName(o1, o2);
		if (nameResult != 0) {
			if (nameResult > 0) {
				lReault += 1;
			} else {
				rResult += 1;
			}
		}
		int valueResult = compareValue(o1, o2);
		if (valueResult != 0) {
			if (valueResult > 0) {
				lReault += 2;
			} else {
				rResult += 2;
			}
		}
		int followResult = compareFollow(o1, o2);
		if (followResult != 0) {
			if (followResult > 0) {
				lReault += 4;
			} else {
				rResult += 4;
			}
		}
		return lReault - rResult;
	}

	/*
	 * 比较name，先按"-"拆分成前后两段再分别比较
	 */
	public int compareName(Plane lPlane, Plane rPlane) {
		// 转化左侧用于比较的name
		String[] lName = lPlane.getName().split("-");
		// A name without "-" is compared as its prefix with an empty suffix; with more than one
		// "-", the suffix stays empty, so only the first part counts.
		String lbName = lName[0];
		String laName = "";
		if (lName.length == 2) {
			laName = lName[1];
		}
		// 转化右侧用于比较的name
		String[] rName = rPlane.getName().split("-");
		String rbName = rName[0];
		String raName = "";
		if (rName.length == 2) {
			raName = rName[1];
		}
		// 比较转换后的name
		return SortUtils.compare(lbName, rbName) == 0 ? SortUtils.compare(
				laName, raName) : SortUtils.compare(lbName, rbName);
	}

	/*
	 * 比较数值，有数据的在前
	 */
	public int compareValue(Plane lPlane, Plane rPlane) {
		return compareValuePlane(lPlane, rPlane);
	}

	/*
	 * 将自己关注的飞机放前面
	 */
	public int compareFollow(Plane lPlane, Plane rPlane) {
		return compareFollowPlane(lPlane, rPlane);
	}

	/**
	 * 比较是否是自己关注的飞机
	 */
	public static int compareFollowPlane(Plane lPlane, Plane rPlane) {
		// 1 when only lPlane is followed, -1 when only rPlane is, 0 when both or neither are.
		return isFollow(lPlane) == isFollow(rPlane) ? 0 : isFollow(lPlane) ? 1
				: -1;
	}

	/**
	 * 比较数值，有数据的排在无数据的前面
	 */
	public static int compareValuePlane(Plane lPlane, Plane rPlane) {
		return isHasValue(lPlane) == isHasValue(rPlane) ? 0
				: (isHasValue(lPlane) ? 1 : -1);
	}

	/**
	 * 判断是否有关注
	 */
	public static boolean isFollow(Plane plane) {
		// A missing key counts as not followed; the null check keeps a null Boolean from being
		// unboxed.
		return followMap.get(plane.getName()) != null
				&& followMap.get(plane.getName());
	}

	/**
	 * 判断是否有数值
	 */
	public static boolean isHasValue(Plane plane) {
		// Only the presence of an entry under the plane's name matters, not its contents.
		return aircraftMap.get(plane.getName()) != null;
	}
}
