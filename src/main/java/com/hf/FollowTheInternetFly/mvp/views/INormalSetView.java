/*
 * View contract that fills a settings screen from a UserConfig.
 */
package com.hf.FollowTheInternetFly.mvp.views;

import com.hf.FollowTheInternetFly.bean.UserConfig;

public interface INormalSetView {
    void initView(UserConfig config);
}
