/*
 * Callback reporting which item index of a WheelView was clicked.
 */
package com.hf.FollowTheInternetFly.view;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
