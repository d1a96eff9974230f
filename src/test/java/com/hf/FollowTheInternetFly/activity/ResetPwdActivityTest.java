/*
 * Drives ResetPwdActivity through setup, fills its three input fields, presses Next and then Back,
 * and checks three things: the title, the toast that Next raises, and that only Back closes the
 * screen.
 */
package com.hf.FollowTheInternetFly.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @Test
    public void showsThreeFieldsNextToastsAndBackCloses() {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        assertEquals("重置密码", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        int[] fields = {R.id.activity_resetpwd_et_username, R.id.activity_resetpwd_et_phone, R.id.activity_resetpwd_et_vcode};
        for (int id : fields) {
            EditText field = activity.findViewById(id);
            // Every field gets the same phone-like text; only visibility is checked, so the value
            // need not suit each field.
            field.setText("13800000000");
            assertTrue(field.isShown());
        }

        activity.findViewById(R.id.layout_resetpwd_btn_next).performClick();
        // The toast uses a custom view, so its text is read from content_tv rather than from the
        // toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv);
        assertEquals("点击了下一步", toast.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.activity_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
