/*
 * Keeps one WebSocket open to the push endpoint and turns each text frame, a JSON array of
 * aircraft, into a list posted on the default EventBus for subscribers elsewhere in the app.
 * onCreate opens the socket. A failure whose error text mentions 401 sends the user to the login
 * screen; any other failure goes through restart. restart reconnects while the network is up and
 * the service is not quitting, and otherwise stops the service. onDestroy and restart both lock
 * the service instance, so a reconnect cannot begin once isQuit has been set and the socket
 * closed.
 */
package com.hf.FollowTheInternetFly.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hf.FollowTheInternetFly.activity.LoginStartActivity;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.utils.AppManager;
import com.hf.FollowTheInternetFly.utils.LogUtils;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.NetWorkUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

/**
 * 更新飞机位置、经行号、验证身份的推送服务
 **/
public class PushService extends Service {

    /**
     * The one live call. It is replaced on every reconnect and set back to null on close.
     */
    private WebSocketCall webSocketCall = null;
    /**
     * Set under the instance lock in onDestroy; restart reads it under the same lock and refuses
     * to reconnect after shutdown.
     */
    private boolean isQuit = false;

    public PushService() {

    }

    public void onCreate() {
        super.onCreate();
        openWebSocket();
        LogUtils.v("PushService", "onCreate");

        isQuit = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            isQuit = true;
            closeWebScoket();
        }
        LogUtils.v("PushService", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancelling the call and then nulling it makes a second close a no-op.
     */
    public void closeWebScoket() {

        if (webSocketCall != null) {
            webSocketCall.cancel();
            webSocketCall = null;
        }

    }

    /**
     * The token from NetConfigUtils is appended directly to the push URL, so the server receives
     * it in the request URL. Opening never closes a previous call itself; restart closes first.
     */
    public void openWebSocket() {

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().
                readTimeout(3000, TimeUnit.SECONDS).
                writeTimeout(3000, TimeUnit.SECONDS).
                connectTimeout(3000, TimeUnit.SECONDS).
                build();

        String socketUrl = NetConfigUtils.push_url + NetConfigUtils.getHeadToken();

        Request request = new Request.Builder()
                .url(socketUrl)
                .build();

        webSocketCall = WebSocketCall.create(mOkHttpClient, request);

        // These callbacks run on OkHttp's threads, not the main thread, so subscribers that touch
        // views need a main-thread EventBus handler.
        webSocketCall.enqueue(new WebSocketListener() {

            @Override
            public void onPong(Buffer buffer) {
                LogUtils.v("PushService", "onPong");
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                LogUtils.v("PushService", "webscoket打开成功！");
            }

            @Override
            public void onMessage(ResponseBody responseBody) throws IOException {

                if (responseBody != null) {
                    try {
                        // string() reads the whole frame. Any read or JSON parse error is caught
                        // below, and the frame is then dropped without posting.
                        String result = responseBody.string();
                        if (result != null) {
                            Gson gson = new Gson();

                            List<AircraftInfo.Aircraft> data = gson.fromJson(result, new TypeToken<List<AircraftInfo.Aircraft>>() {
                            }.getType());
                            LogUtils.v("PushService", "推送中");
                            // Posted as a raw List, so any bus subscriber that takes a List
                            // receives it, whatever its element type.
                            EventBus.getDefault().post(data);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                LogUtils.v("PushService", "推送数据异常：" + e.toString());
                //401异常跳转打登录界面
                if (e.toString().contains("401")) {
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK. AppManager is then asked to finish all of its
                    // tracked activities.
                    Intent intent = new Intent(PushService.this, LoginStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    // Every other failure, such as a timeout or a dropped connection, leads to a
                    // reconnect attempt.
                    restart();
                }
            }

            // A clean close only logs. Unlike onFailure, no reconnect follows.
            @Override
            public void onClose(int i, String s) {
                LogUtils.v("PushService", "server onClose");
                LogUtils.v("PushService", "code:" + i + " reason:" + s);
            }

        });

    }

    /**
     * Example: a failure with the network up and no shutdown pending closes the old call and
     * enqueues a new one. If the network check fails instead, the service stops itself rather than
     * retrying.
     */
    public synchronized void restart() {
        if (NetWorkUtils.checkNetWork() && !isQuit) {
            closeWebScoket();
            openWebSocket();
        } else {
            this.stopSelf();
        }
    }
}
