/*
 * Contract for a welcome screen whose View needs only its presenter, while the presenter offers
 * the login navigation steps.
 */
package com.hf.FollowTheInternetFly.mvps.contract;

import com.hf.FollowTheInternetFly.mvps.presenter.BasePresenter;

public interface IWelcomeContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void gotoLoginStart();

        void netLogin();

        void unNetLogin();

        void loginMainView();
    }
}
