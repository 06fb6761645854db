/*
 * Lazily built singleton that wraps the Retrofit record-time call. get() creates the one instance,
 * and its constructor builds the service once against the alternate API base URL with a host
 * interceptor. getMaxRecordTime reads the request parameters at call time and maps the response to
 * a plain integer. updateMaxRecordTime subscribes to that stream with network work on the IO
 * scheduler and delivery on the main thread.
 */
package com.pelvefen.masti.model.retrofit.vippermission;

import android.app.Activity;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.VersionUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VipVideoApiImpl {

    private static VipVideoApiImpl serviceApi;
    private VipVideoApi mHttpService;

    private VipVideoApiImpl() {
        initService();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and two Retrofit
     * services.
     */
    public synchronized static VipVideoApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new VipVideoApiImpl();
        }

        return serviceApi;
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), VipVideoApi.class, new FunHostInterceptor());
    }

    public Observable<Integer> getMaxRecordTime() {
        // Every argument is read when this method runs, so a token or language change is picked up
        // on the next call. The device id is the tagged id passed through XorCipher.xorDecrypt
        // with the held secret key. No request is made until something subscribes.
        return mHttpService.getVipVideoMaxRecordTime(UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt((new DeviceId(AppBase.getInstance())).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                VersionUtils.getVersionCode(AppBase.getInstance()))
                .flatMap(new Function<Gson_Result<SecondData>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Gson_Result<SecondData> result) throws Exception {
                        // Unwraps the envelope to the bare integer. A response whose data is null
                        // makes getMaxSecond throw here, and that exception flows on as an
                        // ordinary onError.
                        return Observable.just(result.data.getMaxSecond());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void updateMaxRecordTime(Activity activity){
        // Subscribing on the IO scheduler keeps the request off the main thread, and observing on
        // the main thread delivers the value and any error there.
        VipVideoApiImpl.get().getMaxRecordTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer maxTime) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }
}
