/*
 * Retrofit call for airspace data with count=-1 in the query; the access token goes in the
 * Authorization header.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.AirspaceBean;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface IAirspaceService {


    @GET("airspace?count=-1")
    Observable<AirspaceBean> getAirspace(@Header("Authorization") String accessToken);
}
