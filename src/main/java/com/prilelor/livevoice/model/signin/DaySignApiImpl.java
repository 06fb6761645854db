/*
 * Lazily creates one shared instance whose constructor builds the Retrofit day-sign service
 * against the live base URL with a LiveHostInterceptor. Each call then unwraps the response's data
 * field, runs the request on the IO scheduler and delivers the result on the Android main thread.
 */
package com.prilelor.livevoice.model.signin;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DaySignApiImpl {

    private static DaySignApiImpl serviceApi;
    private static DaySignApi mHttpService;

    private DaySignApiImpl() {
        initService();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and one service.
     */
    public static synchronized DaySignApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new DaySignApiImpl();
        }
        return serviceApi;
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), DaySignApi.class, new LiveHostInterceptor());
    }

    public Observable<DaySignData> getDaySignDialogData() {
        // If the response's data field is null, Observable.just throws inside flatMap, so the
        // stream ends in onError instead of emitting.
        return mHttpService.getDaySignDialogData()
                .flatMap(daySignDataResponse -> Observable.just(daySignDataResponse.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DaySignPostData> postDaySignDialogData() {
        return mHttpService.postDaySignDialogData()
                .flatMap(daySignPostDataResponse -> Observable.just(daySignPostDataResponse.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
