/*
 * Builds one Retrofit service for the live host on the first get() call and wraps its four GET
 * calls as Observables. Each wrapper adds the shared scheduler transform. The banner call returns
 * the whole Gson_Result, while the other three reduce it to its data field.
 */
package com.prilelor.livevoice.model.liveroom.common;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.liveroom.common.active.ResultActiveBanner;
import com.prilelor.livevoice.model.liveroom.search.RoomSearch;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Live-side settings requests: the banners of a banner slot, room search (all rooms or agency
 * rooms) and the room a push notification leads into. Calls that hand back bare data end in the
 * error callback when the answer has none.
 */
public class CommonSettingsApiImpl {

    interface CommonSettingsApi {
        @GET("/active/list")
        Observable<Gson_Result<ResultActiveBanner>> getActiveListNew(@Query("systemId") String systemId);

        @GET("/room/search")
        Observable<Gson_Result<List<RoomSearch>>> getSearchResponse(@Query("keyword") String keyword);

        @GET("/room/search/agency")
        Observable<Gson_Result<List<RoomSearch>>> getSearchAgencyRoom(@Query("keyword") String keyword, @Query("page") int page);

        @GET("/push/enterRoom")
        Observable<Gson_Result<String>> getEnterRoomId(@Query("pushId") String pushId, @Query("notificationId") String notificationId);
    }

    private static CommonSettingsApiImpl sInstance;
    private final CommonSettingsApi mService;

    private CommonSettingsApiImpl() {
        // The base URL is read only here; mService is final, so a later change to AppConfig's live
        // URL does not reach this instance.
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), CommonSettingsApi.class, new LiveHostInterceptor());
    }

    /**
     * synchronized keeps two threads from each building a service on the first call.
     */
    public static synchronized CommonSettingsApiImpl get() {
        if (sInstance == null) {
            sInstance = new CommonSettingsApiImpl();
        }
        return sInstance;
    }

    /**
     * Unlike the other wrappers, this keeps the Gson_Result, so the caller reads its status and
     * data itself.
     */
    public Observable<Gson_Result<ResultActiveBanner>> getActiveListNew(String systemId) {
        return mService.getActiveListNew(systemId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<List<RoomSearch>> getSearchResponse(String keyword) {
        // The data is taken without looking at the result's status, so a failed result that still
        // carries data passes through as a normal item.
        return mService.getSearchResponse(keyword).flatMap(r -> Observable.just(r.data))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<List<RoomSearch>> getSearchAgencyRoom(String keyword, int page) {
        return mService.getSearchAgencyRoom(keyword, page).flatMap(r -> Observable.just(r.data))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<String> getEnterRoomId(String pushId, String notificationId) {
        return mService.getEnterRoomId(pushId, notificationId).flatMap(r -> Observable.just(r.data))
                .compose(RxThreadComposeUtil.applySchedulers());
    }
}
