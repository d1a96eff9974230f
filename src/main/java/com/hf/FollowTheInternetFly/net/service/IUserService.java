/*
 * Retrofit user endpoints. The auth POST sends a UserBody and yields a UserBean whose access token
 * later calls pass as Authorization. The two GET user methods return the profile typed or as a
 * string.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.UserBean;
import com.hf.FollowTheInternetFly.net.bean.UserInfoBean;
import com.hf.FollowTheInternetFly.net.body.UserBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit实现的用户接口
 */
public interface IUserService {


    // 第一种注解方式
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("auth")
    Observable<UserBean> login(@Body UserBody user);


    // 第二种注解方式   获取用户的信息
    @GET("user")
    Observable<UserInfoBean> getUserInfo(@Header("Authorization") String accessToken);


    /**
     * This is the same request as getUserInfo, returned as a Call of raw String, which needs a
     * converter that can produce String.
     */
    @GET("user")
    Call<String> getUserInfoString(@Header("Authorization") String accessToken);
}
