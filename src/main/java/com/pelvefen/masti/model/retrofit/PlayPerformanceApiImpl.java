/*
 * Reports playback network timing to the server as a form POST through a Retrofit service built on
 * Api.getApiBaseUrlAlt() with FunHostInterceptor. The only public entry, postRequest, builds the
 * Observable through the private wrapper and subscribes at once, so the request starts during the
 * call. Its response and any error reach empty callbacks, never the caller.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PlayPerformanceApiImpl {

    interface PlayPerformanceService {

        @FormUrlEncoded
        @POST("/uAction/playPerformance")
        Observable<Gson_Result<String>> postPlayPerformance(@Field("responseTime") long responseTime,
                                                            @Field("httpStatusCode") int httpStatusCode,
                                                            @Field("cacheType") int cacheType,
                                                            @Field("requestType") int requestType,
                                                            @Field("cdnHost") String cdnHost);

    }
    /**
     * Created in the static initializer when the class is first used.
     */
    private static PlayPerformanceService sPlayPerformanceService;

    static {
        sPlayPerformanceService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
                PlayPerformanceService.class, new FunHostInterceptor());
    }

    private static Observable<Gson_Result<String>> postPlayPerformance(long responseTime, int httpStatusCode, int cacheType, int requestType, String cdnHost) {
        return sPlayPerformanceService.postPlayPerformance(responseTime, httpStatusCode, cacheType, requestType, cdnHost)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Returns void and keeps no Disposable, so the caller cannot cancel or observe the request.
     * All five values are sent exactly as given.
     */
    public static void postRequest(long responseTime, int httpStatusCode, int cacheType, int requestType, String cdnHost){
        postPlayPerformance(responseTime, httpStatusCode, cacheType, requestType, cdnHost).subscribe(new Observer<Gson_Result<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<String> stringGson_result) {

            }

            // Errors end here and are discarded, so a failed report leaves no trace.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
