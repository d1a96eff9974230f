/*
 * Holds the access token parsed from a login response; it is read-only after parsing.
 */
package com.hf.FollowTheInternetFly.net.bean;

/**
 * 登录结果：{accessToken}
 */
public class UserBean {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
