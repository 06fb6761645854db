/*
 * Fetches a PersonalRoom for a uid and page through a Retrofit service built on the live base URL
 * with LiveHostInterceptor. Callers go through get(), whose first construction stores the service
 * in a companion field. getPersonalRoom then unwraps the response's data, runs the request on the
 * io scheduler and delivers the result on the Android main thread.
 */
package com.prilelor.livevoice.model.personalroom

import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonalRoomApiImpl {
    init {
        initService()
    }

    private fun initService() {
        mHttpService = RetrofitRxFactory.createService(
            AppConfig.getLiveBaseUrl(),
            PersonalRoomApi::class.java,
            LiveHostInterceptor()
        )
    }

    fun getPersonalRoom(uid: String, pg: Int): Observable<PersonalRoom> {
        // The !! holds because the constructor's init block has already filled the companion field
        // before any instance method can run.
        return mHttpService!!.getPersonalRoom(uid, pg)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        var serviceApi: PersonalRoomApiImpl? = null
        /**
         * Shared by all instances, and each constructor call replaces it.
         */
        private var mHttpService: PersonalRoomApi? = null // 网络服务接口

        /**
         * Builds the instance on the first call and returns the stored one afterwards.
         */
        fun get(): PersonalRoomApiImpl {
            if (serviceApi == null) {
                serviceApi = PersonalRoomApiImpl()
            }
            return serviceApi!!
        }
    }
}
