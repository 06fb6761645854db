/*
 * Wraps a Retrofit NobleService in static methods for noble tabs, tab details, buying and setting
 * a room password. The service is created once, when the class loads, against the live base URL
 * with LiveHostInterceptor. Each method only forwards its arguments and applies
 * RxThreadComposeUtil.applySchedulers to the returned Observable, leaving the Gson_Result wrapper
 * for callers to inspect.
 */
package com.prilelor.livevoice.model.noble;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultNobleBuy;
import com.prilelor.livevoice.model.bean.ResultNobleMessage;
import com.prilelor.livevoice.model.bean.ResultNobleTabs;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NobleApiImpl {
    /**
     * Built in the static initializer, so AppConfig must yield the live base URL before this class
     * is first touched.
     */
    private static NobleService sNobleService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), NobleService.class, new LiveHostInterceptor());

    /**
     * 获取指定tab的贵族信息
     */
    public static Observable<Gson_Result<ResultNobleMessage>> getNobleItemMessage(long currentId) {
        // currentId is sent as the tabId query parameter.
        return sNobleService.getNobleItemMessage(currentId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * 获取所有等级
     */
    public static Observable<Gson_Result<ResultNobleTabs>> getNobleTabs() {
        return sNobleService.getNobleTabs().compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * 购买贵族
     */
    public static Observable<Gson_Result<ResultNobleBuy>> postNobleBuy(String uid, long id, int day) {
        // uid is sent in the token form field, id in the key field and day in the days field.
        return sNobleService.postNobleBuy(uid, id, day).compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * 设置房间密码
     */
    public static Observable<Gson_Result<Object>> postSetPassword(String uid, String password) {
        return sNobleService.postSetPassword(uid, password).compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * The paths start with a slash, so Retrofit resolves them against the host root of the base
     * URL and drops any path the base URL carries.
     */
    interface NobleService {

        @GET("/vip/message")
        Observable<Gson_Result<ResultNobleMessage>> getNobleItemMessage(@Query("tabId") long nobleId);

        @GET("/vip/tabs")
        Observable<Gson_Result<ResultNobleTabs>> getNobleTabs();

        @FormUrlEncoded
        @POST("/vip/buy")
        Observable<Gson_Result<ResultNobleBuy>> postNobleBuy(@Field("token") String uid, @Field("key") long Id, @Field("days") int day);

        @FormUrlEncoded
        @POST("/voice_room/set_password")
        Observable<Gson_Result<Object>> postSetPassword(@Field("token") String token, @Field("password") String password);

    }
}
