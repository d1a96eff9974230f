/*
 * Fetches the raw body from a URL given per call through @Url, which replaces the base URL path.
 */
package com.hf.FollowTheInternetFly.net.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface IDownloadService {

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
