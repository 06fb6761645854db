package com.prilelor.livevoice.model.signin;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The daily sign-in service of the live host. */
interface DaySignApi {
    @GET("/signIn/info")
    Observable<BasicResponse<DaySignData>> getDaySignDialogData();

    @GET("/signIn/sign")
    Observable<BasicResponse<DaySignPostData>> postDaySignDialogData();
}
