package com.hf.FollowTheInternetFly.utils;

/**
 * 地图上 Marker 的类型（写在 Marker 的 title 前缀里）
 */
public class MakerType {
    public static final String END_MAKER = "END_MAKER";
}
