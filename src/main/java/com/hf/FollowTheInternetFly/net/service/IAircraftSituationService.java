/*
 * Retrofit endpoints for aircraft positions, each authorised by a token passed as the
 * Authorization header. They cover the latest position of one aircraft by id, the live position
 * list, and three reads of the same aircraftoffset path built from an id and a from/to condition
 * segment.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.domain.AircraftInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The three aircraftoffset methods send the same request and differ only in the result type. One
 * returns the raw ResponseBody undecoded, and two decode it into AircraftInfo through the
 * configured converter. Retrofit path-encodes the id and condition values by default.
 */
public interface IAircraftSituationService {

    //获取飞行器最新的位置
    @GET("lastaircraft/{id}")
    Observable<AircraftInfo.Aircraft> getAircraftLastPosition(@Header("Authorization") String accessToken, @Path("id") String aircraftId);

    //获取实时的位置
    @GET("aircraft/single")
    Observable<AircraftInfo> getRealTimeAircraftList(@Header("Authorization") String accessToken);


    //获取飞行重放的原始响应
    @GET("aircraftoffset/{id}/{condition}/google")
    Observable<ResponseBody> getAircraftFlightReplayString(@Header("Authorization") String accessToken, @Path("id") String aircraftId, @Path("condition") String fromtime_totime);

    //获取飞行重放的  所有 的飞机位置信息
    @GET("aircraftoffset/{id}/{condition}/google")
    Observable<AircraftInfo> getAircraftFlightReplay(@Header("Authorization") String accessToken, @Path("id") String aircraftId, @Path("condition") String fromtime_totime);


    //获取轨迹回放的位置信息
    @GET("aircraftoffset/{id}/{condition}/google")
    Observable<AircraftInfo> getAircraftHistoryPostion(@Header("Authorization") String accessToken, @Path("id") String aircraftId, @Path("condition") String fromtime_totime);

}
