package com.prilelor.livevoice.model.liveroom.roominfo;

import com.prilelor.livevoice.model.bean.DailyTaskData;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import com.prilelor.livevoice.model.liveroom.guard.GuardBuy;
import com.prilelor.livevoice.model.liveroom.guard.GuardChoose;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Room requests on the live host: the room lists, the user's own room and room state, game
 * rooms, mic requests and room rewards.
 */
public class RoomApiImpl {

    interface RoomApi {
        @GET("/room/list")
        Observable<BasicResponse<RoomInfoData>> getRoomInfo(@Query("token") String token, @Query("type") String type,
                                                            @Query("page") int page);

        @GET("/room/mine")
        Observable<BasicResponse<RoomInfo>> getMyRoom(@Query("token") String token);

        @GET("/room/canCreate")
        Observable<BasicResponse<Object>> canCreateRoom();

        @GET("/room/myHome")
        Observable<BasicResponse<MyHomeState>> getMyHomeState();

        @GET("/room/userState")
        Observable<BasicResponse<RoomState>> getUserRoomState();

        @GET("/room/guide")
        Observable<BasicResponse<Object>> getRoomGuide();

        @GET("/room/ludo/match")
        Observable<BasicResponse<LudoMatch>> getLudoMatchRoom(@Query("from") String from);

        @GET("/room/game/open")
        Observable<BasicResponse<Object>> openGameMode(@Query("gameId") String gameId);

        @GET("/room/mic/apply/operate")
        Observable<BasicResponse<Object>> operateMicApply(@Query("applyId") String applyId, @Query("op") int op);

        @GET("/room/reward/divider")
        Observable<BasicResponse<Object>> receiveDividerReward();

        @GET("/room/reward/request")
        Observable<BasicResponse<Object>> requestReward(@Query("args") String args);

        @GET("/room/game/list")
        Observable<BasicResponse<ResultGameRoom>> getGameRoomList(@Query("gameType") int gameType, @Query("from") int from);

        @GET("/room/dailyTask/state")
        Observable<BasicResponse<DailyTaskData>> getDailyTaskStates();

        @GET("/room/me")
        Observable<BasicResponse<RoomMeInfoData>> getMeInfo();

        @GET("/room/mic/request")
        Observable<BasicResponse<Object>> requestMic(@Query("roomId") String roomId, @Query("op") int op, @Query("position") int position);

        @GET("/room/mic/requests")
        Observable<BasicResponse<RoomRequestMicData>> getRequestMicDatas(@Query("roomId") String roomId);

        @GET("/room/popular")
        Observable<BasicResponse<RoomTopCardData>> getPopularInfos();

        @GET("/room/guard/buyList")
        Observable<BasicResponse<List<GuardBuy>>> getGuardBuyList();

        @GET("/room/guard/chooseList")
        Observable<BasicResponse<List<GuardChoose>>> getGuardChooseList();

        @GET("/room/guard/buy")
        Observable<BasicResponse<Object>> buyGuardRightNow(@Query("type") int type, @Query("comboId") String comboId);
    }

    private static RoomApiImpl serviceApi;
    private final RoomApi mHttpService;

    private RoomApiImpl() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), RoomApi.class, new LiveHostInterceptor());
    }

    public static synchronized RoomApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new RoomApiImpl();
        }
        return serviceApi;
    }

    /** One page of the room list of the given type (the user's identity type lists their own room first). */
    public Observable<BasicResponse<RoomInfoData>> getRoomInfo(String token, String type, int page) {
        return mHttpService.getRoomInfo(token, type, page).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Whether the user owns a room. */
    public Observable<Boolean> getHaveMyRoom(String token) {
        return mHttpService.getMyRoom(token)
                .map(response -> response.isOk() && response.data != null)
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Answers ok when the user may create a room; otherwise the message says why not. */
    public Observable<BasicResponse<Object>> canCreateRoom() {
        return mHttpService.canCreateRoom().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<MyHomeState>> getMyHomeState() {
        return mHttpService.getMyHomeState().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The room the user is in now; no data when they are in none. */
    public Observable<BasicResponse<RoomState>> getUserRoomState() {
        return mHttpService.getUserRoomState().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> getRoomGuide() {
        return mHttpService.getRoomGuide().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<LudoMatch>> getLudoMatchRoom(String from) {
        return mHttpService.getLudoMatchRoom(from).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Turns the user's room into a game room for the given game. */
    public Observable<BasicResponse<Object>> openGameMode(String gameId) {
        return mHttpService.openGameMode(gameId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Answers a mic request: 1 approves it, 2 turns it down. */
    public Observable<BasicResponse<Object>> operateMicApply(String applyId, int op) {
        return mHttpService.operateMicApply(applyId, op).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Collects the room's divided reward; the data is the amount. */
    public Observable<BasicResponse<Object>> receiveDividerReward() {
        return mHttpService.receiveDividerReward().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> requestReward(String args) {
        return mHttpService.requestReward(args).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The game rooms of the given game type, for the page the user came from. */
    public Observable<BasicResponse<ResultGameRoom>> getGameRoomList(int gameType, int from) {
        return mHttpService.getGameRoomList(gameType, from).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The daily task banner's state. */
    public Observable<BasicResponse<DailyTaskData>> getDailyTaskStates() {
        return mHttpService.getDailyTaskStates().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The room page's head; a failed answer comes as an error carrying the server's message. */
    public Observable<RoomMeInfoData> getMeInfo() {
        return mHttpService.getMeInfo()
                .map(response -> {
                    if (!response.isOk() || response.data == null) {
                        throw new IllegalStateException(response.message);
                    }
                    return response.data;
                })
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    /** The room page's header: banners, top rankings and the room type tabs. */
    public Observable<BasicResponse<RoomTopCardData>> getPopularInfos() {
        return mHttpService.getPopularInfos().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<List<GuardBuy>>> getGuardBuyList() {
        return mHttpService.getGuardBuyList().compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<List<GuardChoose>>> getGuardChooseList() {
        return mHttpService.getGuardChooseList().compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Buys the room guard of the type with the picked combo. */
    public Observable<BasicResponse<Object>> buyGuardRightNow(int type, String comboId) {
        return mHttpService.buyGuardRightNow(type, comboId).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** op 1 asks for the mic seat at the position, op 2 withdraws the request. */
    public Observable<BasicResponse<Object>> requestMic(String roomId, int op, int position) {
        return mHttpService.requestMic(roomId, op, position).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<RoomRequestMicData>> getRequestMicDatas(String roomId) {
        return mHttpService.getRequestMicDatas(roomId).compose(RxThreadComposeUtil.applySchedulers());
    }
}
