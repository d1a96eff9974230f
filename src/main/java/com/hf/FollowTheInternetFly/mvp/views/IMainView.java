/*
 * View contract for the main map screen. A presenter hands it aircraft models, airspaces,
 * airports, last known, real-time and history aircraft positions, and the user's planes. Weather
 * and history failures come back through the error callbacks.
 */
package com.hf.FollowTheInternetFly.mvp.views;

import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;
import com.hf.FollowTheInternetFly.net.bean.AircraftModelBean;
import com.hf.FollowTheInternetFly.net.bean.AirportBean;
import com.hf.FollowTheInternetFly.net.bean.AirspaceBean;

import java.util.List;

public interface IMainView {
    void initMobleType(List<AircraftModelBean.AircraftModelenEntityBean> data);

    void initAirspace(List<AirspaceBean.AirspaceDataBean> data);

    void initAirport(List<AirportBean.AirportDataBean> data);

    void initLastPostion(List<AircraftInfo.Aircraft> data);

    void initrealTimeAircraft(List<AircraftInfo.Aircraft> data);

    void initUserPlane(List<PlaneInfo.Plane> aircraftModels);

    void initHistoryPostion(List<AircraftInfo.Aircraft> aircraftInfos);

    /**
     * Receives a text to show when the plane history update fails.
     */
    void updatePlaneHistoryErr(String content);

    void initWeather();

    void onUpdateWeatherErr();
}
