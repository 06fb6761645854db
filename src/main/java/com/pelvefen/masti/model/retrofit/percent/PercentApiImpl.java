/*
 * Fetches one integer from the push-number endpoint and caches it in shared preferences. A lazily
 * created singleton builds the Retrofit service in its constructor. getPercentNumIntoSp reads the
 * cached value and returns early unless it is -1; otherwise it runs the request on the io
 * scheduler and writes the result on the main thread. Errors are only printed, so the cache stays
 * -1 and a later call tries again.
 */
package com.pelvefen.masti.model.retrofit.percent;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PercentApiImpl {
    private static PercentApiImpl serviceApi;


    /**
     * Retrofit proxy set once in initService from the constructor; getPercentNum relies on it
     * being non-null.
     */
    private PercentApi mHttpService;

    /**
     * Synchronized so that concurrent first callers end up with one instance and one service
     * build.
     */
    public static synchronized PercentApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new PercentApiImpl();
        }
        return serviceApi;
    }
    private PercentApiImpl() {
        initService();
    }

    private Observable<Integer> getPercentNum() {
        // Query values are read each time this runs, not at construction. They are the current
        // token; the tagged device id passed through XorCipher.xorDecrypt with the key from
        // SecretKeyHolder; the selected language, defaulting to "en"; and the app version code.
        return mHttpService.getPercentNum(
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                DeviceUtils.getVersionCode(AppBase.getInstance())).flatMap(new Function<Gson_Result<Integer>, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Gson_Result<Integer> integerGson_result) throws Exception {
                // Unwraps the envelope so subscribers see only its data value.
                return Observable.just(integerGson_result.data);
            }
        });
    }

    private void initService() {
        // Uses the alternate base URL with a FunHostInterceptor on the client; the leading slash
        // in the endpoint path makes Retrofit drop any path part of that base URL.
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                PercentApi.class,
                new FunHostInterceptor());
    }

    public void getPercentNumIntoSp() {
        int percentNumb = SharedPrefs.getPreferPercentNumb(AppBase.getInstance(), -1);//为-1，就请求
        // For example, a stored 3 returns here with no request, while a stored -1 goes on to
        // fetch.
        if (percentNumb != -1) {
            return;
        }

        // The request runs on the io thread pool, and the callbacks run on the Android main
        // thread, so the preference write happens there.
        getPercentNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        // A null value is not written, so the stored -1 stays and the next call
                        // requests again.
                        if (integer != null) {
                            SharedPrefs.setPreferPercentNumb(
                                    AppBase.getInstance(),
                                    integer);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
