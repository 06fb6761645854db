/*
 * Keeps one lazily built Retrofit service for the live host and sends every public call through
 * data(), which swaps the BasicResponse wrapper for its payload and then composes
 * RxThreadComposeUtil.applySchedulers(). Callers therefore get the payload type directly; for
 * example, exchange() emits an ExchangeDialog. Nothing is requested until the returned Observable
 * is subscribed.
 */
package com.prilelor.livevoice.model.collectioncard;

import com.prilelor.livevoice.model.bean.ResultTeenHistory;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Collection event requests: the event's page, the recent exchanges, exchanging a reward, and the
 * game's winners history. Each hands back the answer's data; an answer without data ends in the
 * error callback.
 */
public class CollectionCardApiImpl {

    interface CollectionCardApi {
        @GET("/collection/page")
        Observable<BasicResponse<CollectionCardPage>> getCollectionCardPage(@Query("activeId") String activeId);

        @GET("/collection/exchangeInfo")
        Observable<BasicResponse<List<ExchangeInfo>>> getExchangeInfoList(@Query("activeId") String activeId);

        @GET("/collection/exchange")
        Observable<BasicResponse<ExchangeDialog>> exchange(@Query("type") String type, @Query("id") String id);

        @GET("/game/teen/history")
        Observable<BasicResponse<ResultTeenHistory>> getTeenHistory();
    }

    private static CollectionCardApiImpl sInstance;
    private final CollectionCardApi mService;

    private CollectionCardApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), CollectionCardApi.class, new LiveHostInterceptor());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The base URL is read
     * from AppConfig at that first build and kept from then on.
     */
    public static synchronized CollectionCardApiImpl get() {
        if (sInstance == null) {
            sInstance = new CollectionCardApiImpl();
        }
        return sInstance;
    }

    /**
     * Observable.just throws on a null item, and flatMap passes that throw on as onError. That is
     * how a missing data field reaches the subscriber as an error rather than as a null value.
     */
    private static <T> Observable<T> data(Observable<BasicResponse<T>> call) {
        return call.flatMap(r -> Observable.just(r.data)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<CollectionCardPage> getCollectionCardPage(String activeId) {
        return data(mService.getCollectionCardPage(activeId));
    }

    public Observable<List<ExchangeInfo>> getExchangeInfoList(String activeId) {
        return data(mService.getExchangeInfoList(activeId));
    }

    public Observable<ExchangeDialog> exchange(String type, String id) {
        return data(mService.exchange(type, id));
    }

    public Observable<ResultTeenHistory> getTeenHistory() {
        return data(mService.getTeenHistory());
    }
}
