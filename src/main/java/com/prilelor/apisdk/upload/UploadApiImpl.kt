/*
 * Uploads local files or images to object storage and reports the outcome to a backend over
 * Retrofit. A caller first fetches a LimitInfo with getLimitedInfo. It then passes that LimitInfo
 * to uploadFromPaths or uploadFromImages, which build one storage client from its STS fields and
 * wrap the upload for each object key in a Completable. When the merged Completables all finish,
 * or one fails, notifyUploadResult posts result 1 or 2 with the uploadId and passes the server's
 * answer to the UploadListener on the main thread. Progress from every put request flows through
 * onUploadProgress and the shared baseProgress to listener.onProcess.
 */
package com.prilelor.apisdk.upload

import android.content.Context
import android.util.Log
import app.network.RetrofitFactory
import app.oss.OssClientFactory
import com.amazing.sdk.android.aws.OSSClient
import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.apisdk.beans.upload.Image
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo as LimitInfo
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.EventListener
import okhttp3.Interceptor
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.File

/**
 * baseUrl serves both as the Retrofit base and as the prefix of the storage callback URL, and
 * listener receives progress and final results for every upload started through this instance.
 */
class UploadApiImpl(
    private val baseUrl: String,
    private val listener: UploadListener,
    interceptor: Interceptor?,
    interceptor1: Interceptor?,
    factory: EventListener.Factory?
) {
    /**
     * Created once per instance; interceptor1 is handed to RetrofitFactory before interceptor.
     */
    private val api: UploadApi? = RetrofitFactory.createWithInterceptors(baseUrl, UploadApi::class.java, interceptor1, interceptor, factory) as UploadApi

    /**
     * In the shown code isUploadToServer is true only in the success call and false in every
     * failure call.
     */
    interface UploadListener {
        fun onProcess(uploadId: String?, process: Float)
        fun onUploadSuccess(uploadId: String?, isUploadToServer: Boolean, msg: String?)
        fun onUploadFailed(uploadId: String?, isUploadToServer: Boolean, msg: String?)
    }

    /**
     * Returns the Retrofit Observable without subscribing, so no request is sent until the caller
     * subscribes and picks the schedulers. The LimitInfo it yields supplies the bucket, endpoint,
     * STS token, objectKeys and uploadId that the upload methods need.
     */
    fun getLimitedInfo(
        preUpload: String?,
        bizType: String?,
        bizParam: String?
    ): Observable<BasicResponse<LimitInfo>>? {
        return api?.getLimitedInfo(preUpload, bizType, bizParam)
    }

    /**
     * Sends the request on the io scheduler and calls the listener on the main thread. Success is
     * reported only when the server answers ok and result is 1. An ok answer with result 2 gives
     * onUploadFailed with the server's message, a non-ok answer also fails, and a network error
     * fails with the caller's msg. Example: result 2 and an ok answer with message "quota" gives
     * onUploadFailed(uploadId, false, "quota").
     */
    fun notifyUploadResult(uploadId: String?, result: Int, msg: String?, bizType: String?) {
        api?.notifyUploadResult(uploadId, bizType, result, msg)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ basicResponse ->
                if (basicResponse != null && basicResponse.isOk()) {
                    if (result == 1) {
                        listener?.onUploadSuccess(uploadId, result == 1, msg)
                    } else {
                        listener?.onUploadFailed(uploadId, result == 1, basicResponse?.message ?: "")
                    }
                } else {
                    // A missing server message becomes an empty string.
                    listener?.onUploadFailed(uploadId, false, basicResponse?.message ?: "")
                }
            }, { throwable ->
                listener?.onUploadFailed(uploadId, false, msg)
            })
    }

    /**
     * Uploads filePaths[i] to objectKeys[i] for each index of objectKeys. filePaths therefore
     * needs at least as many entries as objectKeys, and any extra paths are ignored.
     */
    fun uploadFromPaths(
        context: Context,
        bizId: String?,
        info: LimitInfo?,
        filePaths: List<String>,
        deleteAfter: Boolean
    ) {
        val ctx = context.applicationContext
        val bucket = info?.bucket
        val endpoint = info?.endpoint
        val accessKeyId = info?.ossSTSToken?.stsAccessKey
        val secret = info?.ossSTSToken?.stsAccessKeySecret
        val token = info?.ossSTSToken?.securityToken
        // One client is built from the possibly null STS fields and shared by every object in this
        // batch.
        val ossClient: OSSClient = OssClientFactory.createOssClient(ctx, endpoint, accessKeyId, secret, token)

        // Shadows the parameter with a non-null value; a null info throws here, and a null
        // objectKeys throws on the next line.
        val info = info!!
        val size = info.objectKeys!!.size
        val fileCompletable = mutableListOf<Completable>()
        for (i in 0 until size) {
            val path = filePaths[i]
            val imageKey = info.objectKeys!![i]
            // Completable.create defers each upload until merge subscribes, so nothing is sent
            // while the list is built.
            fileCompletable.add(
                Completable.create { emitter ->
                    this.uploadFile(
                        bucket,
                        imageKey,
                        path,
                        info,
                        ossClient,
                        deleteAfter,
                        emitter
                    )
                }
            )

        }
        // Each source blocks inside create, and merge subscribes to all of them on the same io
        // thread, so the uploads run one after another in list order. merge completes after all of
        // them and errors on the first failure, disposing the rest; this is why the upload helpers
        // check isDisposed before emitting.
        Completable.merge(fileCompletable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val notifyMsg = ""
                // Result 1 is the success code that notifyUploadResult checks.
                this.notifyUploadResult(info.uploadId, 1, notifyMsg, bizId)
            }, { throwable ->
                throwable.printStackTrace()
                // Result 2 marks failure and carries the first error's message to the server.
                this.notifyUploadResult(info.uploadId, 2, throwable.message, bizId)
            })
    }

    /**
     * Follows the same flow as uploadFromPaths, but each Image is uploaded from image.path with a
     * callback body that also asks for the image width and height.
     */
    fun uploadFromImages(
        context: Context,
        bizId: String?,
        info: LimitInfo?,
        images: List<Image>,
        deleteAfter: Boolean
    ) {
        val ctx = context.applicationContext
        val bucket = info?.bucket
        val endpoint = info?.endpoint
        val accessKeyId = info?.ossSTSToken?.stsAccessKey
        val secret = info?.ossSTSToken?.stsAccessKeySecret
        val token = info?.ossSTSToken?.securityToken
        val ossClient: OSSClient = OssClientFactory.createOssClient(ctx, endpoint, accessKeyId, secret, token)

        val info = info!!
        val size = info.objectKeys!!.size
        val fileCompletable = mutableListOf<Completable>()

        for (i in 0 until size) {
            val image = images[i]
            val imageKey = info.objectKeys!![i]
            fileCompletable.add(
                Completable.create { emitter ->
                    this.uploadImage(
                        bucket,
                        imageKey,
                        image,
                        info,
                        ossClient,
                        deleteAfter,
                        emitter
                    )
                }
            )
        }
        Completable.merge(fileCompletable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val notifyMsg = ""
                this.notifyUploadResult(info.uploadId, 1, notifyMsg, bizId)
            }, { throwable ->
                throwable.printStackTrace()
                this.notifyUploadResult(info.uploadId, 2, throwable.message, bizId)
            })
    }

    /**
     * Runs synchronously on the subscribing thread. It puts the file and then confirms the object
     * exists before completing. A status other than 200, or an object that cannot be found, errors
     * the emitter, and any exception is logged and forwarded. The local file is deleted only when
     * deleteAfter is true and the upload is confirmed.
     */
    private fun uploadFile(
        bucket: String?,
        imageKey: String,
        path: String,
        info: LimitInfo,
        ossClient: OSSClient,
        deleteAfter: Boolean,
        emitter: CompletableEmitter
    ) {
        try {
            val put = PutObjectRequest(bucket, imageKey, path)

            // 回调参数
            if (!info.noCallBack) {
                // Attached only when the storage callback is wanted; callbackVars are set either
                // way.
                put.callbackParam = CallbackParamsMap(this)
            }
            // Supplies the value that the ${x:uploadId} placeholder in the callback body refers
            // to.
            put.callbackVars = CallbackVarsMap(info)
            put.setProgressCallback { request, currentSize, totalSize -> onUploadProgress(request, currentSize, totalSize, info) }
            val result = ossClient.putObject(put)
            // After disposal the put has already run, but no event is emitted and no file is
            // deleted.
            if (!emitter.isDisposed) {
                var statusCode = result.statusCode
                if (statusCode == 200) {
                    Log.d("OssUploadDebug", "Code 200 imageKey : " + imageKey)
                    // A second request confirms the object is stored before success is reported
                    // and before the local file may be removed.
                    val exist = ossClient.doesObjectExist(bucket, imageKey)
                    if (exist) {
                        if (deleteAfter == true) {
                            val file = File(path)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("File not exist"))
                    }
                } else {
                    emitter.onError(Throwable("Not Post Success : $statusCode"))
                }
            }
        } catch (throwable: Exception) {
            Log.d("UploadTag", "upload $path failed: ${throwable.message}")
            if (!emitter.isDisposed) {
                emitter.onError(throwable)
            }
        }
    }

    /**
     * Shared by every upload of this instance. The shown code never reassigns it, so it stays 0
     * and progress is simply currentSize/totalSize.
     */
    private var baseProgress = 0.0.toFloat()

    private fun onUploadProgress(
        request: PutObjectRequest?,
        currentSize: Long,
        totalSize: Long,
        info: LimitInfo?
    ) {
        // Example: with baseProgress 0, currentSize 512 and totalSize 2048, progress is 0 + (1 -
        // 0) * 0.25 = 0.25.
        val progress = baseProgress + (1 - baseProgress) * (currentSize.toFloat() / totalSize)
        // defer runs emitProcess only on subscription, and subscribeOn makes that subscription
        // happen on the main thread, so listener.onProcess always runs there.
        Observable.defer { emitProcess(info, progress) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * The true value only satisfies the Observable type that defer expects.
     */
    private fun emitProcess(info: LimitInfo?, process: Float): Observable<Boolean> {
        listener?.onProcess(info?.uploadId, process)
        return Observable.just(true)
    }

    /**
     * Mirrors uploadFile, but uses image.path as the source along with ImageCallbackParamsMap and
     * UploadIdVarsMap.
     */
    private fun uploadImage(
        bucket: String?,
        imageKey: String,
        image: Image,
        info: LimitInfo,
        ossClient: OSSClient,
        deleteAfter: Boolean,
        emitter: CompletableEmitter
    ) {
        try {
            val put = PutObjectRequest(bucket, imageKey, image.path)

            // 回调参数
            if (!info.noCallBack) {
                put.callbackParam = ImageCallbackParamsMap(this)
            }
            put.callbackVars = UploadIdVarsMap(info)
            put.setProgressCallback { request, currentSize, totalSize -> onUploadProgress(request, currentSize, totalSize, info) }
            val result = ossClient.putObject(put)
            if (!emitter.isDisposed) {
                var statusCode = result.statusCode
                if (statusCode == 200) {
                    Log.d("OssUploadDebug", "Code 200 imageKey : " + imageKey)
                    val exist = ossClient.doesObjectExist(bucket, imageKey)
                    if (exist) {
                        if (deleteAfter == true) {
                            val file = File(image.path)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("File not exist"))
                    }
                } else {
                    emitter.onError(Throwable("Not Post Success : $statusCode"))
                }
            }
        } catch (throwable: Exception) {
            Log.d("UploadTag", "upload ${image.path} failed: ${throwable.message}")
            if (!emitter.isDisposed) {
                emitter.onError(throwable)
            }
        }
    }

    /**
     * callbackUrl is baseUrl followed by a relative path, so baseUrl needs a trailing slash to
     * form a valid URL. The ${...} fields are escaped from Kotlin interpolation and left for the
     * storage service to fill, with x:uploadId taken from the callback vars.
     */
    class ImageCallbackParamsMap(apiImpl: UploadApiImpl) : HashMap<String?, String?>() {
        init {
            put("callbackUrl", apiImpl.baseUrl + "oss/uploadCallback")
            put(
                "callbackBody",
                "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}"
            )
        }
    }

    /**
     * Same as ImageCallbackParamsMap but without the image width and height fields.
     */
    class CallbackParamsMap(apiImpl: UploadApiImpl) : HashMap<String?, String?>() {
        init {
            put("callbackUrl", apiImpl.baseUrl + "oss/uploadCallback")
            put(
                "callbackBody",
                "object=\${object}&bucket=\${bucket}&size=\${size}&uploadId=\${x:uploadId}"
            )
        }
    }

    /**
     * The key x:uploadId matches the placeholder used in the callback body.
     */
    class CallbackVarsMap(info: LimitInfo) : HashMap<String?, String?>() {
        init {
            put("x:uploadId", info.uploadId)
        }
    }

    /**
     * Identical in content to CallbackVarsMap; it is paired with the image upload path.
     */
    class UploadIdVarsMap(info: LimitInfo) : HashMap<String?, String?>() {
        init {
            put("x:uploadId", info.uploadId)
        }
    }

    /**
     * Both are form-encoded POSTs. Their paths begin with a slash, so Retrofit resolves them
     * against the host of baseUrl and drops any path part that baseUrl has.
     */
    interface UploadApi {
        //上传前获取限制信息
        @FormUrlEncoded
        @POST("/oss/getLimitedInfo")
        fun getLimitedInfo(
            @Field("preUpload") preUpload: String?,
            @Field("bizType") bizType: String?,
            @Field("bizParam") bizParam: String?
        ): Observable<BasicResponse<LimitInfo>>

        //上传结果通知
        @FormUrlEncoded
        @POST("/oss/resultNotice")
        fun notifyUploadResult(
            @Field("uploadId") uploadId: String?,
            @Field("bizType") bizType: String?,
            @Field("result") result: Int,
            @Field("msg") msg: String?
        ): Observable<BasicResponse<Boolean>>
    }
}
