/*
 * Declares one GET call for record settings whose query string is fixed in the path. It returns an
 * Observable of the result envelope wrapping common settings typed as RecordSettings.
 */
package com.pelvefen.masti.model.retrofit.recordSettings;

import com.pelvefen.masti.model.gson.Gson_CommonSettings;
import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RecordSettingsApi {

    @GET("/commonsSettings/get?terminalType=1&applicationName=mamu&name=recordSettings&version=1")
    Observable<Gson_Result<Gson_CommonSettings<RecordSettings>>> getRecordSettings();
}
