/*
 * Runs UsetermsActivity under the app's own application class and checks its title, that the
 * use_terms text appears in a visible TextView, and that Back finishes it; a private helper walks
 * the view tree to find the terms text.
 */
package com.hf.FollowTheInternetFly.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsetermsActivityTest {

    @Test
    public void showsTermsUnderTheRealApplicationAndBackCloses() {
        // instanceof also accepts a subclass, so an application class extending MyApplication
        // passes.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.getInstance());

        UsetermsActivity activity = Robolectric.buildActivity(UsetermsActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.activity_title);
        assertEquals("法律声明", title.getText().toString());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.use_terms)));

        activity.findViewById(R.id.activity_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches the tree depth-first: a TextView whose text equals text exactly returns its
     * isShown(); a hidden match yields false and the search goes on with later siblings, so true
     * comes only from a shown match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
