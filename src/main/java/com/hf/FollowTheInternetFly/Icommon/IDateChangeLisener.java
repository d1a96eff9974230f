/*
 * Callback receiving a chosen date and a chosen time as strings.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IDateChangeLisener {
    public void changeDateTo(String date);
    public void changeTime(String time);
}
