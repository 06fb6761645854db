/*
 * Static access to one lazily built Retrofit service for the live host. Most methods return the
 * whole Gson_Result after RxThreadComposeUtil.applySchedulers() and leave its check to the caller.
 * getTrackerDialog, getEmojiTabIds and getEmojiList go through unwrap() and emit only the data.
 * postAction subscribes by itself on the io scheduler and only prints failures. shareToChat,
 * shareToChatAll and verifyCaptcha post caller-written JSON through json(), while commitFollow
 * takes a RequestBody the caller has already built.
 */
package com.prilelor.livevoice.model.common;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemBlockPuzzle;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ItemRoomKickOut;
import com.prilelor.livevoice.model.bean.ResultDeepLink;
import com.prilelor.livevoice.model.bean.ResultGameList;
import com.prilelor.livevoice.model.bean.ResultList;
import com.prilelor.livevoice.model.bean.ResultLiveFollow;
import com.prilelor.livevoice.model.bean.ResultLiveNotice;
import com.prilelor.livevoice.model.bean.ResultSplashInfo;
import com.prilelor.livevoice.model.blockPuzzle.CaptchaGetIt;
import com.prilelor.livevoice.model.common.newuser.Tracker;
import com.prilelor.livevoice.model.common.newuser.TrackerPermission;
import com.prilelor.livevoice.model.emoji.Emoji;
import com.prilelor.livevoice.model.emoji.EmojiTab;
import com.prilelor.livevoice.model.empower.Empower;
import com.prilelor.livevoice.model.recommendfollow.RecommendFollow;
import com.prilelor.livevoice.model.share.ShareDialogInfo;
import com.prilelor.livevoice.model.share.SharePopInfo;
import com.prilelor.livevoice.model.theme.MainPageSchema;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The live side's common requests: notices and their read/close reports, server actions, deep
 * links, splash ads and the main page theme, shares, emojis, captchas, kick-out history, the
 * follow guide and the account check.
 */
public class CommonLiveApiImpl {

    interface CommonLiveApi {
        /**
         * endpointUrl is sent as an ordinary query value, so Retrofit URL-encodes it; a value
         * holding ? or & stays one parameter and does not split this request's own query.
         */
        @GET("/notice/list")
        Observable<Gson_Result<ResultLiveNotice>> getLiveNotice(@Query("token") String token, @Query("triggerType") String triggerType,
                                                                @Query("endpointUrl") String endpointUrl);

        @GET("/notice/systemStop")
        Observable<Gson_Result<ItemLiveNotice>> getSystemStopNotice(@Query("triggerType") String triggerType);

        /**
         * Despite the post prefix on the matching methods, the read and close reports are GETs
         * with their values in the query string.
         */
        @GET("/notice/read")
        Observable<Gson_Result<Object>> postNoticeRead(@Query("token") String token, @Query("id") String id);

        @GET("/notice/close")
        Observable<Gson_Result<Object>> postNoticeClose(@Query("id") String id, @Query("closeArgs") String closeArgs);

        /**
         * The action text is passed as one query value, URL-encoded by Retrofit.
         */
        @GET("/action/post")
        Observable<Gson_Result<Object>> postAction(@Query("action") String action);

        @GET("/deepLink/action")
        Observable<Gson_Result<ResultDeepLink>> getDeepLinkAction(@Query("url") String url, @Query("from") String from);

        @GET("/splash/info")
        Observable<Gson_Result<ResultSplashInfo>> getSplashInfo();

        @GET("/mainPage/schema")
        Observable<Gson_Result<MainPageSchema>> getMainPageSchema();

        @GET("/mainPage/activeDialog")
        Observable<Gson_Result<String>> getMainPageActiveDialog();

        @GET("/user/checkAccount")
        Observable<Gson_Result<Object>> checkAccountState();

        @GET("/userCancel/reactive")
        Observable<Gson_Result<Object>> getAccountReactive();

        @GET("/live/follow/state")
        Observable<Gson_Result<ResultLiveFollow>> getLiveFollow(@Query("token") String token);

        @GET("/recommendFollow/guide")
        Observable<Gson_Result<List<RecommendFollow>>> getRecommendFollowList();

        /**
         * The body is sent exactly as the caller built it; no content type or encoding is added
         * here.
         */
        @POST("/recommendFollow/commit")
        Observable<Gson_Result<Object>> commitFollow(@Body RequestBody body);

        @GET("/newuser/tracker")
        Observable<Gson_Result<Tracker>> getTrackerDialog();

        @GET("/newuser/trackerPermissions")
        Observable<Gson_Result<TrackerPermission>> getTrackerPermissions();

        @GET("/share/info")
        Observable<Gson_Result<ShareDialogInfo>> getShareInfo(@Query("shareId") String shareId, @Query("shareType") String shareType);

        @GET("/share/pop")
        Observable<Gson_Result<SharePopInfo>> getShareDialogInfo(@Query("userName") String userName, @Query("userId") String userId,
                                                                 @Query("type") String type, @Query("userTag") String userTag);

        @GET("/share/report")
        Observable<Gson_Result<Object>> reportShareToServer(@Query("type") String type);

        /**
         * Both chat shares are POSTs whose JSON body comes from json(); they differ only in the
         * path.
         */
        @POST("/share/chat")
        Observable<Gson_Result<Object>> shareToChat(@Body RequestBody body);

        @POST("/share/chatAll")
        Observable<Gson_Result<Object>> shareToChatAll(@Body RequestBody body);

        @GET("/room/inviteFans")
        Observable<Gson_Result<Object>> getInviteFans(@Query("roomId") String roomId, @Query("token") String token);

        @GET("/emoji/tabs")
        Observable<Gson_Result<List<EmojiTab>>> getEmojiTabIds();

        @GET("/emoji/list")
        Observable<Gson_Result<List<Emoji>>> getEmojiList(@Query("cateId") String cateId);

        @GET("/emoji/send")
        Observable<Gson_Result<Object>> sendEmoji(@Query("id") String id, @Query("scenariosId") String scenariosId,
                                                  @Query("roomId") String roomId);

        /**
         * op carries the verb as text, so a value the server does not know is sent anyway and only
         * the answer can reject it.
         */
        @GET("/prop/headerReward")
        Observable<Gson_Result<Object>> actionHeaderReward(@Query("roomId") String roomId, @Query("propId") String propId,
                                                           @Query("adminUid") String adminUid, @Query("op") String op);

        @GET("/captcha/get")
        Observable<Gson_Result<CaptchaGetIt>> getCaptcha();

        /**
         * The verify body is caller-written JSON, such as the point the piece was dragged to, and
         * the answer is an ItemBlockPuzzle inside Gson_Result.
         */
        @POST("/captcha/verify")
        Observable<Gson_Result<ItemBlockPuzzle>> verifyCaptcha(@Body RequestBody body);

        /**
         * Kick-out history is paged by number, and each page arrives as a ResultList of
         * ItemRoomKickOut.
         */
        @GET("/room/kickOut/history")
        Observable<Gson_Result<ResultList<ItemRoomKickOut>>> getRoomKickOutList(@Query("page") int page);

        @GET("/game/list")
        Observable<Gson_Result<ResultGameList>> getGameList(@Query("page") int page);

        @GET("/empower/info")
        Observable<Gson_Result<Empower>> getEmpowerData();

        @GET("/user/rate5")
        Observable<Gson_Result<String>> rate5Request();
    }

    /**
     * Shared by all the static methods and stays null until service() first runs.
     */
    private static CommonLiveApi sService;

    /**
     * Synchronized so that a first call from two threads builds only one client. The base URL is
     * read from AppConfig at that build and not again.
     */
    private static synchronized CommonLiveApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), CommonLiveApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    /**
     * Wraps JSON text as an application/json body encoded as UTF-8; for example, json("{}") sends
     * the two bytes {}.
     */
    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Only result.data is passed on, and every other field of Gson_Result is dropped before
     * subscribers see it. The type follows the payload, so Gson_Result<List<Emoji>> becomes
     * Observable<List<Emoji>>.
     */
    private static <T> Observable<T> unwrap(Observable<Gson_Result<T>> request) {
        // RxJava 2 turns a missing payload into an error, not an empty stream.
        return request.map(result -> result.data).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * token, triggerType and endpointUrl are passed through as query values, and the answer stays
     * wrapped in Gson_Result.
     */
    public static Observable<Gson_Result<ResultLiveNotice>> getLiveNotice(String token, String triggerType, String endpointUrl) {
        return service().getLiveNotice(token, triggerType, endpointUrl).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** A single notice (not a list): the one the operator set for the trigger, or none. */
    public static Observable<Gson_Result<ItemLiveNotice>> getSystemStopNotice(String triggerType) {
        // Whether a notice was set can only be told from the wrapped answer's data, since the
        // whole Gson_Result is returned.
        return service().getSystemStopNotice(triggerType).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postNoticeRead(String token, String id) {
        return service().postNoticeRead(token, id).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postNoticeClose(String id, String closeArgs) {
        return service().postNoticeClose(id, closeArgs).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Runs a server-side action (a notice or card button's); the answer is not waited for. */
    public static void postAction(String action) {
        // subscribeOn(Schedulers.io()) moves the request off the calling thread. The result is
        // ignored and an error is only printed, so the caller never learns whether the action ran.
        // The Disposable is not kept, so the request cannot be cancelled from here.
        service().postAction(action).subscribeOn(Schedulers.io()).subscribe(r -> {
        }, Throwable::printStackTrace);
    }

    /**
     * url and from go as query values, so the deep link is URL-encoded and survives its own ? and
     * & characters.
     */
    public static Observable<Gson_Result<ResultDeepLink>> getDeepLinkAction(String url, String from) {
        return service().getDeepLinkAction(url, from).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultSplashInfo>> getSplashInfo() {
        return service().getSplashInfo().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<MainPageSchema>> getMainPageSchema() {
        return service().getMainPageSchema().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The action of the activity dialog to open on the main page, if any. */
    public static Observable<Gson_Result<String>> getMainPageActiveDialog() {
        return service().getMainPageActiveDialog().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Answers code 401 when the account is blocked. */
    public static Observable<Gson_Result<Object>> checkAccountState() {
        // The whole Gson_Result is handed back, so reading its code is the caller's work.
        return service().checkAccountState().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Takes back the signed-in account's deactivation (the one that /userCancel/cancel started). */
    public static Observable<Gson_Result<Object>> getAccountReactive() {
        return service().getAccountReactive().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultLiveFollow>> getLiveFollow(String token) {
        return service().getLiveFollow(token).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<List<RecommendFollow>>> getRecommendFollowList() {
        return service().getRecommendFollowList().compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * Unlike the JSON helpers, the body arrives already built, so its content type is the caller's
     * choice.
     */
    public static Observable<Gson_Result<Object>> commitFollow(RequestBody body) {
        return service().commitFollow(body).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Tracker> getTrackerDialog() {
        // Goes through unwrap(), so subscribers get the Tracker itself and never see the wrapper.
        return unwrap(service().getTrackerDialog());
    }

    public static Observable<Gson_Result<TrackerPermission>> getTrackerPermissions() {
        return service().getTrackerPermissions().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ShareDialogInfo>> getShareInfo(String shareId, String shareType) {
        return service().getShareInfo(shareId, shareType).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The four values, including userName, go through Retrofit's query encoding, so spaces and
     * other symbols in a name reach the server intact.
     */
    public static Observable<Gson_Result<SharePopInfo>> getShareDialogInfo(String userName, String userId, String type, String userTag) {
        return service().getShareDialogInfo(userName, userId, type, userTag).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> reportShareToServer(String type) {
        return service().reportShareToServer(type).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> shareToChat(String json) {
        // The caller's JSON is wrapped by json() and posted unchanged.
        return service().shareToChat(json(json)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> shareToChatAll(String json) {
        return service().shareToChatAll(json(json)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> getInviteFans(String roomId, String token) {
        return service().getInviteFans(roomId, token).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<List<EmojiTab>> getEmojiTabIds() {
        // The tab list is unwrapped, so subscribers get the list of EmojiTab directly.
        return unwrap(service().getEmojiTabIds());
    }

    public static Observable<List<Emoji>> getEmojiList(String cateId) {
        // cateId picks the category whose emojis are listed; the data is unwrapped like the tab
        // list.
        return unwrap(service().getEmojiList(cateId));
    }

    public static Observable<Gson_Result<Object>> sendEmoji(String id, String scenariosId, String roomId) {
        // id, scenariosId and roomId are passed through as query values, and the wrapped answer is
        // returned.
        return service().sendEmoji(id, scenariosId, roomId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Wears ("wear") or takes off ("close") an avatar frame given by a room's admin. */
    public static Observable<Gson_Result<Object>> actionHeaderReward(String roomId, String propId, String adminUid, String op) {
        return service().actionHeaderReward(roomId, propId, adminUid, op).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<CaptchaGetIt>> getCaptcha() {
        // Fetches a new puzzle each time it is subscribed; nothing from an earlier fetch is kept
        // here.
        return service().getCaptcha().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ItemBlockPuzzle>> verifyCaptcha(String params) {
        // params must already be JSON text, because json() wraps it as it is with no checking.
        return service().verifyCaptcha(json(params)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultList<ItemRoomKickOut>>> getRoomKickOutList(int page) {
        // The caller passes the page number through as it stands.
        return service().getRoomKickOutList(page).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultGameList>> getGameList(int page) {
        return service().getGameList(page).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Empower>> getEmpowerData() {
        // The answer is returned still wrapped in Gson_Result.
        return service().getEmpowerData().compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<String>> rate5Request() {
        // The answer's data is a single String, returned inside Gson_Result for the caller to
        // read.
        return service().rate5Request().compose(RxThreadComposeUtil.applySchedulers());
    }
}
