/*
 * Dagger module for the feedback feature. It returns the Context passed to its constructor and
 * builds a FeedbackAgent from that Context under @Singleton scope. It gets a Conversation by
 * asking that agent for its default conversation each time one is requested.
 */
package com.hf.FollowTheInternetFly.module;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class FeedbackModule {
    private Context context;

    public FeedbackModule(Context context) {
        this.context = context;
    }

    @Provides
    Context providerContext() {
        return this.context;
    }

    @Provides
    @Singleton
    FeedbackAgent providerFeedBackAgent(Context context) {
        return new FeedbackAgent(context);
    }

    @Provides
    Conversation providerConversation(FeedbackAgent feedBackAgent) {
        return feedBackAgent.getDefaultConversation();
    }
}
