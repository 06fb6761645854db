/*
 * Retrofit interface with no base URL of its own, so whoever builds it chooses the host. Each
 * upload kind pairs a POST that sends the file suffix and a bizParam string and returns
 * ResultLimitedInfo with a POST to the shared /oss/upload/notice path. That notice reports the
 * uploadId and outcome; the voice pair parses a Boolean answer, the others a NoticeResult.
 */
package com.prilelor.livevoice.model.voicerecord;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Object-storage uploads: a pre-upload asks where a file (by its suffix) may go and gets the
 * limited info to upload with; the result notice then tells the server how the upload went
 * (uploadRes 1 done, 2 failed) and gets the file's url back. bizType tells the uploads apart
 * (6 voice records, 1 the others).
 */
public interface UploadOSSApi {
    /**
     * Outside the OSS pairs: it commits a finished voice record by its url and time and is
     * answered with a plain BasicResponse string.
     */
    @GET("/voice/record/commit")
    Observable<BasicResponse<String>> resultNotice(@Query("url") String url, @Query("time") String time);

    @GET("/oss/upload/url")
    Observable<BasicResponse<String>> getUrlByUploadId(@Query("uploadId") String uploadId, @Query("ossUploadBizType") String ossUploadBizType);

    /**
     * Unlike the other pre-uploads, this one takes bizType as an argument, so the caller picks the
     * kind.
     */
    @POST("/oss/upload/voice")
    Observable<Gson_Result<ResultLimitedInfo>> postRecordVoice(@Query("suffix") String preUpload, @Query("bizType") int bizType, @Query("bizParam") String bizParam);

    /**
     * msg comes before bizType here, unlike the other notice methods. All of them send the same
     * query names, so only the Java argument order differs, not the request.
     */
    @POST("/oss/upload/notice")
    Observable<Gson_Result<Boolean>> postRecordVoiceResultNotice(@Query("uploadId") String uploadId, @Query("uploadRes") int uploadRes, @Query("msg") String msg, @Query("bizType") int bizType);

    @POST("/oss/upload/head")
    Observable<Gson_Result<ResultLimitedInfo>> postHead(@Query("suffix") String preUpload, @Query("bizParam") String bizParam);

    /**
     * The four NoticeResult notice methods send identical requests to the same path with the same
     * query names; only their Java names differ.
     */
    @POST("/oss/upload/notice")
    Observable<Gson_Result<NoticeResult>> postHeadResultNotice(@Query("uploadId") String uploadId, @Query("uploadRes") int uploadRes, @Query("bizType") int bizType, @Query("msg") String msg);

    @POST("/oss/upload/chat/image")
    Observable<Gson_Result<ResultLimitedInfo>> postSendImg(@Query("suffix") String preUpload, @Query("bizParam") String bizParam);

    @POST("/oss/upload/notice")
    Observable<Gson_Result<NoticeResult>> postSendImgResultNotice(@Query("uploadId") String uploadId, @Query("uploadRes") int uploadRes, @Query("bizType") int bizType, @Query("msg") String msg);

    @POST("/oss/upload/svip/bg")
    Observable<Gson_Result<ResultLimitedInfo>> postSVIPBg(@Query("suffix") String preUpload, @Query("bizParam") String bizParam);

    @POST("/oss/upload/notice")
    Observable<Gson_Result<NoticeResult>> postSVIPBgResultNotice(@Query("uploadId") String uploadId, @Query("uploadRes") int uploadRes, @Query("bizType") int bizType, @Query("msg") String msg);

    @POST("/oss/upload/family/icon")
    Observable<Gson_Result<ResultLimitedInfo>> postFamilyIcon(@Query("suffix") String preUpload, @Query("bizParam") String bizParam);

    @POST("/oss/upload/notice")
    Observable<Gson_Result<NoticeResult>> postFamilyIconResultNotice(@Query("uploadId") String uploadId, @Query("uploadRes") int uploadRes, @Query("bizType") int bizType, @Query("msg") String msg);
}
