/*
 * Wraps a Retrofit service for the live base URL, built with a LiveHostInterceptor, and exposes
 * two Rx calls that do their network work on the io scheduler and deliver results on the Android
 * main thread. The service sits in a companion field shared by every instance. get() creates one
 * instance on first use and returns that same instance afterwards.
 */
package com.pelvefen.masti.model.retrofit.authcenter

import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthCenterApiImpl {
    init {
        initService()
    }

    /**
     * Assigns the companion field rather than an instance field, so constructing any
     * AuthCenterApiImpl replaces the service that all instances use.
     */
    private fun initService() {
        mHttpService = RetrofitRxFactory.createService(
            AppConfig.getLiveBaseUrl(),
            AuthCenterApi::class.java,
            LiveHostInterceptor()
        )
    }

    fun getAuthInfo(): Observable<AuthData?> {
        // flatMap turns each response into a single AuthData when data is present, or into an
        // empty stream when data is null. In the null case the caller's success callback never
        // runs and only completion is signalled.
        return mHttpService?.getAuthInfo()?.flatMap { authDataBasicResponse ->
            authDataBasicResponse.data?.let { Observable.just<AuthData?>(it) } ?: Observable.empty<AuthData?>()
        }!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun requestJoinAgency(agencyId: String): Observable<BasicResponse<Any?>> {
        return mHttpService?.requestJoinAgency(agencyId)!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        var mHttpService: AuthCenterApi? = null

        var serviceApi: AuthCenterApiImpl? = null

        /**
         * Lazily creates the instance, so the service is first built on the first call here.
         */
        fun get(): AuthCenterApiImpl {
            if (serviceApi == null) {
                serviceApi = AuthCenterApiImpl()
            }
            return serviceApi!!
        }
    }
}
