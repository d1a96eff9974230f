/*
 * Read-only JSON model whose data list holds entries of version number and message, both kept as
 * strings with no comparison logic here.
 */
package com.hf.FollowTheInternetFly.net.bean;

import java.util.List;

/**
 * 应用版本：{data:[{versionNum, message}]}
 */
public class VersionBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String versionNum;
        private String message;

        public String getVersionNum() {
            return versionNum;
        }

        public String getMessage() {
            return message;
        }
    }
}
