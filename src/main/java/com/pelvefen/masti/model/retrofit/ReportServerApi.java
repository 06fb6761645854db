/*
 * Builds the app's reporting and activation requests and sends them to the alternate API base URL
 * through one Retrofit service created when the class loads. Each public static method collects
 * device and user data, such as the device id from DeviceId run through XorCipher.xorDecrypt with
 * the SecretKeyHolder key and the user id or token from UserManager. It then calls the matching
 * ReportServerService method and passes the result through RxThreadComposeUtil.applySchedulers().
 * Callers must subscribe to the returned Observable, since the request is only made on
 * subscription. Values are read again on every call, so each request carries the current
 * preferences and login state.
 */
package com.pelvefen.masti.model.retrofit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultLiveUser;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.tools.CpuInfo;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.DeviceId;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import java.util.TimeZone;

import applog.core.AppLog;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ReportServerApi {

    /**
     * Created once, with Api.getApiBaseUrlAlt() as base and a FunHostInterceptor added, and shared
     * by every method below.
     */
    private static ReportServerService sReportServerService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), ReportServerService.class,
            new FunHostInterceptor());

    /* package */
    interface ReportServerService {

        /**
         * Four of these endpoints share the path v1/event-log/report and differ only in their
         * query sets and the event name the wrapper fixes. Retrofit leaves out any query whose
         * value is null.
         */
        @GET("v1/event-log/report")
        Observable<Gson_Result<String>> getReportPlaySlowInfo(@Query("deviceId") String deviceId, @Query("uid") String uid, @Query("event") String event
                , @Query("postId") String postId, @Query("videoLevel") String videoLevel, @Query("dns_time") String dnsTime, @Query("location") String location,
                                                              @Query("model") String model, @Query("memory") String memory, @Query("cpu") String cpu, @Query("network_speed") String networkSpeed
                , @Query("network_type") String networkType
        );

        @GET("v1/event-log/report")
        Observable<Gson_Result<String>> getReportPlaySlow(@Query("deviceId") String deviceId, @Query("uid") String uid, @Query("event") String event, @Query("playPostFromListType") int playPostFromListType, @Query("takeTime") long takeTime, @Query("postId") String postId);

        @GET("v1/event-log/report")
        Observable<Gson_Result<String>> getReportPlayStartTime(@Query("deviceId") String deviceId, @Query("uid") String uid, @Query("event") String event, @Query("playPostFromListType") int playPostFromListType, @Query("leaveTime") long leaveTime, @Query("playTime") long playTime, @Query("postId") String postId);

        /**
         * Retrofit binds form fields by position, and every parameter is a String. If two
         * arguments in postActiveOpenReport are swapped, the compiler accepts it and the values go
         * out under the wrong keys.
         */
        @FormUrlEncoded
        @POST("uActive/open")
        Observable<Gson_Result<String>> postActiveOpenReport(@Field("vSsid") String vSsid, @Field("timezone") String timezone, @Field("gmt") String gmt, @Field("mccmnc") String mccmnc, @Field("aid") String aid, @Field("sysLang") String sysLang, @Field("resolution") String resolution, @Field("availableGoogle") String availableGoogle, @Field("gpVersion") String gpVersion, @Field("platform") String platform, @Field("osVersion") String osVersion, @Field("ac") String ac, @Field("model") String model, @Field("deviceBrand") String deviceBrand, @Field("fcmToken") String fcmToken, @Field("percentNumb") String percentNumb, @Field("userType") String userType, @Field("token") String token, @Field("deviceId") String deviceId, @Field("languageType") String languageType, @Field("appVersion") String appVersion, @Field("appChannel") String appChannel, @Field("country") String country, @Field("uiLang") String uiLang, @Field("originDeviceId") String originDeviceId, @Field("isVpn") String isVpn, @Field("device") String device);

        @GET("uActive/message")
        Observable<Gson_Result<ResultLiveUser>> getLiveUser(@Query("deviceId") String deviceId, @Query("token") String token, @Query("timeZone") String timeZone, @Query("timeZoneName") String timeZoneName, @Query("locale") String locale);

        @GET("v1/event-log/report")
        Observable<Gson_Result<String>> getReportWebLoadTime(@Query("deviceId") String deviceId, @Query("uid") String uid, @Query("event") String event, @Query("status") int status, @Query("takeTime") long takeTime);

        @GET("v1/event-log/report")
        Observable<Gson_Result<String>> getReportPostIdNull(@Query("deviceId") String deviceId, @Query("uid") String uid, @Query("event") String event, @Query("params") String params);

        /**
         * Uses single-letter keys: d is the device id, u the token, v the version code, and n, g
         * and a are the caller's name, group and action.
         */
        @GET("abba/r")
        Observable<Gson_Result<String>> getReportCommon(@Query("d") String deviceId, @Query("u") String token, @Query("v") String versionCode, @Query("n") String name, @Query("g") String group, @Query("a") String action);

    }

    /**
     * Unlike the event-log reports, this sends the login token, not the user id.
     */
    public static Observable<Gson_Result<ResultLiveUser>> getLiveUser(String timeZone, String timeZoneName, String locale) {
        return sReportServerService.getLiveUser(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getToken(), timeZone, timeZoneName, locale)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Sends the 27 form fields of uActive/open in the exact order they are declared in the
     * interface. Absent preferences fall back to defaults: an empty resolution and FCM token, a
     * percent number of -1 sent as "-1", and "en" for the language.
     */
    public static Observable<Gson_Result<String>> postActiveOpenReport(String userType) {
        String simOperator;
        // Any exception, such as a missing telephony service causing a null cast result, leaves
        // the operator empty so the report is still sent. When a SIM is present, getSimOperator
        // gives MCC plus MNC as digits, for example "310260".
        try {
            simOperator = ((TelephonyManager) AppBase.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
            simOperator = "";
        }
        // Reads the system configuration rather than the app's, so sysLang reflects the device
        // language even when the app uses its own UI language.
        Resources resources = Resources.getSystem();
        Configuration configuration = resources.getConfiguration();
        TimeZone timeZone = TimeZone.getDefault();

        // Holds the short, standard-time name, for example "IST", and is sent as the gmt field.
        String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        // Holds the long display name in the default locale, and is sent as the timezone field.
        String timeZoneShortName = timeZone.getDisplayName();
        String sysLang = configuration.getLocales().get(0).getLanguage();


        // The first field, vSsid, carries AppLog.getChannel(), while appChannel further down is
        // the fixed text "official".
        return sReportServerService.postActiveOpenReport(

                AppLog.getChannel()
                , timeZoneShortName
                , timeZoneName
                , simOperator
                , XorCipher.xorDecrypt(android.provider.Settings.Secure.getString(AppBase.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), SecretKeyHolder.getSecretKey())
                , sysLang
                , SharedPrefs.getResolutions(AppBase.getInstance(), "")
                , String.valueOf(AppUtils.getGooglePlayServicesStatus(AppBase.getInstance()))
                , String.valueOf(AppUtils.getGooglePlayApkVersion(AppBase.getInstance()))
                , "android"
                , android.os.Build.VERSION.RELEASE
                , NetworkInfoUtil.getPackageCodePath(AppBase.getInstance())
                , android.os.Build.MODEL
                , android.os.Build.BRAND
                , SharedPrefs.getFcmTokenId(AppBase.getInstance(), "")
                , SharedPrefs.getPreferPercentNumb(AppBase.getInstance(), -1)+""
                , userType
                , UserManager.getInstance(AppBase.getInstance()).getToken()
                , XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey())
                , SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en")
                , String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance()))
                , "official"
                ,GeneralPreference.getCountryCode2()
                , GeneralPreference.getSelectAppLanguage("en")
                , String.valueOf(new DeviceId(AppBase.getInstance()).getEncryptedDeviceId())
                ,ChannelUtil.isComboEnabled(AppBase.getInstance())+""
                , Build.MODEL
        ).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<String>> getReportWebLoadTime(int status, long takeTime) {
        // Fixes the event to "ActivityH5LoadTime"; status and takeTime are forwarded unchanged.
        return sReportServerService.getReportWebLoadTime(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getUserId(), "ActivityH5LoadTime", status, takeTime)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Fixes the event to "postIdNull" and sends the caller's value as the params query.
     */
    public static Observable<Gson_Result<String>> getReportPostIdNull(String postId) {
        return sReportServerService.getReportPostIdNull(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getUserId(), "postIdNull", postId)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<String>> getReportCommon(String name, String group, String action) {
        // The version code is sent as its decimal string, so version code 120 becomes v=120.
        return sReportServerService.getReportCommon(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()),
                UserManager.getInstance(AppBase.getInstance()).getToken(),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                name, group, action)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The caller supplies the event name, so this one query set serves more than one
     * playback-timing event.
     */
    public static Observable<Gson_Result<String>> getReportPlayStartTime(String event, int playPostFromListType, long leaveTime, long playTime, String postId) {
        return sReportServerService.getReportPlayStartTime(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getUserId(), event, playPostFromListType, leaveTime, playTime, postId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Fixes the event to "playSlow".
     */
    public static Observable<Gson_Result<String>> getReportPlaySlow(int playPostFromListType, long takeTime, String postId) {
        return sReportServerService.getReportPlaySlow(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getUserId(), "playSlow", playPostFromListType, takeTime, postId).compose(RxThreadComposeUtil.applySchedulers());

    }

    /**
     * Fixes the event to "playSlowInfo" and adds the device model and memory info. The cpu value
     * is built as "core:" + frequency + "Hz:" + core count, so a frequency of 1800000 and 8 cores
     * gives "core:1800000Hz:8". The network_type slot is filled from
     * NetworkInfoUtil.getPackageCodePath.
     */
    public static Observable<Gson_Result<String>> getReportPlaySlowInfo(String postId, String videoLevel, String dnsTime, String location, String networkSpeed) {
        return sReportServerService.getReportPlaySlowInfo(XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getPrefixedId(), SecretKeyHolder.getSecretKey()), UserManager.getInstance(AppBase.getInstance()).getUserId(), "playSlowInfo", postId, videoLevel, dnsTime, location, Build.MODEL, DeviceUtils.getMemoryInfo(), "core:" + CpuInfo.getCoreFrequency() + "Hz:" + CpuInfo.getCoreCount(), networkSpeed, NetworkInfoUtil.getPackageCodePath(AppBase.getInstance())).compose(RxThreadComposeUtil.applySchedulers());
    }

}
