/*
 * Retrofit endpoints for daily flight plans, each sending the access token as the Authorization
 * header. Reads return FlightPlan or FlightPlanInfoBean, and writes return a ResponseBean whose
 * Status tells success.
 */
package com.hf.FollowTheInternetFly.net.service;

import com.hf.FollowTheInternetFly.domain.FlightPlan;
import com.hf.FollowTheInternetFly.domain.FlightPlanInfoBean;
import com.hf.FollowTheInternetFly.net.bean.ResponseBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface IFlightPlanService {

    /**
     * The condition value fills the segment after id/ and is path-encoded by Retrofit unless
     * marked encoded.
     */
    @GET("newdayflightplan/id/{condition}")  //查询单个飞机的飞行计划
    Observable<FlightPlan> getSingleFlightPlan(@Header("Authorization") String accessToken, @Path("condition") String condition);

    @GET("newdayflightplan/user/{condition}")   //查询用户所有人物机的飞行计划
    Observable<FlightPlanInfoBean> getAllFlightPlan(@Header("Authorization") String accessToken, @Path("condition") String condition);

    /**
     * PUT and POST share one path and one body type, so only the HTTP method sets them apart; both
     * send the FlightPlan as the request body.
     */
    @PUT("newdayflightplan")
    Observable<ResponseBean> updateFlightPlan(@Header("Authorization") String accessToken, @Body FlightPlan flightPlan);

    @POST("newdayflightplan")
    Observable<ResponseBean> createFlightPlan(@Header("Authorization") String accessToken, @Body FlightPlan flightPlan);


}
