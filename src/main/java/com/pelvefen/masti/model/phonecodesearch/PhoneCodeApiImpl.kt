/*
 * Keeps one lazily created shared instance whose constructor builds the Retrofit service into a
 * companion field. It then serves the country code list as an Observable fetched on the io
 * scheduler and delivered on the Android main thread.
 */
package com.pelvefen.masti.model.phonecodesearch

import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneCodeApiImpl {
    private fun initService() {
        mFunService =
            RetrofitRxFactory.createService(AppConfig.getApiBaseUrl(), PhoneCodeApi::class.java, FunHostInterceptor())
    }

    /**
     * Maps each response to its data list; the !! throws if the service field is still null.
     */
    fun getCountryCodeList(type: Int): Observable<List<PhoneArea>> {
        return mFunService?.getPhoneCodeList(type)
            ?.flatMap { response -> Observable.just(response.data) }!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        var serviceApi: PhoneCodeApiImpl? = null
        /**
         * Lives in the companion, so all instances share it and each construction replaces it.
         */
        private var mFunService: PhoneCodeApi? = null
        fun get(): PhoneCodeApiImpl {
            if (serviceApi == null) {
                serviceApi = PhoneCodeApiImpl()
            }
            return serviceApi!!
        }
    }

    init {
        initService()
    }
}
