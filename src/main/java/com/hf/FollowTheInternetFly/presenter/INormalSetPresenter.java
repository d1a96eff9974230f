/*
 * Presenter contract that initialises settings by type and saves a UserConfig.
 */
package com.hf.FollowTheInternetFly.presenter;

import com.hf.FollowTheInternetFly.bean.UserConfig;

public interface INormalSetPresenter {
    void init(String type);
    void updateUserConfig(UserConfig userConfig);
}
