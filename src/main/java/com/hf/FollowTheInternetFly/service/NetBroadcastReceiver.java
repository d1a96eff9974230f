/*
 * Turns each broadcast this receiver gets into a NetStateUpdateEvent on the default EventBus. The
 * event carries the connectivity result that NetWorkUtils.checkNetWork reads at that moment.
 */
package com.hf.FollowTheInternetFly.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hf.FollowTheInternetFly.event.NetStateUpdateEvent;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;

import de.greenrobot.event.EventBus;

/**
 * 网络连接变化时发出 NetStateUpdateEvent（注册时收到的粘性广播不算变化）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed at registration is skipped, so subscribers only hear about
        // later changes.
        if (isInitialStickyBroadcast()) {
            return;
        }
        EventBus.getDefault().post(new NetStateUpdateEvent(NetWorkUtils.checkNetWork()));
    }
}
