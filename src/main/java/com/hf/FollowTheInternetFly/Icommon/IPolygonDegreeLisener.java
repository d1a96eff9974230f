/*
 * Callback for polygon coordinate editing: whole degrees as int, the smaller parts by vertex
 * index, and point import by index.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IPolygonDegreeLisener {
    public void changeLon(int value);
    public void changeLa(int value);
    public void changeLonLittle(String value,int index);
    public void changeLaLittle(String value,int index);
    public void importPoint(int index);

}
