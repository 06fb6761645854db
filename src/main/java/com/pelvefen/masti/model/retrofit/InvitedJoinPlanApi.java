/*
 * Wraps one Retrofit service for invitation-activity status, third-party account binding, and
 * phone verification and update endpoints. The service is built at class load against
 * Api.getApiBaseUrlAlt() with a FunHostInterceptor. Each static method forwards its arguments plus
 * values it gathers itself: session token from UserManager, selected language (default "en"), MCC
 * code and VPN state. Each then applies RxThreadComposeUtil.applySchedulers(). The two activity
 * checks send a device id transformed by XorCipher.xorDecrypt with the SecretKeyHolder key.
 * postThirdUnbound and postPhoneUpdate take a validateToken the caller must already hold;
 * postValidateCodeCheck is the only call here returning ResultValidateToken, and no call order is
 * enforced.
 */
package com.pelvefen.masti.model.retrofit;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultActivityInvitedCheck;
import com.pelvefen.masti.model.item.entity.ResultActivityInvitedCheckTask;
import com.pelvefen.masti.model.item.entity.ResultBindInfo;
import com.pelvefen.masti.model.item.entity.ResultInvitedJoinPlan;
import com.pelvefen.masti.model.item.entity.ResultValidateToken;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.model.retrofit.util.RxThreadComposeUtil;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.ComboEnabledChecker;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class InvitedJoinPlanApi {
    /**
     * Single shared instance used by every wrapper below.
     */
    private static InvitedJoinPlanService sInvitedJoinPlanService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(),
            InvitedJoinPlanService.class, new FunHostInterceptor());

    interface InvitedJoinPlanService {
       
        /**
         * Both token and versionCode go in the form body, not the query string.
         */
        @FormUrlEncoded
        @POST("ad/getApplyStatus")
        Observable<Gson_Result<ResultInvitedJoinPlan>> getInvitedJoinPlanUrl(@Field("token") String token,
                                                           @Field("versionCode") String versionCode);

       
        /**
         * The deviceId parameter comes before token, and the wrapper passes them in that order.
         */
        @GET("activity/v2/checkShow")
        Observable<Gson_Result<ResultActivityInvitedCheck>> getActivityInvitedCheck(@Query("deviceId") String deviceId,
                                                                                    @Query("token") String token);

        
        /**
         * Same parameter order and device-id source as checkShow.
         */
        @GET("activity/v2/checkTask")
        Observable<Gson_Result<ResultActivityInvitedCheckTask>> getActivityInvitedCheckTask(@Query("deviceId") String deviceId,
                                                                             @Query("token") String token);


        /**
         * A GET, so the third-party accessToken and secretToken are carried as query parameters in
         * the URL.
         */
        @GET("user/bind")
        Observable<Gson_Result<Object>> getBindThird(@Query("token") String token,
                                                         @Query("loginType") int loginType,
                                                         @Query("userId") String userId,
                                                         @Query("accessToken") String accessToken,
                                                         @Query("secretToken") String secretToken,
                                                         @Query("languageType") String languageType);


        
        /**
         * Only the session token is sent, in the form body.
         */
        @FormUrlEncoded
        @POST("user/bindInfo")
        Observable<Gson_Result<ResultBindInfo>> postBindInfo(@Field("token") String token);

       
        /**
         * No session token is sent; the request is described only by bizType, countryType and
         * phoneNum.
         */
        @GET("validate/phone/send")
        Observable<Gson_Result<Object>> getValidateCodeSend(@Query("bizType") int bizType,
                                                            @Query("countryType") String countryType,
                                                            @Query("phoneNum") String phoneNum);


        /**
         * isVpn is a boolean form field, written as its string value by Retrofit's default
         * conversion.
         */
        @FormUrlEncoded
        @POST("sms/sendBind")
        Observable<Gson_Result<Object>> postSendBindSms(@Field("token") String token,
                                                         @Field("phoneNum") String phoneNum,
                                                         @Field("countryType") String countryType,
                                                         @Field("mccCode") String mccCode,
                                                         @Field("isVpn") boolean isVpn,
                                                         @Field("bizType") String bizType);


        /**
         * countryType comes before token here, unlike postSendBindSms; the wrapper's positional
         * arguments follow this order.
         */
        @FormUrlEncoded
        @POST("sms/bind")
        Observable<Gson_Result<Object>> postBindSms(@Field("countryType") String countryType,
                                                         @Field("token") String token,
                                                         @Field("phoneNum") String phoneNum,
                                                         @Field("loginCode") String loginCode,
                                                         @Field("languageType") String languageType,
                                                         @Field("mccCode") String mccCode,
                                                         @Field("isVpn") boolean isVpn,
                                                         @Field("bizType") String bizType);


        /**
         * bizType is an int on this endpoint but a String on the two sms bind endpoints.
         */
        @FormUrlEncoded
        @POST("validate/phone/identify")
        Observable<Gson_Result<ResultValidateToken>> postValidateCodeCheck(@Field("bizType") int bizType,
                                                                           @Field("code") String code,
                                                                           @Field("phoneNum") String phoneNum);


        /**
         * thirdLoginType is an int code; what each value means is fixed by the server.
         */
        @FormUrlEncoded
        @POST("account/third/unbound")
        Observable<Gson_Result<Object>> postThirdUnbound(@Field("thirdLoginType") int thirdLoginType,
                                                         @Field("validateToken") String validateToken);


        /**
         * Sends no session token; the validateToken is the only proof sent with the new phoneNum.
         */
        @FormUrlEncoded
        @POST("account/phone/update")
        Observable<Gson_Result<Object>> postPhoneUpdate(@Field("validateToken") String validateToken,
                                                    @Field("phoneNum") String phoneNum);
    }

    public static Observable<Gson_Result<ResultInvitedJoinPlan>> getInvitedJoinPlanUrl(String token) {
        // versionCode is always the literal "1", and the token comes from the caller rather than
        // UserManager.
        return sInvitedJoinPlanService.getInvitedJoinPlanUrl(token, "1")
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultActivityInvitedCheck>> getActivityInvitedCheck() {
        // The id from getTaggedDeviceId is passed through XorCipher.xorDecrypt with the
        // SecretKeyHolder key, and the output is sent as deviceId. A new DeviceId is built on each
        // call.
        String encrypetDeviceId = XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey());
        return sInvitedJoinPlanService.getActivityInvitedCheck(encrypetDeviceId, UserManager.getInstance(AppBase.getInstance()).getToken())
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * 活动任务显示和任务进度
     */
    public static Observable<Gson_Result<ResultActivityInvitedCheckTask>> getActivityInvitedCheckTask() {
        // Repeats the device-id transform of getActivityInvitedCheck; a change to one must be made
        // in both.
        String encrypetDeviceId = XorCipher.xorDecrypt(new DeviceId(AppBase.getInstance()).getTaggedDeviceId(), SecretKeyHolder.getSecretKey());
        return sInvitedJoinPlanService.getActivityInvitedCheckTask(encrypetDeviceId, UserManager.getInstance(AppBase.getInstance()).getToken())
                .compose(RxThreadComposeUtil.applySchedulers());
    }


    /**
     * Token is read at call time, and the selected language is appended as the last argument.
     */
    public static Observable<Gson_Result<Object>> getBindThird(int loginType, String userId, String accessToken, String secretToken) {
        return sInvitedJoinPlanService.getBindThird(UserManager.getInstance(AppBase.getInstance()).getToken(
                ), loginType, userId, accessToken, secretToken, SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * MCC code and VPN state are read at the moment of the call, so each request reflects the
     * current network.
     */
    public static Observable<Gson_Result<Object>> postSendBindSms(String phoneNum, String countryType, String bizType) {
        return sInvitedJoinPlanService.postSendBindSms(UserManager.getInstance(AppBase.getInstance()).getToken(),
                phoneNum, countryType, CommonUtils.getMccCode(), ComboEnabledChecker.isVpnConnected(AppBase.getInstance()), bizType)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * verifyCode is sent in the loginCode form field.
     */
    public static Observable<Gson_Result<Object>> postBindSms(String countryType, String phoneNum, String verifyCode, String bizType) {
        return sInvitedJoinPlanService.postBindSms(countryType, UserManager.getInstance(AppBase.getInstance()).getToken(),
                phoneNum, verifyCode, SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"), CommonUtils.getMccCode(), ComboEnabledChecker.isVpnConnected(AppBase.getInstance()), bizType)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Passes its arguments straight through without adding a token.
     */
    public static Observable<Gson_Result<Object>> getValidateCodeSend(int businessType, String countryCode, String phoneNumber) {
        return sInvitedJoinPlanService.getValidateCodeSend(businessType, countryCode, phoneNumber)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The three arguments map by position onto bizType, code and phoneNum.
     */
    public static Observable<Gson_Result<ResultValidateToken>> postValidateCodeCheck(int businessType, String countryCode, String phoneNumber) {
        return sInvitedJoinPlanService.postValidateCodeCheck(businessType, countryCode, phoneNumber)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Token is read from UserManager at call time.
     */
    public static Observable<Gson_Result<ResultBindInfo>> postBindInfo() {
        return sInvitedJoinPlanService.postBindInfo(UserManager.getInstance(AppBase.getInstance()).getToken())
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * No session token is added; only the login type and validateToken are sent.
     */
    public static Observable<Gson_Result<Object>> postThirdUnbound(int thirdLoginType, String validateToken) {
        return sInvitedJoinPlanService.postThirdUnbound(thirdLoginType, validateToken)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * validateToken and phoneNumber are forwarded unchanged.
     */
    public static Observable<Gson_Result<Object>> postPhoneUpdate(String validateToken, String phoneNumber) {
        return sInvitedJoinPlanService.postPhoneUpdate(validateToken, phoneNumber)
                .compose(RxThreadComposeUtil.applySchedulers());
    }
}
