/*
 * Dagger factory for FeedbackAgent. get() resolves a Context through contextProvider, hands it to
 * the module's providerFeedBackAgent, and throws NullPointerException if that returns null.
 * Because the module method constructs a new agent, each call to get() here yields a fresh
 * instance.
 */
package com.hf.FollowTheInternetFly.module;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProviderFeedBackAgentFactory implements Factory<FeedbackAgent> {
    private final FeedbackModule module;
    /**
     * Asked on each get(), so every agent is built from the Context the provider returns at that
     * call.
     */
    private final Provider<Context> contextProvider;

    public FeedbackModule_ProviderFeedBackAgentFactory(
            FeedbackModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FeedbackAgent get() {
        return Preconditions.checkNotNull(
                module.providerFeedBackAgent(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeedbackAgent> create(
            FeedbackModule module, Provider<Context> contextProvider) {
        return new FeedbackModule_ProviderFeedBackAgentFactory(module, contextProvider);
    }
}
