/*
 * Callback receiving a plane and its live aircraft record; the plane list fires it only for rows
 * with live data.
 */
package com.hf.FollowTheInternetFly.Icommon;

import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.domain.PlaneInfo;

/**
 * 关注的飞机在线信息列表的监听
 *
 */
public interface IOnSelectOnLinePlaneLisener {

    public void onLinePlane(PlaneInfo.Plane plane, AircraftInfo.Aircraft aircraft);
}
