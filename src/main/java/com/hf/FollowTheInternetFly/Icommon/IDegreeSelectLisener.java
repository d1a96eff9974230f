/*
 * Callback receiving degree, minute and second selections as strings.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IDegreeSelectLisener {
    public void onchange(String degree,String minute,String second);
}
