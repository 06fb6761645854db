/*
 * Provides banner, hot-tag and recharge-push requests through two Retrofit services that share the
 * CategoryService interface. One service uses the alternate API base URL with FunHostInterceptor,
 * and the other uses AppConfig's live base URL with LiveHostInterceptor. The banner and hot-tag
 * calls gather the language and an XorCipher-decoded device id from app-wide state, and only the
 * banner call adds the user token. Every method applies RxThreadComposeUtil.applySchedulers(), and
 * only the hot-tag call unwraps and parses a string payload itself.
 */
package com.pelvefen.masti.model.retrofit;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPushResult;
import com.pelvefen.masti.model.item.entity.ResultGetClassifyList;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CategoryApi {

    private static CategoryService sCategoryService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
            CategoryService.class, new FunHostInterceptor(), 15 * 1000);
    /**
     * This instance exposes every CategoryService method, but only getRechargePush is called on
     * it, so that one request alone goes to the live host.
     */
    private static CategoryService sLiveService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
            CategoryService.class, new LiveHostInterceptor(), 15 * 1000);


    /**
     * Language falls back to "en" when none is stored. The result comes back as Retrofit's
     * converted Gson_Result with no further unwrapping.
     */
    public static Observable<Gson_Result<ResultGetClassifyList>> getForuBannerList() {

        String languageType = SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en");
        String deviceId = XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                SecretKeyHolder.getSecretKey());
        String token = UserManager.getInstance(AppBase.getInstance()).getToken();

        return sCategoryService.getForuBannerList(languageType, deviceId, token)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<ResultGetClassifyList> getHotTagList() {
        String languageType = SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en");//语言格式
        // Sends versionCode 1 and a null debug value, and Retrofit drops the null value from the
        // query string.
        return sCategoryService.getHotTagList(languageType,
                XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                1, null)
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, ObservableSource<ResultGetClassifyList>>() {
                    @Override
                    public ObservableSource<ResultGetClassifyList> apply(Gson_Result<String> result) {
                        // The string payload goes through XorCipher.xorEncrypt with the shared key
                        // and then Gson. This runs after compose, on the delivery thread, and a
                        // malformed payload ends the stream with onError.
                        return Observable.just(new Gson().fromJson(XorCipher.xorEncrypt(result.data, SecretKeyHolder.getSecretKey()),
                                ResultGetClassifyList.class));
                    }
                });
    }

    /**
     * Takes no arguments and goes through sLiveService, so the request uses the live base URL and
     * its interceptor.
     */
    public static Observable<Gson_Result<ItemPushResult>> getRechargePush() {

        return sLiveService.getRechargePush()
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    interface CategoryService {

        @GET("/foruBanner/list")
        Observable<Gson_Result<ResultGetClassifyList>> getForuBannerList
                (@Query("languageType") String languageType,
                 @Query("deviceId") String deviceId,
                 @Query("token") String token);

        @GET("/v1/category/listHotTag")
        Observable<Gson_Result<String>> getHotTagList(@Query("languageType") String lang,
                                                      @Query("deviceId") String id,
                                                      @Query("versionCode") int code,
                                                      @Query("debug") String debug);
        @GET("/user/leaving-app")
        Observable<Gson_Result<ItemPushResult>> getRechargePush();

    }
}
