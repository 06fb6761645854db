/*
 * Retrofit declaration of one form-encoded POST to /chat/canReceive that sends the caller's token
 * and a sender uid, and yields the server's Gson_Result wrapping a CanChatResult.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.canreceive;

import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.chatlimit.canchat.CanChatResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CanReceiveApi {
    @FormUrlEncoded
    @POST("/chat/canReceive")
    Observable<Gson_Result<CanChatResult>> canReceive(@Field("token") String token,
                                                      @Field("sendMsgUid") String sendMsgUid);
}
