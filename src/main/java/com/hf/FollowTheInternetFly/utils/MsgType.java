/*
 * Maps a message type code to its Chinese display label; any other value, including null, gives an
 * empty string.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 飞机消息类型：-1 为非车载设备飞机，0 固定翼、1 旋翼为车载设备飞机
 */
public class MsgType {

    public static String transformMsg(String msgType) {
        if ("-1".equals(msgType)) {
            return "飞机";
        } else if ("0".equals(msgType)) {
            return "固定翼";
        } else if ("1".equals(msgType)) {
            return "旋翼";
        }
        return "";
    }
}
