/*
 * Robolectric test of the feedback screen: the text box keeps at most 500 characters and a counter
 * shows "(n/500)". Submitting closes the screen and stores the text as a JSON array under
 * Conversation.REPLIES in the "umeng_feedback" preferences.
 */
package com.hf.FollowTheInternetFly.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;
import com.umeng.fb.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void countsAndCapsTheTextAndStoresTheReplyOnSubmit() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.edt_feedbackinfo);
        TextView counter = activity.findViewById(R.id.txt_number_input);

        // 520 characters, 20 over the cap, so the field must drop the surplus and the counter must
        // read its maximum.
        char[] tooLong = new char[520];
        Arrays.fill(tooLong, '字');
        input.setText(new String(tooLong));
        assertEquals(500, input.getText().length());
        assertEquals("(500/500)", counter.getText().toString());

        input.setText("地图很好用");
        assertEquals("(5/500)", counter.getText().toString());
        activity.findViewById(R.id.imgbtn_submit_feedback).performClick();
        assertTrue(activity.isFinishing());
        // The reply store is read straight from the preferences file the feedback library uses,
        // and null is returned if nothing was written.
        String replies = activity.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE)
                .getString(Conversation.REPLIES, null);
        assertEquals("[\"地图很好用\"]", replies);
    }
}
