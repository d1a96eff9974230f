package com.hf.FollowTheInternetFly.Icommon;

/**
 * The action depends on both state and the box's current position.
 */
public interface IEnforceExpandControlLisener {

    // state = 1 时为 如果盒子在外，放回；如果在里面，拖出；
    // state = 0 时为 如果盒子在外，拉入；如果在里面，放出；
    public void stateChange(int state);
}
