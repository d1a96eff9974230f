/*
 * Three-level JSON model whose only leaf is an image URL per radar image; getData, getContent and
 * getImage_url each return null when that level is missing.
 */
package com.hf.FollowTheInternetFly.net.bean;

import java.util.List;

/**
 * 雷达图列表：{data:{content:[{image_url}]}}
 */
public class HuaXinWeatherBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
