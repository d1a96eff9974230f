/*
 * Dagger factory that exposes the module's Context. get() calls providerContext(), and
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the message,
 * so callers never receive null.
 */
package com.hf.FollowTheInternetFly.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackModule_ProviderContextFactory implements Factory<Context> {
    private final FeedbackModule module;

    public FeedbackModule_ProviderContextFactory(FeedbackModule module) {
        // This assert runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.providerContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(FeedbackModule module) {
        return new FeedbackModule_ProviderContextFactory(module);
    }
}
