/*
 * Retrofit calls to read the agency entry and to request joining an agency.
 */
package com.pelvefen.masti.model.retrofit.authcenter

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The auth-center requests on the live host. */
interface AuthCenterApi {
    @GET("/auth-center/info")
    fun getAuthInfo(): Observable<BasicResponse<AuthData>>

    /**
     * Form-encoded: agencyId travels as a field; the answer is typed Any?, giving no body shape.
     */
    @FormUrlEncoded
    @POST("/auth-center/join-agency")
    fun requestJoinAgency(@Field("agencyId") agencyId: String): Observable<BasicResponse<Any?>>
}
