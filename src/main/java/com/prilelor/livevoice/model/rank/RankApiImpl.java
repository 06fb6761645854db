/*
 * Lazily created singleton that serves rank lists from the live base URL through
 * LiveHostInterceptor. The caller supplies the token, and the full BasicResponse is returned
 * without unwrapping, so any handling of the response stays with the subscriber. Every call
 * subscribes on io and delivers on the Android main thread.
 */
package com.prilelor.livevoice.model.rank;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RankApiImpl {
    private static RankApiImpl serviceApi;
    //http服务单例
    private static RankApi mHttpService;

    public static synchronized RankApiImpl get() {
        if (serviceApi == null)
            serviceApi = new RankApiImpl();
        return serviceApi;
    }

    private RankApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
                RankApi.class, new LiveHostInterceptor());
    }

    /**
     * The room, receive and send lists return a List of Rank, while the actives lists return a
     * RankData.
     */
    public Observable<BasicResponse<List<Rank>>> getRankRoomList(String token) {
        return mHttpService.getRankRoomList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BasicResponse<List<Rank>>> getRankReceiveList(String token) {
        return mHttpService.getRankReceiveList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * rank is forwarded to RankApi unchanged; no range check happens here.
     */
    public Observable<BasicResponse<RankData>> getActivesRankList(String token, int rank) {
        return mHttpService.getActivesRankList(token, rank)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as the actives list, but calls the weekly RankApi endpoint.
     */
    public Observable<BasicResponse<RankData>> getActivesWeekRankList(String token, int rank) {
        return mHttpService.getActivesWeekRankList(token, rank)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BasicResponse<List<Rank>>> getRankSendList(String token) {
        return mHttpService.getRankSendList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
