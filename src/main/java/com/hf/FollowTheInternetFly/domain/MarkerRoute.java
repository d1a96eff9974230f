/*
 * Ties an AMap Marker to a list of Aircraft readings, a Polyline, a showline flag and an int id,
 * each with plain accessors. Equality and hashing look only at the marker's trimmed title, so
 * collections treat two routes with the same title as one entry whatever their other fields hold.
 */
package com.hf.FollowTheInternetFly.domain;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;

public class MarkerRoute{
	private Marker marker;
	private ArrayList<AircraftInfo.Aircraft> arrayList;
	private boolean showline;
	private Polyline polyline;
	private int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Polyline getPolyline() {
		return polyline;
	}

	public void setPolyline(Polyline polyline) {
		this.polyline = polyline;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public ArrayList<AircraftInfo.Aircraft> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<AircraftInfo.Aircraft> arrayList) {
		this.arrayList = arrayList;
	}

	public boolean isShowline() {
		return showline;
	}

	public void setShowline(boolean showline) {
		this.showline = showline;
	}

	/**
	 * Stores the marker, list and polyline references as given, so later changes to the caller's
	 * list show up here.
	 */
	public MarkerRoute(Marker marker, ArrayList<AircraftInfo.Aircraft> arrayList,
					   boolean showline, Polyline polyline, int id) {
		super();
		this.marker = marker;
		this.arrayList = arrayList;
		this.showline = showline;
		this.polyline = polyline;
		this.id = id;
	}

	@Override
	public int hashCode() {
		// Uses the trimmed marker title with the usual factor 31, matching equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((marker == null || marker.getTitle() == null) ? 0
				: marker.getTitle().trim().hashCode());
		return result;
	}

	// Routes of the same class are equal when their marker titles match
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		MarkerRoute markerRoute = (MarkerRoute) obj;

		// Trimming makes " A1" and "A1 " equal, and hashCode gives both the same hash; ids, lists,
		// polylines and showline are never compared.
		if (this.getMarker().getTitle().trim().toString()
				.equals(markerRoute.getMarker().getTitle().trim().toString())) {
			return true;
		}

		return false;
	}

}
