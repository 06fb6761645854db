/*
 * Wraps the store endpoints as static calls. Each public method takes the one shared Retrofit
 * service from service(), calls the matching endpoint and composes
 * RxThreadComposeUtil.applySchedulers() onto the result. The service is built on first use against
 * AppConfig's live base URL with a LiveHostInterceptor, and every later call reuses it. No request
 * is sent until a caller subscribes to the returned Observable.
 */
package com.prilelor.livevoice.model.store;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultStoreBuy;
import com.prilelor.livevoice.model.bean.ResultStoreList;
import com.prilelor.livevoice.model.bean.ResultStoreType;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Store requests: the store's and the user's own tabs and items, buying, using and taking off
 * items (also a friend's shared item), and special charm ids.
 */
public class StoreApiImpl {

    /**
     * Holds only the endpoint declarations. Every path, buy, use and unUse included, is a GET
     * whose values travel as query parameters in the URL.
     */
    interface StoreApi {
        @GET("/store/types")
        Observable<Gson_Result<ResultStoreType>> getStoreType();

        @GET("/store/mine/types")
        Observable<Gson_Result<ResultStoreType>> getMineStoreType(@Query("source") int source);

        @GET("/store/goods")
        Observable<Gson_Result<ResultStoreList>> getStoreGoods(@Query("storeId") int storeId);

        @GET("/store/mine/goods")
        Observable<Gson_Result<ResultStoreList>> getMineStoreGoods(@Query("storeId") int storeId);

        @GET("/store/room/goods")
        Observable<Gson_Result<ResultStoreList>> getRoomStoreGoods(@Query("type") int type, @Query("roomId") String roomId);

        @GET("/store/buy")
        Observable<Gson_Result<ResultStoreBuy>> postStoreBuy(@Query("id") String id, @Query("days") int days, @Query("from") String from);

        /**
         * use and unUse take the same pair of item id and target room id. Retrofit leaves out a
         * query parameter whose value is null, so a null targetRoomId is not sent at all.
         */
        @GET("/store/use")
        Observable<Gson_Result<Object>> postStoreUse(@Query("id") String id, @Query("targetRoomId") String targetRoomId);

        @GET("/store/unUse")
        Observable<Gson_Result<Object>> postStoreUnUse(@Query("id") String id, @Query("targetRoomId") String targetRoomId);

        /**
         * Unlike use, this names the item by itemId and the friend by friendUid, and no room is
         * involved.
         */
        @GET("/store/friendUse")
        Observable<Gson_Result<Object>> postStoreFriendUse(@Query("itemId") String itemId, @Query("friendUid") String friendUid);

        @GET("/store/charmId/recommend")
        Observable<Gson_Result<List<String>>> getCharmIdRecommend(@Query("length") int length, @Query("type") int type);

        @GET("/store/charmId/use")
        Observable<Gson_Result<Object>> postCharmIdUse(@Query("id") String id, @Query("charmId") String charmId);
    }

    /**
     * Read and written only inside the synchronized service(), so it always holds either null or
     * the single built service.
     */
    private static StoreApi sService;

    /**
     * Synchronized so that concurrent first callers build only one service. The base URL is read
     * once, on the first call, so a later change to AppConfig's live base URL does not reach this
     * cached service.
     */
    private static synchronized StoreApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), StoreApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public static Observable<Gson_Result<ResultStoreType>> getStoreType() {
        // Each wrapper makes a new Observable on every call, and compose has already applied the
        // schedulers before the caller gets it.
        return service().getStoreType().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultStoreType>> getMineStoreType(int source) {
        return service().getMineStoreType(source).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultStoreList>> getStoreGoods(int storeId) {
        return service().getStoreGoods(storeId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultStoreList>> getMineStoreGoods(int storeId) {
        return service().getMineStoreGoods(storeId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultStoreList>> getRoomStoreGoods(int type, String roomId) {
        return service().getRoomStoreGoods(type, roomId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Buys an item for the given number of days; from names the screen it was bought on. */
    public static Observable<Gson_Result<ResultStoreBuy>> postStoreBuy(String id, int days, String from) {
        return service().postStoreBuy(id, days, from).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postStoreUse(String id, String targetRoomId) {
        return service().postStoreUse(id, targetRoomId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postStoreUnUse(String id, String targetRoomId) {
        return service().postStoreUnUse(id, targetRoomId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postStoreFriendUse(String itemId, String friendUid) {
        return service().postStoreFriendUse(itemId, friendUid).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Free special charm ids of the given length (type 1 in the store, 2 in the settings). */
    public static Observable<Gson_Result<List<String>>> getCharmIdRecommend(int length, int type) {
        // The recommended ids come back as a list of strings inside the Gson_Result.
        return service().getCharmIdRecommend(length, type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postCharmIdUse(String id, String charmId) {
        // Both the item id and the chosen charm id are passed as strings, exactly as given.
        return service().postCharmIdUse(id, charmId).compose(RxThreadComposeUtil.applySchedulers());
    }
}
