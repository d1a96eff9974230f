/*
 * Subclasses BaseDialog with the off_web layout and checks that the view handed to iniChildView
 * during construction is the same one the dialog finds afterwards.
 */
package com.hf.FollowTheInternetFly.view;

import android.view.View;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void theChildViewsAreTheOnesTheDialogShows() {
        // A one-slot array lets the anonymous subclass store the view, since captured local
        // variables must be effectively final.
        final View[] child = new View[1];
        BaseDialog dialog = new BaseDialog(RuntimeEnvironment.getApplication()) {
            @Override public boolean isCanCancel() { return true; }
            @Override public int getHeight() { return WRAP_CONTENT; }
            @Override public int getWith() { return MATCH_PARENT; }
            @Override public int getLayoutId() { return R.layout.off_web; }
            @Override public void iniChildView(View view) { child[0] = view.findViewById(R.id.root_view); }
        };
        assertSame(dialog.findViewById(R.id.root_view), child[0]);
    }
}
