/*
 * Read-only JSON model: no setters or constructors exist, so fields keep null or 0 unless filled
 * by reflection, and getData is null when the response lacks data.
 */
package com.hf.FollowTheInternetFly.domain;

import java.util.List;

/**
 * 用户机队：{data:[{name, displayName, levelNum}]}，name 即飞行器ID
 */
public class PlaneInfo {

    private List<Plane> data;

    public List<Plane> getData() {
        return data;
    }

    public static class Plane {

        private String name;
        private String displayName;
        private int levelNum;

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getLevelNum() {
            return levelNum;
        }
    }
}
