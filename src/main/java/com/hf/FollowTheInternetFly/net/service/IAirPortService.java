/*
 * Retrofit call for the airport overview; the request sends no Authorization header.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.AirportBean;

import retrofit2.http.GET;

import rx.Observable;

public interface IAirPortService {

    @GET("airport-overview?geo=1&count=-1")
    Observable<AirportBean> getAirPort();
}
