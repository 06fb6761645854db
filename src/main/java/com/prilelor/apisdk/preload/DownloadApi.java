/*
 * Retrofit declarations for the preload service. The first two run as Observables; the last three
 * are Calls that take a full URL through @Url, which replaces the base URL.
 */
package com.prilelor.apisdk.preload;

import com.prilelor.apisdk.beans.preload.DownloadObj;
import com.prilelor.apisdk.beans.preload.WebDiff;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The preload service: which web packages to fetch, their diffs, the packages and cached pages. */
public interface DownloadApi {

    @GET("/preload/getDownloadData")
    Observable<BasicResponse<DownloadObj>> getDownloadData(@Query("platform") String platform, @Query("timeout") int timeout);

    @POST("/preload/getDiff")
    Observable<BasicResponse<WebDiff>> getDiff(@Body RequestBody body);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);

    @GET
    Call<BasicResponse<Object>> getPreWebCache(@Url String url);

    @POST
    Call<BasicResponse<Object>> postPreWebCache(@Url String url);
}
