package com.hf.FollowTheInternetFly.utils;

import java.math.BigDecimal;

/**
 * 数值工具类
 */
public class MathUtil {

    /**
     * 四舍五入保留 scale 位小数，小数点固定为 "."（结果会被 Double.parseDouble 解析回来）
     */
    public static String getFormatedDouble(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
