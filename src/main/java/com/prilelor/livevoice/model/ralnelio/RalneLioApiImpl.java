/*
 * Keeps one Retrofit service for the live host behind a synchronized singleton. Each call composes
 * with RxThreadComposeUtil.applySchedulers(). The reward and share calls first flatMap the
 * envelope through unwrap, so their subscribers get onNext with the data, onComplete alone or
 * onError, and never handle BasicResponse themselves.
 */
package com.prilelor.livevoice.model.ralnelio;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Activity rankings on the live server: the ranking page with its tabs, one page of a ranking, the top
 * places' rewards and the share data. Page and list calls hand back the whole envelope; the reward and
 * share calls hand back only the data (nothing when there is none, an error when the server refuses).
 */
public class RalneLioApiImpl {
    private static RalneLioApiImpl sInstance;
    private final RalneLioApi mService;

    /**
     * Creates the service lazily: the first caller builds it and later callers share it.
     */
    public static synchronized RalneLioApiImpl get() {
        if (sInstance == null) {
            sInstance = new RalneLioApiImpl();
        }
        return sInstance;
    }

    private RalneLioApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), RalneLioApi.class, new LiveHostInterceptor());
    }

    public Observable<BasicResponse<RalneLioPage>> getRalneLioPage(String type) {
        return mService.getRalneLioPage(type).compose(RxThreadComposeUtil.<BasicResponse<RalneLioPage>>applySchedulers());
    }

    public Observable<BasicResponse<RalneLioResult>> getRalneLioData(String type, int page) {
        return mService.getRalneLioData(type, page).compose(RxThreadComposeUtil.<BasicResponse<RalneLioResult>>applySchedulers());
    }

    public Observable<RalneLioTopResult> getActiveTopRank(String type) {
        // unwrap runs before compose, so the scheduling transformer applies to the unwrapped
        // stream, and any error unwrap raises reaches the subscriber through the same chain.
        return mService.getActiveTopRank(type).flatMap(RalneLioApiImpl::<RalneLioTopResult>unwrap)
                .compose(RxThreadComposeUtil.<RalneLioTopResult>applySchedulers());
    }

    public Observable<ShareData> getShareData(String type) {
        return mService.getShareData(type).flatMap(RalneLioApiImpl::<ShareData>unwrap)
                .compose(RxThreadComposeUtil.<ShareData>applySchedulers());
    }

    /**
     * A refused answer becomes an IllegalStateException that carries the server's message. An
     * accepted answer with no data completes without items, so onNext never receives null.
     */
    private static <T> Observable<T> unwrap(BasicResponse<T> response) {
        if (response == null) {
            return Observable.empty();
        }
        // isOk() is checked before data, so a refused answer errors even when it also carries
        // data.
        if (!response.isOk()) {
            return Observable.error(new IllegalStateException(response.message));
        }
        // RxJava forbids null items, hence empty() rather than just(null). For example, isOk()
        // true with data null leaves the subscriber only onComplete.
        return response.data == null ? Observable.<T>empty() : Observable.just(response.data);
    }

    /**
     * Package-private; the paths share /activity/rank/, and each takes the ranking type as a query
     * string.
     */
    interface RalneLioApi {
        @GET("/activity/rank/page")
        Observable<BasicResponse<RalneLioPage>> getRalneLioPage(@Query("type") String type);

        @GET("/activity/rank/list")
        Observable<BasicResponse<RalneLioResult>> getRalneLioData(@Query("type") String type, @Query("page") int page);

        @GET("/activity/rank/top")
        Observable<BasicResponse<RalneLioTopResult>> getActiveTopRank(@Query("type") String type);

        @GET("/activity/rank/share")
        Observable<BasicResponse<ShareData>> getShareData(@Query("type") String type);
    }
}
