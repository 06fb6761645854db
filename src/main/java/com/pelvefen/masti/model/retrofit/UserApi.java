/*
 * Wraps the app's user, follow, blacklist and search HTTP calls as RxJava observables. It builds
 * one Retrofit proxy of the nested UserService interface and shares it across all the static
 * wrapper methods. Each wrapper attaches the session fields to its request: token from
 * UserManager, the selected language (default "en"), and a device id run through
 * XorCipher.xorDecrypt with the secret key. It then composes RxThreadComposeUtil.applySchedulers
 * onto the observable. Two endpoints return their payload as a string, which the wrapper passes
 * through XorCipher.xorEncrypt and parses with Gson into a typed list.
 */
package com.pelvefen.masti.model.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.FollowItemResult;
import com.pelvefen.masti.model.item.FollowingListUidResult;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.entity.BlockItemResult;
import com.pelvefen.masti.model.item.entity.ResultGetUserCountInfo;
import com.pelvefen.masti.model.item.entity.ResultGetUserInfo;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Only static members, so callers use the class directly and never create an instance.
 */
public class UserApi {

    /**
     * Built once when the class is first initialised, using the alternate base URL and a
     * FunHostInterceptor; every wrapper below sends its request through this one shared proxy.
     */
    private static UserService sUserService =
            RetrofitRxFactory.createService(
                    Api.getApiBaseUrlAlt(),
                    UserService.class,
                    new FunHostInterceptor());

    /**
     * Declares every parameter as a String, so the wrappers turn ints and longs into decimal text
     * before calling; the path on each method is resolved against the base URL given to
     * createService.
     */
    interface UserService {

        /**
         * Needs an explicit uid plus a page number, which getFollowingList passes as text, for
         * example page 3 becomes "3".
         */
        @GET("/followAction/listFollowing")//关注列表
        Observable<Gson_Result<FollowItemResult>> getFollowingList(
                @Query("uid") String uid,
                @Query("pageId") String pageId,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        @GET("/followAction/listFollower")//粉丝列表
        Observable<Gson_Result<FollowItemResult>> getFollowerList(
                @Query("uid") String uid,
                @Query("pageId") String pageId,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        @GET("/followAction/follow")//关注
        Observable<Gson_Result<Boolean>> getFollow(
                @Query("followUid") String followUid,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        @GET("/followAction/disfollow")//取消关注
        Observable<Gson_Result<Boolean>> getDisFollow(
                @Query("disfollowUid") String disfollowUid,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        /**
         * Unlike listFollowing, it takes no uid query; the only account-related value sent is the
         * token.
         */
        @GET("/followAction/listFollowingUid")//关注的uid列表
        Observable<Gson_Result<FollowingListUidResult>> getFollowingListUid(
                @Query("pageId") String pageId,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        /**
         * Multipart form: each PartMap entry becomes one named part built by toBody, and the extra
         * Part is appended as given by the caller.
         */
        @Multipart
        @POST("/user/updateInfo")//更新用户信息
        Observable<Gson_Result<String>> postUserUpdateInfo(
                @PartMap Map<String, RequestBody> map,
                @Part MultipartBody.Part multipartBody
        );

        @GET("/user/getInfo")// 获取用户信息
        Observable<Gson_Result<ResultGetUserInfo>> getUserInfo(
                @Query("versionCode") String versionCode,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        @GET("/user/getInfoByUid")// 获取用户信息
        Observable<Gson_Result<ItemUserInfo>> getUserInfoByUid(@Query("uid") String uid,
                                                               @Query("token") String token,
                                                               @Query("languageType") String languageType,
                                                               @Query("deviceId") String deviceId,
                                                               @Query("fromType") String fromType);

        /**
         * Typed as String data because getSearchUser decodes and parses the payload itself instead
         * of letting the converter build the list.
         */
        @GET("/search/searchUser")// 搜索用户
        Observable<Gson_Result<String>> getSearchUser(@Query("searchKey") String searchKey,
                                                      @Query("token") String token,
                                                      @Query("languageType") String languageType,
                                                      @Query("deviceId") String deviceId);

        @GET("/blacklist/list")// 黑名单列表
        Observable<Gson_Result<BlockItemResult>> getBlockList(@Query("pageId") String pageId,
                                                              @Query("token") String token,
                                                              @Query("languageType") String languageType,
                                                              @Query("deviceId") String deviceId);

        @GET("/blacklist/update")// 加入/移除 黑名单
        Observable<Gson_Result<String>> getBlockUpdate(@Query("blackUid") String blackUid,
                                                       @Query("type") String type,
                                                       @Query("token") String token,
                                                       @Query("languageType") String languageType,
                                                       @Query("deviceId") String deviceId);

        /**
         * The query key is checkUid even though the Java parameter is named blackUid; the key in
         * the annotation decides what is sent.
         */
        @GET("/blacklist/check")// 检查是否已经添加黑名单
        Observable<Gson_Result<String>> getBlockCheck(@Query("checkUid") String blackUid,
                                                      @Query("token") String token,
                                                      @Query("languageType") String languageType,
                                                      @Query("deviceId") String deviceId);

        @GET("/followAction/hasFollow")// 检查是否已经关注
        Observable<Gson_Result<Boolean>> getHasFollow(@Query("followUid") String followUid,
                                                      @Query("token") String token,
                                                      @Query("languageType") String languageType,
                                                      @Query("deviceId") String deviceId);

        /**
         * The query key is "page" while the parameter is named pageId; getFollowingListPost fills
         * fromType with its excUserId argument and versionCode with "2".
         */
        @GET("/followAction/listFollowingPost")//关注-动态列表
        Observable<Gson_Result<String>> getFollowingListPost(
                @Query("page") String pageId,
                @Query("edgePostId") String edgePostId,
                @Query("fromType") String fromType,
                @Query("versionCode") String versionCode,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);

        @GET("/followAction/getUserData")
        Observable<Gson_Result<ResultGetUserCountInfo>> getUserCountInfo(
                @Query("uid") String uid,
                @Query("token") String token,
                @Query("languageType") String languageType,
                @Query("deviceId") String deviceId);
    }

    /**
     * Session values are fetched again on every call, including a new DeviceId and a fresh
     * decrypt, so a token or language change takes effect on the next request without rebuilding
     * the service.
     */
    public static Observable<Gson_Result<FollowItemResult>> getFollowingList(String uid, int pageId) {
        return sUserService.getFollowingList(uid, String.valueOf(pageId),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Same parameter assembly as getFollowingList; only the endpoint differs.
     */
    public static Observable<Gson_Result<FollowItemResult>> getFollowerList(String uid, int pageId) {
        return sUserService.getFollowerList(uid, String.valueOf(pageId),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The uid to follow is sent as followUid and the Boolean result comes back inside the
     * Gson_Result envelope unchanged.
     */
    public static Observable<Gson_Result<Boolean>> getFollow(String followUid) {
        return sUserService.getFollow(followUid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The argument is named followUid here but lands in the disfollowUid query key of the
     * interface method.
     */
    public static Observable<Gson_Result<Boolean>> getDisFollow(String followUid) {
        return sUserService.getDisFollow(followUid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Arguments are reordered for the interface: page goes to page, edgePostId to edgePostId,
     * excUserId to fromType, and versionCode is fixed at 2, so edgePostId 1024, excUserId 0, page
     * 1 sends page=1, edgePostId=1024, fromType=0, versionCode=2.
     */
    public static Observable<Gson_Result<List<ItemPost>>> getFollowingListPost(
            long edgePostId, int excUserId, int page) {
        return sUserService.getFollowingListPost(
                String.valueOf(page),
                String.valueOf(edgePostId),
                String.valueOf(excUserId),
                String.valueOf(2),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .flatMap(new Function<Gson_Result<String>, ObservableSource<Gson_Result<List<ItemPost>>>>() {
                    @Override
                    public ObservableSource<Gson_Result<List<ItemPost>>>
                    apply(Gson_Result<String> resultTemp) {
                        // The anonymous TypeToken subclass keeps the List<ItemPost> element type
                        // at runtime, which erasure would otherwise drop; without it Gson could
                        // not know to build ItemPost objects for the list elements.
                        Type type = new TypeToken<List<ItemPost>>() {
                        }.getType();
                        // The raw data string is passed through XorCipher.xorEncrypt with the
                        // secret key and the result is parsed as a JSON array; a parse exception
                        // thrown here is caught by RxJava and delivered to the subscriber as
                        // onError.
                        List<ItemPost> list = new Gson().fromJson(
                                XorCipher.xorEncrypt(resultTemp.data,
                                        SecretKeyHolder.getSecretKey()), type);
                        // A fresh envelope is needed because the generic type changes from String
                        // to List<ItemPost>; code and message are copied so callers still see the
                        // server status.
                        Gson_Result<List<ItemPost>> result = new Gson_Result<>();
                        result.data = list;
                        result.code = resultTemp.code;
                        result.message = resultTemp.message;
                        // Emits exactly one item and completes, so the flatMap maps each response
                        // to one typed result.
                        return Observable.just(result);
                    }
                }).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends only the page number and session values; no uid is passed, matching the interface
     * method.
     */
    public static Observable<Gson_Result<FollowingListUidResult>> getFollowingListUid(int pageId) {
        return sUserService.getFollowingListUid(String.valueOf(pageId),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Every text field is wrapped by toBody, so a null argument is sent as an empty part rather
     * than being left out; numbers become decimal text, for example sex 1 gives "1" and birth
     * 12345 gives "12345".
     */
    public static Observable<Gson_Result<String>> postUserUpdateInfo(
            String name, String url, String bio, String emailText, int sex,
            long birth, String country, MultipartBody.Part multipartBody) {
        // A HashMap does not keep insertion order, so the parts are sent in the map's iteration
        // order, not in the order they are put below.
        Map<String, RequestBody> options = new HashMap<>();
        // The same device id used as a query value in the GET calls is sent here as a form part.
        options.put("deviceId", toBody(
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey())));
        options.put("token", toBody(UserManager.getInstance(AppBase.getInstance()).getToken()));
        options.put("languageType", toBody(SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")));
        options.put("sex", toBody(String.valueOf(sex)));
        // Form keys differ from the parameter names: name goes to userName, emailText to email,
        // country to countryCode and url to website.
        options.put("userName", toBody(name));
        options.put("birthday", toBody(String.valueOf(birth)));
        options.put("email", toBody(emailText));
        options.put("bio", toBody(bio));
        options.put("countryCode", toBody(country));
        options.put("website", toBody(url));

        // The file part is passed through unchanged alongside the text parts.
        return sUserService.postUserUpdateInfo(options, multipartBody)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends versionCode "1", unlike the "2" that getFollowingListPost sends.
     */
    public static Observable<Gson_Result<ResultGetUserInfo>> getUserInfo() {
        return sUserService.getUserInfo("1",
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Replaces null with an empty string so every key put into the form map still gets a part.
     */
    private static RequestBody toBody(String value) {
        if (value == null) {
            value = "";
        }
        // The media type carries no charset, so OkHttp encodes the string as UTF-8 and adds that
        // charset to the part's content type.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * fromType is forwarded last, after the session fields, to match the order of the interface
     * method.
     */
    public static Observable<Gson_Result<ItemUserInfo>> getUserInfoByUid(String uid, String fromType) {
        return sUserService.getUserInfoByUid(uid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()),
                fromType)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Uses the same decode path as getFollowingListPost, but the element type is ItemUserInfo; the
     * returned envelope keeps the server's code and message.
     */
    public static Observable<Gson_Result<List<ItemUserInfo>>> getSearchUser(String searchKey) {
        return sUserService.getSearchUser(searchKey,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .flatMap(new Function<Gson_Result<String>, ObservableSource<Gson_Result<List<ItemUserInfo>>>>() {
                    @Override
                    public ObservableSource<Gson_Result<List<ItemUserInfo>>>
                    apply(Gson_Result<String> resultTemp) {
                        // As above, the TypeToken keeps the element type so Gson builds
                        // ItemUserInfo elements instead of generic maps.
                        Type type = new TypeToken<List<ItemUserInfo>>() {
                        }.getType();
                        // The string is passed through xorEncrypt with the secret key before
                        // parsing; malformed JSON surfaces to the subscriber as onError, not as a
                        // thrown exception.
                        List<ItemUserInfo> list = new Gson().fromJson(XorCipher.xorEncrypt(resultTemp.data, SecretKeyHolder.getSecretKey()), type);
                        Gson_Result<List<ItemUserInfo>> result = new Gson_Result<>();
                        result.data = list;
                        result.code = resultTemp.code;
                        result.message = resultTemp.message;
                        return Observable.just(result);
                    }
                }).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The page argument is sent under the query key pageId.
     */
    public static Observable<Gson_Result<BlockItemResult>> getBlockList(int page) {
        return sUserService.getBlockList(String.valueOf(page),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Both blackUid and type are forwarded verbatim; no check is made on the value of type before
     * sending.
     */
    public static Observable<Gson_Result<String>> getBlockUpdate(String blackUid, String type) {
        return sUserService.getBlockUpdate(blackUid, type,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * checkUid reaches the server under the checkUid key even though the interface parameter is
     * named blackUid.
     */
    public static Observable<Gson_Result<String>> getBlockCheck(String checkUid) {
        return sUserService.getBlockCheck(checkUid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Returns the server's Boolean wrapped in the envelope; only the uid is passed in, the session
     * values are added here.
     */
    public static Observable<Gson_Result<Boolean>> getHasFollow(String followUid) {
        return sUserService.getHasFollow(followUid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Takes the uid to query explicitly, so it can fetch counts for any account, not only the one
     * behind the token.
     */
    public static Observable<Gson_Result<ResultGetUserCountInfo>> getUserCountInfo(String uid) {
        return sUserService.getUserCountInfo(uid,
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }
}
