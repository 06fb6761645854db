/*
 * Builds one Retrofit service for the live host on first use and exposes it through static methods
 * that pass their arguments straight to an endpoint and compose the result with
 * RxThreadComposeUtil.applySchedulers(). Callers get the whole Gson_Result, so checking its
 * outcome and reading its data is up to them. The captcha and encrypted-send calls post
 * caller-written JSON through json(), the password change goes form-encoded, and the rest are GETs
 * with query parameters. No request leaves until the returned Observable is subscribed.
 */
package com.prilelor.livevoice.model.common;

import android.content.Context;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemFollowingUser;
import com.prilelor.livevoice.model.bean.ResultCheckFb;
import com.prilelor.livevoice.model.bean.ResultPayShow;
import com.prilelor.livevoice.model.bean.ResultUserVisitor;
import com.prilelor.livevoice.model.blockPuzzle.CaptchaGetIt;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests shared by the account and live screens: the payment switch, the sign-in entrance
 * config, captcha and password, visitors, user search and the following list, reports and the
 * log upload's limits.
 */
public class CommonFunApiImpl {

    /** One page of the users the current user follows. */
    public static class FollowingList {
        /**
         * Only this list is kept from each page; callers move through pages by passing a higher
         * page number to getFollowingList.
         */
        public List<ItemFollowingUser> apiUserList;
    }

    interface CommonFunApi {
        @GET("/common/payShow")
        Observable<Gson_Result<ResultPayShow>> getPayshow(@Query("token") String token);

        @GET("/common/entrance")
        Observable<Gson_Result<ResultCheckFb>> checkEntrance();

        @FormUrlEncoded
        @POST("/user/setPwd")
        Observable<Gson_Result<Object>> postSetPwd(@Field("resetPswToken") String resetPswToken, @Field("oldPwd") String oldPwd,
                                                   @Field("newPwd") String newPwd, @Field("from") int from);

        /**
         * The body is exactly the caller's JSON text wrapped by json(); nothing here checks or
         * adds to it.
         */
        @POST("/sms/captcha")
        Observable<Gson_Result<CaptchaGetIt>> postCaptcha(@Body RequestBody body);

        @POST("/sms/encryptSend")
        Observable<Gson_Result<Object>> postEncryptSend(@Body RequestBody body);

        /**
         * page, uid and token all travel in the query string; Retrofit leaves a key out when its
         * value is null.
         */
        @GET("/user/visitors")
        Observable<Gson_Result<ResultUserVisitor>> getUserVisitor(@Query("page") int page, @Query("uid") String uid,
                                                                  @Query("token") String token);

        @GET("/user/search")
        Observable<Gson_Result<List<ItemFollowingUser>>> getSearchUser(@Query("keyword") String keyword);

        @GET("/followAction/listFollowing")
        Observable<Gson_Result<FollowingList>> getFollowingList(@Query("page") int page);

        /**
         * parentKey is an int, so it is always sent, while a null funId, from or desc is simply
         * left out of the query.
         */
        @GET("/report/list")
        Observable<Gson_Result<ResultReport>> getReportList(@Query("funId") String funId, @Query("from") String from,
                                                            @Query("parentKey") int parentKey, @Query("desc") String desc);

        /**
         * The report goes out as a GET, so desc and location are URL-encoded into the query and
         * their length adds to the URL. keys is one query value, so several keys must already be
         * joined into a single string.
         */
        @GET("/report/submit")
        Observable<Gson_Result<Object>> getReport(@Query("keys") String keys, @Query("funId") String funId, @Query("from") String from,
                                                  @Query("type") int type, @Query("subType") int subType, @Query("desc") String desc,
                                                  @Query("location") String location, @Query("reportTime") String reportTime);

        @GET("/log/limitedInfo")
        Observable<Gson_Result<ResultLimitedInfo>> getLimitedInfoLog();
    }

    /**
     * Shared by every static method and stays null until service() first runs.
     */
    private static CommonFunApi sService;

    /**
     * Synchronized so that threads arriving together at first use build only one client. The base
     * URL is read from AppConfig just at that build, so a later change of it does not reach this
     * service.
     */
    private static synchronized CommonFunApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), CommonFunApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    /**
     * Wraps JSON text as the request body with type application/json; charset=utf-8, so the text
     * is encoded as UTF-8; for example, json("{\"a\":1}") sends the seven bytes {"a":1}.
     */
    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Only the token reaches the request; the answer comes back still wrapped in Gson_Result.
     */
    public static Observable<Gson_Result<ResultPayShow>> getPayshow(Context context, String token) {
        return service().getPayshow(token).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultCheckFb>> checkEntrance() {
        return service().checkEntrance().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postSetPwd(String resetPswToken, String oldPwd, String newPwd, int from) {
        return service().postSetPwd(resetPswToken, oldPwd, newPwd, from).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The caller builds the whole JSON request; this method only wraps it with json() and posts
     * it.
     */
    public static Observable<Gson_Result<CaptchaGetIt>> postCaptcha(String json) {
        return service().postCaptcha(json(json)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postEncryptSend(String json) {
        return service().postEncryptSend(json(json)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultUserVisitor>> getUserVisitor(int page, String uid, String token) {
        return service().getUserVisitor(page, uid, token).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<List<ItemFollowingUser>>> getSearchUser(String keyword) {
        return service().getSearchUser(keyword).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The page number is passed through unchanged, so which number is the first page is decided by
     * the server.
     */
    public static Observable<Gson_Result<FollowingList>> getFollowingList(int page) {
        return service().getFollowingList(page).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultReport>> getReportList(String funId, String from, int parentKey, String desc) {
        return service().getReportList(funId, from, parentKey, desc).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * All eight report values go through to the query as given.
     */
    public static Observable<Gson_Result<Object>> getReport(Context context, String keys, String funId, String from, int type,
                                                           int subType, String desc, String location, String reportTime) {
        return service().getReport(keys, funId, from, type, subType, desc, location, reportTime)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultLimitedInfo>> getLimitedInfoLog() {
        return service().getLimitedInfoLog().compose(RxThreadComposeUtil.applySchedulers());
    }
}
