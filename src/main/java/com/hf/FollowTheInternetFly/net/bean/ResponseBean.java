/*
 * Carries the reply of the flight plan create and update calls as a Status flag plus an Err text.
 */
package com.hf.FollowTheInternetFly.net.bean;

/**
 * 表示服务器是否处理成功或失败,当.Status是false时,就要从.Err中获取错误信息
 * 服务器错误信息，当.Status为false的时候显示此错误信息
 */
public class ResponseBean {

    /**
     * A Java boolean field defaults to false, so an unset Status reads as failure.
     */
    private boolean Status;
    private String Err;

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setErr(String Err) {
        this.Err = Err;
    }

    public String getErr() {
        return Err;
    }

    @Override
    public String toString() {
        return "ResponseBean [Status=" + Status + ", Err=" + Err + "]";
    }
}
