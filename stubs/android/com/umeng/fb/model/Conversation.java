// Stand-in for the Umeng feedback SDK's Conversation (not served): the user's replies are kept on the device, in order.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class Conversation {
    public static final String REPLIES = "replies";
    private final SharedPreferences store;

    public Conversation(SharedPreferences store) {
        this.store = store;
    }

    public void addUserReply(String content) {
        JSONArray replies;
        try {
            replies = new JSONArray(store.getString(REPLIES, "[]"));
        } catch (JSONException e) {
            replies = new JSONArray();
        }
        replies.put(content);
        store.edit().putString(REPLIES, replies.toString()).commit();
    }
}
