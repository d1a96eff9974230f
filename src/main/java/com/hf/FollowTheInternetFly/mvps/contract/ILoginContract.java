/*
 * Contract for the login screen: the presenter reads the entered name and password, restores a
 * saved name, and enables or disables the login button.
 */
package com.hf.FollowTheInternetFly.mvps.contract;

import com.hf.FollowTheInternetFly.mvps.presenter.BasePresenter;

public interface ILoginContract {

    interface Presenter extends BasePresenter {
        void login();
        void resetOldUserName();
    }

    interface View extends BaseView<Presenter> {
        String getUserName();

        String getUserPassword();

        void setUserName(String userName);

        void setLoginBtnUnClick();

        void setLoginBtnClick();
    }
}
