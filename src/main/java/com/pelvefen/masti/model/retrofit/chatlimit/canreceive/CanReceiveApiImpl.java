/*
 * Lazily created singleton that wraps CanReceiveApi and reduces its reply to a yes/no answer. The
 * first get() call builds the instance, which creates the Retrofit service against the alternate
 * API base URL with a FunHostInterceptor. canReceiveMessage then makes the request on the IO
 * scheduler and delivers the Boolean on the Android main thread.
 */
package com.pelvefen.masti.model.retrofit.chatlimit.canreceive;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.chatlimit.canchat.CanChatResult;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CanReceiveApiImpl {
    private static CanReceiveApiImpl serviceApi;
    /**
     * Static, but assigned only from the private constructor, so it is set once get() has run.
     */
    private static CanReceiveApi mHttpService;

    public static synchronized CanReceiveApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new CanReceiveApiImpl();
        }

        return serviceApi;
    }

    private CanReceiveApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                CanReceiveApi.class,
                new FunHostInterceptor()
        );
    }

    /**
     * Emits true when blockStatus is 0 and false for any other value; for example, 1 gives false.
     * When the reply or its data is null it emits nothing and just completes, so subscribers must
     * handle completion without a value.
     */
    public Observable<Boolean> canReceiveMessage(String token, String sendMsgUid) {
        return mHttpService
                .canReceive(token, sendMsgUid)
                .flatMap(new Function<Gson_Result<CanChatResult>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Gson_Result<CanChatResult> result) throws Exception {
                        if (result != null && result.data != null)
                            return Observable.just(result.data.getBlockStatus() == 0);
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
