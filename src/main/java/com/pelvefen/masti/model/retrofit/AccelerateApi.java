/*
 * Wraps a Retrofit service in RxJava Observables for category lists, pages of the "for you" post
 * list, official notifications and camera resources. Each public static method calls one
 * AccelerateService endpoint through the single shared sAccelerateService and maps the raw
 * response to the type callers want. Only getForYouMoreList reads language, device id and token
 * from app-wide state itself; the other methods take what they need as arguments or hard-code it.
 * Responses that carry a string payload are passed through XorCipher.xorEncrypt with the key from
 * SecretKeyHolder before Gson parses them.
 */
package com.pelvefen.masti.model.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultGetMoreForYouList;
import com.pelvefen.masti.model.retrofit.camerarec.CameraRec;
import com.pelvefen.masti.model.retrofit.camerarec.CameraRecList;
import com.pelvefen.masti.model.retrofit.chooseclassify.ChooseClassify;
import com.pelvefen.masti.model.retrofit.chooseclassify.ChooseClassifyDataList;
import com.pelvefen.masti.model.retrofit.notifymessage.OfficialList.Official;
import com.pelvefen.masti.model.retrofit.notifymessage.OfficialList.OfficialList;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class AccelerateApi {

    /**
     * Built once when the class loads, so every call shares one service on Api.getApiBaseUrl()
     * with a FunHostInterceptor; 15 * 1000 evaluates to 15000 before it reaches
     * RetrofitRxFactory.createService.
     */
    private static AccelerateService sAccelerateService = RetrofitRxFactory.createService(Api.getApiBaseUrl(),
            AccelerateService.class, new FunHostInterceptor(), 15 * 1000);

    /**
     * Emits the data part of the category response, or completes with no items when the request or
     * the mapping fails. onErrorResumeNext logs the throwable and swaps in Observable.empty(), so
     * subscribers never get onError from this chain. No scheduler is applied, so the caller picks
     * the threads.
     */
    public static Observable<ChooseClassifyDataList> getChooseDataList(String deviceId, String languageType, String startIndex) {


        return sAccelerateService.getChooseClassifyDataList(deviceId, languageType, startIndex).flatMap(new Function<ChooseClassify, ObservableSource<? extends ChooseClassifyDataList>>() {
            @Override
            public ObservableSource<? extends ChooseClassifyDataList> apply(ChooseClassify chooseClassify) throws Exception {
                // Observable.just rejects null with a NullPointerException, so a response whose
                // getData() is null also lands in the error handler below and yields an empty
                // stream.
                return Observable.just(chooseClassify.getData());
            }
        }).flatMap(new Function<ChooseClassifyDataList, ObservableSource<? extends ChooseClassifyDataList>>() {
            @Override
            public ObservableSource<? extends ChooseClassifyDataList> apply(ChooseClassifyDataList chooseClassifyDataList) throws Exception {
                return Observable.just(chooseClassifyDataList);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ChooseClassifyDataList>>() {
            @Override
            public ObservableSource<? extends ChooseClassifyDataList> apply(Throwable throwable) throws Exception {
                AppUtils.LogUtils2.log("GetChooseDataList Throwable : " + throwable);
                return Observable.empty();
            }
        });
    }

    /**
     * Language falls back to "en" when none is stored. The device id is the tagged id from
     * DeviceId, passed through XorCipher.xorDecrypt with the shared secret key.
     */
    public static Observable<ResultGetMoreForYouList> getForYouMoreList(String edgePostId, String pageId, int listType) {
        int versionCode = DeviceUtils.getVersionCode(AppBase.getInstance());
        String languageType = SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en");
        String deviceId = XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                SecretKeyHolder.getSecretKey());
        String token = UserManager.getInstance(AppBase.getInstance()).getToken();
        // This value is sent as the versionCode query parameter, while the app's real version code
        // goes out as the appVersion string.
        int from = 3;
        // The trailing null fills the debug parameter, and Retrofit leaves a null @Query value out
        // of the URL. Because flatMap comes after compose, the Gson parsing runs on the thread
        // that applySchedulers() delivers on.
        return sAccelerateService.getForYouMoreList(String.valueOf(versionCode), languageType, deviceId,
                token, from, listType, edgePostId, pageId, null)
                .compose(RxThreadComposeUtil.applySchedulers())
                .flatMap(new Function<Gson_Result<String>, ObservableSource<ResultGetMoreForYouList>>() {
                    @Override
                    public ObservableSource<ResultGetMoreForYouList> apply(Gson_Result<String> result) {
                        // Gson throws JsonSyntaxException on malformed JSON, and that exception
                        // reaches the subscriber as onError, because this chain has no error
                        // fallback.
                        return Observable.just(new Gson().fromJson(XorCipher.xorEncrypt(result.data, SecretKeyHolder.getSecretKey())
                                , ResultGetMoreForYouList.class));
                    }
                });
    }

    /**
     * Always sends version "2". It sets io and main-thread schedulers directly instead of using
     * RxThreadComposeUtil. A null rsp.data throws inside flatMap and surfaces as onError.
     */
    public static Observable<List<Official>> getOfficialList(String token) {
        String version = "2";
        return sAccelerateService.getOfficialList(token, version)
                .flatMap(new Function<Gson_Result<OfficialList>, ObservableSource<List<Official>>>() {
                    @Override
                    public ObservableSource<List<Official>> apply(Gson_Result<OfficialList> rsp) throws Exception {
                        return Observable.just(rsp.data.getApiOfficials());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always requests pageId 1 for the given type. No schedulers are applied here.
     */
    public static Observable<List<CameraRec>> getResourceList(final int resourceType) {
        return sAccelerateService.getResourceList(resourceType, 1)
                .flatMap(new Function<Gson_Result<String>, ObservableSource<List<CameraRec>>>() {
                    @Override
                    public ObservableSource<List<CameraRec>> apply(Gson_Result<String> data) throws Exception {
                        return Observable.just(new Gson().fromJson(XorCipher.xorEncrypt(data.data, SecretKeyHolder.getSecretKey()), CameraRecList.class).getCameraRecList());
                    }
                })
                .doOnNext(new Consumer<List<CameraRec>>() {
                    @Override
                    public void accept(List<CameraRec> cameraRecList) throws Exception {
                        // The list is never null at this point, because Observable.just would
                        // already have rejected it. An empty list logs nothing.
                        for (CameraRec item : cameraRecList) {
                            Log.d("CameraDebug", item.toString());
                        }
                    }
                });
    }

    /**
     * Paths begin with "/", so Retrofit resolves them against the host root and ignores any path
     * in the base URL.
     */
    interface AccelerateService {

        @GET("/notification/officialList")
        Observable<Gson_Result<OfficialList>> getOfficialList(
                @Query("token") String token,
                @Query("version") String version);

        /**
         * The startIndex argument is sent under the query name "from".
         */
        @GET("/v1/category/listAll.do")
        Observable<ChooseClassify> getChooseClassifyDataList(@Query("deviceId") String deviceId,
                                                             @Query("languageType") String languageType,
                                                             @Query("from") String startIndex);

        @GET("/cameraRec/listRec")
        Observable<Gson_Result<String>> getResourceList(@Query("type") int type, @Query("pageId") int pageId);

        /**
         * The last parameter, s, is sent as the debug query parameter.
         */
        @GET("/more/post/list")
        Observable<Gson_Result<String>> getForYouMoreList(@Query("appVersion") String appVersion,
                                                          @Query("languageType") String languageType,
                                                          @Query("deviceId") String deviceId,
                                                          @Query("token") String token,
                                                          @Query("versionCode") int versionCode,
                                                          @Query("listType") int listType,
                                                          @Query("edgePostId") String edgePostId,
                                                          @Query("pageId") String pageId,
                                                          @Query("debug") String s);
    }



}
