/*
 * Declares one Retrofit GET call to /push/getPushNum that sends the token, device id, language and
 * app version as query parameters and returns an Observable of a result envelope holding an
 * Integer.
 */
package com.pelvefen.masti.model.retrofit.percent;

import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PercentApi {
    @GET("/push/getPushNum")
    Observable<Gson_Result<Integer>> getPercentNum(
            @Query("token") String token,
            @Query("deviceId") String deviceId,
            @Query("languageType") String languageType,
            @Query("appVersion") int appVersion);
}
