/*
 * Numbers ten marker types in pairs: each odd value is an unclicked state and the next even value
 * is its clicked form, so a clicked type equals its base type plus one.
 */
package com.hf.FollowTheInternetFly.utils;

public class PlaneMarkerType {

    //直升飞机有牌照有数据
    public static final int TYPE_HEL_NORMAL = 1;
    //直升飞机有牌照有数据点击
    public static final int TYPE_HEL_CLICKED = 2;
    //直升飞机有牌照无数据
    public static final int TYPE_HEL_GREY = 3;
    //直升飞机有牌照无数据点击
    public static final int TYPE_HEL_GREY_CLICKED = 4;
    //公务机有牌照有数据
    public static final int TYPE_GDY_NORMAL = 5;
    //公务机有牌照有数据点击
    public static final int TYPE_GDY_CLICKED = 6;
    //公务机有牌照无数据
    public static final int TYPE_GDY_GREY = 7;
    //公务机有牌照无数据点击
    public static final int TYPE_GDY_GREY_CLICKED = 8;
    //民航飞机无牌照
    public static final int TYPE_CIVIL_NORMAL = 9;
    //民航飞机无牌照点击
    public static final int TYPE_CIVIL_CLICKED = 10;
}
