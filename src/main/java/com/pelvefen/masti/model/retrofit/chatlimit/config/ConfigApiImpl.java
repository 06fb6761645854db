/*
 * Lazily created singleton wrapping ConfigApi, built on the first get() against the alternate base
 * URL with a FunHostInterceptor. getConfig and updateConfig return the server wrapper as is, while
 * getIMUserSign unwraps it to its data. Every call subscribes on the IO scheduler and delivers on
 * the Android main thread.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.config;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ConfigApiImpl {
    private static ConfigApiImpl serviceApi;
    private static ConfigApi mHttpService;

    public static synchronized ConfigApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new ConfigApiImpl();
        }

        return serviceApi;
    }

    private ConfigApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                ConfigApi.class,
                new FunHostInterceptor()
        );
    }

    public Observable<Gson_Result<ConfigResult>> getConfig(String token) {
        return mHttpService
                .config(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only gson_result.data. RxJava's just rejects null, so a null reply or a reply without
     * data ends the stream in an error rather than an empty completion.
     */
    public Observable<UserSign> getIMUserSign(String token) {
        return mHttpService
                .getIMUserSign(token)
                .flatMap(new Function<Gson_Result<UserSign>, ObservableSource<UserSign>>() {
                    @Override
                    public ObservableSource<UserSign> apply(Gson_Result<UserSign> gson_result) throws Exception {
                        return Observable.just(gson_result.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Gson_Result<String>> updateConfig(String token, int followingUserLimit) {
        return mHttpService
                .updateConfig(token, followingUserLimit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
