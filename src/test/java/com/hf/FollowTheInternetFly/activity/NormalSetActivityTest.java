/*
 * Checks that NormalSetActivity writes each switch or radio change to the user's UserConfig row
 * and posts the updated config over EventBus. The test class registers itself as a subscriber, and
 * onEvent captures the posted config into posted.
 */
package com.hf.FollowTheInternetFly.activity;

import android.widget.RadioButton;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.db.DbHelper;
import com.hf.FollowTheInternetFly.model.NormalSetModel;
import com.hf.FollowTheInternetFly.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NormalSetActivityTest {

    /**
     * Filled only while the test is registered on EventBus; it stays null if nothing is posted.
     */
    private UserConfig posted;

    /**
     * Kept public because greenrobot EventBus 2 finds subscriber methods by the name onEvent and
     * the event's parameter type.
     */
    public void onEvent(UserConfig userConfig) {
        posted = userConfig;
    }

    @Test
    public void aChangeLandsInTheUserConfigRowAndIsPosted() {
        Constant.USERNAME = "pilot";
        // Creates the default row for pilot, so the screen starts with kilometres per hour
        // checked.
        new NormalSetModel().initDefaultConfig();
        NormalSetActivity activity = Robolectric.buildActivity(NormalSetActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.km_hour_rb)).isChecked());

        EventBus.getDefault().register(this);
        activity.findViewById(R.id.kts_rb).performClick();
        activity.findViewById(R.id.only_mine_switch_btn).performClick();
        // Unregistering right after the clicks keeps the subscriber from outliving the test.
        EventBus.getDefault().unregister(this);

        // Clearing the DAO session drops cached entities, so the reload reads what was actually
        // stored: 0 for the kts choice and 0 for the only-mine switch.
        DbHelper.getDaoSession().clear();
        UserConfig row = new NormalSetModel().getCurrentUserConfig("pilot");
        assertEquals(Integer.valueOf(0), row.getSpeed());
        assertEquals(Integer.valueOf(0), row.getWatchState());
        assertEquals(Integer.valueOf(0), posted.getWatchState());
    }

    @Test
    public void theHeightFilterTurnedOnAgainIsStoredAsOn() {
        Constant.USERNAME = "pilot";
        new NormalSetModel().initDefaultConfig();
        NormalSetActivity activity = Robolectric.buildActivity(NormalSetActivity.class).setup().get();
        activity.findViewById(R.id.height_range_switch_btn).performClick();
        activity.findViewById(R.id.height_range_switch_btn).performClick();
        activity.findViewById(R.id.height_range_switch_btn).performClick();

        DbHelper.getDaoSession().clear();
        assertEquals(Integer.valueOf(0), new NormalSetModel().getCurrentUserConfig("pilot").getHeightRange());
    }
}
