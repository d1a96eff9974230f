/*
 * Builds the object graph that fills a FeedbackActivity's members. A FeedbackModule must be given
 * to the Builder before build. initialize wires the module's factories so the context provider
 * feeds the FeedbackAgent provider, which is wrapped once in DoubleCheck. The Conversation
 * provider and the members injector then share that wrapped provider. inject only delegates to the
 * injector, so every call on one component sees the same agent.
 */
package com.hf.FollowTheInternetFly.component;

import android.content.Context;

import com.hf.FollowTheInternetFly.activity.FeedbackActivity;
import com.hf.FollowTheInternetFly.activity.FeedbackActivity_MembersInjector;
import com.hf.FollowTheInternetFly.module.FeedbackModule;
import com.hf.FollowTheInternetFly.module.FeedbackModule_ProviderContextFactory;
import com.hf.FollowTheInternetFly.module.FeedbackModule_ProviderConversationFactory;
import com.hf.FollowTheInternetFly.module.FeedbackModule_ProviderFeedBackAgentFactory;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFeedbackComponent implements FeedbackComponent {
    private Provider<Context> providerContextProvider;

    private Provider<FeedbackAgent> providerFeedBackAgentProvider;

    private Provider<Conversation> providerConversationProvider;

    private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;

    private DaggerFeedbackComponent(Builder builder) {
        // Java assertions are off unless enabled, so the null check that takes effect is the one
        // in Builder.build.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Order matters here, because each provider is built from the ones created before it.
        this.providerContextProvider = FeedbackModule_ProviderContextFactory.create(builder.feedbackModule);
        // @Singleton: one agent per component.
        this.providerFeedBackAgentProvider = DoubleCheck.provider(
                FeedbackModule_ProviderFeedBackAgentFactory.create(builder.feedbackModule, providerContextProvider));
        // Takes the DoubleCheck-wrapped agent provider, not a fresh factory, so it works with the
        // component's single agent.
        this.providerConversationProvider = FeedbackModule_ProviderConversationFactory.create(
                builder.feedbackModule, providerFeedBackAgentProvider);
        this.feedbackActivityMembersInjector = FeedbackActivity_MembersInjector.create(
                providerFeedBackAgentProvider, providerConversationProvider);
    }

    @Override
    public void inject(FeedbackActivity feedbackActivity) {
        feedbackActivityMembersInjector.injectMembers(feedbackActivity);
    }

    public static final class Builder {
        private FeedbackModule feedbackModule;

        private Builder() {
        }

        public FeedbackComponent build() {
            // A missing module fails here with IllegalStateException, not later as a null during
            // injection.
            if (feedbackModule == null) {
                throw new IllegalStateException(FeedbackModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerFeedbackComponent(this);
        }

        public Builder feedbackModule(FeedbackModule feedbackModule) {
            // Rejects null when set, so build's check only catches a Builder whose setter was
            // never called.
            this.feedbackModule = Preconditions.checkNotNull(feedbackModule);
            return this;
        }
    }
}
