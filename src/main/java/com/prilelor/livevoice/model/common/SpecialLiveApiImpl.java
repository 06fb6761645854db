/*
 * Exposes the special attention endpoints of the live host as static methods that each return a
 * composed Observable. All calls share one lazily built Retrofit proxy from service(). Every
 * request carries the type that picks room (1) or pro mode (2). The user and reward lists are
 * fetched page by page. Claiming a single reward goes by id, while claiming all sends only the
 * type.
 */
package com.prilelor.livevoice.model.common;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultSpecialReward;
import com.prilelor.livevoice.model.bean.ResultSpecialUser;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Special attention requests of a room (type 1) or of pro mode (type 2): the header data, the
 * users and inviting one, the rewards and claiming one or all.
 */
public class SpecialLiveApiImpl {

    /** The dialog's header: time left, online and total users, and a new-reward mark. */
    public static class SpecialBaseData {
        /**
         * Kept as the server's text; nothing here parses it into a duration.
         */
        public String time;
        public int onlineCount;
        public int total;
        public boolean rewardNewPoint;
    }

    /**
     * All six calls are GET with query parameters. Retrofit drops a null roomId, uid, args or id
     * from the URL rather than sending it as text.
     */
    interface SpecialLiveApi {
        @GET("/special/base")
        Observable<Gson_Result<SpecialBaseData>> getSpecialBaseData(@Query("roomId") String roomId, @Query("type") int type);

        @GET("/special/users")
        Observable<Gson_Result<ResultSpecialUser>> getSpecialUserList(@Query("roomId") String roomId, @Query("page") int page,
                                                                      @Query("type") int type);

        @GET("/special/invite")
        Observable<Gson_Result<Object>> getSpecialInvite(@Query("uid") String uid, @Query("type") int type);

        /**
         * args is passed through unchanged, and page selects which slice of the list comes back.
         */
        @GET("/special/rewards")
        Observable<Gson_Result<ResultSpecialReward>> getSpecialRewardList(@Query("args") String args, @Query("roomId") String roomId,
                                                                          @Query("page") int page, @Query("type") int type);

        @GET("/special/reward/get")
        Observable<Gson_Result<Object>> getSpecialReward(@Query("id") String id, @Query("type") int type);

        /**
         * The answer's data is a boxed Integer, so it can be null when the server sends no count.
         */
        @GET("/special/reward/getAll")
        Observable<Gson_Result<Integer>> getSpecialAllReward(@Query("type") int type);
    }

    private static SpecialLiveApi sService;

    /**
     * Synchronized so concurrent first calls still build one proxy. The base URL and interceptor
     * are fixed at that moment and reused for every later request.
     */
    private static synchronized SpecialLiveApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), SpecialLiveApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public static Observable<Gson_Result<SpecialBaseData>> getSpecialBaseData(String roomId, int type) {
        return service().getSpecialBaseData(roomId, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultSpecialUser>> getSpecialUserList(String roomId, int page, int type) {
        return service().getSpecialUserList(roomId, page, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> getSpecialInvite(String uid, int type) {
        return service().getSpecialInvite(uid, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultSpecialReward>> getSpecialRewardList(String args, String roomId, int page, int type) {
        return service().getSpecialRewardList(args, roomId, page, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> getSpecialReward(String id, int type) {
        return service().getSpecialReward(id, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Claims every reward; data is how many were claimed. */
    public static Observable<Gson_Result<Integer>> getSpecialAllReward(int type) {
        // Only the type is sent, so which rewards are claimed is decided on the server for that
        // type.
        return service().getSpecialAllReward(type).compose(RxThreadComposeUtil.applySchedulers());
    }
}
