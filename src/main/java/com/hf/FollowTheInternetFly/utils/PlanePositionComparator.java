/*
 * Sorts track points by ascending integer timestamp; unparseable timestamps count as 0.
 */
package com.hf.FollowTheInternetFly.utils;

import java.util.Comparator;

public class PlanePositionComparator implements Comparator<PlaneMemoryCache.PlanePosition> {

	@Override
	public int compare(PlaneMemoryCache.PlanePosition lhs,
			PlaneMemoryCache.PlanePosition rhs) {
		return Integer.compare(lhs.getTimeStampInt(), rhs.getTimeStampInt());
	}

}
