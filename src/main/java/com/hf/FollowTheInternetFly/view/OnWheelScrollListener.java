/*
 * Callbacks fired when a WheelView starts and finishes a scroll.
 */
package com.hf.FollowTheInternetFly.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
