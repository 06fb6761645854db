/*
 * Funnels the in-room game endpoints through one lazily created instance. get() builds GameApiImpl
 * once, and its constructor makes the Retrofit proxy. Each public method forwards its arguments to
 * the matching proxy call and passes the result through onMain, which applies the shared scheduler
 * transformer. Most methods hand back the server's BasicResponse untouched, but the calculator
 * history and the win area list are first mapped to their data. Nothing is cached besides the
 * proxy, and each subscription makes a fresh request.
 */
package com.prilelor.livevoice.model.game;

import com.prilelor.livevoice.model.bean.game.GameTabDisplayData;

import com.prilelor.livevoice.model.bean.ItemMyTreasureReward;
import com.prilelor.livevoice.model.bean.ItemRoomTreasureReward;
import com.prilelor.livevoice.model.cinema.CinemaHomeData;
import com.prilelor.livevoice.model.cinema.CinemaPlayListData;
import com.prilelor.livevoice.model.cinema.CinemaSyncInfo;
import com.prilelor.livevoice.model.game.calculator.CalculatorHistoryList;
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumExt;
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailData;
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailInfo;
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagOpenInfo;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The in-room games' requests on the live host: watch together (playlist, play control, sync),
 * red bags, treasure rewards, PK, the room calculator, lucky number, game matching and the game
 * tab. Answers arrive on the main thread.
 */
public class GameApiImpl {

    /**
     * Every endpoint is a GET with query parameters, including the actions that send, open, save
     * or create. The paths start with a slash, so they resolve from the host root of the base URL.
     */
    interface GameApi {
        @GET("/cinema/home/tab")
        Observable<BasicResponse<CinemaHomeData>> getCinemaHomeTab();

        @GET("/cinema/playlist")
        Observable<BasicResponse<CinemaPlayListData>> getCinemaPlayList(@Query("roomId") String roomId);

        /** op 1 adds the film at value (a URL), 2 removes the film with id value. */
        @GET("/cinema/playlist/control")
        Observable<BasicResponse<Object>> controlCinemaPlayList(@Query("roomId") String roomId, @Query("op") int op, @Query("value") String value);

        /** op 1 plays, 2 pauses, 3 seeks; value is the position in seconds. */
        @GET("/cinema/play/control")
        Observable<BasicResponse<Object>> controlPlay(@Query("roomId") String roomId, @Query("op") int op, @Query("value") String value, @Query("filmId") String filmId);

        /**
         * open is sent as the text true or false together with the room id.
         */
        @GET("/cinema/state")
        Observable<BasicResponse<Object>> controlCinemaState(@Query("roomId") String roomId, @Query("open") boolean open);

        @GET("/cinema/sync")
        Observable<BasicResponse<CinemaSyncInfo>> syncCinemaPlay(@Query("roomId") String roomId);

        /**
         * The data type is Object, so nothing beyond the wrapper is parsed into a typed model.
         */
        @GET("/cinema/url/check")
        Observable<BasicResponse<Object>> checkYouVideoUrl(@Query("url") String url);

        /**
         * amount and quantity are Strings, so no numeric range is enforced on this side.
         */
        @GET("/redPacket/send")
        Observable<BasicResponse<Object>> sendRedBag(@Query("amount") String amount, @Query("quantity") String quantity);

        @GET("/redPacket/open")
        Observable<BasicResponse<RedBagOpenInfo>> openRedBag(@Query("rpId") String rpId);

        @GET("/redPacket/detail")
        Observable<BasicResponse<RedBagDetailInfo>> getRedBagDetailInfo(@Query("rpId") String rpId);

        /**
         * pg is the page to fetch; unlike the treasure lists, red bag records take no size.
         */
        @GET("/redPacket/record")
        Observable<BasicResponse<RedBagDetailData>> getRedBagRecordInfo(@Query("pg") int page);

        @GET("/treasure/record")
        Observable<BasicResponse<ItemRoomTreasureReward>> getTreasureRecord(@Query("pg") int page, @Query("size") int size);

        /**
         * Returns the same ItemRoomTreasureReward type as the record list, with the treasure token
         * added to the request.
         */
        @GET("/treasure/room/reward")
        Observable<BasicResponse<ItemRoomTreasureReward>> getTreasureRoomReward(@Query("pg") int page, @Query("size") int size, @Query("treasureToken") String token);

        @GET("/treasure/my/reward")
        Observable<BasicResponse<ItemMyTreasureReward>> getTreasureMyReward(@Query("treasureToken") String token);

        /**
         * Only createPk carries a pkId; startPk and endPk send the room id alone.
         */
        @GET("/pk/create")
        Observable<BasicResponse<Object>> createPk(@Query("roomId") String roomId, @Query("pkId") String pkId);

        @GET("/pk/start")
        Observable<BasicResponse<Object>> startPk(@Query("roomId") String roomId);

        @GET("/pk/end")
        Observable<BasicResponse<Object>> endPk(@Query("roomId") String roomId);

        /**
         * The Java parameter funId is sent under the lowercase query key funid.
         */
        @GET("/calculator/history")
        Observable<BasicResponse<CalculatorHistoryList>> getCalculatorHistoryList(@Query("roomId") String roomId, @Query("funid") String funId, @Query("pg") int page);

        @GET("/luckyNumber/config")
        Observable<BasicResponse<LuckyNumExt>> getLuckyNumbConfig(@Query("roomId") String roomId);

        /**
         * Both ids are Strings forwarded unchanged together with the room.
         */
        @GET("/luckyNumber/save")
        Observable<BasicResponse<Object>> saveLuckyNumbConfig(@Query("roomId") String roomId, @Query("diamondId") String diamondId, @Query("rangeId") String rangeId);

        /**
         * diamond is an int amount here, unlike the string ids of the saved config.
         */
        @GET("/luckyNumber/send")
        Observable<BasicResponse<Object>> sendLuckyNumber(@Query("roomId") String roomId, @Query("diamond") int diamond);

        @GET("/dice/send")
        Observable<BasicResponse<Object>> sendDice(@Query("roomId") String roomId);

        @GET("/game/match/check")
        Observable<BasicResponse<Object>> canOpenGameMatch(@Query("gameId") String gameId);

        @GET("/game/tab")
        Observable<BasicResponse<GameTabDisplayData>> getGameTabData();

        /**
         * Takes no arguments, so the answer cannot vary with any room or game passed by the
         * caller.
         */
        @GET("/game/winArea/list")
        Observable<BasicResponse<List<WinArea>>> getWinAreaList();
    }

    /**
     * Set once by get() and then kept; the private constructor stops other instances being made.
     */
    private static GameApiImpl serviceApi;
    /**
     * Final and set in the constructor, so every call on the instance uses the same proxy.
     */
    private final GameApi mHttpService;

    /**
     * The base URL is read here only once, so a later change in AppConfig does not reach this
     * instance.
     */
    private GameApiImpl() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), GameApi.class, new LiveHostInterceptor());
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized GameApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new GameApiImpl();
        }
        return serviceApi;
    }

    /**
     * Applied after any map, so callers receive the composed stream already carrying the mapped
     * type.
     */
    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<CinemaHomeData>> getCinemaHomeTab() {
        return onMain(mHttpService.getCinemaHomeTab());
    }

    public Observable<BasicResponse<CinemaPlayListData>> getCinemaPlayList(String roomId) {
        return onMain(mHttpService.getCinemaPlayList(roomId));
    }

    /**
     * op and value are forwarded unchecked, so any other op value reaches the server as is.
     */
    public Observable<BasicResponse<Object>> controlCinemaPlayList(String roomId, int op, String value) {
        return onMain(mHttpService.controlCinemaPlayList(roomId, op, value));
    }

    /**
     * value and filmId are forwarded unchanged; a null filmId is left out of the URL by Retrofit.
     */
    public Observable<BasicResponse<Object>> controlPlay(String roomId, int op, String value, String filmId) {
        return onMain(mHttpService.controlPlay(roomId, op, value, filmId));
    }

    public Observable<BasicResponse<Object>> controlCinemaState(String roomId, boolean open) {
        return onMain(mHttpService.controlCinemaState(roomId, open));
    }

    /**
     * The sync request is keyed by the room alone; no film id is sent.
     */
    public Observable<BasicResponse<CinemaSyncInfo>> syncCinemaPlay(String roomId) {
        return onMain(mHttpService.syncCinemaPlay(roomId));
    }

    public Observable<BasicResponse<Object>> checkYouVideoUrl(String url) {
        return onMain(mHttpService.checkYouVideoUrl(url));
    }

    public Observable<BasicResponse<Object>> sendRedBag(String amount, String quantity) {
        return onMain(mHttpService.sendRedBag(amount, quantity));
    }

    public Observable<BasicResponse<RedBagOpenInfo>> openRedBag(String rpId) {
        return onMain(mHttpService.openRedBag(rpId));
    }

    public Observable<BasicResponse<RedBagDetailInfo>> getRedBagDetailInfo(String rpId) {
        return onMain(mHttpService.getRedBagDetailInfo(rpId));
    }

    public Observable<BasicResponse<RedBagDetailData>> getRedBagRecordInfo(int page) {
        return onMain(mHttpService.getRedBagRecordInfo(page));
    }

    public Observable<BasicResponse<ItemRoomTreasureReward>> getTreasureRecord(int page, int size) {
        return onMain(mHttpService.getTreasureRecord(page, size));
    }

    public Observable<BasicResponse<ItemRoomTreasureReward>> getTreasureRoomReward(int page, int size, String token) {
        return onMain(mHttpService.getTreasureRoomReward(page, size, token));
    }

    public Observable<BasicResponse<ItemMyTreasureReward>> getTreasureMyReward(String token) {
        return onMain(mHttpService.getTreasureMyReward(token));
    }

    public Observable<BasicResponse<Object>> createPk(String roomId, String pkId) {
        return onMain(mHttpService.createPk(roomId, pkId));
    }

    public Observable<BasicResponse<Object>> startPk(String roomId) {
        return onMain(mHttpService.startPk(roomId));
    }

    public Observable<BasicResponse<Object>> endPk(String roomId) {
        return onMain(mHttpService.endPk(roomId));
    }

    /** The room calculator ranking, unwrapped; a failed answer gives an error. */
    public Observable<CalculatorHistoryList> getCalculatorHistoryList(String roomId, String funId, int page) {
        // In RxJava 2, map may not return null, so an answer whose data is null ends the stream
        // with a NullPointerException instead of emitting. The response's other fields are
        // dropped.
        return onMain(mHttpService.getCalculatorHistoryList(roomId, funId, page).map(r -> r.data));
    }

    public Observable<BasicResponse<LuckyNumExt>> getLuckyNumbConfig(String roomId) {
        return onMain(mHttpService.getLuckyNumbConfig(roomId));
    }

    public Observable<BasicResponse<Object>> saveLuckyNumbConfig(String roomId, String diamondId, String rangeId) {
        return onMain(mHttpService.saveLuckyNumbConfig(roomId, diamondId, rangeId));
    }

    /** Plays a lucky number round in the room for the given diamonds. */
    public Observable<BasicResponse<Object>> sendLuckyNumber(String roomId, int diamond) {
        // diamond is sent as is, with no check against the room's saved config.
        return onMain(mHttpService.sendLuckyNumber(roomId, diamond));
    }

    public Observable<BasicResponse<Object>> sendDice(String roomId) {
        return onMain(mHttpService.sendDice(roomId));
    }

    public Observable<BasicResponse<Object>> canOpenGameMatch(String gameId) {
        return onMain(mHttpService.canOpenGameMatch(gameId));
    }

    public Observable<BasicResponse<GameTabDisplayData>> getGameTabData() {
        return onMain(mHttpService.getGameTabData());
    }

    /** The game's winning areas of the last rounds, unwrapped. */
    public Observable<List<WinArea>> getWinAreaList() {
        // As with the calculator history, a null data ends the stream with an error, because
        // RxJava 2 map rejects null. An empty list still passes through as a normal emission.
        return onMain(mHttpService.getWinAreaList().map(r -> r.data));
    }
}
