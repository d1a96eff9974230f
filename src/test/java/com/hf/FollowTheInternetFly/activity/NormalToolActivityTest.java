/*
 * Checks that each row of NormalToolActivity starts its tool's activity and that back finishes the
 * screen. It also checks that CommonToolsActivity adds a WebView as the last child of its root
 * layout and loads its page into it.
 */
package com.hf.FollowTheInternetFly.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.offlinemap.OfflineMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalToolActivityTest {

    @Test
    public void rowsOpenTheirToolsAndCommonToolsLoadsItsPage() {
        NormalToolActivity activity = Robolectric.buildActivity(NormalToolActivity.class).setup().get();
        // One shadow serves all three checks, because getNextStartedActivity removes each intent
        // as it reads it, in the order the rows are clicked.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.common_tools_layout).performClick();
        assertEquals(CommonToolsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mark_distance_liner_layout).performClick();
        assertEquals(DistanceActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.offline_map_liner_layout).performClick();
        assertEquals(OfflineMapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.activity_btn_back).performClick();
        assertTrue(activity.isFinishing());

        CommonToolsActivity tools = Robolectric.buildActivity(CommonToolsActivity.class).setup().get();
        ViewGroup root = tools.findViewById(R.id.root_layout);
        // The WebView is taken as the last child of root_layout, and the shadow records the last
        // URL passed to it.
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals("http://tools.example/index.php/home/Index/index", shadowOf(web).getLastLoadedUrl());
    }
}
