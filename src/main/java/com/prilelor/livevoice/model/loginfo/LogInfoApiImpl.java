/*
 * Lazily builds one Retrofit LogInfoApi client against the API base URL with FunHostInterceptor.
 * Each call signs the device id, current time and a random nonce with a fixed key, then unwraps
 * the response's data field on the io scheduler and delivers it on the Android main thread.
 */
package com.prilelor.livevoice.model.loginfo;

import android.content.Context;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

import codec.HashUtils;

/**
 * LogInfoApi的api服务类,使用FunHostInterceptor
 * <p>
 */
public class LogInfoApiImpl {
    private static LogInfoApiImpl serviceApi;
    //http服务单例
    private static LogInfoApi mHttpService;
    /**
     * Key passed to hmacSha1 when each request is signed.
     */
    private static final String PRIVATE_KEY = "YOUR_LOG_SIGN_KEY";

    /**
     * Synchronized so that concurrent first calls build only one instance and one HTTP client.
     */
    public static synchronized LogInfoApiImpl get() {
        if (serviceApi == null)
            serviceApi = new LogInfoApiImpl();

        return serviceApi;
    }

    private LogInfoApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getApiBaseUrl(),
                LogInfoApi.class, new FunHostInterceptor());
    }

    public Observable<LogAuthorizeInfo> getLogAuthorizeInfo(Context context) {
        try {
            String deviceId = GeneralPreference.getDeviceId(context);
            long timestamp = System.currentTimeMillis();
            long nonce = new Random().nextLong();
            //对 deviceId + 时间戳 + 随机数 签名
            String signature = deviceId + timestamp + nonce;
            // The signed text is the device id, timestamp and nonce joined as strings; for example
            // "abc", 1000 and -42 give "abc1000-42", because the nonce may be negative.
            return mHttpService.getLogAuthorizeInfo(deviceId,
                    timestamp, nonce, (HashUtils.toHex(HashUtils.hmacSha1(signature,
                            PRIVATE_KEY))))
                    .flatMap(t -> Observable.just(t.data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            // Any exception while building the request returns null rather than an error
            // Observable, so callers must null-check the result.
            return null;
        }
    }
}
