/*
 * Dagger factory for Conversation. get() pulls a FeedbackAgent from the provider, passes it to the
 * module's providerConversation, and turns a null result into a NullPointerException.
 */
package com.hf.FollowTheInternetFly.module;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProviderConversationFactory implements Factory<Conversation> {
    private final FeedbackModule module;
    /**
     * Read on every get(), so the agent is resolved only when a Conversation is asked for, not
     * when this factory is built.
     */
    private final Provider<FeedbackAgent> feedBackAgentProvider;

    public FeedbackModule_ProviderConversationFactory(FeedbackModule module, Provider<FeedbackAgent> feedBackAgentProvider) {
        // Both asserts run only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert feedBackAgentProvider != null;
        this.feedBackAgentProvider = feedBackAgentProvider;
    }

    @Override
    public Conversation get() {
        return Preconditions.checkNotNull(
                module.providerConversation(feedBackAgentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Conversation> create(
            FeedbackModule module, Provider<FeedbackAgent> feedBackAgentProvider) {
        return new FeedbackModule_ProviderConversationFactory(module, feedBackAgentProvider);
    }
}
