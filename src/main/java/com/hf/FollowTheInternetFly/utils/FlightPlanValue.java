/*
 * Holds the intent extra keys for the plan edit and registration-number screens, and maps a plan
 * state code to its Chinese display label.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 飞行计划相关的常量
 */
public class FlightPlanValue {

    /** 新建或修改计划的intent key,值为"添加"或"修改" */
    public static final String INTENT_CHANGE_OR_ADD = "change_or_add";
    /** 选择注册号的intent key,值为"新建"或"过滤" */
    public static final String INTENT_TAG = "intent_tag";

    /**
     * 计划状态的显示文本:0 待飞,1 执飞中,2 已飞,3 取消
     */
    public static String getState(int state) {
        switch (state) {
            case 0:
                return "待飞";
            case 1:
                return "执飞中";
            case 2:
                return "已飞";
            case 3:
                return "取消";
        }
        // Any other code, including negatives and values above 3, yields an empty string.
        return "";
    }
}
