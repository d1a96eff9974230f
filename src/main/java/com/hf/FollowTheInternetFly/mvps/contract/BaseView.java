/*
 * Base view contract through which a view receives its presenter of type T.
 */
package com.hf.FollowTheInternetFly.mvps.contract;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
