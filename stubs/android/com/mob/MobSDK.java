// Stand-in for the MobSDK share service's entry point (not rebuilt): the share stand-in needs no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
