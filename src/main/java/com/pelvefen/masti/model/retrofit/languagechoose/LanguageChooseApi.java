package com.pelvefen.masti.model.retrofit.languagechoose;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The language report, and the flags the language picker shows. */
public interface LanguageChooseApi {

    /** Flag art by {@link LanguageCountry#getNationalFlag()}; this build has one placeholder flag. */
    int[] CountryDrawable = {R.drawable.flag_placeholder};

    @FormUrlEncoded
    @POST("/user/reportLanguage")
    Observable<Gson_Result<Object>> reportLanguage(@Field("token") String token, @Field("languageType") String languageType,
                                                   @Field("countryCode") String countryCode);
}
