/*
 * Holds the flight line width, computed once from 1.5 via UnitUtils.Dp2Px when the class loads.
 */
package com.hf.FollowTheInternetFly.map.utils;

import com.hf.FollowTheInternetFly.utils.UnitUtils;

public class FlyMapConfig {
    /**
     * 飞行轨迹的宽度
     */
    public static final int FLY_LINE_WIDTH = UnitUtils.Dp2Px(1.5f);

}
