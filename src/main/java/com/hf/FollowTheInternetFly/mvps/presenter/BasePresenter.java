/*
 * Common presenter contract with a single start() hook.
 */
package com.hf.FollowTheInternetFly.mvps.presenter;

public interface BasePresenter {
    void start();
}
