package com.hf.FollowTheInternetFly.Icommon;

/**
 * 地图上切换相机模式的监听
 */
public interface ICameraTypeSelectLisener {
    /**
     * 选择切换回地图
     */
    public void changeToCancel();

    /**
     * 切换定位模式
     */
    public void changeToLocation();

    /**
     * 切换到相机模式
     */
    public void changeToCamera();
}
