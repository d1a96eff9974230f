/*
 * Puts a bitmap into MemoryCache and opens the photo screen, checking that the very same bitmap
 * object is shown. A tap on the action button must then post an ImgClearEvent and finish the
 * activity.
 */
package com.hf.FollowTheInternetFly.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.event.ImgClearEvent;
import com.hf.FollowTheInternetFly.utils.MemoryCache;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlightPlaneShowCameraActivityTest {

    /**
     * EventBus 2 calls onEvent on the posting thread by default, so cleared is set by the time
     * performClick returns.
     */
    public static class Received {
        boolean cleared;

        public void onEvent(ImgClearEvent event) {
            cleared = true;
        }
    }

    @Test
    public void showsThePhotoAndClearEmptiesIt() {
        // The size is arbitrary: assertSame compares identity, not pixels.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        MemoryCache.saveBitmapToMemory(photo);
        FlightPlaneShowCameraActivity activity = Robolectric.buildActivity(FlightPlaneShowCameraActivity.class).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.show_img);
        assertSame(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());

        Received received = new Received();
        EventBus.getDefault().register(received);
        activity.findViewById(R.id.activity_btn_action).performClick();
        EventBus.getDefault().unregister(received);
        assertTrue(received.cleared);
        assertTrue(activity.isFinishing());
    }
}
