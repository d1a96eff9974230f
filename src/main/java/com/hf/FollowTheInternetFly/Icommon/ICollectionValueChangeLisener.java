/*
 * Callback for editing shape coordinates: a circle's centre and radius, polygon vertices by index
 * (set, add, remove), a single point, and a distance ring's centre and ring count. Coordinates
 * travel as strings; counts and radius travel as int.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface ICollectionValueChangeLisener {
    public  void changeCircleLa(String value);
    public  void changeCircleLon(String value);
    public  void changeCircleRadius(int value);
    public  void  changePolygionLon(String value,int index);
    public  void  changePolygionLa(String value,int index);
    public  void  changePolygionLalng(String la,String lon,int position);
    public void changePointLa(String value);
    public void changePointLon(String value);
    public void changeDistanceRingLon(String value);
    public void changeDistanceRingLa(String value);
    public void changeDistanceRingNumber(int number);
    public void removePolygonLaLon(int index);
    public void addPolygonLaLon(String la,String lon);
}
