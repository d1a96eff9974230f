package com.hf.FollowTheInternetFly.Icommon;

import com.hf.FollowTheInternetFly.bean.DrawData;

/**
 * 画图的确定取消
 *
 */
public interface IDrawCancelOrOkLisener {
    //确定发送
    public void clickOk(DrawData data,int index);
    //取消
    public void clickCancel();
}
