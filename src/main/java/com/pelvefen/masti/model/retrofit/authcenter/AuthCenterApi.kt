package com.pelvefen.masti.model.retrofit.authcenter

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthCenterApi {
    @GET("/live/auth/info")
    fun getAuthInfo(): Observable<BasicResponse<AuthData>>

    @FormUrlEncoded
    @POST("/live/agency/join")
    fun requestJoinAgency(@Field("agencyId") agencyId: String): Observable<BasicResponse<Any?>>
}
