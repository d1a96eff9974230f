/*
 * Immutable carrier of one string, set by the constructor and read with getClose.
 */
package com.hf.FollowTheInternetFly.domain;

/**
 * 描述：事件总线
 */
public class CloseEvent {
    private String close;

    public CloseEvent(String close){
        this.close = close;
    }

    public String getClose() {
        return close;
    }

}
