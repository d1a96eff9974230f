package com.hf.FollowTheInternetFly.event;

/**
 * 更新飞行计划失败时的事件
 */
public class UpdateFlighPlanErrEvent {
}
