/*
 * Builds the app's requests for posts, tag and dubs feeds, a user's personal posts, hot status
 * tags, official notices, watermark video URLs, and event and action reports, and returns each as
 * an RxJava Observable. Most public methods gather shared request context when they are called:
 * the device id passed through XorCipher.xorDecrypt, the login token or user id, content language,
 * app version code, the "official" channel, country and UI language. They hand this to the
 * Retrofit interface ReportAIService, which is held in one static field. Every returned stream
 * goes through RxThreadComposeUtil.applySchedulers(). Where the service answers with a string
 * payload, a flatMap turns that payload into the target object and rewraps it in a new Gson_Result
 * that keeps the original code and message.
 */
package com.pelvefen.masti.model.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.item.entity.ResultGetPostListByTag;
import com.pelvefen.masti.model.item.entity.ResultGetStatusTagList;
import com.pelvefen.masti.model.item.entity.ResultPostListOfficialNotice;
import com.pelvefen.masti.model.item.entity.ResultPostWaterMarkUrl;
import com.pelvefen.masti.model.item.entity.ResultShareResult;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no state besides the service field. All methods are static and nothing is cached, so each
 * call builds a new Observable.
 */
public class ReportApi {

    /**
     * Created once, when the class is first loaded, so Api.getApiBaseUrlAlt() is read only at that
     * moment. A later change to that base URL does not reach this service.
     */
    private static ReportAIService sReportAIService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
            ReportAIService.class, new FunHostInterceptor());


    /**
     * fromType is sent as its decimal string. The constant "3" lands on the interface's
     * versionCode key, while the real app version code goes under appVersion.
     */
    public static Observable<Gson_Result<ItemPost>> getPostDetails(String postId, int fromType) {
        // Every argument is evaluated when getPostDetails runs, not when the Observable is
        // subscribed. A token or language change between those two moments is not picked up.
        return sReportAIService.getPostDetails(postId, String.valueOf(fromType),
                        XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                                , SecretKeyHolder.getSecretKey()),
                        UserManager.getInstance(AppBase.getInstance()).getToken()
                        , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), "3"
                        , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())), "official",
                        GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, Observable<Gson_Result<ItemPost>>>() {
                    // Runs once for each response the service emits. It sits after the scheduler
                    // transformer, so the decoding and parsing happen on whatever thread that
                    // transformer delivers on.
                    @Override
                    public Observable<Gson_Result<ItemPost>> apply(Gson_Result<String> formatter_result) {

                        Gson gson = new Gson();
                        ItemPost itemPost;
                        // data holds the encoded JSON text, not an object. It has to go through
                        // XorCipher.xorEncrypt with the shared secret key before Gson can read it.
                        String productListJson = formatter_result.data;
                        // The payload arrives encoded and is decoded before parsing.
                        String response = XorCipher.xorEncrypt(productListJson, SecretKeyHolder.getSecretKey());
                        // If the decoded text is not valid JSON for ItemPost, Gson throws. flatMap
                        // turns that throw into onError for the subscriber, so no result is
                        // emitted.
                        itemPost = gson.fromJson(response, ItemPost.class);
                        // A new wrapper is needed because the incoming one is typed to String.
                        // Only data, code and message are copied across.
                        Gson_Result<ItemPost> formatter_result_temp = new Gson_Result<ItemPost>();
                        formatter_result_temp.data = itemPost;
                        formatter_result_temp.code = formatter_result.code;
                        formatter_result_temp.message = formatter_result.message;
                        // Observable.just emits this single result and completes, so the stream
                        // yields one parsed item per service response.
                        return Observable.just(formatter_result_temp);
                    }
                });
    }

    /**
     * The parameter order here (listType, edge id, from, page) differs from the order sent. The
     * call below puts page before from to match the interface; swapping them would send the page
     * under fromType. Example: getPostList(1, 900L, 2, 3) sends listType=1, edgePostId=900,
     * page=3, fromType=2.
     */
    public static Observable<Gson_Result<List<ItemPost>>> getPostList(int listType, long edgepostId, int from, int page
    ) {
        // This request sends "4" under versionCode, where getPostDetails and getPostListUserPage
        // send "3".
        return sReportAIService.getPostList(String.valueOf(listType),
                        String.valueOf(edgepostId),
                        String.valueOf(page)
                        , String.valueOf(from),
                        XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                                , SecretKeyHolder.getSecretKey()),
                        UserManager.getInstance(AppBase.getInstance()).getToken()
                        , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), "4"
                        , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                        "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, Observable<Gson_Result<List<ItemPost>>>>() {
                    @Override
                    public Observable<Gson_Result<List<ItemPost>>> apply(Gson_Result<String> formatter_result) {

                        Gson gson = new Gson();
                        List<ItemPost> productList;
                        String productListJson = formatter_result.data;
                        // Same decode step as in getPostDetails. The key comes from
                        // SecretKeyHolder at each response, not once per class.
                        String response = XorCipher.xorEncrypt(productListJson, SecretKeyHolder.getSecretKey());
                        // List<ItemPost>.class cannot be written. The anonymous TypeToken subclass
                        // keeps the element type, so Gson builds ItemPost objects rather than
                        // generic maps.
                        java.lang.reflect.Type type = new TypeToken<List<ItemPost>>() {
                        }.getType();
                        productList = gson.fromJson(response, type);
                        Gson_Result<List<ItemPost>> formatter_result_temp = new Gson_Result<List<ItemPost>>();
                        formatter_result_temp.data = productList;
                        formatter_result_temp.code = formatter_result.code;
                        formatter_result_temp.message = formatter_result.message;
                        return Observable.just(formatter_result_temp);
                    }
                });
    }

    /**
     * Unlike getPostDetails and getPostList, this sends no constant. The interface has no
     * versionCode key, so the app version code goes straight under appVersion.
     */
    public static Observable<Gson_Result<ResultGetPostListByTag>> getPostListByDubs(int listType, long dubsId, int pageId) {
        // The three numbers are sent as decimal strings. For example, listType 2, dubsId 77 and
        // pageId 1 go out as listType=2, dubsId=77, pageId=1.
        return sReportAIService.getPostListByDubs(String.valueOf(listType), String.valueOf(dubsId), String.valueOf(pageId)
                        , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                                , SecretKeyHolder.getSecretKey()),
                        UserManager.getInstance(AppBase.getInstance()).getToken()
                        , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                        , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                        "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, Observable<Gson_Result<ResultGetPostListByTag>>>() {
                    // Decodes and rewraps the payload the same way getPostDetails does. The target
                    // is ResultGetPostListByTag, the same result type getPostListByTag returns.
                    @Override
                    public Observable<Gson_Result<ResultGetPostListByTag>> apply(Gson_Result<String> formatter_result) {

                        Gson gson = new Gson();
                        ResultGetPostListByTag resultGetPopularTags;
                        String productListJson = formatter_result.data;
                        String response = XorCipher.xorEncrypt(productListJson, SecretKeyHolder.getSecretKey());
                        // ResultGetPostListByTag is not generic, so this TypeToken gives the same
                        // Type as the class literal would.
                        java.lang.reflect.Type type = new TypeToken<ResultGetPostListByTag>() {
                        }.getType();
                        resultGetPopularTags = gson.fromJson(response, type);
                        Gson_Result<ResultGetPostListByTag> formatter_result_temp = new Gson_Result<ResultGetPostListByTag>();
                        formatter_result_temp.data = resultGetPopularTags;
                        formatter_result_temp.code = formatter_result.code;
                        formatter_result_temp.message = formatter_result.message;
                        return Observable.just(formatter_result_temp);
                    }
                });
    }

    /**
     * lastPostId is passed through as given, while the numeric ids are converted with
     * String.valueOf. For example, tagId 42 is sent as tagid=42, and that key is lowercase.
     */
    public static Observable<Gson_Result<ResultGetPostListByTag>> getPostListByTag(int listType, long tagId, int pageId, String lastPostId
    ) {
        // No flatMap here. The interface already declares Gson_Result<ResultGetPostListByTag>, so
        // the response skips XorCipher and is parsed by whatever converter RetrofitRxFactory
        // installs.
        return sReportAIService.getPostListByTag(lastPostId, String.valueOf(listType), String.valueOf(tagId), String.valueOf(pageId)
                        , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                                , SecretKeyHolder.getSecretKey()),
                        UserManager.getInstance(AppBase.getInstance()).getToken()
                        , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                        String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                        "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultUserPagePost>> getPostListUserPage(
            int listType
            , int pageId,
            String followStrIds) {
        // List type 5 is requested as list type 4 with source 1.
        int fromType = 2;
        // Any other listType, for example 3, is sent unchanged with fromType left at 2.
        if (listType == 5) {
            fromType = 1;
            listType = 4;
        }
        // followStrIds is sent under the uid key and fromType under from. The constant "3" lands
        // on versionCode.
        return sReportAIService.getPostListUserPage(String.valueOf(fromType), String.valueOf(listType), followStrIds, String.valueOf(pageId)
                        , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                                , SecretKeyHolder.getSecretKey()),
                        UserManager.getInstance(AppBase.getInstance()).getToken()
                        , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                        , "3", String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                        "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, Observable<Gson_Result<ResultUserPagePost>>>() {
                    // Decodes and parses into ResultUserPagePost the same way as the other string
                    // payloads. A parse failure surfaces as onError.
                    @Override
                    public Observable<Gson_Result<ResultUserPagePost>> apply(Gson_Result<String> formatter_result) {

                        Gson gson = new Gson();
                        ResultUserPagePost resultUserPagePost;
                        String productListJson = formatter_result.data;
                        String response = XorCipher.xorEncrypt(productListJson, SecretKeyHolder.getSecretKey());
                        java.lang.reflect.Type type = new TypeToken<ResultUserPagePost>() {
                        }.getType();
                        resultUserPagePost = gson.fromJson(response, type);
                        Gson_Result<ResultUserPagePost> formatter_result_temp = new Gson_Result<ResultUserPagePost>();
                        formatter_result_temp.data = resultUserPagePost;
                        formatter_result_temp.code = formatter_result.code;
                        formatter_result_temp.message = formatter_result.message;
                        return Observable.just(formatter_result_temp);
                    }
                });
    }

    /**
     * Identifies the user by UserManager's user id rather than a token, and sends no token.
     * lastIdUse goes out as its decimal string under the actionType key; for example, 0 is sent as
     * actionType=0.
     */
    public static Observable<Gson_Result<Boolean>> getReportAIServer(String eventType, String value, int lastIdUse
    ){
        // value comes before eventType here, matching the interface's value-then-event keys.
        // Reordering these arguments would swap the two on the wire.
        return sReportAIService.getReportAIServer(value,  eventType,  UserManager.getInstance(AppBase.getInstance()).getUserId(),
                String.valueOf(lastIdUse),  SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                        , SecretKeyHolder.getSecretKey()) , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en")).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Retrofit binds by position, so idStr is sent as postId, lastIdUse as type and actionType as
     * fromType. The result is parsed by the converter with no XorCipher step.
     */
    public static Observable<Gson_Result<ResultShareResult>> getReportAction(String idStr, String lastIdUse, String actionType
    ){
        // "4" lands on the versionCode key, and the real app version code goes under appVersion.
        return sReportAIService.getReportAction(idStr,  lastIdUse,  actionType
                , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                        , SecretKeyHolder.getSecretKey()),
                UserManager.getInstance(AppBase.getInstance()).getToken()
                , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , "4", String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance()))
                , "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en")).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Takes no arguments, so every value sent comes from app state at call time. The string
     * payload is decoded and parsed as in getPostDetails.
     */
    public static Observable<Gson_Result<ResultGetStatusTagList>> getStatusTagsList() {
        // The order here is token, then language, then device id, following this interface method
        // rather than the other requests.
        return sReportAIService.getStatusTagsList(UserManager.getInstance(AppBase.getInstance()).getToken()
                , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                        , SecretKeyHolder.getSecretKey())
                , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance()))
                , "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, Observable<Gson_Result<ResultGetStatusTagList>>>() {
                    @Override
                    public Observable<Gson_Result<ResultGetStatusTagList>> apply(Gson_Result<String> formatter_result) {

                        Gson gson = new Gson();
                        ResultGetStatusTagList resultGetStatusTagList;
                        String productListJson = formatter_result.data;
                        String response = XorCipher.xorEncrypt(productListJson, SecretKeyHolder.getSecretKey());
                        // A class literal is enough because ResultGetStatusTagList is not generic.
                        resultGetStatusTagList = gson.fromJson(response, ResultGetStatusTagList.class);
                        Gson_Result<ResultGetStatusTagList> formatter_result_temp = new Gson_Result<ResultGetStatusTagList>();
                        formatter_result_temp.data = resultGetStatusTagList;
                        formatter_result_temp.code = formatter_result.code;
                        formatter_result_temp.message = formatter_result.message;
                        return Observable.just(formatter_result_temp);
                    }
                });
    }

    /**
     * Sent as a form-encoded POST, so the values travel in the request body rather than the URL.
     * pageId goes as its decimal string, and the typed result needs no decode step.
     */
    public static Observable<Gson_Result<ResultPostListOfficialNotice>> posListOfficialNotice(int pageId) {
        // Token comes before device id and language here, in the same order as the @Field keys.
        return sReportAIService.posListOfficialNotice(String.valueOf(pageId)
                , UserManager.getInstance(AppBase.getInstance()).getToken()
                , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                        , SecretKeyHolder.getSecretKey())
                , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance()))

                , "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en")).compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * The caller passes an already encoded report, which goes through XorCipher.xorDecrypt before
     * it is sent as the data field. No token, user id or device id is included in this request.
     */
    public static Observable<Gson_Result<Boolean>> postReportAIDataNew(String reportJsonEncrypt
    ){
        // Only six values are sent. The app version code goes under appVersion because this
        // interface method has no versionCode key.
        return sReportAIService.postReportAIDataNew(XorCipher.xorDecrypt(reportJsonEncrypt, SecretKeyHolder.getSecretKey())
                ,  SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en")).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * postId is sent exactly as given in a form POST, along with the token and device id. The
     * typed result comes back with no decode step.
     */
    public static Observable<Gson_Result<ResultPostWaterMarkUrl>> postWaterMarkUrl(String postId) {
        return sReportAIService.postWaterMarkUrl(postId
                , UserManager.getInstance(AppBase.getInstance()).getToken()
                , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId()
                        , SecretKeyHolder.getSecretKey())
                , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en")).compose(RxThreadComposeUtil.applySchedulers());
    }

    interface ReportAIService {
        /**
         * Relative to the service's base URL. Returning Gson_Result<String> leaves data as raw
         * text, which is why getPostDetails decodes it before parsing.
         */
        @GET("post/get")
        Observable<Gson_Result<String>> getPostDetails(@Query("postId")String listType,
                                                       @Query("fromType")String postId,
                                                       @Query("deviceId")String pageId,
                                                       @Query("token")String lastPostId,
                                                       @Query("languageType") String languageType,
                                                       @Query("versionCode") String versionCode
                , @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Eleven query keys plus deviceId; the page key is named page here, while other list
         * endpoints use pageId.
         */
        @GET("post/list")
        Observable<Gson_Result<String>> getPostList(
                                                      @Query("listType") String listType,
                                                      @Query("edgePostId")String lastPostId,
                                                      @Query("page")String page,
                                                      @Query("fromType")String fromType,
                                                      @Query("deviceId") String deviceId,
                                                      @Query("token")String token,
                                                      @Query("languageType") String languageType,
                                                      @Query("versionCode") String versionCode
                , @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Has no versionCode key, unlike post/get and post/list.
         */
        @GET("dubs/listPost")
        Observable<Gson_Result<String>> getPostListByDubs(@Query("listType") String lastPostId,
                                                             @Query("dubsId") String pageId,
                                                             @Query("pageId") String listType,
                                                             @Query("deviceId") String deviceId,
                                                             @Query("token")String lastId,
                                                             @Query("languageType") String param,
                                                             @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Returns the parsed type directly, so there is no string payload to decode for tag lists.
         */
        @GET("tag/list")
        Observable<Gson_Result<ResultGetPostListByTag>> getPostListByTag(@Query("lastPostId") String lastPostId,
                                                             @Query("listType") String pageId,
                                                             @Query("tagid") String listType,
                                                             @Query("pageId") String deviceId,
                                                             @Query("deviceId")String lastId,
                                                             @Query("token") String param,
                                                             @Query("languageType") String languageType,
                                                             @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Takes twelve values. The third, named followStrIds, is sent as uid.
         */
        @GET("post/listPersonal")
        Observable<Gson_Result<String>> getPostListUserPage( @Query("from") String from
                , @Query("listType") String listType
                , @Query("uid")String followStrIds
                , @Query("pageId")String pageId
                , @Query("deviceId") String deviceId
                , @Query("token")String lastId
                , @Query("languageType") String param,
                                                             @Query("versionCode") String versionCode
                , @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);


        /**
         * Sends uid instead of token. The fourth argument is bound to actionType whatever its
         * caller calls it.
         */
        @GET("v1/event-log/report")
        Observable<Gson_Result<Boolean>> getReportAIServer(@Query("value") String value,
                                                             @Query("event") String eventType,
                                                             @Query("uid") String uid,
                                                             @Query("actionType")String actionType,
                                                             @Query("languageType") String languageType,
                                                             @Query("deviceId") String deviceId,
                                                             @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Eleven keys, including versionCode. The result is parsed into ResultShareResult
         * directly.
         */
        @GET("uAction/action")
        Observable<Gson_Result<ResultShareResult>> getReportAction(@Query("postId") String lastIdStr,
                                                                @Query("type") String eventType,
                                                                @Query("fromType")String actionType,
                                                                @Query("deviceId")String lastName,
                                                                @Query("token") String deviceId,
                                                                @Query("languageType") String param,
                                                                @Query("versionCode")String lastId,
                                                                @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        /**
         * Seven keys, with no paging value, so one request gives the whole list the server
         * returns.
         */
        @GET("status/listHotStatus")
        Observable<Gson_Result<String>> getStatusTagsList(  @Query("token") String token
                ,  @Query("languageType") String languageType
                                                         , @Query("deviceId")String deviceId
                , @Query("appVersion") String appVersion, @Query("appChannel") String appChannel
                , @Query("country") String country, @Query("uiLang") String uiLang);

        @POST("notice/listOfficialNotice")
        @FormUrlEncoded
        Observable<Gson_Result<ResultPostListOfficialNotice>> posListOfficialNotice(@Field("pageId") String pageId
                , @Field("token")String lastId
                , @Field("deviceId") String param
                , @Field("languageType") String deviceId
                , @Field("appVersion") String appVersion
                , @Field("appChannel") String appChannel
                , @Field("country") String country, @Field("uiLang") String uiLang);

        /**
         * The encoded report travels as the form field data, followed by five context fields.
         */
        @POST("userActionForStudy/study")
        @FormUrlEncoded
        Observable<Gson_Result<Boolean>> postReportAIDataNew(@Field("data") String head
                , @Field("languageType")String lastId
                , @Field("appVersion") String param
                , @Field("appChannel") String deviceId
                , @Field("country") String appVersion, @Field("uiLang") String appChannel);

        /**
         * Form POST whose postId field identifies the post. The response gives a
         * ResultPostWaterMarkUrl directly.
         */
        @POST("post/getWatermarkVideoUrl")
        @FormUrlEncoded
        Observable<Gson_Result<ResultPostWaterMarkUrl>> postWaterMarkUrl(@Field("postId") String head
                , @Field("token")String lastId
                , @Field("deviceId") String param
                , @Field("languageType") String deviceId
                , @Field("appVersion") String appVersion, @Field("appChannel") String appChannel
                , @Field("country") String country, @Field("uiLang") String uiLang);
    }
}
