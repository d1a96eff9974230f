/*
 * Read-only JSON model: the user's name and company sit one level down under data, and getData
 * returns null if the response had no data object.
 */
package com.hf.FollowTheInternetFly.net.bean;

/**
 * 用户信息：{data:{username, affiliatedCompanyName}}
 */
public class UserInfoBean {

    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public static class UserInfoData {

        private String username;
        private String affiliatedCompanyName;

        public String getUsername() {
            return username;
        }

        public String getAffiliatedCompanyName() {
            return affiliatedCompanyName;
        }
    }
}
