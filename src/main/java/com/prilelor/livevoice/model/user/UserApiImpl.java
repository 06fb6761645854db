/*
 * Static wrappers over one lazily built Retrofit interface for the live host's user endpoints.
 * Each call goes through service(), which creates the UserApi proxy once with the live base URL
 * and a LiveHostInterceptor and then keeps it. Wrappers that return an Observable add
 * RxThreadComposeUtil.applySchedulers() and leave subscribing to the caller. logout and
 * requestInvisibleUserInfo instead subscribe themselves on the io scheduler and only print errors.
 * Every endpoint is a GET with query parameters, and every response is wrapped in Gson_Result.
 */
package com.prilelor.livevoice.model.user;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemHonorFrame;
import com.prilelor.livevoice.model.bean.ItemHonorVehicle;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ResultUserProfile;
import com.prilelor.livevoice.model.bean.UserAsset;
import com.prilelor.livevoice.model.bean.svip.CustomRoomTheme;
import com.prilelor.livevoice.model.bean.svip.CustomRoomThemeReivew;
import com.prilelor.livevoice.model.bean.svip.SvipCharmIdSettingsInfo;
import com.prilelor.livevoice.model.bean.svip.SvipSettingInfo;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live side's user requests: profile, assets, frames and vehicles, relations, album and page
 * backgrounds, super-VIP settings, and the sign-out.
 */
public class UserApiImpl {

    interface UserApi {
        @GET("/user/logout")
        Observable<Gson_Result<Object>> logout();

        @GET("/user/invisible/info")
        Observable<Gson_Result<Object>> requestInvisibleUserInfo();

        @GET("/user/profile/tab")
        Observable<Gson_Result<ResultUserProfile>> getProfileTab(@Query("uid") String uid);

        @GET("/user/asset")
        Observable<Gson_Result<UserAsset>> getUserAsset();

        @GET("/user/frame/all")
        Observable<Gson_Result<List<ItemHonorFrame>>> getAllFrame(@Query("uid") String uid);

        @GET("/user/vehicle/all")
        Observable<Gson_Result<List<ItemHonorVehicle>>> getAllVehicle(@Query("uid") String uid);

        @GET("/user/relation/bind")
        Observable<Gson_Result<ItemLiveNotice>> postRelationBind(@Query("uid") String uid, @Query("op") String op);

        /**
         * relationType and inviteId pick the invitation being answered; op carries the answer code
         * described on handleRelation.
         */
        @GET("/user/relation/handle")
        Observable<Gson_Result<Object>> handleRelation(@Query("relationType") int relationType, @Query("inviteId") String inviteId,
                                                       @Query("op") String op);

        /**
         * Keyed by the inviter's fromUid instead of a relationType, and its refusal code differs
         * from handleRelation's.
         */
        @GET("/user/relation/imInvite")
        Observable<Gson_Result<Object>> bdImInvite(@Query("fromUid") String fromUid, @Query("inviteId") String inviteId,
                                                   @Query("op") String op);

        /**
         * args is sent as one opaque query string; any structure inside it is up to the caller.
         */
        @GET("/user/relation/receiveReward")
        Observable<Gson_Result<Object>> bdReceiveReward(@Query("args") String args);

        @GET("/user/uploadCheck")
        Observable<Gson_Result<Object>> uploadCheck(@Query("type") int type);

        @GET("/user/album/remove")
        Observable<Gson_Result<Object>> removeAlbum(@Query("albumId") String albumId);

        @GET("/user/theme/remove")
        Observable<Gson_Result<Object>> removeTheme(@Query("id") String id);

        @GET("/svip/setting/info")
        Observable<Gson_Result<SvipSettingInfo>> getSvipSettingInfo();

        /**
         * Both the setting selector and its new value travel as integers in the query.
         */
        @GET("/svip/setting/update")
        Observable<Gson_Result<Object>> updateSvipSettingInfo(@Query("modifyType") int modifyType, @Query("value") int value);

        @GET("/svip/sid/info")
        Observable<Gson_Result<SvipCharmIdSettingsInfo>> getSidSettingsInfo();

        @GET("/svip/theme/info")
        Observable<Gson_Result<CustomRoomTheme>> getCustomRoomThemeInfo();

        @GET("/svip/theme/review")
        Observable<Gson_Result<CustomRoomThemeReivew>> getCustomRoomThemeReview();

        @GET("/svip/theme/review/cancel")
        Observable<Gson_Result<Object>> cancelCustomRoomThemeReview(@Query("auditId") String auditId);
    }

    /**
     * Once built, it is kept for the rest of the process; it is only read or written inside the
     * synchronized service().
     */
    private static UserApi sService;

    /**
     * Synchronized on the class so that two threads making their first request at the same moment
     * cannot build two proxies. The base URL is read only on that first call, so a later change to
     * AppConfig's live URL never reaches this cached service.
     */
    private static synchronized UserApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), UserApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    /** Tells the server the user signs out; the answer is not waited for. */
    public static void logout() {
        // subscribeOn(Schedulers.io()) moves the subscription, and so the request, off the calling
        // thread. The Disposable is dropped, so the request cannot be cancelled and runs to its
        // end even if the caller goes away. Errors only reach printStackTrace.
        service().logout().subscribeOn(Schedulers.io()).subscribe(r -> {
        }, Throwable::printStackTrace);
    }

    /** Asks for an invisible user's card; the server answers through the room's messages. */
    public static void requestInvisibleUserInfo() {
        // Same fire-and-forget pattern as logout: the answer's body is ignored here and never
        // reaches the caller.
        service().requestInvisibleUserInfo().subscribeOn(Schedulers.io()).subscribe(r -> {
        }, Throwable::printStackTrace);
    }

    /**
     * The returned Observable is cold. No request is sent until a caller subscribes, and each new
     * subscription sends the request again.
     */
    public static Observable<Gson_Result<ResultUserProfile>> getProfileTab(String uid) {
        return service().getProfileTab(uid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<UserAsset>> getUserAsset() {
        return service().getUserAsset().compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * uid selects whose frames are listed; getAllVehicle takes it the same way.
     */
    public static Observable<Gson_Result<List<ItemHonorFrame>>> getAllFrame(String uid) {
        return service().getAllFrame(uid).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<List<ItemHonorVehicle>>> getAllVehicle(String uid) {
        return service().getAllVehicle(uid).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Asks a user for a relation; an answer with data is a notice to show. */
    public static Observable<Gson_Result<ItemLiveNotice>> postRelationBind(String uid, String op) {
        return service().postRelationBind(uid, op).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Answers a relation invitation: "1" accepts, "-1" turns it down. */
    public static Observable<Gson_Result<Object>> handleRelation(int relationType, String inviteId, String op) {
        return service().handleRelation(relationType, inviteId, op).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Answers a relation invitation sent in a chat: "1" accepts, "2" turns it down. */
    public static Observable<Gson_Result<Object>> bdImInvite(String fromUid, String inviteId, String op) {
        return service().bdImInvite(fromUid, inviteId, op).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> bdReceiveReward(String args) {
        return service().bdReceiveReward(args).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Whether the user may upload a picture of the given kind now; the message says why not. */
    public static Observable<Gson_Result<Object>> uploadCheck(int type) {
        // type is passed straight through; the allowed kinds are fixed by the server, not here.
        return service().uploadCheck(type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> removeAlbum(String albumId) {
        return service().removeAlbum(albumId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> removeTheme(String id) {
        return service().removeTheme(id).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<SvipSettingInfo>> getSvipSettingInfo() {
        // No parameters: the server answers for the signed-in user, whom the request carries
        // through the shared Retrofit setup.
        return service().getSvipSettingInfo().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> updateSvipSettingInfo(int modifyType, int value) {
        return service().updateSvipSettingInfo(modifyType, value).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<SvipCharmIdSettingsInfo>> getSidSettingsInfo() {
        return service().getSidSettingsInfo().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<CustomRoomTheme>> getCustomRoomThemeInfo() {
        return service().getCustomRoomThemeInfo().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<CustomRoomThemeReivew>> getCustomRoomThemeReview() {
        return service().getCustomRoomThemeReview().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> cancelCustomRoomThemeReview(String auditId) {
        // auditId names the pending review to withdraw; the call itself does not check that a
        // review exists.
        return service().cancelCustomRoomThemeReview(auditId).compose(RxThreadComposeUtil.applySchedulers());
    }
}
