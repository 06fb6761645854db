/*
 * Exposes two GET calls on the alternate API base URL: one looks up a user icon by uid, and the
 * other fetches common client settings with the signed-in user's token. Both return the raw
 * Gson_Result wrapper after RxThreadComposeUtil.applySchedulers(), which leaves unwrapping and
 * error handling to subscribers.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultBigImage;
import com.pelvefen.masti.model.item.entity.ResultSettingsCommon;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BigImageApi {

    private static BigImageService sBigImageService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
            BigImageService.class, new FunHostInterceptor());

    /**
     * The photoUrl argument is sent as the uid query parameter.
     */
    public static Observable<Gson_Result<ResultBigImage>> getBigImageUrl(String photoUrl) {

        return sBigImageService.getBigImageUrl(photoUrl)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultSettingsCommon>> getSettingsCommon() {

        String token = UserManager.getInstance(AppBase.getInstance()).getToken();

        return sBigImageService.getSettingsCommon(token)
                .compose(RxThreadComposeUtil.applySchedulers());

    }

    interface BigImageService {

        /**
         * These paths have no leading slash, so Retrofit appends them to the base URL's path
         * instead of the host root.
         */
        @GET("user/getUserIcon")
        Observable<Gson_Result<ResultBigImage>> getBigImageUrl
                (@Query("uid") String photoUrl);


        @GET("commonsSettings/client")
        Observable<Gson_Result<ResultSettingsCommon>> getSettingsCommon(@Query("token") String token);

    }
}
