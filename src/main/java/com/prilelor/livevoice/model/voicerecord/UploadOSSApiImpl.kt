/*
 * Uploads voice recordings, avatars, chat images, SVIP backgrounds and family icons by calling
 * UploadOSSApi endpoints through two Retrofit services, one built for the live base URL and one
 * for the API base URL. A single shared instance is created lazily through get(). Each upload type
 * has a pre-upload call returning ResultLimitedInfo and a matching result-notice call that takes
 * the uploadId. Most methods unwrap the response's data field. All of them run the request on the
 * IO scheduler and deliver results on the Android main thread.
 */
package com.prilelor.livevoice.model.voicerecord

import android.text.TextUtils
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadOSSApiImpl {
    companion object {
        /**
         * Both services live in the companion object, so they are shared across instances, and
         * each new instance's init rebuilds them.
         */
        private var mHttpService: UploadOSSApi? = null
        private var mFunService: UploadOSSApi? = null
        var serviceApi: UploadOSSApiImpl? = null

        // Lazily creates the shared instance
        fun get(): UploadOSSApiImpl {
            if (serviceApi == null) {
                serviceApi = UploadOSSApiImpl()
            }
            return serviceApi!!
        }
    }

    init {
        initService()
    }

    private fun initService() {
        // Only commitToServer uses this live-host service; every other method goes through
        // mFunService.
        mHttpService =
            RetrofitRxFactory.createService(
                AppConfig.getLiveBaseUrl(),
                UploadOSSApi::class.java,
                LiveHostInterceptor()
            )
        mFunService = RetrofitRxFactory.createService(
            AppConfig.getApiBaseUrl(),
            UploadOSSApi::class.java,
            FunHostInterceptor()
        )
    }

    fun commitToServer(url: String, time: String): Observable<String> {
        // Observable.just rejects null in RxJava 2, so a null data field ends the stream with an
        // error instead of emitting. The trailing !! throws if the service call itself yields
        // null.
        return mHttpService!!.resultNotice(url, time)
            ?.flatMap { result ->
                Observable.just(
                    result.data
                )
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun getUrlByUploadId(
        uploadId: String, ossUploadBizType: String
    ): Observable<BasicResponse<String?>>? {
        // This is the only method that returns a nullable Observable and keeps the whole
        // BasicResponse, leaving the caller to check the code and message.
        return mFunService?.getUrlByUploadId(uploadId, ossUploadBizType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }

    fun uploadRecordVoice(preUpload: String, bizParam: String): Observable<ResultLimitedInfo> {
        // The voice upload and its result notice both send the constant 6 alongside the caller's
        // values.
        return mFunService?.postRecordVoice(preUpload, 6, bizParam)
            ?.flatMap { result -> Observable.just(result.data) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postRecordVoice(uploadId: String, uploadRes: Int, msg: String): Observable<Boolean> {
        return mFunService?.postRecordVoiceResultNotice(uploadId, uploadRes, msg, 6)
            ?.flatMap { result -> Observable.just(result.data) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postHead(preUpload: String, bizParam: String): Observable<ResultLimitedInfo> {
        return mFunService?.postHead(preUpload, bizParam)
            ?.flatMap { result -> Observable.just(result.data) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postHeadResultNotice(
        uploadId: String,
        uploadRes: Int,
        msg: String
    ): Observable<Gson_Result<NoticeResult?>> {
        // Unlike the other notice calls, this one returns the full Gson_Result rather than its
        // data, and sets threads through RxThreadComposeUtil.applySchedulers.
        return mFunService?.postHeadResultNotice(uploadId, uploadRes, 1, msg)
            ?.compose(RxThreadComposeUtil.applySchedulers())!!
    }

    fun postSendImage(preUpload: String, bizParam: String): Observable<ResultLimitedInfo> {
        return mFunService?.postSendImg(preUpload, bizParam)
            ?.flatMap { result -> Observable.just(result.data) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postSendImageResultNotice(
        uploadId: String,
        uploadRes: Int,
        msg: String
    ): Observable<NoticeResult?> {
        return mFunService?.postSendImgResultNotice(uploadId, uploadRes, 1, msg)
            ?.flatMap { result ->
                if (result.code == 405 && !TextUtils.isEmpty(result.message)) {
                    ToastUtils.showShort(
                        LiveVoiceApplication.getInstance(),
                        result.message
                    )
                }
                Observable.just(result.data)
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postSVIPBg(preUpload: String, bizParam: String): Observable<ResultLimitedInfo> {
        return mFunService?.postSVIPBg(preUpload, bizParam)
            ?.flatMap { result -> Observable.just(result.data) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postSVIPBgResultNotice(
        uploadId: String,
        uploadRes: Int,
        msg: String
    ): Observable<Gson_Result<NoticeResult?>> {
        return mFunService?.postSVIPBgResultNotice(uploadId, uploadRes, 1, msg)
            ?.compose(RxThreadComposeUtil.applySchedulers())!!
    }

    fun postFamilyIcon(preUpload: String, bizParam: String): Observable<ResultLimitedInfo> {
        return mFunService?.postFamilyIcon(preUpload, bizParam)
            ?.flatMap {
                // Any non-empty message is toasted here, whatever the response code. Like the 405
                // case, it runs on the network thread.
                if(!TextUtils.isEmpty(it.message)) {
                    ToastUtils.showShort(LiveVoiceApplication.getInstance(), it.message)
                }
                Observable.just(it.data)
            }?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    fun postFamilyImageResultNotice(uploadId: String, uploadRes: Int, msg: String): Observable<NoticeResult?> {
        // Here observeOn comes before flatMap, so the toast below runs on the main thread, unlike
        // the one in postFamilyIcon.
        return mFunService?.postFamilyIconResultNotice(uploadId, uploadRes, 1, msg)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.flatMap {
                if(!TextUtils.isEmpty(it.message)) {
                    ToastUtils.showShort(LiveVoiceApplication.getInstance(), it.message)
                }
                Observable.just(it.data)
            }!!
    }
}
