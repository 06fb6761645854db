/*
 * Static wrappers over the older family endpoints of the live host. Every public method obtains
 * the shared Retrofit proxy from service(), issues one GET keyed by the family id, and composes
 * the result with the shared scheduler transformer. No call here depends on another having run
 * first. The proxy is built once on first use and reused.
 */
package com.prilelor.livevoice.model.family;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemFamilyInfo;
import com.prilelor.livevoice.model.bean.ItemFamilyLevel;
import com.prilelor.livevoice.model.bean.ItemFamilyRoom;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ResultFamilyApply;
import com.prilelor.livevoice.model.bean.ResultFamilyList;
import com.prilelor.livevoice.model.bean.ResultFamilyRank;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The older family home's requests: a family's info, level, top ranking, online members and
 * rooms; applying to, leaving and dissolving a family.
 */
public class FamilyLiveApiImpl {

    /**
     * Each endpoint is a GET with fid as a query parameter, including the apply, exit and dissolve
     * actions. Retrofit leaves fid out of the URL when it is null.
     */
    interface FamilyLiveApi {
        @GET("/family/info")
        Observable<Gson_Result<ItemFamilyInfo>> getFamilyInfo(@Query("fid") String fid, @Query("uid") String uid);

        @GET("/family/level")
        Observable<Gson_Result<ItemFamilyLevel>> getFamilyLevel(@Query("fid") String fid);

        /**
         * Only reads the apply state for the family; applying itself is postFamilyApply.
         */
        @GET("/family/applyState")
        Observable<Gson_Result<ResultFamilyApply>> getFamilyApplyState(@Query("fid") String fid);

        @GET("/family/topRank")
        Observable<Gson_Result<ResultFamilyRank>> getTopRank(@Query("fid") String fid);

        @GET("/family/online")
        Observable<Gson_Result<ResultFamilyList>> getFamilyOnlineList(@Query("fid") String fid, @Query("page") int page,
                                                                      @Query("size") int size);

        /**
         * Declared with its element type; the public wrapper below widens it to a raw List.
         */
        @GET("/family/rooms")
        Observable<Gson_Result<List<ItemFamilyRoom>>> getFamilyRoomList(@Query("fid") String fid);

        @GET("/family/apply")
        Observable<Gson_Result<Object>> postFamilyApply(@Query("fid") String fid);

        @GET("/family/exit")
        Observable<Gson_Result<Object>> postFamilyExit(@Query("fid") String fid);

        /**
         * Unlike apply and exit, dissolving answers with an ItemLiveNotice body.
         */
        @GET("/family/dissolve")
        Observable<Gson_Result<ItemLiveNotice>> postFamilyDissolve(@Query("fid") String fid);
    }

    private static FamilyLiveApi sService;

    /**
     * Synchronized so concurrent first calls build only one proxy. The base URL and interceptor
     * are fixed at that moment and reused for every later request.
     */
    private static synchronized FamilyLiveApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), FamilyLiveApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public static Observable<Gson_Result<ItemFamilyInfo>> getFamilyInfo(String fid, String uid) {
        return service().getFamilyInfo(fid, uid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ItemFamilyLevel>> getFamilyLevel(String fid) {
        return service().getFamilyLevel(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultFamilyApply>> getFamilyApplyState(String fid) {
        return service().getFamilyApplyState(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultFamilyRank>> getTopRank(String fid) {
        return service().getTopRank(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * page and size go to the server unchecked; zero or negative values are not rejected here.
     */
    public static Observable<Gson_Result<ResultFamilyList>> getFamilyOnlineList(String fid, int page, int size) {
        return service().getFamilyOnlineList(fid, page, size).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The family's rooms (items are {@link ItemFamilyRoom}); callers read the list untyped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Observable<Gson_Result<List>> getFamilyRoomList(String fid) {
        // The cast through a raw Observable only changes the static type. The emitted object is
        // the same one the typed call produces, so its list items are whatever that call parsed.
        // The unchecked warning is suppressed above for this reason.
        return (Observable) service().getFamilyRoomList(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postFamilyApply(String fid) {
        return service().postFamilyApply(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postFamilyExit(String fid) {
        return service().postFamilyExit(fid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ItemLiveNotice>> postFamilyDissolve(String fid) {
        return service().postFamilyDissolve(fid).compose(RxThreadComposeUtil.applySchedulers());
    }
}
