package com.prilelor.livevoice.model.personalroom

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** A user's personal room page (the rooms they own and visit), page by page. */
interface PersonalRoomApi {
    @GET("/room/personal")
    fun getPersonalRoom(@Query("uid") uid: String, @Query("pg") pg: Int): Observable<BasicResponse<PersonalRoom>>
}
