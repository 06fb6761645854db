/*
 * Wraps a Retrofit service for post, report, comment-setting, location, install and voice-SMS
 * endpoints in static methods that each return an RxJava Observable of a Gson_Result. The service
 * proxy is built once when the class loads, against the alternate API base URL with a
 * FunHostInterceptor attached, and every wrapper shares it. Most wrappers read the session token,
 * a device id made by passing the tagged device id and the SecretKeyHolder key through
 * XorCipher.xorDecrypt, and the selected language. They add whatever client fields the endpoint
 * takes and hand everything positionally to the matching interface method. Each result is composed
 * with RxThreadComposeUtil.applySchedulers, and Retrofit's cold Observable runs the HTTP call on
 * subscription, while argument values are fixed when the wrapper is called.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultHasReward;
import com.pelvefen.masti.model.item.entity.ResultSettingsForbit;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 作品相关的请求
 */
public class PostActionApi {

    /**
     * Created during class initialization, so the base URL is read once, at that moment. A failure
     * in createService surfaces as an ExceptionInInitializerError on the first use of
     * PostActionApi, and later uses then fail with NoClassDefFoundError.
     */
    static private PostActionService sPostActionService =
            RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), PostActionService.class, new FunHostInterceptor());

    /**
     * Sends token, device id, language and postId as query parameters to uAction/likePost, and the
     * Long payload is whatever the server puts in the Gson_Result. The language lookup is given
     * "en" as its default value.
     */
    public static Observable<Gson_Result<Long>> getPostLike(String postId) {
        // Token, device id and language are all read here, when the wrapper runs, so a token
        // refreshed between this call and subscription is not used; calling the wrapper again
        // builds a request with current values.
        return sPostActionService.getPostLike(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Besides token, device id and language, sends postId and tagId (under the query key "tagid")
     * to tag/moveToRecent, plus the numeric version code as appVersion, the literal "official" as
     * appChannel, GeneralPreference.getCountryCode2() as country and the selected app language as
     * uiLang.
     */
    public static Observable<Gson_Result<Boolean>> getDelPostByTag(String postId, String tagId) {
        // Retrofit binds by position in the interface signature, not by query name, so these
        // arguments must stay in the interface's order; swapping postId and tagId here would send
        // each value under the other's key.
        return sPostActionService.getDelPostByTag(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId, tagId,
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Issues GET uAction/del with only the four base parameters; unlike getPostDelByAdmin there is
     * no type and no app-version or channel fields.
     */
    public static Observable<Gson_Result<Boolean>> getPostDel(String postId) {
        return sPostActionService.getPostDel(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Form-posts to uStat/leftPostDetail without any token, so the device id is the only client
     * identity sent. Every numeric argument becomes its decimal string, e.g. playTime 12500 and
     * doLike 1 become playTime=12500 and doLike=1; nothing here converts units, so the server gets
     * exactly what the caller passes.
     */
    public static Observable<Gson_Result<Boolean>> getReportAIData(String postId, String postUid, String uid,
                                                                   long playTime, long videoTime,
                                                                   int doLike, int doFollow,
                                                                   int doEnterPersonalCenter,
                                                                   int doComment, int recommendType) {
        // deviceId is tenth and recommendType eleventh, matching the interface order exactly;
        // adding a field means inserting it at the same position in both lists.
        return sPostActionService.getReportAIData(
                postId, postUid, uid,
                String.valueOf(playTime),
                String.valueOf(videoTime),
                String.valueOf(doLike),
                String.valueOf(doFollow),
                String.valueOf(doEnterPersonalCenter),
                String.valueOf(doComment),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                String.valueOf(recommendType),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Takes no arguments. The literal "1" lands in the versionCode query and the real version code
     * under appVersion, because the interface declares versionCode before appVersion and values
     * bind by position.
     */
    public static Observable<Gson_Result<ResultSettingsForbit>> getProhibitCommentCheck() {
        return sPostActionService.getProhibitCommentCheck(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                "1",
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The caller's type string goes to prohibitCommentUser/update unchanged, and a null type is
     * dropped from the URL by Retrofit instead of being sent empty. Unlike the check call there is
     * no versionCode parameter, so the version code appears only once, as appVersion.
     */
    public static Observable<Gson_Result<String>> getProhibitCommentUpdate(String type) {
        return sPostActionService.getProhibitCommentUpdate(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                type,
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Form-posts to activity/config with no caller input. Device id comes first and token second
     * here, mirroring postHasReward's field order in the interface rather than the token-first
     * order the other wrappers use.
     */
    public static Observable<Gson_Result<ResultHasReward>> postHasReward() {
        return sPostActionService.postHasReward(
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Coordinates are formatted with String.valueOf(double), e.g. lng 103.85 and lat 1.29 become
     * "103.85" and "1.29"; Java renders magnitudes below 0.001 or at least 10^7 in E notation, so
     * 0.0001 becomes "1.0E-4".
     */
    public static Observable<Gson_Result<String>> postLocationInfo(double lng,double lat) {
        return sPostActionService.postLocationInfo(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                String.valueOf(lng),
                String.valueOf(lat),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The device id comes from the caller instead of the XOR-derived value the other wrappers
     * compute, and secUid is passed first because the interface lists it first.
     * CommonUtils.getTagsJson() fills openEnvironment, the literal "1" fills versionCode, and the
     * real version code goes under appVersion.
     */
    public static Observable<Gson_Result<String>> getReportGoogleInstall(String deviceId,  String secUid) {
        return sPostActionService.getReportGoogleInstall(
                secUid,
                CommonUtils.getTagsJson(),
                deviceId,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                "1",
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * type stays an int and Retrofit turns it into text with its default string conversion, so
     * type 2 becomes type=2 on uAction/delByAdmin; no version or channel fields are sent.
     */
    public static Observable<Gson_Result<Boolean>> getPostDelByAdmin(String postId, int type) {
        return sPostActionService.getPostDelByAdmin(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId, type
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * comment is passed before postId to match postPasteReport's field order in the interface;
     * both are form-encoded along with token, device id, language and the four client fields.
     */
    public static Observable<Gson_Result<Boolean>> postPasteReport(String postId, String comment) {
        return sPostActionService.postPasteReport(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                comment,
                postId,
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en")
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Posts phoneNum and countryType unchanged to sms/sendVoice with only token, device id and
     * language. Because the payload type is Object, Gson yields whatever generic shape the JSON
     * has, such as a map, list, String, Double or Boolean.
     */
    public static Observable<Gson_Result<Object>> postVoiceSmsSend(String phoneNum, String countryType) {
        return sPostActionService.postVoiceSmsSend(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                phoneNum,
                countryType
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends postId and the caller's type string as queries to report/doReport; here type is a
     * String, whereas the admin delete takes an int.
     */
    public static Observable<Gson_Result<Boolean>> getPostReport(String postId, String type) {
        return sPostActionService.getPostReport(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId,type
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    interface PostActionService {

        // 点赞某个视频作品
        @GET("uAction/likePost")
        Observable<Gson_Result<Long>> getPostLike(@Query("token") String token,
                                                  @Query("deviceId") String deviceId,
                                                  @Query("languageType") String language,
                                                  @Query("postId") String postId);

        /**
         * The only query key here spelled "tagid"; the Java parameter name tagId has no effect on
         * the key sent.
         */
        @GET("tag/moveToRecent")
        Observable<Gson_Result<Boolean>> getDelPostByTag(@Query("token") String token,
                                                         @Query("deviceId") String deviceId,
                                                         @Query("languageType") String language,
                                                         @Query("postId") String postId,
                                                         @Query("tagid") String tagId,
                                                         @Query("appVersion") String appVersion,
                                                         @Query("appChannel") String appChannel,
                                                         @Query("country") String country,
                                                         @Query("uiLang") String uiLang);

        /**
         * Takes the same four queries as uAction/likePost but declares a Boolean result.
         */
        @GET("uAction/del")
        Observable<Gson_Result<Boolean>> getPostDel(@Query("token") String token,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("languageType") String language,
                                                    @Query("postId") String postId);

        /**
         * The only GET method with a non-String parameter; Retrofit converts the int to text when
         * building the URL.
         */
        @GET("uAction/delByAdmin")
        Observable<Gson_Result<Boolean>> getPostDelByAdmin(@Query("token") String token,
                                                           @Query("deviceId") String deviceId,
                                                           @Query("languageType") String language,
                                                           @Query("postId") String postId,
                                                           @Query("type") int type);
        /**
         * type is free text from the caller and Retrofit URL-encodes it, so spaces or symbols in
         * it are escaped and do not break the query string.
         */
        @GET("report/doReport")
        Observable<Gson_Result<Boolean>> getPostReport(@Query("token") String token,
                                                       @Query("deviceId") String deviceId,
                                                       @Query("languageType") String language,
                                                       @Query("postId") String postId,
                                                       @Query("type") String type);

        /**
         * Declares both versionCode and appVersion; the wrapper fills versionCode with the fixed
         * "1" and appVersion with the real version code.
         */
        @GET("prohibitCommentUser/check")
        Observable<Gson_Result<ResultSettingsForbit>> getProhibitCommentCheck(@Query("token") String token,
                                                                              @Query("deviceId") String deviceId,
                                                                              @Query("languageType") String language,
                                                                              @Query("versionCode") String versionCode,
                                                                              @Query("appVersion") String appVersion,
                                                                              @Query("appChannel") String appChannel,
                                                                              @Query("country") String country,
                                                                              @Query("uiLang") String uiLang);


        /**
         * Has no versionCode parameter, so adding one would also require changing the wrapper's
         * argument list.
         */
        @GET("prohibitCommentUser/update")
        Observable<Gson_Result<String>> getProhibitCommentUpdate(@Query("token") String token,
                                                                 @Query("deviceId") String deviceId,
                                                                 @Query("languageType") String language,
                                                                 @Query("type") String type,
                                                                 @Query("appVersion") String appVersion,
                                                                 @Query("appChannel") String appChannel,
                                                                 @Query("country") String country,
                                                                 @Query("uiLang") String uiLang);
        @FormUrlEncoded
        @POST("activity/config")
        Observable<Gson_Result<ResultHasReward>> postHasReward(
                @Field("deviceId") String deviceId,
                @Field("token") String token,
                @Field("languageType") String language,
                @Field("appVersion") String appVersion,
                @Field("appChannel") String appChannel,
                @Field("country") String country,
                @Field("uiLang") String uiLang
        );

        /**
         * Sixteen form fields, all Strings; the wrapper converts the numbers to text, which keeps
         * this signature String-only.
         */
        @FormUrlEncoded
        @POST("uStat/leftPostDetail")
        Observable<Gson_Result<Boolean>> getReportAIData(@Field("postId") String postId,
                                                         @Field("postUid") String postUid,
                                                         @Field("uid") String uid,
                                                         @Field("playTime") String playTime,
                                                         @Field("videoTime") String videoTime,
                                                         @Field("doLike") String doLike,
                                                         @Field("doFollow") String doFollow,
                                                         @Field("doEnterPersonalCenter") String doEnterPersonalCenter,
                                                         @Field("doComment") String doComment,
                                                         @Field("deviceId") String deviceId,
                                                         @Field("recommendType") String recommendType,
                                                         @Field("languageType") String language,
                                                         @Field("appVersion") String appVersion,
                                                         @Field("appChannel") String appChannel,
                                                         @Field("country") String country,
                                                         @Field("uiLang") String uiLang);

        /**
         * Ten form fields; openEnvironment carries the JSON text from CommonUtils.getTagsJson(),
         * and form encoding percent-escapes its braces and quotes.
         */
        @FormUrlEncoded
        @POST("gp/install")
        Observable<Gson_Result<String>> getReportGoogleInstall(@Field("secUid") String secUid, @Field("openEnvironment") String openEnvironment,
                                                               @Field("deviceId") String deviceId, @Field("token") String token,
                                                               @Field("languageType") String language,
                                                               @Field("versionCode") String versionCode,
                                                               @Field("appVersion") String appVersion,
                                                               @Field("appChannel") String appChannel,
                                                               @Field("country") String country,
                                                               @Field("uiLang") String uiLang);

        /**
         * lng comes before lat; the wrapper passes them in that order, so swapping the parameters
         * here without also swapping them in the wrapper would send longitude as lat.
         */
        @FormUrlEncoded
        @POST("uActive/location")
        Observable<Gson_Result<String>> postLocationInfo(
                @Field("token") String token,
                @Field("deviceId") String deviceId,
                @Field("languageType") String language,
                @Field("lng") String lng,
                @Field("lat") String lat,
                @Field("appVersion") String appVersion,
                @Field("appChannel") String appChannel,
                @Field("country") String country,
                @Field("uiLang") String uiLang
        );

        /**
         * comment comes before postId here, whereas the query-based methods put postId right after
         * language.
         */
        @FormUrlEncoded
        @POST("uAction/pasteAction")
        Observable<Gson_Result<Boolean>> postPasteReport(
                @Field("token") String token,
                @Field("deviceId") String deviceId,
                @Field("languageType") String language,
                @Field("comment") String comment,
                @Field("postId") String postId,
                @Field("appVersion") String appVersion,
                @Field("appChannel") String appChannel,
                @Field("country") String country,
                @Field("uiLang") String uiLang
        );

        /**
         * The only form method without the appVersion, appChannel, country and uiLang fields.
         */
        @FormUrlEncoded
        @POST("sms/sendVoice")
        Observable<Gson_Result<Object>> postVoiceSmsSend(
                @Field("token") String token,
                @Field("deviceId") String deviceId,
                @Field("languageType") String language,
                @Field("phoneNum") String phoneNum,
                @Field("countryType") String countryType
        );
    }
}
