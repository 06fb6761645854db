package com.pelvefen.masti.model.retrofit.languagechoose;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.schedulers.Schedulers;

/** Tells the backend which app language and country the user chose. */
public class LanguageChooseApiImpl {
    private static LanguageChooseApiImpl serviceApi;
    private static LanguageChooseApi mHttpService;

    public static synchronized LanguageChooseApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new LanguageChooseApiImpl();
        }
        return serviceApi;
    }

    private LanguageChooseApiImpl() {
        mHttpService = RetrofitRxFactory.createService(Api.getApiBaseUrlAlt(), LanguageChooseApi.class, new FunHostInterceptor());
    }

    /** Sends the chosen language and country; the answer is not needed, errors are only printed. */
    public void reportLanguage() {
        mHttpService.reportLanguage(GeneralPreference.getToken(), SharedPrefs.getSelectLanguage(AppBase.getInstance(), "en"),
                GeneralPreference.getCountryCode2())
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, Throwable::printStackTrace);
    }
}
