/*
 * Fills FeedbackActivity's mAgent and mComversation fields from two Providers. injectMembers
 * rejects a null target with NullPointerException, then calls get() once on each provider per
 * injection, agent first. The static helpers set a single field from its provider. The fields are
 * package-private on the activity, so this class sits in the same package to assign them.
 */
package com.hf.FollowTheInternetFly.activity;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<FeedbackAgent> mAgentProvider;
  private final Provider<Conversation> mComversationProvider;

  public FeedbackActivity_MembersInjector(
      Provider<FeedbackAgent> mAgentProvider,
      Provider<Conversation> mComversationProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails at injection time.
    assert mAgentProvider != null;
    this.mAgentProvider = mAgentProvider;
    assert mComversationProvider != null;
    this.mComversationProvider = mComversationProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<FeedbackAgent> mAgentProvider,
      Provider<Conversation> mComversationProvider) {
    return new FeedbackActivity_MembersInjector(mAgentProvider, mComversationProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAgent = mAgentProvider.get();
    instance.mComversation = mComversationProvider.get();
  }

  public static void injectMAgent(FeedbackActivity instance, Provider<FeedbackAgent> mAgentProvider) {
    instance.mAgent = mAgentProvider.get();
  }

  public static void injectMComversation(
      FeedbackActivity instance, Provider<Conversation> mComversationProvider) {
    instance.mComversation = mComversationProvider.get();
  }
}
