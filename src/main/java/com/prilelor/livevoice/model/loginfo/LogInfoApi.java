package com.prilelor.livevoice.model.loginfo;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The log service of the main host: authorizes a device's log upload against a signed request. */
interface LogInfoApi {
    @GET("/log/authorize")
    Observable<BasicResponse<LogAuthorizeInfo>> getLogAuthorizeInfo(@Query("deviceId") String deviceId, @Query("timestamp") long timestamp,
                                                                    @Query("nonce") long nonce, @Query("signature") String signature);
}
