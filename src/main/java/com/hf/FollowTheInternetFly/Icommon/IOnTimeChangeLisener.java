/*
 * Callback receiving hour, minute and second selections as strings.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IOnTimeChangeLisener {
    public void changeTime(String hour,String minite,String second);
}
