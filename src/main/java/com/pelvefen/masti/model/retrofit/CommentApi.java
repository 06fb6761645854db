/*
 * Wraps comment, post, tag, notice and check-in endpoints behind static methods that each return
 * an RxJava Observable of a Gson_Result. Each public method reads app-wide values at call time:
 * the session token, the selected language, a device identifier, the build version code and the
 * country. It passes them with its own arguments to the matching method of the nested Retrofit
 * interface, then composes the result with RxThreadComposeUtil.applySchedulers. A single service
 * instance, built when the class is initialised, serves every call. The emoji, pin, unpin and
 * forbit-config wrappers send fewer shared values than the rest.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ResultGetPostComments;
import com.pelvefen.masti.model.item.entity.ResultCanCheckIn;
import com.pelvefen.masti.model.item.entity.ResultDataListHot;
import com.pelvefen.masti.model.item.entity.ResultDoCheckIn;
import com.pelvefen.masti.model.item.entity.ResultEmojiList;
import com.pelvefen.masti.model.item.entity.ResultGetDubsDetail;
import com.pelvefen.masti.model.item.entity.ResultGetEnterAppParams;
import com.pelvefen.masti.model.item.entity.ResultGetTagDetail;
import com.pelvefen.masti.model.item.entity.ResultPostComment;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import codec.StringCipher;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no per-call state; the only field is the shared service, so callers use the static methods
 * and never create an instance.
 */
public class CommentApi {
    /**
     * Built once during class initialisation from Api.getApiBaseUrlAlt() with a FunHostInterceptor
     * attached. The base URL read at that moment is used for every later request, since no shown
     * code reassigns this field. Every wrapper below goes through this one instance.
     */
    private static CommentService sCommentService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), CommentService.class, new FunHostInterceptor());

    /**
     * Sends uid unchanged plus the common set of eight query values. The deviceId is the tagged id
     * from DeviceId passed through StringCipher.xorRestore with the key from SecretKeyHolder, a
     * derivation most wrappers repeat. appChannel is always the literal "official". Retrofit
     * leaves out a query key whose value is null, so a null uid or token drops that key from the
     * URL instead of failing.
     */
    public static Observable<Gson_Result<String>> getCanComment(String uid){
        return sCommentService.getCanComment(uid,UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The build version code is read twice and sent as both appVersionCode and appVersion. The
     * literal "3" goes into the interface argument bound to the versionCode key. For example,
     * build 120 produces appVersionCode=120, versionCode=3 and appVersion=120, whatever the real
     * build is.
     */
    public static Observable<Gson_Result<ResultGetEnterAppParams>> getCheckNews() {
        return sCommentService.getCheckNews(String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "3", UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * This method takes its parameters as (tagid, pageId, lastPostId), but the interface takes
     * (tagId, lastPostId, pageId), and the call reorders them. A change to either signature must
     * keep that mapping in step, because all three are Strings and a swap would still compile. For
     * example, tagid 7 and pageId 2 become "7" and "2" through String.valueOf. The current
     * System.currentTimeMillis() is sent as time, so two otherwise identical requests still differ
     * in their query string.
     */
    public static Observable<Gson_Result<ResultDataListHot>> getClassifyPostList(long tagid, int pageId, String lastPostId) {
        return sCommentService.getClassifyPostList(String.valueOf(tagid), lastPostId, String.valueOf(pageId), String.valueOf(System.currentTimeMillis()),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Converts the long id with String.valueOf, so 42 becomes "42", and adds the common token,
     * language, device, version, channel, country and UI language values.
     */
    public static Observable<Gson_Result<ResultGetDubsDetail>> getDubsDetail(long id) {
        return sCommentService.getDubsDetail(String.valueOf(id), UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends only languageType and a deviceId from getDeviceUuid, without the xorRestore step. The
     * request carries no session token, version code or country.
     */
    public static Observable<Gson_Result<ResultEmojiList>> getEmojiList() {
        return sCommentService.getEmojiList(SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                new DeviceId(AppBase.getInstance()).getDeviceUuid())
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Takes the same parameters, in the same order, as getPostCommentDelByOwner; only the path
     * differs, uAction/delComment here. The long commentId is sent under the query key id, not
     * commentId.
     */
    public static Observable<Gson_Result<String>> getPostCommentDel(long commentId) {
        return sCommentService.getPostCommentDel(String.valueOf(commentId), UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Mirror of getPostCommentDel that targets uAction/delCommentByPostOwner. Keep the two
     * parameter lists in step when changing either.
     */
    public static Observable<Gson_Result<String>> getPostCommentDelByOwner(long commentId) {
        return sCommentService.getPostCommentDelByOwner(String.valueOf(commentId), UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * postId passes through as the caller's string, while commentId is a long converted with
     * String.valueOf. Both go into the query of uAction/likeComment, and the result body is typed
     * as a plain String.
     */
    public static Observable<Gson_Result<String>> getPostCommentLike(String postId, long commentId) {
        return sCommentService.getPostCommentLike(postId, String.valueOf(commentId), UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * type and pageId are ints converted to strings, versionCode is always the literal "2", and
     * commentId passes through unchanged. If commentId is null, Retrofit omits it from the query.
     * For example, type 1 and page 3 give type=1&pageId=3&versionCode=2 ahead of postId and the
     * common values.
     */
    public static Observable<Gson_Result<ResultGetPostComments>> getPostListComment(String postId, int pageId, String commentId, int type) {
        return sCommentService.getPostListComment(String.valueOf(type), String.valueOf(pageId), "2", postId, commentId,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * id and reportType pass through unchanged. reportType is sent under the query key type, so
     * the caller supplies the exact string the endpoint expects.
     */
    public static Observable<Gson_Result<String>> getReportComment(String id, String reportType) {
        return sCommentService.getReportComment(id, reportType, UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends two UI-language values from different stores: uiLanguage from
     * SharedPrefs.getSelectAppLanguage and uiLang from GeneralPreference.getSelectAppLanguage,
     * each with "en" as the default argument. The two may differ if those stores disagree. name is
     * sent as fromName, and the id goes under the lowercase key tagid.
     */
    public static Observable<Gson_Result<ResultGetTagDetail>> getTagDetail(long id, String name) {
        return sCommentService.getTagDetail(String.valueOf(id), name, SharedPrefs.getSelectAppLanguage(AppBase.getInstance(), "en"),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * A form POST, so every value travels in the request body, not the URL. The argument order
     * here is token, deviceId, languageType, which differs from the GET wrappers' token,
     * languageType, deviceId, and matches this interface method. Swapping them would compile,
     * because all are Strings, but would send each value under the other's field name.
     */
    public static Observable<Gson_Result<ResultCanCheckIn>> postCanCheckIn() {
        return sCommentService.postCanCheckIn(UserManager.getInstance(AppBase.getInstance()).getToken(),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends the token, a raw getDeviceUuid value without xorRestore, the language, postId and
     * commentId. No version, channel, country or UI language is added, and the result is a Boolean
     * wrapped in Gson_Result.
     */
    public static Observable<Gson_Result<Boolean>> postCommentPin(String postId, String commentId) {
        return sCommentService.postCommentPin(UserManager.getInstance(AppBase.getInstance()).getToken(),
                new DeviceId(AppBase.getInstance()).getDeviceUuid(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId, commentId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Identical to postCommentPin except for the path, commentPin/unpin, so changes to one usually
     * belong in both.
     */
    public static Observable<Gson_Result<Boolean>> postCommentUnpin(String postId, String commentId) {
        return sCommentService.postCommentUnpin(UserManager.getInstance(AppBase.getInstance()).getToken(),
                new DeviceId(AppBase.getInstance()).getDeviceUuid(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId, commentId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends the same seven form fields, in the same order, as postCanCheckIn, posted to
     * checkin/doCheckin, with the result parsed as ResultDoCheckIn.
     */
    public static Observable<Gson_Result<ResultDoCheckIn>> postDoCheckIn() {
        return sCommentService.postDoCheckIn(UserManager.getInstance(AppBase.getInstance()).getToken(),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends only its three arguments, which fill the form fields type, isSave and token in that
     * order. No UserManager token, device id, version, channel, country or language is added here,
     * unlike the other POST wrappers.
     */
    public static Observable<Gson_Result<Object>> postForbitConfig(String config, boolean enable, String roomId) {
        return sCommentService.postForbitConfig(config, enable, roomId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * reCommentId is a primitive long, so it is always sent, for example 0 becomes "0", and never
     * omitted the way a null String would be. versionCode is always the literal "2". Retrofit
     * form-encodes the comment text, so the caller passes it raw with spaces or non-ASCII
     * characters as typed.
     */
    public static Observable<Gson_Result<ResultPostComment>> postNewComment(String postId, String comment, long reCommentId) {
        return sCommentService.postNewComment(UserManager.getInstance(AppBase.getInstance()).getToken(),
                StringCipher.xorRestore(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                postId, comment, String.valueOf(reCommentId), "2",
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official",
                GeneralPreference.getCountryCode2(),
                GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    interface CommentService {
        /**
         * Eight query keys: uid, then the common token, languageType, deviceId, appVersion,
         * appChannel, country and uiLang.
         */
        @GET("prohibitCommentUser/checkIfProhibitCommentByUid")
        Observable<Gson_Result<String>> getCanComment(@Query("uid") String uid, @Query("token") String token,
                                                     @Query("languageType") String language,
                                                     @Query("deviceId") String deviceId,
                                                     @Query("appVersion") String appVersion,
                                                     @Query("appChannel") String appChannel,
                                                     @Query("country") String country,
                                                     @Query("uiLang") String uiLanguage);

        /**
         * The parameter named languageType is bound to the query key versionCode, so the wrapper's
         * "3" is sent as versionCode. The real language value goes under languageType in the
         * fourth position.
         */
        @GET("notice/check")
        Observable<Gson_Result<ResultGetEnterAppParams>> getCheckNews(@Query("appVersionCode")String versionCode,@Query("versionCode") String languageType, @Query("token") String token,
                                                                              @Query("languageType") String language,
                                                                              @Query("deviceId") String deviceId,
                                                                              @Query("appVersion") String appVersion,
                                                                              @Query("appChannel") String appChannel,
                                                                              @Query("country") String country,
                                                                              @Query("uiLang") String uiLanguage);

        /**
         * Eleven query keys; tagId here is camel-cased, unlike the tagid key used by
         * tag/tagDetail.
         */
        @GET("v1/categoryPost/list.do")
        Observable<Gson_Result<ResultDataListHot>> getClassifyPostList(@Query("tagId") String tagId,
                                                                       @Query("lastPostId") String lastPostId,
                                                                       @Query("pageId") String pageId,
                                                                       @Query("time") String time,
                                                                       @Query("token") String token,
                                                                       @Query("languageType") String language,
                                                                       @Query("deviceId") String deviceId,
                                                                       @Query("appVersion") String appVersion,
                                                                       @Query("appChannel") String appChannel,
                                                                       @Query("country") String country,
                                                                       @Query("uiLang") String uiLanguage);

        /**
         * Single item lookup keyed by id, followed by the common seven values.
         */
        @GET("dubs/getDubsDetail")
        Observable<Gson_Result<ResultGetDubsDetail>> getDubsDetail(@Query("id") String id,
                                                                   @Query("token") String token,
                                                                   @Query("languageType") String language,
                                                                   @Query("deviceId") String deviceId,
                                                                   @Query("appVersion") String appVersion,
                                                                   @Query("appChannel") String appChannel,
                                                                   @Query("country") String country,
                                                                   @Query("uiLang") String uiLanguage);

        /**
         * Only two query keys, languageType and deviceId; no token key exists, so the wrapper
         * could not send one without changing this signature.
         */
        @GET("emoji/listAll")
        Observable<Gson_Result<ResultEmojiList>> getEmojiList(@Query("languageType") String language, @Query("deviceId") String deviceId);

        /**
         * Query key id carries the comment id; shape identical to delCommentByPostOwner.
         */
        @GET("uAction/delComment")
        Observable<Gson_Result<String>> getPostCommentDel(@Query("id") String id, @Query("token") String token,
                                                          @Query("languageType") String language,
                                                          @Query("deviceId") String deviceId,
                                                          @Query("appVersion") String appVersion,
                                                          @Query("appChannel") String appChannel,
                                                          @Query("country") String country,
                                                          @Query("uiLang") String uiLanguage);

        /**
         * Same eight keys as uAction/delComment, differing only in path.
         */
        @GET("uAction/delCommentByPostOwner")
        Observable<Gson_Result<String>> getPostCommentDelByOwner(@Query("id") String id, @Query("token") String token,
                                                                 @Query("languageType") String language,
                                                                 @Query("deviceId") String deviceId,
                                                                 @Query("appVersion") String appVersion,
                                                                 @Query("appChannel") String appChannel,
                                                                 @Query("country") String country,
                                                                 @Query("uiLang") String uiLanguage);

        /**
         * Two id keys, postId and commentId, precede the common set; the order of these two String
         * parameters must match the wrapper's call.
         */
        @GET("uAction/likeComment")
        Observable<Gson_Result<String>> getPostCommentLike(@Query("postId") String postId, @Query("commentId") String commentId,
                                                          @Query("token") String token, @Query("languageType") String language,
                                                          @Query("deviceId") String deviceId,
                                                          @Query("appVersion") String appVersion,
                                                          @Query("appChannel") String appChannel,
                                                          @Query("country") String country,
                                                          @Query("uiLang") String uiLanguage);

        /**
         * Twelve query keys; versionCode receives the wrapper's fixed "2", while the build number
         * separately goes in appVersion.
         */
        @GET("post/listComment")
        Observable<Gson_Result<ResultGetPostComments>> getPostListComment(@Query("type") String type, @Query("pageId") String pageId,
                                                                          @Query("versionCode") String versionCode, @Query("postId") String postId,
                                                                          @Query("commentId") String commentId, @Query("token") String token,
                                                                          @Query("languageType") String language, @Query("deviceId") String deviceId,
                                                                          @Query("appVersion") String appVersion,
                                                                          @Query("appChannel") String appChannel,
                                                                          @Query("country") String country,
                                                                          @Query("uiLang") String uiLanguage);

        /**
         * The report category arrives under the key type, and the comment's id under id.
         */
        @GET("report/reportComment")
        Observable<Gson_Result<String>> getReportComment(@Query("id") String id, @Query("type") String type, @Query("token") String token,
                                                        @Query("languageType") String language, @Query("deviceId") String deviceId,
                                                        @Query("appVersion") String appVersion,
                                                        @Query("appChannel") String appChannel,
                                                        @Query("country") String country,
                                                        @Query("uiLang") String uiLanguage);

        /**
         * Carries both uiLanguage and uiLang as separate keys. The Java parameter named language
         * feeds uiLanguage, while languageType feeds the languageType key.
         */
        @GET("tag/tagDetail")
        Observable<Gson_Result<ResultGetTagDetail>> getTagDetail(@Query("tagid") String id, @Query("fromName") String fromName,
                                                                 @Query("uiLanguage") String language, @Query("token") String token,
                                                                 @Query("languageType") String languageType, @Query("deviceId") String deviceId,
                                                                 @Query("appVersion") String appVersion,
                                                                 @Query("appChannel") String appChannel,
                                                                 @Query("country") String country,
                                                                 @Query("uiLang") String uiLanguage);

        @FormUrlEncoded
        @POST("checkin/canCheckin")
        Observable<Gson_Result<ResultCanCheckIn>> postCanCheckIn(@Field("token") String token, @Field("deviceId") String deviceId,
                                                                 @Field("languageType") String language,
                                                                 @Field("appVersion") String appVersion,
                                                                 @Field("appChannel") String appChannel,
                                                                 @Field("country") String country,
                                                                 @Field("uiLang") String uiLanguage);

        /**
         * Five body fields; unlike the check-in calls there is no appVersion, appChannel, country
         * or uiLang field.
         */
        @FormUrlEncoded
        @POST("commentPin/pin")
        Observable<Gson_Result<Boolean>> postCommentPin(@Field("token") String token, @Field("deviceId") String deviceId,
                                                        @Field("languageType") String language, @Field("postId") String postId,
                                                        @Field("commentId") String commentId);

        /**
         * Same five fields as commentPin/pin, so both endpoints can be driven with identical
         * arguments.
         */
        @FormUrlEncoded
        @POST("commentPin/unpin")
        Observable<Gson_Result<Boolean>> postCommentUnpin(@Field("token") String token, @Field("deviceId") String deviceId,
                                                          @Field("languageType") String language, @Field("postId") String postId,
                                                          @Field("commentId") String commentId);

        /**
         * Same seven fields, in the same order, as checkin/canCheckin; only the path and result
         * type differ.
         */
        @FormUrlEncoded
        @POST("checkin/doCheckin")
        Observable<Gson_Result<ResultDoCheckIn>> postDoCheckIn(@Field("token") String token, @Field("deviceId") String deviceId,
                                                               @Field("languageType") String language,
                                                               @Field("appVersion") String appVersion,
                                                               @Field("appChannel") String appChannel,
                                                               @Field("country") String country,
                                                               @Field("uiLang") String uiLanguage);

        /**
         * The boolean isSave is written as its text form, "true" or "false". The parameter named
         * roomId is bound to the field key token.
         */
        @FormUrlEncoded
        @POST("user/forbitConfig")
        Observable<Gson_Result<Object>> postForbitConfig(@Field("type") String config,
                                                         @Field("isSave") boolean enable,
                                                         @Field("token") String roomId);

        /**
         * Eleven body fields; reCommentId is sent as replyCommentId, and versionCode receives the
         * wrapper's fixed "2".
         */
        @FormUrlEncoded
        @POST("uAction/newComment")
        Observable<Gson_Result<ResultPostComment>> postNewComment(@Field("token") String token, @Field("deviceId") String deviceId,
                                                                  @Field("languageType") String language, @Field("postId") String postId,
                                                                  @Field("comment") String comment, @Field("replyCommentId") String reCommentId,
                                                                  @Field("versionCode") String versionCode,
                                                                  @Field("appVersion") String appVersion,
                                                                  @Field("appChannel") String appChannel,
                                                                  @Field("country") String country,
                                                                  @Field("uiLang") String uiLanguage);

    }

}
