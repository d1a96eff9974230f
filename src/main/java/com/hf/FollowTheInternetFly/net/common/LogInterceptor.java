/*
 * Times each call from just before chain.proceed until the response returns. It then logs method,
 * URL, status code, elapsed milliseconds and up to MAX_LOG_BODY bytes of body at verbose level.
 */
package com.hf.FollowTheInternetFly.net.common;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和响应的日志；响应体只是复制一份来打印，原响应体仍可读取
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";
    //打印的响应体最多字节数
    private static final long MAX_LOG_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.v(TAG, "请求：" + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds become milliseconds by integer division, so 250,400,000 ns logs as 250ms.
        long ms = (System.nanoTime() - start) / 1000000;
        Log.v(TAG, "响应：" + response.code() + " " + request.url() + " (" + ms + "ms)\n"
                + response.peekBody(MAX_LOG_BODY).string());
        return response;
    }
}
