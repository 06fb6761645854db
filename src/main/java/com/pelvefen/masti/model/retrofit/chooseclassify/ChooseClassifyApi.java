/*
 * Retrofit declaration of the tag search GET. It carries the search inputs plus a time value and a
 * sign computed by the caller, and returns a SearchTag.
 */
package com.pelvefen.masti.model.retrofit.chooseclassify;

import com.pelvefen.masti.model.retrofit.searchtag.SearchTag;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChooseClassifyApi {
    @GET("/v1/category/searchTag")
    Observable<SearchTag> getSearchDataList(@Query("languageType") String languageType,
                                                      @Query("searchKey") String searchKey,
                                                      @Query("pageId") int pageId,
                                                      @Query("time") long time,
                                                      @Query("sign") String hashedTxt ,
                                                      @Query("from") String from);
}
