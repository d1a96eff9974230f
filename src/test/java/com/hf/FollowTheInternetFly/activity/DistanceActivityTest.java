/*
 * Checks that map taps on the distance screen add up a running path length, shown in the unit
 * chosen in the user config, and that clearing resets it.
 */
package com.hf.FollowTheInternetFly.activity;

import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DistanceActivityTest {

    @Test
    public void tapsShowTheRunningDistanceInTheUsersUnit() {
        UserConfig config = new UserConfig();
        config.setDistance(UserConfigParameter.Distance.MILE);
        // The activity reads the unit from the global user config, so the config is set before the
        // activity is built.
        UserConfigParameter.setUserConfig(config);
        DistanceActivity activity = Robolectric.buildActivity(DistanceActivity.class).setup().get();
        TextView distance = activity.findViewById(R.id.id_infowin_distance_tv);

        // 0.1° of longitude at 39.9°N is 8.53 km, then 0.1° of latitude 11.12 km: 19.65 km in all
        activity.onMapClick(new LatLng(39.9, 116.4));
        // The second tap makes the first leg, shown in miles to two decimals because the config
        // chose MILE.
        activity.onMapClick(new LatLng(39.9, 116.5));
        assertEquals("总距离：5.29mi", distance.getText().toString());
        activity.onMapClick(new LatLng(40.0, 116.5));
        // The third tap adds a second leg, and the total keeps the first leg.
        assertEquals("总距离：12.18mi", distance.getText().toString());

        activity.findViewById(R.id.id_btn_distance_act_clear_all).performClick();
        // After clearing, the same format shows zero.
        assertEquals("总距离：0.00mi", distance.getText().toString());
    }
}
