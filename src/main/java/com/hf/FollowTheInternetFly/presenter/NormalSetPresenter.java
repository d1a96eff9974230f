/*
 * Loads a user's stored UserConfig through NormalSetModel and shows it on the settings view, and
 * saves an edited config back through the same model.
 */
package com.hf.FollowTheInternetFly.presenter;

import android.app.Activity;

import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.model.INormalSetModel;
import com.hf.FollowTheInternetFly.model.NormalSetModel;
import com.hf.FollowTheInternetFly.mvp.views.INormalSetView;

public class NormalSetPresenter implements INormalSetPresenter {
    INormalSetView normalSetView;
    INormalSetModel normalSetModel;

    public NormalSetPresenter(Activity activity) {
        // The activity must implement INormalSetView, or this cast throws ClassCastException.
        normalSetView = (INormalSetView) activity;
        normalSetModel = new NormalSetModel();
    }

    @Override
    public void init(String  userName) {

        UserConfig userConfig = normalSetModel.getCurrentUserConfig(userName);

        // When the user has no stored config, the view is left as it is.
        if (userConfig != null) {
            initView(userConfig);
        }

    }

    private void initView(UserConfig userConfig) {
        normalSetView.initView(userConfig);
    }

    @Override
    public void updateUserConfig(UserConfig userConfig) {
        normalSetModel.updateUserConfig(userConfig);
    }
}
