/*
 * Wraps two Retrofit clients of the same RallaTroApi interface. One uses the live base URL with
 * LiveHostInterceptor for activity creation, details, tabs, categories and subscriptions. The
 * other uses the API base URL with FunHostInterceptor for cover image upload and its result
 * notice. Both sit in companion fields filled when an instance is constructed, so callers go
 * through get() first. Every method but createActive unwraps the response's data field, and every
 * call subscribes on the io scheduler and observes on the Android main thread.
 */
package com.prilelor.livevoice.model.rallatro

import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RallaTroApiImpl {
    init {
        initService()
    }

    /**
     * Both services are created together, so constructing the class again replaces both companion
     * fields at once.
     */
    private fun initService() {
        mHttpService = RetrofitRxFactory.createService(
            AppConfig.getLiveBaseUrl(),
            RallaTroApi::class.java,
            LiveHostInterceptor()
        )
        mFunService = RetrofitRxFactory.createService(
            AppConfig.getApiBaseUrl(),
            RallaTroApi::class.java,
            FunHostInterceptor()
        )
    }

    /**
     * Unlike the other methods, this one hands the caller the full BasicResponse, so the
     * envelope's fields stay visible.
     */
    fun createActive(
        name: String, desc: String, createTime: Long, day: Int,
         cover: String, coverId: String
    ): Observable<BasicResponse<RoomActiveCreateState>> {
        // The ?. followed by !! throws NullPointerException when the service is unset, the same
        // outcome as the plain !! used elsewhere.
        return mHttpService?.createActive(name, desc, createTime, day, cover,coverId)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllowCreateActivity(): Observable<BeforeCreate> {
        // Observable.just rejects null, so a response whose data is null ends the stream with an
        // error instead of an item.
        return mHttpService?.getAllowCreateActivity()!!
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getImages(): Observable<RoomActiveIcons> {
        return mHttpService?.getImages()!!
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRoomActiveDetail(activityId: String): Observable<ActiveDetail> {
        return mHttpService!!.getRoomActiveDetail(activityId)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRoomActiveSubscriber(activityId: String, pg: Int): Observable<ActiveSubscriber> {
        return mHttpService!!.getRoomActiveSubscriber(activityId, pg)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRoomActiveTabDetail(tabId: String): Observable<RoomActiveDetail> {
        return mHttpService!!.getRoomActiveTabDetail(tabId)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRoomActiveTabs(): Observable<RoomActiveTabsList> {
        return mHttpService!!.getRoomActiveTabs()
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This two-argument overload always passes 1 as the third service argument and does not take a
     * page.
     */
    fun getRallaTroByCategory(
        tabId: String,
        categoryId: String
    ): Observable<RoomActiveItemList> {
        return mHttpService!!.getRallaTroByCategory(tabId, categoryId, 1)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Goes through mFunService, so the request uses the API base URL and FunHostInterceptor rather
     * than the live host.
     */
    fun postActiveImage(
        preUpload: String,bizParam: String
    ): Observable<ResultLimitedInfo> {
        return mFunService?.postActiveIcon( preUpload,bizParam)!!
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Also sent through mFunService, with uploadId, result and msg forwarded unchanged and the
     * unwrapped data typed as Boolean.
     */
    fun postActiveImageResultNotice(
        uploadId: String,result: Int,msg: String
    ): Observable<Boolean> {
        return mFunService?.postActiveIconResultNotice(uploadId,result,msg)!!
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun subscribe(alert: Boolean, activityId: String): Observable<RoomActiveAlert> {
        return mHttpService!!.subscribe(alert, activityId)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This three-argument overload forwards pg and appends a fixed 1, calling a four-argument
     * service method distinct from the one above.
     */
    fun getRallaTroByCategory(
        tabId: String,
        categoryId: String,
        pg: Int
    ): Observable<RoomActiveItemList> {
        return mHttpService!!.getRallaTroByCategory(tabId, categoryId, pg, 1)
            .flatMap { response -> Observable.just(response.data) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        var serviceApi: RallaTroApiImpl? = null
        /**
         * Client built on the live base URL and shared by every instance.
         */
        private var mHttpService: RallaTroApi? = null // 网络服务接口
        /**
         * Client built on the API base URL and used only by postActiveImage and
         * postActiveImageResultNotice.
         */
        private var mFunService: RallaTroApi? = null // 网络服务接口

        /**
         * Creates the instance on the first call only, so initService runs once along this path
         * and later calls get the stored object.
         */
        fun get(): RallaTroApiImpl {
            if (serviceApi == null) {
                serviceApi = RallaTroApiImpl()
            }
            return serviceApi!!
        }
    }
}
