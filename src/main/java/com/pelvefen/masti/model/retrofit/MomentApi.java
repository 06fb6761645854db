/*
 * Wraps the moment feed, detail, upload-ticket, upload-result and topic endpoints of one Retrofit
 * service built on Api.getApiBaseUrlAlt() with FunHostInterceptor. Most calls add the stored
 * token, the selected language and the XOR-processed tagged device id before delegating. The
 * follow-list, list and room-card endpoints return their payload as an encoded string in
 * Gson_Result.data. Their wrappers run it through XorCipher.xorEncrypt with SecretKeyHolder's key
 * and parse the output as JSON, so callers get typed objects. Every method returns a cold
 * Observable with RxThreadComposeUtil.applySchedulers() composed in.
 */
package com.pelvefen.masti.model.retrofit;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.item.moment.ObjectInfo;
import com.pelvefen.masti.model.item.moment.ResultMomentLimitedInfo;
import com.pelvefen.masti.model.item.moment.ResultTopicList;
import com.pelvefen.masti.model.retrofit.location.Location;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.model.gson.Gson_S;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MomentApi {

    /**
     * Retrofit resolves paths without a leading slash against the base URL's path, and those
     * starting with "/" against its host root. Both forms appear here, so moving the base URL
     * under a sub-path affects them differently.
     */
    interface MomentSevice {

        @GET("moment/detail2")
        Observable<Gson_Result<ItemPost>> getMomentDetail(@Query("token") String token, @Query("languageType") String languageType, @Query("deviceId") String deviceId, @Query("momentId") String momentId);

        /**
         * 关注列表
         */
        @GET("moment/followList")
        Observable<Gson_Result<String>> getMomentFollowList(@Query("mccCode") String mccCode, @Query("languageType") String languageType, @Query("deviceId") String deviceId,
                                                               @Query("token") String token, @Query("fromType") int fromType, @Query("listType") int listType,
                                                               @Query("edgePostId") String edgePostId);


        /**
         * Returns a String payload because data arrives encoded, and the wrapper decodes and
         * parses it. Unlike followList, this endpoint also takes versionCode.
         */
        @GET("moment/list2")
        Observable<Gson_Result<String>> getMomentList(@Query("mccCode") String mccCode, @Query("languageType") String languageType, @Query("deviceId") String deviceId,
                                                         @Query("token") String token, @Query("fromType") int fromType, @Query("listType") int listType,
                                                         @Query("edgePostId") String edgePostId,@Query("versionCode") int versionCode);

        /**
         * 上传文件,获取oss信息
         */
        @FormUrlEncoded
        @POST("/oss/getLimitedInfo")
        Observable<Gson_Result<ResultMomentLimitedInfo>> getLimitedInfo(@Field("token") String token, @Field("deviceId") String deviceId, @Field("uploadId") String uploadId
                , @Field("preUpload") String preUpload, @Field("bizType") String bizType, @Field("bizParam") String bizParam);

        /**
         * Paged by both pageId and lastPostId, and its data is an encoded string like the feed
         * endpoints.
         */
        @GET("/moment/roomCardMoment2")
        Observable<Gson_Result<String>> getRoomMoment(@Query("token") String token, @Query("pageId") int pageId, @Query("roomId") String roomId,
                                                     @Query("lastPostId") String lastPostId);


        /**
         * result is sent as a plain form integer, and its meaning is set by whoever calls
         * notifyMomentUploadResult.
         */
        @FormUrlEncoded
        @POST("/oss/resultNotice")
        Observable<Gson_Result<Boolean>> notifyMomentUploadResult(@Field("token") String token, @Field("uploadId") String uploadId, @Field("bizType") String bizType,
                                                                  @Field("result") int result, @Field("msg") String msg);

        @GET("/moment/topic/search")
        Observable<Gson_Result<ResultTopicList>> searchTopicList(@Query("token") String token, @Query("deviceId") String deviceId, @Query("name") String name);


        @GET("/moment/topic/list")
        Observable<Gson_Result<ResultTopicList>> topicList(@Query("token") String token, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("deviceId") String deviceId);
    }

    /**
     * Created once in the static initializer and shared by every method.
     */
    private static MomentSevice sMomentSevice;

    static {
        sMomentSevice = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), MomentSevice.class,
                new FunHostInterceptor());
    }

    /**
     * By position, utype is sent as fromType, count as listType and preid as edgePostId. The
     * flatMap turns the string payload into a typed list. It runs data through
     * XorCipher.xorEncrypt with the secret key and parses the output as List<ItemPost>. It then
     * copies code and message into a new Gson_Result.
     */
    public static Observable<Gson_Result<List<ItemPost>>> getMomentFollowList(String token, int utype, int count, String preid) {
        return sMomentSevice.getMomentFollowList(CommonUtils.getMccCode(), SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),token, utype, count, preid)
                .flatMap((result) -> {
                    // The anonymous TypeToken subclass keeps the generic List<ItemPost> type,
                    // which a class literal would lose to erasure.
                    Type type = new TypeToken<List<ItemPost>>() {
                    }.getType();
                    List<ItemPost> list = (List<ItemPost>) Gson_S.fromJson(XorCipher.xorEncrypt(result.data, SecretKeyHolder.getSecretKey()), type);
                    Gson_Result<List<ItemPost>> result_list = new Gson_Result<List<ItemPost>>();
                    result_list.data = list;
                    // code and message are copied unchanged, so callers still check code on the
                    // rebuilt result.
                    result_list.code = result.code;
                    result_list.message = result.message;
                    return Observable.just(result_list);
                })
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Same decode-and-rebuild as getMomentFollowList, on the list2 endpoint with versionCode fixed
     * at 1. utype, count and preid map to fromType, listType and edgePostId.
     */
    public static Observable<Gson_Result<List<ItemPost>>> getMomentList(String token, int utype, int count, String preid) {
        return sMomentSevice.getMomentList(CommonUtils.getMccCode(), SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey())
                , token, utype, count, preid,1)
                .flatMap((result) -> {
                    Type type = new TypeToken<List<ItemPost>>() {
                    }.getType();
                    List<ItemPost> list = (List<ItemPost>) Gson_S.fromJson(XorCipher.xorEncrypt(result.data, SecretKeyHolder.getSecretKey()), type);
                    Gson_Result<List<ItemPost>> result_list = new Gson_Result<List<ItemPost>>();
                    result_list.data = list;
                    result_list.code = result.code;
                    result_list.message = result.message;
                    return Observable.just(result_list);
                })
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * The detail arrives as typed JSON, so unlike the list calls there is no decode step.
     */
    public static Observable<Gson_Result<ItemPost>> getMomentDetail(String momentId) {
        return sMomentSevice.getMomentDetail(UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()), momentId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Requests upload info for a new moment. The post metadata is gathered into a map, serialized
     * with Gson and sent as the single bizParam form field. Token, device id, uploadId, preUpload
     * and bizType are sent as separate form fields.
     */
    public static Observable<Gson_Result<ResultMomentLimitedInfo>> getLimitedInfo(@Field("uploadId") String uploadId ,@Field("preUpload") String preUpload, List<ObjectInfo> objectInfoList,
                                                                                  String tag, long categoryId, long tagId, String content,
                                                                                  Location place, String bizType) {

        // categoryId and tagId are boxed longs and version is the int 2, so all three serialize as
        // JSON numbers. Gson serializes place and objectInfoList by reflecting over their fields.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("tag", tag);
        param.put("categoryId", categoryId);
        param.put("tagId", tagId);
        param.put("languageType", SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"));
        param.put("placeInfo", place);
        param.put("objects", objectInfoList);
        param.put("content", content);
        param.put("deviceBrand", Build.BRAND);
        param.put("model", Build.MODEL);
        // The version code here comes from AppUtils, whereas LoginApi reads it through
        // DeviceUtils.
        param.put("appVersion", String.valueOf(AppUtils.getVersionCode(AppBase.getInstance())));
        param.put("version",2);

        Gson gson = new Gson();
        String jsonParam = gson.toJson(param);

        return sMomentSevice.getLimitedInfo(UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()), uploadId, preUpload, bizType, jsonParam)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The scheduler transform is composed before flatMap, so the decode and parse run on whatever
     * thread that transform delivers to. Only the parsed ResultUserPagePost is emitted; the outer
     * code and message are dropped.
     */
    public static Observable<ResultUserPagePost> getRoomMoment(int pageId, String roomId, String lastPostId) {
        return sMomentSevice.getRoomMoment(UserManager.getInstance(AppBase.getInstance()).getToken(), pageId, roomId, lastPostId)
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, ObservableSource<ResultUserPagePost>>() {
                    @Override
                    public ObservableSource<ResultUserPagePost> apply(Gson_Result<String> stringGson_result) throws Exception {
                        // A fresh Gson parses the decoded string straight into ResultUserPagePost.
                        return Observable.just(new Gson().fromJson(XorCipher.xorEncrypt(stringGson_result.data,
                                SecretKeyHolder.getSecretKey()), ResultUserPagePost.class));
                    }
                });
    }


    /**
     * The argument order differs from the service's. The wrapper takes (uploadId, result, msg,
     * bizType) and, after the token, passes uploadId, bizType, result, msg.
     */
    public static Observable<Gson_Result<Boolean>> notifyMomentUploadResult(String uploadId ,int result
            ,String msg,String bizType) {

        return sMomentSevice.notifyMomentUploadResult(UserManager.getInstance(AppBase.getInstance()).getToken(),uploadId,bizType,result,msg).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * name is sent unchanged as a query value, which Retrofit URL-encodes.
     */
    public static Observable<Gson_Result<ResultTopicList>> searchTopicList(String name) {
        return sMomentSevice.searchTopicList(UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),name).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * pageIndex and pageSize pass straight through, with the token first and the XOR-processed
     * device id last.
     */
    public static Observable<Gson_Result<ResultTopicList>> topicList(int pageIndex, int pageSize) {
        return sMomentSevice.topicList(UserManager.getInstance(AppBase.getInstance()).getToken(),
                pageIndex,pageSize,
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey())).compose(RxThreadComposeUtil.applySchedulers());
    }
}
