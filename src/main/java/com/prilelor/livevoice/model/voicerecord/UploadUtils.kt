/*
 * Uploads a picture message for a voice room in three stages that share the message uuid.
 * uploadSendImg asks the server for upload info built from the image size and current room id.
 * uploadImageImpl then writes the image bytes to storage under every object key returned. It
 * reports the outcome through notifyUploadResult, which sends the image to the room only when the
 * server confirms success with a URL. Most failure paths end in markSendFailed.
 */
package com.prilelor.livevoice.model.voicerecord

import android.app.Application
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.google.gson.Gson
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.model.liveroom.roomprofile.BizParam
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.OssClientFactory
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.VoiceRoomState
import events.EventDispatcher
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.event.model.RoomMessage

object UploadUtils {

    /**
     * The options must already hold the decoded outWidth and outHeight, which are sent as strings.
     * If the server answers with a null info, nothing further happens and the message is not
     * marked failed.
     */
    fun uploadSendImg(path: Uri, uuid: String, options: BitmapFactory.Options) {
        val roomId = GeneralPreference.getFunId()
        val param = BizParam()
        param.height = options.outHeight.toString()
        param.width = options.outWidth.toString()
        param.roomId = roomId
        val gson = Gson()
        val bizParam = gson.toJson(param)
        UploadOSSApiImpl.get().postSendImage("jpg", bizParam)
            .subscribe(
                { info: ResultLimitedInfo? ->
                    info?.let { uploadImageImpl(it, path, uuid) }
                }
            ) { e: Throwable ->
                markSendFailed(uuid, path)
                e.printStackTrace()
            }
    }

    private fun uploadImageImpl(info: ResultLimitedInfo, uri: Uri, uuid: String) {
        val appContext: Application = LiveVoiceApplication.getInstance()
        // The client is built from the temporary credentials in info; absent token fields are
        // passed on as nulls.
        val ossClient = OssClientFactory.createOssClient(
            appContext,
            info.endpoint,
            info.ossSTSToken?.stsAccessKey,
            info.ossSTSToken?.stsAccessKeySecret,
            info.ossSTSToken?.securityToken
        )
        val bucket = info.bucket
        val completableList = ArrayList<Completable>()
        // Each object key gets its own Completable that uploads the whole image from the same uri.
        // An empty key list makes the merge below complete at once, so a success notice is sent
        // without any upload.
        for (i in info.objectKeys.indices) {
            val imageKey = info.objectKeys[i]
            val observable: Completable = Completable.create { e ->
                try {
                    val put = PutObjectRequest(
                        bucket,
                        imageKey, CommonUtils.readUriBytes(uri, LiveVoiceApplication.getInstance())
                    )
                    // The callback is attached only when noCallBack is false.
                    if (!info.noCallBack) put.callbackParam =
                        object : HashMap<String, String>() {
                            init {
                                put(
                                    "callbackUrl",
                                    AppConfig.getApiBaseUrl() + "oss/uploadCallback"
                                )
                                // The backslashes keep each ${...} literal in Kotlin, so the
                                // placeholders reach the storage service unexpanded; ${x:uploadId}
                                // is filled from callbackVars.
                                put(
                                    "callbackBody",
                                    "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}"
                                )
                            }
                        }
                    // custom variables referenced by the callback body
                    put.callbackVars =
                        object : HashMap<String, String>() {
                            init {
                                put("x:uploadId", info.uploadId)
                            }
                        }
                    val result = ossClient.putObject(put)
                    // A put counts only with status 200, and then only if a follow-up existence
                    // check finds the object.
                    if (result.statusCode == 200) {
                        Log.d("OssUploadDebug", "Code 200 imageKey : $imageKey")
                        val exist = ossClient.doesObjectExist(bucket, imageKey)
                        if (exist) e.onComplete() else e.onError(Throwable("File not exist"))
                    } else {
                        e.onError(Throwable("Not Post Success : " + result.statusCode))
                    }
                } catch (exception: Exception) {
                    // The isDisposed check stops an error from being delivered to a subscriber
                    // that has already been disposed.
                    if (!e.isDisposed) e.onError(exception)
                }
            }
            completableList.add(observable)
        }
        // The merge completes only after every put completes and fails on the first error; the
        // work runs on the io scheduler and results arrive on the main thread.
        val mergeCompletable = Completable.merge(completableList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mergeCompletable.subscribe(
            {
                // Result code 1 reports success with an empty message, and code 2 reports failure
                // with the error text.
                notifyUploadResult(uri, info.uploadId, uuid, 1, "")
            }
        ) { e ->
            notifyUploadResult(uri, info.uploadId, uuid, 2, e.message ?: "")
            markSendFailed(uuid, uri)
            e.printStackTrace()
        }
    }

    /**
     * The notice is retried up to three more times on error. On a confirmed success, the image is
     * reported, sent and posted only if uri and the room user are both non-null; otherwise nothing
     * is done. Failure marking here applies only to result 1, since a result 2 caller has already
     * marked the message.
     */
    private fun notifyUploadResult(uri: Uri?, uploadId: String, uuid: String, result: Int, msg: String) {
        UploadOSSApiImpl.get().postSendImageResultNotice(uploadId, result, msg)
            .retry(3)
            .subscribe(
                { resultInfo: NoticeResult? ->
                    if (resultInfo != null && resultInfo.isResult && resultInfo.url != null && result == 1) {
                        if (uri != null) {
                            if (RoomState2.getInstance().roomUser != null) {
                                ChatApiImpl.get().reportMsg(resultInfo.url)
                                // The image is sent to the room as the current room user, keyed by
                                // the same uuid.
                                RoomCommandHelper.sendImageMessage(
                                    LiveVoiceApplication.getInstance(), uuid,
                                    resultInfo.url, RoomState2.getInstance().roomUser
                                )
                                // The posted RoomMessage carries the server URL and the local uri
                                // for the same uuid.
                                EventDispatcher.getInstance()
                                    .post(RoomMessage.forUri(uuid, resultInfo.url, uri))
                            }
                        }
                    } else if (result == 1) {
                        markSendFailed(uuid, uri)
                    }
                }
            ) { e: Throwable ->
                if (result == 1) {
                    markSendFailed(uuid, uri)
                }
                e.printStackTrace()
            }
    }

    /** Marks the picture message as failed to send, in the room's state and on its row. */
    private fun markSendFailed(uuid: String, uri: Uri?) {
        VoiceRoomState.getInstance().addName(uuid)
        EventDispatcher.getInstance()
            .post(RoomMessage.forUri(uuid, "SendFailed", uri))
    }
}
