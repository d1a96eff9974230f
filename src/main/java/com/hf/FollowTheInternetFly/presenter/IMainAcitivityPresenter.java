/*
 * Presenter contract for the main screen's loading of airspace, airports, types and plane
 * overview. It also covers real-time, last and historical aircraft positions, and a weather
 * bitmap.
 */
package com.hf.FollowTheInternetFly.presenter;

import java.util.List;

public interface IMainAcitivityPresenter {
   void getAirspace();
   void getAirport();
   void getMobleType();
   void getUserPlaneOverView();
   void getAircraftRealTime();
   void getAircraftLastPostion(List<String> overViewPlanes);
   void getAircraftHistoryPostion(List<String> currentPlaneList);
   void getAircraftHistoryPostionByPlaneId(String planeId);
   void getWeatherBitmap();
}
