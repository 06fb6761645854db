/*
 * Wraps tag, comment, user-profile, location, switch and A/B-group requests in public static
 * methods over one Retrofit TagService built in a static initializer. Most methods identify the
 * caller with the device id from DeviceId.getTaggedDeviceId run through XorCipher.xorDecrypt, the
 * UserManager token, and the selected language, which defaults to "en". Numeric arguments are
 * turned into strings before sending. Each result is passed through
 * RxThreadComposeUtil.applySchedulers(), and the request runs when the caller subscribes.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ItemTestGroup;
import com.pelvefen.masti.model.item.entity.ResultActiveSwitch;
import com.pelvefen.masti.model.item.entity.ResultGetTagPasterList;
import com.pelvefen.masti.model.item.entity.ResultPostCommentSubMore;
import com.pelvefen.masti.model.item.entity.ResultUpdateLocation;
import com.pelvefen.masti.model.item.entity.ResultUpdateUserInfo;
import com.pelvefen.masti.model.item.moment.ResultMomentPhotoOpen;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class TagApi {

    /**
     * Assigned once in the static block below, and shared by all methods.
     */
    private static TagService sTagService;

    static {
        sTagService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), TagService.class, new FunHostInterceptor());
    }

    /* package */
    interface TagService {

        @FormUrlEncoded
        @POST("user/uploadLocationMessage")
        Observable<Gson_Result<ResultUpdateLocation>> updateLocation(@Field("deviceId") String deviceId, @Field("token") String token, @Field("languageType") String languageType, @Field("longitude") String longitude, @Field("latitude") String latitude);

        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * segment of the base URL. The relative "uActive/switch" below keeps that segment.
         */
        @GET("/uActive/get-wallet-entrance")
        Observable<Gson_Result<ResultActiveSwitch>> getActiveSwitch();

        /**
         * Overloads the no-argument method above. It is a form POST carrying the MCC code and the
         * identity fields.
         */
        @FormUrlEncoded
        @POST("uActive/switch")
        Observable<Gson_Result<ResultActiveSwitch>> getActiveSwitch(@Field("mccCode") String mccCode, @Field("deviceId") String deviceId, @Field("token") String token, @Field("languageType") String languageType);

        @GET("post/listSubComment")
        Observable<Gson_Result<ResultPostCommentSubMore>> getPostCommentSubMore(@Query("deviceId") String deviceId,
                                                                                @Query("token") String token,
                                                                                @Query("languageType") String languageType,
                                                                                @Query("postId") String postId,
                                                                                @Query("pageId") String pageId,
                                                                                @Query("commentId") String commentId);

        @GET("tag/tagPasterRankList")
        Observable<Gson_Result<ResultGetTagPasterList>> getPasterRankList(@Query("deviceId") String deviceId,
                                                                          @Query("token") String token,
                                                                          @Query("languageType") String languageType,
                                                                          @Query("tagid") String tagid);

        /**
         * Uses the same single-letter keys as the abba/r report in ReportServerApi, with l holding
         * the selected language.
         */
        @GET("abba/gs")
        Observable<Gson_Result<List<ItemTestGroup>>> getABTestGroup(@Query("d") String deviceId, @Query("u") String token, @Query("v") String versionCode, @Query("n") String name, @Query("l") String locale);

        /**
         * Each map key becomes a multipart part name. Retrofit adds no file part when avatar is
         * null.
         */
        @Multipart
        @POST("user/updateOpenAppUserInfo")
        Observable<Gson_Result<ResultUpdateUserInfo>> updateUserInfo(@PartMap Map<String, RequestBody> options, @Part MultipartBody.Part avatar);

        /**
         * Root-relative path with no identity parameters.
         */
        @GET("/oss/open")
        Observable<Gson_Result<ResultMomentPhotoOpen>> getMomentPhotoOpen();

    }

    /**
     * Wraps a value as a text/plain part for the multipart map. Callers replace null values before
     * calling, as updateUserInfo does for the device id and token, because OkHttp cannot build a
     * body from a null string.
     */
    private static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    public static Observable<Gson_Result<ResultUpdateLocation>> updateLocation(String longitude, String latitude) {
        return sTagService.updateLocation(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getToken(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), longitude, latitude)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultActiveSwitch>> getActiveSwitch() {

        return sTagService.getActiveSwitch(CommonUtils.getMccCode(), XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getToken(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * Calls the parameterless GET on /uActive/get-wallet-entrance, so no device id, token or MCC
     * is sent, unlike getActiveSwitch.
     */
    public static Observable<Gson_Result<ResultActiveSwitch>> getActiveSwitchForRefresh() {
        return sTagService.getActiveSwitch().compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The numbers are sent as decimal strings, so postId 42, pageId 2 and commentId 7 become "42",
     * "2" and "7". pageId selects which page of sub-comments the server returns.
     */
    public static Observable<Gson_Result<ResultPostCommentSubMore>> getPostCommentSubMore(long postId, int pageId, long commentId) {
        return sTagService.getPostCommentSubMore(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getToken(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), postId + "", pageId + "", commentId + "").compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The tag id goes out under the lower-case key tagid.
     */
    public static Observable<Gson_Result<ResultGetTagPasterList>> getPasterRankList(long tagId) {
        return sTagService.getPasterRankList(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getToken(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), tagId + "").compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultUpdateUserInfo>> updateUserInfo(String nickname, int sex, String countryCode, MultipartBody.Part avatar) {

        HashMap<String, RequestBody> options = new HashMap<>();

        // Both identity values can be null, for example before login, so they are swapped for
        // empty strings before they are wrapped as parts.
        String deviceId = XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey());
        String token = UserManager.getInstance(AppBase.getInstance()).getToken();
        options.put("deviceId", convertToRequestBody(deviceId == null ? "" : deviceId));
        options.put("token", convertToRequestBody(token == null ? "" : token));
        options.put("languageType", convertToRequestBody(SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")));

        // The sex code is sent as its decimal text, for example 1 becomes "1".
        options.put("sex", convertToRequestBody(String.valueOf(sex)));
        options.put("userName", convertToRequestBody(nickname));
        // String.valueOf turns a null country code into the text "null" rather than failing.
        options.put("countryCode", convertToRequestBody(String.valueOf(countryCode)));

        return sTagService.updateUserInfo(options, avatar).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Used to fetch the A/B test groups for name. The version code and language are read fresh on
     * every call.
     */
    public static Observable<Gson_Result<List<ItemTestGroup>>> getABTestGroup(String name) {
        return sTagService.getABTestGroup(
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                name,
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultMomentPhotoOpen>> getMomentPhotoOpen() {
        return sTagService.getMomentPhotoOpen().compose(RxThreadComposeUtil.applySchedulers());
    }
}
