/*
 * Two fields are set only in the constructor; with no getters, only reflection-based serialization
 * reads them.
 */
package com.hf.FollowTheInternetFly.net.body;

/**
 * 登录请求体：{username, password}
 */
public class UserBody {

    private String username;
    private String password;

    public UserBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
