/*
 * Retrofit declaration of one GET call that sends the session token, device id, language and app
 * version as query parameters and emits the parsed maxSecond payload as an RxJava Observable.
 */
package com.pelvefen.masti.model.retrofit.vippermission;

import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VipVideoApi {

    /**
     * The leading slash makes the path resolve from the root of whatever base URL the service was
     * built with, dropping any path on that base.
     */
    @GET("/postUpload/maxSecondForRecord")
    Observable<Gson_Result<SecondData>> getVipVideoMaxRecordTime(@Query("token") String token
            , @Query("deviceId") String deviceId
            , @Query("languageType") String languageType
            , @Query("appVersion") int appVersion);

}
