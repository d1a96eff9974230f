/*
 * Parses a trimmed string as an int, returning 0 for input that is null, empty, non-numeric or out
 * of range.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 安全的字符串转整型，不是整数时返回0
     */
    public static int safeStrToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
