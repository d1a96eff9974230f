package com.hf.FollowTheInternetFly.Icommon;

/**
 * changeLalon passes two latitude/longitude pairs as four strings.
 */
public interface IFlightPlaneRouteLisener {
    public  void clickDelete();
    public  void changeLalon(String la,String lon,String la1,String lon1);
}
