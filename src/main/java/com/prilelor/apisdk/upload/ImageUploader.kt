/*
 * Prepares pictures for upload and starts upload jobs through UploadApiImpl. For image lists,
 * compressImagesToDraft first writes each picture as a JPEG under the app's files directory and
 * points the Image at that file. Each start method then requests upload info on an IO thread,
 * reports the upload id or a failure to UploadInfoCallback on the main thread, and hands the paths
 * or images to the api. Progress and result events are forwarded to whichever listener is stored
 * in the shared listeners map for that upload id, so registerListener must run before the first
 * event for that id arrives.
 */
package com.prilelor.apisdk.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.google.api.client.util.IOUtils
import com.prilelor.apisdk.beans.upload.Image
import com.prilelor.apisdk.beans.upload.ObjectInfo
import com.prilelor.apisdk.beans.upload.UploadObj
import app.util.FileCopier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.math.sqrt
import okhttp3.EventListener
import okhttp3.Interceptor

class ImageUploader {
    companion object {
        private var instance: ImageUploader? = null

        /**
         * The first call creates the instance; every later call returns that same object.
         */
        fun getInstance(): ImageUploader {
            if (instance == null) {
                instance = ImageUploader()
            }
            return instance!!
        }
    }


    /**
     * Limit for the longer side of an image, in pixels.
     */
    private val maxWidth = 1080
    /**
     * Limit on total pixel count (width times height).
     */
    private val maxPixels = 10000000
    /**
     * Keyed by upload id; an entry is dropped once its upload succeeds or fails.
     */
    private val listeners = LinkedHashMap<String, UploadApiImpl.UploadListener>() // uploadId -> listener
    /**
     * Images whose path contains "moment_draft" are left untouched. For the others, a failure
     * prints the exception and leaves image.path unchanged, so the caller still uploads the
     * original path.
     */
    private fun compressImagesToDraft(context: Context, images: List<Image>) {
        val cacheDir: File = getCacheDir(context)
        for (i in images.indices) {
            val image = images[i]
            if (image.path.contains("moment_draft")) {
                continue
            }
            // A random UUID names the output file, so repeated calls never overwrite earlier
            // drafts.
            val uuid: String = UUID.randomUUID().toString()
            var fos: FileOutputStream? = null
            try {
                val output = File(cacheDir, uuid)
                fos = FileOutputStream(output)
                //如果尺寸较小则不压缩，直接拷贝即可
                var width = image.width.coerceAtLeast(image.height)
                var height = image.width.coerceAtMost(image.height)
                var inSampleSize = 1f
                // Product of the two sides, which is the pixel count.
                val ratio = Math.max(width, height) * Math.min(width, height)
                // A picture is only copied or re-encoded at full size when its longer side is at
                // most 1080; for example, 1000x800 takes this branch and 1920x1080 does not.
                if (width <= maxWidth && ratio <= maxPixels) {
                    // JPEG sources are byte-copied from the content URI with no re-encoding.
                    if (TextUtils.equals(image.mime, "image/jpeg") || TextUtils.equals(image.mime, "image/jpg")) {
                        // 只有JPEG并且宽高/像素都合适才拷贝
                        IOUtils.copy(
                            context.contentResolver.openInputStream(
                                Uri.parse(
                                    images[i].uri
                                )
                            ), fos
                        )
                    } else { // 转 JPEG，输出
                        // Int.MIN_VALUE for both sizes is Glide's original-size request, so the
                        // bitmap keeps its full dimensions. get() blocks until decoding finishes.
                        val ori = Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(image.uri))
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .centerCrop()
                            .into(
                                Int.MIN_VALUE,
                                Int.MIN_VALUE
                            ).get()
                        // Quality 100 keeps the JPEG as close to the decoded bitmap as the format
                        // allows.
                        ori.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                } else {
                    // Example: a 4000x3000 image gives scale 1080/4000 = 0.27, so width becomes
                    // 1080 and height 810.
                    if (width > maxWidth) {
                        val scale: Float = maxWidth.toFloat() / width
                        inSampleSize = scale
                        height = (height * inSampleSize).toInt()
                        width = (width * inSampleSize).toInt()
                    }
                    val newRatio = width * height
                    if (newRatio > maxPixels) {
                        inSampleSize = (inSampleSize * sqrt((maxPixels.toFloat() / newRatio).toDouble())).toFloat()
                    }
                    // The factor is applied to the original width and height, not the swapped
                    // ones, so a portrait 3000x4000 becomes 810x1080 and keeps its orientation.
                    val newWidth = (image.width * inSampleSize).toInt()
                    val newHeight = (image.height * inSampleSize).toInt()
                    // The requested size has the same aspect ratio as the source, so centerCrop
                    // scales the picture without cutting anything off.
                    val ori = Glide.with(context)
                        .asBitmap()
                        .load(Uri.parse(image.uri))
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop()
                        .into(
                            newWidth,
                            newHeight
                        ).get()

                    //将选取的原图进行压缩，生成草稿箱文件
                    ori.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
                // The draft path is assigned only after the bytes are flushed, so image.path never
                // points at a half-written file through this method.
                fos.flush()
                fos.close()
                image.path = output.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns filesDir/upload_draft/cache, creating it if needed.
     */
    private fun getCacheDir(context: Context): File {
        val draftDir: File = getDraftDir(context)
        val cacheDir = File(draftDir, "cache")
        cacheDir.mkdirs()
        return cacheDir
    }

    private fun getDraftDir(context: Context): File {
        val filesDir = context.filesDir
        val dir = File(filesDir, "upload_draft")
        try {
            // An IOException here is only printed; the directory is returned either way.
            FileCopier.ensureDir(dir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return dir
    }

    /**
     * Sizes are read from each image's current path, so after compressImagesToDraft they describe
     * the draft JPEG.
     */
    fun createUploadObj(images: List<Image>): UploadObj {
        val objectInfos: MutableList<ObjectInfo> = ArrayList<ObjectInfo>()
        if (!images.isEmpty()) {
            for (image in images) {
                val objInfo = ObjectInfo()
                objInfo.source = image.source
                val bitmapOptions = BitmapFactory.Options()
                // Only the header is decoded, so no pixel memory is allocated.
                bitmapOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(image.path, bitmapOptions)
                objInfo.width = bitmapOptions.outWidth
                objInfo.height = bitmapOptions.outHeight
                // An unreadable file leaves the sizes at zero or below. The loop then stops, so
                // that image and every one after it are left out; with three images and a broken
                // second one, objects holds only the first.
                if (objInfo.width <= 0 || objInfo.height <= 0) {
                    Log.d("UploadDebug", "Image is broken")
                    break
                }
                objectInfos.add(objInfo)
            }
        }
        val uploadObj = UploadObj()
        uploadObj.objects = objectInfos
        return uploadObj
    }

    /**
     * Removing before putting moves an existing id to the end of the map's insertion order instead
     * of keeping its old position.
     */
    public fun registerListener(uploadId: String, listener: UploadApiImpl.UploadListener) {
        listeners.remove(uploadId)
        listeners.put(uploadId, listener)
    }

    fun startUploadFromPaths(
        context: Context,
        paths: MutableList<String>,
        baseUrl: String,
        preUpload: String,
        bizType: String,
        bizParams: String,
        phone: Interceptor?,
        uploadStartListener: UploadInfoCallback,
        user: Interceptor?,
        app: EventListener.Factory?,
        isProduction: Boolean
    ) {
        // The listener is resolved from the map on the first event and cached for the rest of this
        // api instance, so replacing the map entry later does not redirect events already flowing.
        val api = UploadApiImpl(baseUrl, object : UploadApiImpl.UploadListener {
            private var cachedListener: UploadApiImpl.UploadListener? = null
            override fun onProcess(uploadId: String?, process: Float) {
                Log.d("OssUploadDebug", "Out Process : $process And upload Id $uploadId")
                Log.d("ProcessDebug", "Listener : ${listeners[uploadId]}")
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onProcess(uploadId, process)
            }

            override fun onUploadFailed(uploadId: String?, isCancel: Boolean, message: String?) {
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onUploadFailed(uploadId, isCancel, message)
                // Only the map entry is dropped here; the cached reference stays in this anonymous
                // object.
                listeners.remove(uploadId)
            }

            override fun onUploadSuccess(uploadId: String?, hasMore: Boolean, objId: String?) {
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onUploadSuccess(uploadId, hasMore, objId)
                listeners.remove(uploadId)
            }
        }, phone, user, app)
        ((api.getLimitedInfo(preUpload, bizType, bizParams)?.subscribeOn(Schedulers.io()))?.observeOn(AndroidSchedulers.mainThread()))
            ?.subscribe({ it ->
                if (it != null) {
                    // Runs on the main thread because of observeOn; the id is reported before the
                    // upload is started.
                    if (it.isOk && it.data != null) {
                        uploadStartListener?.getUploadInfo(it?.data?.uploadId)
                        api.uploadFromPaths(context, bizType, it.data, paths, isProduction)
                    } else {
                        // A reply that is not OK or carries no data is reported with its message,
                        // or an empty string if there is none.
                        uploadStartListener?.getUploadInfoFailed(it.message ?: "")
                    }
                } else {
                    // A null reply is reported with an empty message.
                    uploadStartListener?.getUploadInfoFailed("")
                }
            }, {
                // Request errors are printed and reported with the throwable's message, or an
                // empty string.
                it.printStackTrace()
                uploadStartListener?.getUploadInfoFailed(it.message ?: "")
            })
    }

    fun startUploadFromImages(
        context: Context,
        images: MutableList<Image>,
        baseUrl: String,
        preUpload: String,
        bizType: String,
        bizParams: String,
        phone: Interceptor?,
        uploadStartListener: UploadInfoCallback,
        user: Interceptor?,
        app: EventListener.Factory?,
        isProduction: Boolean
    ) {
        // Compression runs on the calling thread before any request is made, and each Glide get()
        // blocks that thread.
        compressImagesToDraft(context, images)
        // The forwarding is the same as in startUploadFromPaths.
        val api = UploadApiImpl(baseUrl, object : UploadApiImpl.UploadListener {
            private var cachedListener: UploadApiImpl.UploadListener? = null
            override fun onProcess(uploadId: String?, process: Float) {
                Log.d("OssUploadDebug", "Out Process : $process And upload Id $uploadId")
                Log.d("ProcessDebug", "Listener : ${listeners[uploadId]}")
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onProcess(uploadId, process)
            }

            override fun onUploadFailed(uploadId: String?, isCancel: Boolean, message: String?) {
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onUploadFailed(uploadId, isCancel, message)
                listeners.remove(uploadId)
            }

            override fun onUploadSuccess(uploadId: String?, hasMore: Boolean, objId: String?) {
                if (cachedListener == null) {
                    cachedListener = listeners[uploadId]
                }
                cachedListener?.onUploadSuccess(uploadId, hasMore, objId)
                listeners.remove(uploadId)
            }
        }, phone, user, app)
        ((api.getLimitedInfo(preUpload, bizType, bizParams)?.subscribeOn(Schedulers.io()))?.observeOn(AndroidSchedulers.mainThread()))
            ?.subscribe({ it ->
                if (it != null) {
                    if (it.isOk && it.data != null) {
                        uploadStartListener?.getUploadInfo(it?.data?.uploadId)
                        // By now the images point at their draft JPEG files, except those that
                        // failed or were skipped during compression.
                        api.uploadFromImages(context, bizType, it.data, images, isProduction)
                    } else {
                        uploadStartListener?.getUploadInfoFailed(it.message ?: "")
                    }
                } else {
                    uploadStartListener?.getUploadInfoFailed("")
                }
            }, {
                it.printStackTrace()
                uploadStartListener?.getUploadInfoFailed(it.message ?: "")
            })
    }
    /**
     * Receives either the upload id once upload info arrives or a failure message, which may be
     * empty.
     */
    interface UploadInfoCallback{
        fun getUploadInfo(uploadId: String?)
        fun getUploadInfoFailed(message: String)
    }
}
