/*
 * Dagger component, held as a singleton and built from FeedbackModule, that injects dependencies
 * into a FeedbackActivity.
 */
package com.hf.FollowTheInternetFly.component;

import com.hf.FollowTheInternetFly.activity.FeedbackActivity;
import com.hf.FollowTheInternetFly.module.FeedbackModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = FeedbackModule.class)
public interface FeedbackComponent {
    void inject(FeedbackActivity feedbackActivity);
}
