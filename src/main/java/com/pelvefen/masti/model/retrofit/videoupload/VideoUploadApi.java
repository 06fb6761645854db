/*
 * Declares the Retrofit endpoints for the watermark video flow. Two form-encoded POSTs fetch the
 * upload info and report the outcome. Two PUTs send a raw body to an absolute URL given at call
 * time.
 */
package com.pelvefen.masti.model.retrofit.videoupload;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface VideoUploadApi {


    /**
     * 获取提交视频接口
     */
    @FormUrlEncoded
    @POST("/watermark/info")
    Observable<VideoUpload> getUploadUrl(@Field("postId") String id,
                                         @Field("deviceId") String deviceId);


    /**
     * VideoUploadApiImpl sends result 1 for success and 2 for failure; msg carries the error text
     * or the HTTP code.
     */
    @FormUrlEncoded
    @POST("/watermark/resultNotice")
    Observable<VideoUploadResult> resultNotice(@Field("postId") String id,
                                               @Field("deviceId") String deviceId,
                                               @Field("result") int result,
                                               @Field("msg") String msg);


    @PUT
    Call<Void> uploadVideo(@Url String upUrl, @Body RequestBody file);

    /**
     * 上传文件
     */
    @PUT
    Call<Void> uploadFile(@Url String upUrl, @Body RequestBody file);
}
