/*
 * Converts dp and sp to pixels using the display factors saved by init; before init both factors
 * are 1.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class UnitUtils {
    private static float density = 1;
    private static float scaledDensity = 1;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int Dp2Px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int Sp2Px(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }
}
