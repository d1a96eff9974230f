package com.hf.FollowTheInternetFly.event;

/**
 * 事件的基类
 */
public interface Event {
}
