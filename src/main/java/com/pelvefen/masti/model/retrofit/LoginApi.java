/*
 * Builds the login, SMS, settings and account-cancel requests as RxJava Observables over two
 * Retrofit instances of one LoginService interface. The static block creates both when the class
 * is first used: one on Api.getApiBaseUrlAlt() with FunHostInterceptor, and one on
 * AppConfig.getLiveBaseUrl() with LiveHostInterceptor, which only clearAccount and getDeleteAsset
 * use. Each public method gathers the device, language, version and token values itself from
 * AppBase's instance and stored preferences, so callers pass only user data. Each then composes
 * RxThreadComposeUtil.applySchedulers(), and nothing is sent until the caller subscribes.
 */
package com.pelvefen.masti.model.retrofit;

import android.os.Build;

import com.google.gson.Gson;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_JsonData;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemCommonSettings;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.UserDeleteAsset;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.blockPuzzle.CaptchaGetIt;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginApi {
    /**
     * Both service instances share these declarations: the path picks the endpoint and the
     * instance picks the host. Query and Field strings are the wire names, so renaming a Java
     * parameter changes nothing sent.
     */
    interface LoginService {

        /**
         * Keys bind by annotation, not by Java name: the third argument goes out as userId even
         * though its Java name is toString.
         */
        @GET("/user/login")
        Observable<Gson_Result<ItemUserInfo>> getUserLogin(@Query("mccCode") String mccCode, @Query("loginType") int loginType,
                                                           @Query("userId") String toString, @Query("secretToken") String secretToken,
                                                           @Query("accessToken") String accessToken, @Query("versionCode") String versionCode,
                                                           @Query("appVersion") String appVersion, @Query("languageType") String languageType,
                                                           @Query("deviceId") String deviceId, @Query("originDeviceId") String originDeviceId,
                                                           @Query("isVpn") String isVpn, @Query("device") String device);

        /**
         * Form-encoded POST, so every Field travels in the body, and the SMS code is sent as
         * loginCode.
         */
        @FormUrlEncoded
        @POST("/sms/login")
        Observable<Gson_Result<ItemUserInfo>> postSmsLogin(@Field("mccCode") String mccCode, @Field("countryType") String counryType,
                                                           @Field("loginCode") String loginCode, @Field("phoneNum") String phoneNum,
                                                           @Field("deviceId") String deviceId, @Field("appVersion") String appVersion,
                                                           @Field("languageType") String languageType, @Field("versionCode") String versionCode,
                                                           @Field("originDeviceId") String originDeviceId, @Field("isVpn") String isVpn,
                                                           @Field("device") String device);

        @FormUrlEncoded
        @POST("/sms/send")
        Observable<Gson_Result<String>> postSmsSend(@Field("countryType") String counryType, @Field("phoneNum") String phoneNum, @Field("languageType") String languageType,
                                                    @Field("token") String token, @Field("deviceId") String deviceId);

        @GET("/sms/validatePhone")
        Observable<Gson_Result<String>> checkPhoneVerify(@Query("countryType") String counryType, @Query("phoneNum") String phoneNum);

        /**
         * The fixed query in the path goes out on every call, and Retrofit appends the seven
         * dynamic parameters after it.
         */
        @GET("/commonsSettings/get?terminalType=1&applicationName=mamu&name=commonSettings&version=10")
        Observable<Gson_Result<Gson_JsonData<ItemCommonSettings>>> getCommonSettings(@Query("token") String token, @Query("deviceId") String deviceId,
                                                                                     @Query("languageType") String languageType, @Query("appVersion") String appVersion,
                                                                                     @Query("appChannel") String appChannel, @Query("country") String country,
                                                                                     @Query("uiLang") String uiLang);

        @GET("/user/getModifyCountryNotice")
        Observable<Gson_Result<ItemLiveNotice>> getModifyCountryNotice(@Query("countryCode") String country);


        @GET("/userCancel/info")
        Observable<Gson_Result<UserDeleteAsset>> getDeleteAsset();


        /**
         * verifyUser and postCaptcha take a prebuilt RequestBody, so the wrapper decides both the
         * JSON and its media type.
         */
        @POST("/user/verify")
        Observable<Gson_Result<Boolean>> verifyUser(@Body RequestBody json);

        @POST("/sms/getCaptcha")
        Observable<Gson_Result<CaptchaGetIt>> postCaptcha(@Body RequestBody json);

        @GET("/userCancel/cancel")
        Observable<Gson_Result<String>> clearAccount();
    }

    /**
     * Assigned once in the static initializer and never reassigned, so every caller shares the
     * same instances.
     */
    private static LoginService sLoginService;
    private static LoginService sLiveLoginService;

    static {
        // The base URL is read here, at class initialization, and this instance keeps that value.
        sLoginService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
                LoginService.class, new FunHostInterceptor());

        sLiveLoginService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
                LoginService.class, new LiveHostInterceptor());
    }


    /**
     * Arguments bind to the service by position, so openId is sent as userId, avatar as
     * secretToken and nickname as accessToken. The literal "3" fills versionCode while the app
     * version code fills appVersion, the channel id fills isVpn and Build.MODEL fills device.
     * deviceId is the masti DeviceId tagged id run through XorCipher with SecretKeyHolder's key.
     * originDeviceId comes from the livevoice DeviceId class, a different type with the same
     * simple name.
     */
    public static Observable<Gson_Result<ItemUserInfo>> getUserLogin(int loginType, String openId, String nickname, String avatar) {
        return sLoginService.getUserLogin(CommonUtils.getMccCode(), loginType, openId,
                avatar, nickname, "3", String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()), String.valueOf(new com.prilelor.livevoice.utils.DeviceId(AppBase.getInstance()).getEncryptedDeviceId()),
                "" + ChannelUtil.getChannelId(AppBase.getInstance()), Build.MODEL)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * By position, code goes to loginCode, the XOR-processed device id to deviceId and the app
     * version code to appVersion. The literal "2" fills versionCode and the channel id fills
     * isVpn. The mcc code comes from CommonUtils, not the caller.
     */
    public static Observable<Gson_Result<ItemUserInfo>> postSmsLogin(String phone, String code, String countryType) {
        return sLoginService.postSmsLogin(CommonUtils.getMccCode(), countryType, code,
                phone, XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()), String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                "2", String.valueOf(new com.prilelor.livevoice.utils.DeviceId(AppBase.getInstance()).getEncryptedDeviceId()),
                "" + ChannelUtil.getChannelId(AppBase.getInstance()), Build.MODEL)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The token is whatever UserManager holds at call time, and the language falls back to "en"
     * when none is stored.
     */
    public static Observable<Gson_Result<String>> postSmsSend(String countryType, String phone) {
        return sLoginService.postSmsSend(countryType, phone,
                SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                UserManager.getInstance(AppBase.getInstance()).getToken(), XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                        SecretKeyHolder.getSecretKey()))
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    public static Observable<Gson_Result<String>> checkPhoneVerify(String countryType, String phone) {
        return sLoginService.checkPhoneVerify(countryType, phone)
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * Routed through the live-host instance, unlike the login and SMS calls.
     */
    public static Observable<Gson_Result<String>> clearAccount() {
        return sLiveLoginService.clearAccount()
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Two language values are sent: languageType from SharedPrefs and uiLang from
     * GeneralPreference, each defaulting to "en". The literal "official" goes as appChannel,
     * beside the token, the XOR-processed device id and GeneralPreference's country code.
     */
    public static Observable<Gson_Result<Gson_JsonData<ItemCommonSettings>>> getCommonSettings() {
        return sLoginService.getCommonSettings(UserManager.getInstance(AppBase.getInstance()).getToken(), XorCipher.xorEncrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(),
                SecretKeyHolder.getSecretKey()),
                SharedPrefs.getSelectLanguage(AppBase.getInstance(),"en"),
                String.valueOf(DeviceUtils.getVersionCode(AppBase.getInstance())),
                "official", GeneralPreference.getCountryCode2(), GeneralPreference.getSelectAppLanguage("en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ItemLiveNotice>> getModifyCountryNotice(String country) {
        return sLoginService.getModifyCountryNotice(country)
                .compose(RxThreadComposeUtil.applySchedulers());
    }
    public static Observable<Gson_Result<UserDeleteAsset>> getDeleteAsset() {
        return sLiveLoginService.getDeleteAsset()
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Builds a JSON body from a HashMap, mapping avatar to secretToken and nickname to accessToken
     * as getUserLogin does. loginType is stored as a boxed int, so 2 serializes as "loginType":2,
     * a number, not a string. Keys come out in HashMap order, not insertion order.
     */
    public static Observable<Gson_Result<Boolean>> verifyUser(int loginType, String openId, String nickname, String avatar) {
        Map<String, Object> param = new HashMap<>();
        param.put("loginType", loginType);
        param.put("userId", openId);
        param.put("secretToken", avatar);
        param.put("accessToken", nickname);
        String paramStr = new Gson().toJson(param);
        // The charset in the media type makes OkHttp encode the string as UTF-8 and send that
        // Content-Type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramStr);

        return sLoginService.verifyUser(requestBody)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The string becomes the body as-is, with no checking or wrapping, so the caller must pass the
     * complete JSON the endpoint expects.
     */
    public static Observable<Gson_Result<CaptchaGetIt>> postCaptcha(String s) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return sLoginService.postCaptcha(requestBody).compose(RxThreadComposeUtil.applySchedulers());
    }

}
