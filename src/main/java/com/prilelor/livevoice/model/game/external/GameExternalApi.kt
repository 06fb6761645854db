/*
 * Wraps the live host's room game endpoints: create, close, login, join, kick out and leave. A
 * nested Retrofit interface declares each GET request with its query names, and one service
 * instance held by the object sends them. Each public method passes the call through
 * RxThreadComposeUtil.applySchedulers() before returning it. The public methods take non-null
 * arguments, while the interface accepts nulls, and Retrofit leaves out any query parameter whose
 * value is null. The nullable slots therefore only matter to code that calls the interface
 * directly.
 */
package com.prilelor.livevoice.model.game.external

import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil

import io.reactivex.Observable

import java.util.Objects

import retrofit2.http.GET
import retrofit2.http.Query

object GameExternalApi {


    interface GameExternalApi {
        @GET("/agora-game/close_game")
        fun getCloseGame(
            @Query("room_id") roomId: String?,
            @Query("game_id") gameId: Int
        ): Observable<Gson_Result<Objects>>

        @GET("/agora-game/create_game")
        fun getCreateGame(
            @Query("room_id") roomId: String?,
            @Query("game_id") gameId: Int,
            @Query("fee") fee: Int,
            @Query("is_again") isAgain: Boolean
        ): Observable<Gson_Result<Objects>>

        @GET("/agora-game/login")
        fun getGameLogin(@Query("roomId") roomId: String): Observable<Gson_Result<ResultGameLogin>>

        @GET("/agora-game/join_game")
        fun getJoinGame(
            @Query("room_id") roomId: String?,
            @Query("game_id") gameId: Int,
            @Query("mode") mode: Int?,
            @Query("language") language: String?,
            @Query("seat_index") seatIndex: Int?,
            @Query("is_seat_random") isSeatRandom: Boolean?,
            @Query("team_id") teamId: Int?
        ): Observable<Gson_Result<Objects>>


        @GET("/agora-game/kick_out")
        fun getKickGame(
            @Query("room_id") roomId: String?,
            @Query("game_id") gameId: Int?,
            @Query("kicked_uid") kicked_uid: String
        ): Observable<Gson_Result<Objects>>

        @GET("/agora-game/leave_game")
        fun getLeaveGame(
            @Query("room_id") roomId: String?,
            @Query("game_id") gameId: Int
        ): Observable<Gson_Result<Objects>>

    }

    /**
     * The service is built once, on first use of this object, so a later change to
     * the live host is not picked up.
     */
    private var sGameExternalService =
        RetrofitRxFactory.createService(
            AppConfig.getLiveBaseUrl(),
            GameExternalApi::class.java,
            LiveHostInterceptor()
        )

    fun getCloseGame(
        roomId: String,
        gameId: Int
    ): Observable<Gson_Result<Objects>> {
        return sGameExternalService.getCloseGame(roomId, gameId).compose(
            RxThreadComposeUtil.applySchedulers()
        )
    }

    fun getCreateGame(
        roomId: String,
        gameId: Int,
        fee: Int,
        isAgain: Boolean
    ): Observable<Gson_Result<Objects>> {
        return sGameExternalService.getCreateGame(roomId, gameId, fee, isAgain)
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getGameLogin(roomId: String): Observable<Gson_Result<ResultGameLogin>> {
        return sGameExternalService.getGameLogin(roomId)
            .compose(RxThreadComposeUtil.applySchedulers())
    }

    /**
     * Because these parameters are non-null, a join sent from this path always carries all seven
     * values: room_id, game_id, mode, language, seat_index, is_seat_random and team_id.
     */
    fun getJoinGame(
        roomId: String,
        gameId: Int,
        mode: Int,
        language: String,
        seatIndex: Int,
        isSeatRandom: Boolean,
        teamId: Int
    ): Observable<Gson_Result<Objects>> {
        return sGameExternalService.getJoinGame(
            roomId,
            gameId,
            mode,
            language,
            seatIndex,
            isSeatRandom,
            teamId
        ).compose(RxThreadComposeUtil.applySchedulers())
    }

    /**
     * Passes a non-null gameId into the interface's nullable slot, so game_id is always present on
     * this path.
     */
    fun getKickGame(
        roomId: String,
        gameId: Int,
        kicked_uid: String
    ): Observable<Gson_Result<Objects>> {
        return sGameExternalService.getKickGame(roomId, gameId, kicked_uid).compose(
            RxThreadComposeUtil.applySchedulers()
        )
    }

    fun getLeaveGame(
        roomId: String,
        gameId: Int
    ): Observable<Gson_Result<Objects>> {
        return sGameExternalService.getLeaveGame(roomId, gameId).compose(
            RxThreadComposeUtil.applySchedulers()
        )
    }

}
