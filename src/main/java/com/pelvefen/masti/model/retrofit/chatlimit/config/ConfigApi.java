/*
 * Retrofit declarations for reading and updating a chat config by token and for refreshing an IM
 * user signature.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.config;

import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigApi {

    @FormUrlEncoded
    @POST("/chat/config")
    Observable<Gson_Result<ConfigResult>> config(@Field("token") String token);

    @FormUrlEncoded
    @POST("/chat/updateConfig")
    Observable<Gson_Result<String>> updateConfig(@Field("token") String token,
                                                 @Field("followingUserLimit") int followingUserLimit);

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's own path, while
     * the other two paths start at the host root.
     */
    @GET("userSigMessage/refresh")
    Observable<Gson_Result<UserSign>> getIMUserSign(@Query("token") String token);
}
