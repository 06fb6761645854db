/*
 * Declares the Retrofit ranking endpoints, each returning an RxJava Observable of a BasicResponse,
 * so no request goes out until it is subscribed. The interface is package-private, so only code in
 * this package can build it.
 */
package com.prilelor.livevoice.model.rank;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The ranking service of the live host: room, receive and send rankings, and event rankings. */
interface RankApi {
    /**
     * The three user rankings take only the token and have no page parameter, so each answers with
     * its whole list at once.
     */
    @GET("/rank/room")
    Observable<BasicResponse<List<Rank>>> getRankRoomList(@Query("token") String token);

    @GET("/rank/receive")
    Observable<BasicResponse<List<Rank>>> getRankReceiveList(@Query("token") String token);

    @GET("/rank/send")
    Observable<BasicResponse<List<Rank>>> getRankSendList(@Query("token") String token);

    /**
     * Event rankings are paged, and RankData.isMore tells the caller whether to ask for page + 1.
     */
    @GET("/rank/actives")
    Observable<BasicResponse<RankData>> getActivesRankList(@Query("type") String type, @Query("page") int page);

    /**
     * The same query and answer shape as getActivesRankList, on the weekly path.
     */
    @GET("/rank/actives/week")
    Observable<BasicResponse<RankData>> getActivesWeekRankList(@Query("type") String type, @Query("page") int page);
}
