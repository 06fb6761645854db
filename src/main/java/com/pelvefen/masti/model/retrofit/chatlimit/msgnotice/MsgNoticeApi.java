/*
 * Retrofit declaration of a form-encoded POST to /chat/getMsgNotice that sends only the token and
 * returns a Gson_Result wrapping a string.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.msgnotice;

import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MsgNoticeApi {
    @FormUrlEncoded
    @POST("/chat/getMsgNotice")
    Observable<Gson_Result<String>> getMsgNotice(@Field("token") String token);
}
