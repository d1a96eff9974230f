/*
 * Holds process-wide values. There are mutable static fields for the signed-in user's name,
 * company and key, and fixed arrays of drawable ids for the guide pages and task-type icons.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.R;

/**
 * 全局常量与当前登录用户信息
 */
public class Constant {

    /** 当前登录的用户名，本地数据库每条记录都以它为键 */
    public static String USERNAME = "";

    /** 当前用户所属公司 */
    public static String COMPANY = "";

    /** 用户名加密码的 SHA-1 摘要 */
    public static String appkey = "";

    /** 引导页图片 */
    public static final int[] IMGRES = {
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3
    };

    /** 任务类型图标，顺序同 TaskTypeUtils：航空拍摄、电力巡线、航空救援、商务包机、空中观光、物探、培训/训练、自定义 */
    public static final int[] TASKOFTYPE_ICON = {
            R.drawable.icon_tasktype_camera,
            R.drawable.icon_tasktype_inspect,
            R.drawable.icon_tasktype_sos,
            R.drawable.icon_tasktype_private,
            R.drawable.icon_tasktype_touring,
            R.drawable.icon_tasktype_plantprotect,
            R.drawable.icon_tasktype_training,
            R.drawable.icon_tasktype_transport
    };

    /**
     * Private so the class cannot be instantiated from outside.
     */
    private Constant() {
    }
}
