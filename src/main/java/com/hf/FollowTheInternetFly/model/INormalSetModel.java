package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.UserConfig;

/**
 * 普通设置模块接口
 */
public interface INormalSetModel {

    /**
     * 插入用户设置
     *
     * @param userConfig
     */
    public void insertUserConfig(UserConfig userConfig);

    /**
     * 得到当前用户的配置
     *
     * @return
     */
    public UserConfig getCurrentUserConfig(String userName);

    /**
     * 更新当前的User配置
     *
     * @param userConfig
     */
    public void updateUserConfig(UserConfig userConfig);

    /**
     * 没有配置时插入默认配置
     */
    void initDefaultConfig();
}
