/*
 * Wraps a Retrofit service for the gift panel behind a lazily created singleton. Most methods send
 * one GET and pass only the answer's data on through the shared data helper, which drops the code
 * and message. The custom gift review, commit and cancel calls return the whole response so that
 * callers can read its status. preLoadGift works differently: it subscribes by itself, reads a
 * list of URLs and hands each one to Glide, returning nothing to the caller.
 */
package com.prilelor.livevoice.model.liveroom.gift;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.prilelor.livevoice.model.liveroom.common.entrance.EntranceData;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gift panel requests: a tab's gifts, the entrances of a tab, the top bar, the free gift's
 * countdown, custom gifts (own info, upload, review, cancel) and the resources preloaded at start.
 * Calls that hand back bare data end in the error callback when the answer has none.
 */
public class GiftLoadApiImpl {

    interface GiftLoadApi {
        @GET("/gift/list")
        Observable<BasicResponse<GiftList>> getGiftListByTab(@Query("tabId") int tabId, @Query("tab") String tab, @Query("page") int page);

        /**
         * tabId is boxed, so a caller may pass null; Retrofit then leaves the tabId parameter out
         * of the query.
         */
        @GET("/gift/jumpList")
        Observable<BasicResponse<EntranceData>> getJumpList(@Query("tabId") Integer tabId, @Query("tab") String tab);

        @GET("/gift/topBar")
        Observable<BasicResponse<GiftTopBar>> getGiftTopBar();

        @GET("/gift/free/countDown")
        Observable<BasicResponse<FreeGiftCountDown>> getFreeGiftCountDown(@Query("roomId") String roomId);

        @GET("/gift/customized/mine")
        Observable<BasicResponse<CustomizedGift>> getMyCustomizedGiftInfo();

        @GET("/gift/customized/review")
        Observable<BasicResponse<CustomizedGiftReview>> getCustomizedGiftReview();

        @GET("/gift/customized/commit")
        Observable<BasicResponse<Object>> commitMp4Gift(@Query("name") String name, @Query("iconUploadId") String iconUploadId,
                                                        @Query("resUploadId") String resUploadId);

        @GET("/gift/customized/cancel")
        Observable<BasicResponse<Object>> cancelUploadCustomizedGift(@Query("auditId") long auditId);

        @GET("/gift/preload")
        Observable<BasicResponse<List<String>>> getPreloadUrls();
    }

    private static GiftLoadApiImpl sInstance;
    private final GiftLoadApi mService;

    private GiftLoadApiImpl() {
        // Every request goes to the live base URL and passes through the LiveHostInterceptor,
        // which is set once here for the life of the instance.
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), GiftLoadApi.class, new LiveHostInterceptor());
    }

    /**
     * Builds the instance on the first call; synchronized so that two threads calling at once
     * still end up sharing one instance and one service.
     */
    public static synchronized GiftLoadApiImpl get() {
        if (sInstance == null) {
            sInstance = new GiftLoadApiImpl();
        }
        return sInstance;
    }

    /**
     * Unwraps the data field of each response without looking at its status, so a failed answer
     * that still carries data reaches onNext as if it had succeeded. The schedulers are applied
     * after the unwrapping.
     */
    private static <T> Observable<T> data(Observable<BasicResponse<T>> call) {
        return call.flatMap(r -> Observable.just(r.data)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<GiftList> getGiftListByTab(int tabId, String tab, int page) {
        return data(mService.getGiftListByTab(tabId, tab, page));
    }

    public Observable<EntranceData> getJumpList(Integer tabId, String tab) {
        return data(mService.getJumpList(tabId, tab));
    }

    public Observable<GiftTopBar> getGiftTopBar() {
        return data(mService.getGiftTopBar());
    }

    public Observable<FreeGiftCountDown> getFreeGiftCountDown(String roomId) {
        return data(mService.getFreeGiftCountDown(roomId));
    }

    public Observable<CustomizedGift> getMyCustomizedGiftInfo() {
        return data(mService.getMyCustomizedGiftInfo());
    }

    /**
     * Returns the whole response, so a missing data field raises no error here; callers must check
     * the status themselves. The same holds for commit and cancel.
     */
    public Observable<BasicResponse<CustomizedGiftReview>> getCustomizedGiftReview() {
        return mService.getCustomizedGiftReview().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> commitMp4Gift(String name, String iconUploadId, String resUploadId) {
        return mService.commitMp4Gift(name, iconUploadId, resUploadId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> cancelUploadCustomizedGift(long auditId) {
        return mService.cancelUploadCustomizedGift(auditId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Fetches the gift resources the server names into Glide's disk cache, off the main thread. */
    public void preLoadGift(Context context) {
        // With the application context, Glide's loads are not tied to the lifecycle of the screen
        // that called this method.
        Context app = context.getApplicationContext();
        // Unlike the other calls, applySchedulers is not used here and subscribeOn is the only
        // scheduler set. The returned Disposable is not kept, so nothing can cancel the preload
        // once it has started.
        mService.getPreloadUrls()
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                    // A missing list ends the preload quietly; an error from the request itself is
                    // only printed.
                    if (r.data == null) return;
                    for (String url : r.data) {
                        // submit() starts each download and returns at once. The futures are not
                        // kept, so one URL that fails does not stop the others.
                        Glide.with(app).downloadOnly().load(url).submit();
                    }
                }, Throwable::printStackTrace);
    }
}
