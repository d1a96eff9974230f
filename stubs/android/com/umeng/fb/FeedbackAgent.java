// Stand-in for the Umeng feedback SDK's FeedbackAgent (not served): the conversation is kept on the device.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE));
    }

    /**
     * There is no feedback server: the replies already stand on the device, so nothing is exchanged.
     */
    public void sync() {
    }
}
