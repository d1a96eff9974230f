/*
 * Callback reporting that a WheelView value moved from oldValue to newValue.
 */
package com.hf.FollowTheInternetFly.view;

/**
 * 滚轮监听器
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
