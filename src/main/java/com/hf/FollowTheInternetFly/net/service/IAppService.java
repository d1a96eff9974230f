/*
 * Declares the same version query by app name in two forms: a plain Call of String, which needs a
 * converter that can produce String, and an Observable decoded into VersionBean.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IAppService {

    //我们自己的服务器返回的字符串
    @GET("version")
    Call<String> queryAppVersions(@Query("name") String name);

    //我们自己的服务器返回的对象 Observable
    @GET("version")
    Observable<VersionBean> queryAppVersion(@Query("name") String name);
}
