/*
 * Opens the guide and checks its pager has three pages and has laid out children. It then waits in
 * real time: nothing may start at 5 s, and by about 7 s LoginStartActivity must have started and
 * the guide must be finishing.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void showsItsPagesThenLoginStartAfterSixSeconds() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_guide_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);

        // At 5 s nothing has started and the guide is still open, so the switch has not fired
        // early.
        Thread.sleep(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        Intent next = null;
        // Polls for up to 40 × 50 ms = 2 s more, idling the main looper each time so the delayed
        // start posted to it can run.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LoginStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
