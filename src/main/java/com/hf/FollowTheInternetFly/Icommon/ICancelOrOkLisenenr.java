package com.hf.FollowTheInternetFly.Icommon;

/**
 * 取消或者确定的监听
 */
public interface ICancelOrOkLisenenr {
    //确定发送
    public void clickOk();
    //取消
    public void clickCancel();
}
