/*
 * Callback receiving a single chosen date value as a string.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IDateChangeYMDHMLisnener {
    public void changeDate(String date);
}
