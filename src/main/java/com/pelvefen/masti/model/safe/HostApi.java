/*
 * Retrofit interface with two GET calls: a Call that fetches a host list from any absolute URL,
 * and an Observable for the fixed forwarding-config path.
 */
package com.pelvefen.masti.model.safe;

import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

interface HostApi {

    @GET
    Call<Gson_Result<String>> getHost(@Url String url);

    @GET("/funny-static/host-forward.json")
    Observable<Gson_Result<String>> getBackUpConfig();

}
