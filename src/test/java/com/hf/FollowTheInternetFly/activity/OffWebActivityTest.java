/*
 * Launches OffWebActivity through the full Robolectric lifecycle and checks that the WebView
 * placed first in root_view was told to load the expected site, with the activity still open
 * afterwards.
 */
package com.hf.FollowTheInternetFly.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffWebActivityTest {

    @Test
    public void opensTheSiteAndStaysOpen() {
        OffWebActivity activity = Robolectric.buildActivity(OffWebActivity.class).setup().get();
        // The WebView is reached as child 0 of root_view, so this breaks if another view is added
        // before it.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(0);
        assertEquals("http://www.company.example", shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }
}
