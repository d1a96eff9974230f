/*
 * Read access to the main screen's cached aircraft records, their AMap plane markers, aircraft ID
 * strings and airport name strings.
 */
package com.hf.FollowTheInternetFly.container.main;

import com.amap.api.maps.model.Marker;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;

import java.util.List;

public interface IMainCache {

    List<AircraftInfo.Aircraft> getAllAircraft();

    List<Marker> getAllPlaneMarker();

    List<String> getAllAircraftId();

    List<String> getAllAirportName();
}
