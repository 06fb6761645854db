/*
 * Lazily created singleton that builds the MsgNoticeApi service once, against the alternate base
 * URL with a FunHostInterceptor. It exposes the service's single call, making the request on the
 * IO scheduler and delivering the result on the Android main thread.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.msgnotice;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgNoticeApiImpl {
    private static MsgNoticeApiImpl serviceApi;
    /**
     * Static, but assigned only in the private constructor, so it is ready once get() has
     * returned.
     */
    private static MsgNoticeApi mHttpService;

    public static synchronized MsgNoticeApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new MsgNoticeApiImpl();
        }

        return serviceApi;
    }

    private MsgNoticeApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                MsgNoticeApi.class,
                new FunHostInterceptor()
        );
    }

    public Observable<Gson_Result<String>> getMsgNotice(String token) {
        return mHttpService.getMsgNotice(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
