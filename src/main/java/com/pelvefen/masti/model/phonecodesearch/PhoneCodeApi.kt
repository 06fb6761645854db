/*
 * Retrofit service for the phone-code picker's data.
 */
package com.pelvefen.masti.model.phonecodesearch

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The phone-code list, by continent. */
interface PhoneCodeApi {
    /**
     * Returns PhoneArea continents inside BasicResponse; type goes as a query parameter.
     */
    @GET("/phone/code/list")
    fun getPhoneCodeList(@Query("type") type: Int): Observable<BasicResponse<List<PhoneArea>>>
}
