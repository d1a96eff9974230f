/*
 * Marker interface for the about-product presenter; it declares no methods.
 */
package com.hf.FollowTheInternetFly.presenter;

public interface IAboutProductPresenter {
}
