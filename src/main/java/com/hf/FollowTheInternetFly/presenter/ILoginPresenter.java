/*
 * Presenter contract for logging in and resetting the old user name.
 */
package com.hf.FollowTheInternetFly.presenter;

public interface ILoginPresenter {
    void login();
    void resetOldUserName();
}
