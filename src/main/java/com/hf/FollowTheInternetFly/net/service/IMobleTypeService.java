/*
 * Retrofit call returning the list of aircraft models, authorised with the access token header.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.AircraftModelBean;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface IMobleTypeService {

    //获取所有的飞行器的类型  多翼，固定翼等不同的机型
    @GET("aircraftmodel")
    Observable<AircraftModelBean> getAllMobleType(@Header("Authorization") String accessToken);
}
