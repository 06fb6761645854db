package com.pelvefen.masti.model.phonecodesearch

import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The country phone codes by continent, for the page asking (0 login, 1 recharge, 2 bind phone, 3 register, 4 profile). */
interface PhoneCodeApi {
    @GET("/phoneCode/list")
    fun getPhoneCodeList(@Query("type") type: Int): Observable<BasicResponse<List<PhoneArea>>>
}
