package com.hf.FollowTheInternetFly.Icommon;

/**
 * changeLalon passes a point's name, latitude and longitude as strings, plus its marker id.
 */
public interface IFlightPlaneRouteLisener {
    public  void clickDelete();
    public  void changeLalon(String name,String la,String lon,String markId);
}
