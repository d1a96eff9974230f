/*
 * Declares two weather sources: radar weather from the configured base URL, sent with the access
 * token, and a second bean fetched from a full URL that the caller supplies.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.net.bean.HuaXinWeatherBean;
import com.hf.FollowTheInternetFly.net.bean.WeatherBean;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import rx.Observable;

public interface IWeatherService {


    @GET("radar-weather-info")
    Observable<WeatherBean> getWeather(@Header("Authorization") String accessToken);

    /**
     * No Authorization header is sent.
     */
    @GET
    Observable<HuaXinWeatherBean> getWeather1(@Url String url);
}
