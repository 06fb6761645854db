/*
 * Wraps the live host's game board endpoints. A nested Retrofit interface declares the GET
 * requests, and one service instance held by the object sends them. Each public Rx method returns
 * that call passed through RxThreadComposeUtil.applySchedulers(), and the request goes out when
 * the Observable is subscribed. The suspend variant runs when awaited and skips that transformer.
 */
package com.prilelor.livevoice.model.game.board

import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

object GameMainApi {

    //游戏版，显示可用游戏列表
    interface GameMainApi {
        @GET("/game/board/game-board")
        fun getGameBoard(): Observable<Gson_Result<ResultGameBoard>>

        @GET("/game/board/follow-list")
        fun getGameBoardFollows(): Observable<Gson_Result<List<ItemGameBoardFollowList>>>

        @GET("/game/board/join")
        fun getGameJoin(@Query("gameId") gameId: Int): Observable<Gson_Result<ResultGameJoin>>

        ///game/board/create
        @GET("/game/board/create")
        fun getGameCreate(
                @Query("gameId") gameId: Int,
                @Query("from") from: String
        ): Observable<Gson_Result<ResultGameJoin>>

        //协程
        @GET("/game/board/join")
        suspend fun getCoroutineTest(
                @Query("gameId") gameId: Int
        ): Any
    }

    suspend fun getCoroutineTest(gameId: Int):Any{
       // Unlike the Rx wrappers below, the result is handed back without applySchedulers(), so the
       // calling coroutine decides where it continues.
       return sGameMainService.getCoroutineTest(gameId)
    }

    /**
     * The service is built once, on first use of this object, so the live host is read at
     * that moment only.
     */
    private var sGameMainService =
            RetrofitRxFactory.createService(
                    AppConfig.getLiveBaseUrl(),
                    GameMainApi::class.java,
                    LiveHostInterceptor()
            )

    fun getGameBoard(): Observable<Gson_Result<ResultGameBoard>> {
        // Every Rx wrapper in this object applies the same applySchedulers() transformer, so they
        // all behave alike when subscribed.
        return sGameMainService.getGameBoard()
                .compose(RxThreadComposeUtil.applySchedulers())
    }

    //获取关注列表
    fun getGameBoardFollows(): Observable<Gson_Result<List<ItemGameBoardFollowList>>> {
        return sGameMainService.getGameBoardFollows().compose(RxThreadComposeUtil.applySchedulers())
    }

    fun getGameJoin(gameId: Int): Observable<Gson_Result<ResultGameJoin>> {
        return sGameMainService.getGameJoin(gameId).compose(RxThreadComposeUtil.applySchedulers())
    }

    ///game/board/create
    fun getGameCreate(gameId: Int, from: String): Observable<Gson_Result<ResultGameJoin>> {
        return sGameMainService.getGameCreate(gameId, from).compose(RxThreadComposeUtil.applySchedulers())
    }
}
