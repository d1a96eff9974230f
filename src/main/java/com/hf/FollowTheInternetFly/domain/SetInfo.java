/*
 * String key constants sharing the "setinfo." prefix. Any lookup by these keys depends on the
 * exact text, so each value must stay unique.
 */
package com.hf.FollowTheInternetFly.domain;

/**
 * 描述：设置信息
 */
public class SetInfo {
    /**
     * 距离
     */
    public static final String JULI = "setinfo.juli";
    /**
     * 经纬度
     */
    public static final String JINGWEIDU = "setinfo.jingweidu";
    public static final String SUDU = "setinfo.sudu";
    public static final String HEIGHT = "setinfo.height";
    public static final String HAIBA = "setinfo.haiba";
}
