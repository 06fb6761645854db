package com.prilelor.livevoice.model.useage;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.AIReportHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The live side's usage reports: plain events hand on to the main side's UsageApiImplFun; typed
 * events, AI exposure data and asset changes go with the user's token to the same event log.
 * Results are ignored and errors only printed.
 */
public class UsageApiImpl {

    interface UsageService {
        @GET("/v1/event-log/report")
        Observable<Object> report(@Query("value") String value, @Query("event") String event,
                                  @Query("type") int type, @Query("token") String token);

        @FormUrlEncoded
        @POST("/v1/ai-log/report")
        Observable<Object> aiReport(@Field("data") String json, @Field("token") String token);
    }

    private static UsageApiImpl serviceApi;
    private final UsageService mHttpService;

    private UsageApiImpl() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getApiBaseUrl(), UsageService.class,
                new AIReportHostInterceptor());
    }

    public static synchronized UsageApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new UsageApiImpl();
        }
        return serviceApi;
    }

    /** The key the password fields are ciphered with before they are sent. */
    public String getKey() {
        return SecretKeyHolder.getSecretKey();
    }

    public void report(Context context, String event, String value) {
        report(context, event, value, false);
    }

    /** A plain event: the main side's usage report sends it (and to EventTracker when asked). */
    public void report(Context context, String event, String value, boolean isEventTracker) {
        UsageApiImplFun.get().report(context, event, value, isEventTracker);
    }

    /** An event of a numbered kind (for example 1 for an error, 2 for a state change). */
    public void report(Context context, String event, int type, String value) {
        send(mHttpService.report(value, event, type, GeneralPreference.getToken()));
    }

    public void aiReport(Context context, String json) {
        if (context == null || json == null) {
            return;
        }
        send(mHttpService.aiReport(json, GeneralPreference.getToken()));
    }

    /** A game or web page that failed to load: the page, the failing request and the reason. */
    public void reportH5Error(Context context, String pageUrl, String requestUrl, String reason) {
        Map<String, String> value = new HashMap<>();
        value.put("pageUrl", pageUrl);
        value.put("requestUrl", requestUrl);
        value.put("reason", reason);
        report(context, "event_h5_error", new Gson().toJson(value));
    }

    /** A change of the user's beans seen by a view: where, what kind, the expected and the shown amount. */
    public void reportAsset(String from, int type, double expected, double shown) {
        Map<String, Object> value = new HashMap<>();
        value.put("from", from);
        value.put("expected", expected);
        value.put("shown", shown);
        send(mHttpService.report(new Gson().toJson(value), "event_asset", type, GeneralPreference.getToken()));
    }

    public void reportVn(String event, Map<String, Object> extension) {
        send(mHttpService.report(new Gson().toJson(extension), event, 0, GeneralPreference.getToken()));
    }

    private static void send(Observable<Object> request) {
        request.subscribeOn(Schedulers.io()).subscribe(o -> {
        }, Throwable::printStackTrace);
    }
}
