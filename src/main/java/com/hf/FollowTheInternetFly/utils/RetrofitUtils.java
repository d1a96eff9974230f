/*
 * Lazily builds three Retrofit objects, each created on first request and reused afterwards, all
 * with Gson conversion and RxJava call adapters. getRxInstanceNew and getRxInstanceOld use default
 * OkHttp clients against the two configured base URLs. getRxInstance targets the new base URL with
 * logging, 15 s connect and 20 s read timeouts, a disk cache and HttpCacheInterceptor. Offline
 * requests are served from the cache, and rewritten response headers make online data revalidate
 * while letting cached data be used offline for up to maxCacheTime seconds.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.application.MyApplication;
import com.hf.FollowTheInternetFly.net.common.LogInterceptor;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能: http请求的Retrofit
 */
public class RetrofitUtils {
    //新网络框架
    private static Retrofit retrofit_new = null;
    //老网络框架
    private static Retrofit retrofit_old = null;
    //http异步请求的retrofit对象
    private static Retrofit retrofit_empty = null;
    //网络缓存相关
    //缓存时间
    public static int maxCacheTime = 15 * 24 * 60 * 60;//单位是秒

    /**
     * 获取http异步请求的对象
     *
     * @return
     */
    public static Retrofit getRxInstanceNew() {
        // Built only when the field is null; later calls return the same object.
        if (null == retrofit_new) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            retrofit_new = new Retrofit.Builder()
                    .baseUrl(NetConfigUtils.baseUrl_new)// 设置服务器路径
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create()) // 设置Json数据回调
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())// 使用Retrofit2提供的RxJavaCallAdapterFactory
                    .build();
        }
        return retrofit_new;
    }

    public static Retrofit getRxInstance() {
        if (null == retrofit_empty) {

            //设置缓存目录
            File cacheDirectory = new File(MyApplication.getInstance().getExternalCacheDir(), "httpCache");
            // 100 * 1024 * 1024 = 104857600 bytes of disk cache.
            int cacheSize = 100 * 1024 * 1024;
            Cache cache = new Cache(cacheDirectory, cacheSize);
            //新建OkhttpClient(日志，超时，缓存)
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new LogInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cache(cache)// 设置缓存
                    .addInterceptor(new HttpCacheInterceptor())
                    .addNetworkInterceptor(new HttpCacheInterceptor())// 添加网络拦截器
                    .build();

            // Same base URL as getRxInstanceNew but a separate client with logging, timeouts and
            // caching.
            retrofit_empty = new Retrofit.Builder()
                    .baseUrl(NetConfigUtils.baseUrl_new)// 设置服务器路径
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create()) // 设置Json数据回调
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())// 使用Retrofit2提供的RxJavaCallAdapterFactory
                    .build();
        }
        return retrofit_empty;
    }
    
    /**
     * 获取老接口请求的retrofit对象
     *
     * @return
     */
    public static Retrofit getRxInstanceOld() {
        if (null == retrofit_old) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            // The only instance that uses the old base URL.
            retrofit_old = new Retrofit.Builder()
                    .baseUrl(NetConfigUtils.baseUrl_old)// 设置服务器路径
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create()) // 设置Json数据回调
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())// 使用Retrofit2提供的RxJavaCallAdapterFactory
                    .build();
        }
        return retrofit_old;
    }


    /**
     * 添加网络拦截器
     */
    static class HttpCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // 如果没有网络，则启用 FORCE_CACHE
            if (!NetworkUtils.isConnected(MyApplication.getInstance().getApplicationContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after proceed, so the header choice follows the state
            // at that moment.
            if (NetworkUtils.isConnected(MyApplication.getInstance().getApplicationContext())) {
                //有网络的时候设置max-age=0
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=0")
                        .removeHeader("Pragma")
                        .build();
            } else {
                // maxCacheTime is 15 * 24 * 60 * 60 = 1296000 seconds, so an offline copy is
                // accepted for up to fifteen days past its freshness.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxCacheTime)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }
}
