/*
 * Signs a tag search request, sends it, and decodes the reply into a SearchTagDataList. The
 * HMAC-SHA1 sign is computed lazily at subscription, and the request is made only if signing
 * produced text. The reply's data string is run through XorCipher with the key from
 * SecretKeyHolder and then parsed with Gson. Failures at any step are logged and turned into an
 * empty completion. Unlike the other services here it sets no schedulers, so the work runs on the
 * subscriber's thread.
 */
package com.pelvefen.masti.model.retrofit.chooseclassify;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.retrofit.searchtag.SearchTag;
import com.pelvefen.masti.model.retrofit.searchtag.SearchTagDataList;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.util.HmacUtils;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.util.AppUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public class ChooseClassifyApiImpl {
    private static ChooseClassifyApiImpl serviceApi;
    private ChooseClassifyApi mHttpService;

    public static synchronized ChooseClassifyApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new ChooseClassifyApiImpl();
        }

        return serviceApi;
    }

    private ChooseClassifyApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                ChooseClassifyApi.class,
                new FunHostInterceptor()
        );
    }

    /**
     * Mind the argument order: searchKey comes before languageType here but after it in
     * ChooseClassifyApi, so swapping them at a call site changes both the query and the sign.
     */
    public Observable<SearchTagDataList> getSearchDataList(String searchKey, String languageType, int pageId, long time, String from) {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                // The signed text joins languageType, searchKey, time and pageId with no
                // separators, in that order: "en", "cat", 1000 and 2 give "encat10002".
                final String hashedTxt = HmacUtils.toHex(HmacUtils.hmacSha1(languageType + searchKey + time+pageId, HmacUtils.securityKey));
                return Observable.just(hashedTxt);
            }
        })
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        // Only failures while signing reach here. Such a failure becomes an empty
                        // string, which the next step treats as a signal to skip the request.
                        AppUtils.LogUtils2.log(throwable.getMessage());
                        return "";
                    }
                })
                .flatMap(new Function<String, ObservableSource<SearchTag>>() {
                    @Override
                    public ObservableSource<SearchTag> apply(String hashedTxt) throws Exception {
                        if (!TextUtils.isEmpty(hashedTxt)) {
                            return mHttpService.getSearchDataList(languageType, searchKey, pageId, time, hashedTxt, from);
                        }
                        return Observable.empty();
                    }
                })
                .flatMap(new Function<SearchTag, ObservableSource<SearchTagDataList>>() {
                    @Override
                    public ObservableSource<SearchTagDataList> apply(SearchTag searchTag) throws Exception {
                            Log.d("SearchDebug",searchTag.getData());
                        return Observable.just(new Gson().fromJson(XorCipher.xorEncrypt(searchTag.getData(), SecretKeyHolder.getSecretKey()),
                                SearchTagDataList.class));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<SearchTagDataList>>() {
                    @Override
                    public ObservableSource<SearchTagDataList> apply(Throwable throwable) throws Exception {
                        // Catches errors from the request and from decoding, logs them and
                        // completes without emitting.
                        AppUtils.LogUtils2.log("GetSearchDataList Throwable : " + throwable);
                        return Observable.empty();
                    }
                });
    }
}
