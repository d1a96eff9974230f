/*
 * Callback passing a newly chosen drawing type as a string.
 */
package com.hf.FollowTheInternetFly.Icommon;

public interface IDrawTypeSelectLisener {
    public  void changeType(String type);
}
