/*
 * Builds two Retrofit services from one interface and exposes static wrappers for follow and
 * contact-recommendation endpoints. The first service uses Api.getApiBaseUrlAlt() with a
 * FunHostInterceptor. The second uses AppConfig.getLiveBaseUrl() with a LiveHostInterceptor, and
 * only getFollowList goes through it. Most wrappers fill in the session token, device UUID and
 * selected language (default "en") themselves, so callers pass only the request-specific value.
 * Two recommendation calls get a string payload that is run through XorCipher with the
 * SecretKeyHolder key and parsed by Gson into ResultRecommendFollowList. The rest hand back the
 * Gson_Result envelope unchanged.
 */
package com.pelvefen.masti.model.retrofit;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.FollowItemResult;
import com.pelvefen.masti.model.item.entity.ResultFollowTopRecomm;
import com.pelvefen.masti.model.item.entity.ResultPostUserContacts;
import com.pelvefen.masti.model.item.entity.ResultRecommendFollowList;
import com.pelvefen.masti.model.retrofit.follow.FollowItem;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ContactsFollowApi {
    /**
     * Created once when the class is initialized and shared by every wrapper except getFollowList,
     * so a change to its base URL or interceptor affects all of them at once.
     */
    private static ContactsFollowService sContactsFollowService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
            ContactsFollowService.class, new FunHostInterceptor());
    /**
     * Same interface bound to a second host. Retrofit proxies the whole interface, so any method
     * could be called on it, but only getFollowList is.
     */
    private static ContactsFollowService sLiveContactsFollowService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
            ContactsFollowService.class, new LiveHostInterceptor());

    interface ContactsFollowService {
       
        /**
         * Token, device and language still travel as query parameters on this POST; only contacts
         * and isDebug go in the form body.
         */
        @FormUrlEncoded
        @POST("userContact/contacts")
        Observable<Gson_Result<String>> postUserContacts(@Query("token") String token,
                                                         @Query("deviceId") String deviceId,
                                                         @Query("languageType") String languageType,
                                                         @Field("contacts") String contacts,
                                                         @Field("isDebug") String isDebug);

        
        /**
         * The data is typed as a raw String because the wrappers decode it themselves before
         * parsing it into an entity.
         */
        @GET("newFollow/recommendUsers")
        Observable<Gson_Result<String>> getContactRecommend(@Query("token") String token,
                                                         @Query("deviceId") String deviceId,
                                                         @Query("languageType") String languageType,
                                                         @Query("isDebug") String isDebug);

        
        /**
         * followUids is a single string; how several ids are joined into it is left to whoever
         * calls postBatchFollow.
         */
        @FormUrlEncoded
        @POST("newFollow/batchFollow")
        Observable<Gson_Result<Boolean>> postBatchFollow(@Query("token") String token,
                                                         @Query("deviceId") String deviceId,
                                                         @Query("languageType") String languageType,
                                                         @Field("followUids") String followUids);

        
        /**
         * Same parameter set and String payload as recommendUsers, so both share the decode step
         * in their wrappers.
         */
        @GET("newFollow/recommend")
        Observable<Gson_Result<String>> getFollowRecommend(@Query("token") String token,
                                                         @Query("deviceId") String deviceId,
                                                         @Query("languageType") String languageType,
                                                         @Query("isDebug") String isDebug);

        
        /**
         * Paged by pageId and keyed by uid rather than by device and language like most calls
         * here.
         */
        @GET("/followAction/listFollowing")
        Observable<Gson_Result<FollowItemResult>> getFollowing(@Query("token") String token,
                                                               @Query("uid") String uid,
                                                               @Query("pageId") int pageId);

        /**
         * Its only parameter is type, and no token is sent with it.
         */
        @GET("/game/board/invite-list")
        Observable<Gson_Result<List<FollowItem>>> getFollowList(@Query("type") String type);

        /**
         * Unlike postUserContacts this upload has no isDebug field and returns a typed
         * ResultPostUserContacts instead of a String.
         */
        @FormUrlEncoded
        @POST("activity/v2/contact/upload")
        Observable<Gson_Result<ResultPostUserContacts>> postUserContactsForActiveWeb(@Query("token") String token,
                                                                                     @Query("deviceId") String deviceId,
                                                                                     @Query("languageType") String languageType,
                                                                                     @Field("contacts") String contacts);

        
        @GET("recommendFollow/list")
        Observable<Gson_Result<ResultFollowTopRecomm>> getRecommendFollow(@Query("token") String token,
                                                                          @Query("deviceId") String deviceId,
                                                                          @Query("languageType") String languageType);

        
        /**
         * The uid query parameter names the recommended user to close, next to the usual token,
         * device and language.
         */
        @GET("recommendFollow/close")
        Observable<Gson_Result<String>> closeRecommendFollower(@Query("token") String token,
                                                             @Query("deviceId") String deviceId,
                                                             @Query("languageType") String languageType,
                                                             @Query("uid") String uid);

    }

   

    /**
     * Calls recommendUsers with an empty isDebug and maps the string envelope to a
     * ResultRecommendFollowList. The envelope's other fields are dropped, so subscribers see only
     * the parsed object.
     */
    public static Observable<ResultRecommendFollowList> getContactRecommend() {

        return sContactsFollowService.getContactRecommend(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), "")
                .flatMap(new Function<Gson_Result<String>, ObservableSource<ResultRecommendFollowList>>() {
                    @Override
                    public ObservableSource<ResultRecommendFollowList> apply(Gson_Result<String> stringGson_result) {
                        // data passes through XorCipher.xorEncrypt with the SecretKeyHolder key,
                        // and Gson parses the output. Malformed JSON makes fromJson throw inside
                        // apply, and RxJava routes that to onError. A null parse result also
                        // errors the stream, because Observable.just rejects null.
                        ResultRecommendFollowList resultRecommendFollowList = new Gson().fromJson(XorCipher.xorEncrypt(stringGson_result.data, SecretKeyHolder.getSecretKey()), ResultRecommendFollowList.class);
                        return Observable.just(resultRecommendFollowList);
                    }
                })
                .compose(RxThreadComposeUtil.applySchedulers());

    }

    /**
     * No decoding step here; the caller reads the Boolean in the returned envelope's data.
     */
    public static Observable<Gson_Result<Boolean>> postBatchFollow(String uids) {

        return sContactsFollowService.postBatchFollow(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), uids)
                .compose(RxThreadComposeUtil.applySchedulers());

    }

    /**
     * Same decode path as getContactRecommend, but against newFollow/recommend and with a fixed
     * non-empty isDebug value instead of an empty string.
     */
    public static Observable<ResultRecommendFollowList> getFollowRecommend() {

        return sContactsFollowService.getFollowRecommend(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), "yyzzhh")
                .flatMap(new Function<Gson_Result<String>, ObservableSource<ResultRecommendFollowList>>() {
                    @Override
                    public ObservableSource<ResultRecommendFollowList> apply(Gson_Result<String> stringGson_result) {
                        // Any change to the decode or key handling has to be mirrored in
                        // getContactRecommend, which repeats this line.
                        ResultRecommendFollowList resultRecommendFollowList = new Gson().fromJson(XorCipher.xorEncrypt(stringGson_result.data, SecretKeyHolder.getSecretKey()), ResultRecommendFollowList.class);
                        return Observable.just(resultRecommendFollowList);
                    }
                })
                .compose(RxThreadComposeUtil.applySchedulers());

    }

    /**
     * Token and user id come from GeneralPreference rather than UserManager, so this call depends
     * on that store being filled.
     */
    public static Observable<Gson_Result<FollowItemResult>> getFollowingList(int pageId) {
        return sContactsFollowService.getFollowing(GeneralPreference.getToken(), GeneralPreference.getUserId(), pageId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Result passes through typed; no decode step as in the recommend calls.
     */
    public static Observable<Gson_Result<ResultFollowTopRecomm>> getRecommendFollow() {
        return sContactsFollowService.getRecommendFollow(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * recommendUid is forwarded as the uid query parameter.
     */
    public static Observable<Gson_Result<String>> closeRecommendFollower(String recommendUid) {
        return sContactsFollowService.closeRecommendFollower(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), recommendUid)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * contacts is forwarded as one form field; its format is set by the caller.
     */
    public static Observable<Gson_Result<ResultPostUserContacts>> postUserContactsForActiveWeb(String contacts) {
        return sContactsFollowService.postUserContactsForActiveWeb(UserManager.getInstance(AppBase.getInstance()).getToken(), new DeviceId(AppBase.getInstance()).getDeviceUuid(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), contacts)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sets its own threading instead of applySchedulers: it subscribes on the IO scheduler and
     * delivers on the Android main thread. The argument named uid is sent as the type query
     * parameter.
     */
    public static Observable<Gson_Result<List<FollowItem>>> getFollowList(String uid) {
        return sLiveContactsFollowService.getFollowList(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
