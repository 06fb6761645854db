/*
 * Retrofit declarations for two calls: a form-encoded POST that sends a chat message with a uid
 * and a device id, and a GET that fetches one post's detail by id.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.chat;

import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApi {

    /**
     * Unlike getItemPostDetail, which puts its values in the query string, these four values
     * travel form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("/chat/chat")
    Observable<Gson_Result<String>> chat(
            @Field("token") String token,
            @Field("getMsgUid") String getMsgUid,
            @Field("deviceId") String deviceId,
            @Field("msg") String msg);

    /* Get ItemPost data */
    @GET("/post/detail")
    Observable<BasicResponse<ItemPost>> getItemPostDetail(@Query("token") String token,
                                                          @Query("postId") String postId,
                                                          @Query("versionCode") String versionCode,
                                                          @Query("from") String from);

}
