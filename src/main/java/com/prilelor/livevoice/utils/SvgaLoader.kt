/*
 * Loads SVGA animations from assets or URLs through the shared SVGAParser, fills their dynamic
 * image slots, and downloads SVGA files into the SVGA cache. URL loads are deduplicated. The first
 * caller for a rewritten URL registers a listener list in loadCallbacks and starts the decode,
 * later callers for the same URL only append to that list, and the parse callback removes the
 * entry and notifies every listener. Dynamic images are fetched one after another, and each
 * request is started from the previous image's ready callback. Downloads write the stream on an IO
 * thread and report on the main thread, with an empty string meaning success.
 */
package com.prilelor.livevoice.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils

import com.prilelor.livevoice.model.common.SvgaProperty
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.uikit.svgaplayer.SVGACache
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAParser
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

abstract class SvgaLoader {
    /**
     * loadFinished gets the decoded entity plus the dynamic entity that holds any replacement
     * images; loadFailed covers empty URLs, malformed URLs and parse errors.
     */
    interface LoadListener {
        fun loadFinished(videoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity)
        fun loadFailed()
    }

    /**
     * Reported by downloadSvga: downloadFailed carries the error text, and downloadFinish fires
     * when the file was written or already existed.
     */
    interface DownloadListener {
        fun downloadFinish()
        fun downloadFailed(error: String)
    }

    companion object {
        // Listeners waiting for a URL that is currently being decoded.
        private val loadCallbacks = ConcurrentHashMap<String, ArrayList<LoadListener>>()

        /**
         * Decodes from assets without touching loadCallbacks, so concurrent calls for one asset
         * each decode separately, and the listener always gets an empty SVGADynamicEntity.
         */
        @JvmStatic
        @Synchronized
        fun loadSvgaFromAssets(context: Context?, assetUrl: String?, loadListener: LoadListener?) {
            if (TextUtils.isEmpty(assetUrl)) {
                loadListener?.loadFailed()
                return
            }
            // Rewrites the legacy host substring before use; loadSvgaFromUrl and downloadSvga
            // apply the same rewrite.
            val url = assetUrl!!.replace("legacy-cdn.example", "media-cdn.example")
            val svgaParser = SVGAParser.shareParser()
            try {
                svgaParser.decodeFromAssets(url, ParseCallback(loadListener))
            } catch (e: Exception) {
                e.printStackTrace()
                loadListener?.loadFailed()
            }
        }

        /**
         * The lock on this method and loadSvgaFromAssets makes the check-and-register on
         * loadCallbacks happen one call at a time.
         */
        @JvmStatic
        @Synchronized
        fun loadSvgaFromUrl(
            context: Context,
            url: String?,
            loadListener: LoadListener
        ) {
            if (TextUtils.isEmpty(url)) {
                loadListener.loadFailed()
                return
            }
            val formatUrl = url!!.replace("legacy-cdn.example", "media-cdn.example")
            if (TextUtils.isEmpty(formatUrl)) {
                loadListener.loadFailed()
                return
            }
            // A request for a URL that is already being decoded joins its listener list and
            // returns, so only the first caller starts a decode; two callers asking for the same
            // URL get one parse and two loadFinished calls.
            if (loadCallbacks.containsKey(formatUrl)) {
                val callbacks = loadCallbacks[formatUrl]
                if (callbacks != null) {
                    callbacks.add(loadListener)
                    return
                }
            } else {
                // This is the first caller, and its listener is also passed to ParseListCallback,
                // which treats it as the owner of the text-image entity.
                loadCallbacks[formatUrl] = ArrayList<LoadListener>().apply { add(loadListener) }
            }
            val svgaParser = SVGAParser.shareParser()
            try {
                if (!SVGACache.isDefaultCache())  {
                    val cacheDir = File("${context.applicationContext.cacheDir.absolutePath}/svga/")
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir()
                    }
                }
                // Text params are parsed from the rewritten URL, the same string used as the
                // loadCallbacks key.
                svgaParser.decodeFromURL(URL(formatUrl), ParseListCallback(parseExtraTextParams(formatUrl), context, formatUrl, loadListener))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                // Fails every listener that joined before the error and clears the entry so a
                // later call can retry; the elvis branch runs only if the entry is already gone,
                // since forEach returns Unit.
                val callbacks = loadCallbacks[formatUrl]
                loadCallbacks.remove(formatUrl)
                callbacks?.forEach {
                    it.loadFailed()
                } ?: loadListener.loadFailed()
            }
        }

        /**
         * Completion used for asset loads; it forwards the result to one nullable listener and
         * shares no state.
         */
        private class ParseCallback(val loadListener: LoadListener?) : SVGAParser.ParseCompletion {

            override fun onComplete(videoEntity: SVGAVideoEntity) {
                loadListener?.loadFinished(videoEntity, SVGADynamicEntity())
            }

            override fun onError() {
                loadListener?.loadFailed()
            }
        }

        /**
         * Completion for URL loads: url is the loadCallbacks key, and loadListener is the caller
         * that started the decode.
         */
        private class ParseListCallback(val textImageUrls: List<Pair<String, String>>?, val context: Context, val url: String, val loadListener: LoadListener) : SVGAParser.ParseCompletion {

            override fun onComplete(videoEntity: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()
                // Image loading only starts here and runs asynchronously, so the listeners below
                // receive dynamicEntity before its images are set, and images are added to it as
                // each one arrives.
                textImageUrls?.takeIf { it.isNotEmpty() }?.let {
                    loadTextImages(context, dynamicEntity, it, 0)
                }
                // Removing the entry before notifying means a request arriving after this point
                // starts a new decode instead of joining a finished list.
                val callbacks = loadCallbacks[url]
                loadCallbacks.remove(url)
                callbacks?.forEach {
                    // Other waiting listeners only get a fresh entity when there are no text images.
                    if (it == loadListener || !textImageUrls.isNullOrEmpty()) {
                        it.loadFinished(videoEntity, dynamicEntity)
                    } else {
                        it.loadFinished(videoEntity, SVGADynamicEntity())
                    }
                } ?: loadListener.loadFinished(videoEntity, dynamicEntity)
            }

            override fun onError() {
                val callbacks = loadCallbacks[url]
                loadCallbacks.remove(url)
                callbacks?.forEach {
                    it.loadFailed()
                } ?: loadListener.loadFailed()
            }
        }

        /**
         * Only query keys prefixed "extra_text_" are kept, minus the prefix. For
         * "a.svga?extra_text_name=Bob%2520x", the value decodes "%2520" to "%20" to " ", giving
         * ("name", "Bob x"). Decoding repeats while any '%' remains and decodes. The result is never null;
         * with no query it is empty.
         */
        fun parseExtraTextParams(url: String): List<Pair<String, String>>? {
            // Only the segment after the first '?' is read. For example, "x.svga?extra_text_a&y=1"
            // gives [("a", "")]: the appended "" fills the value when there is no '=', and keys
            // without the prefix are dropped.
            val pairs = ArrayList<Pair<String, String>>()
            url.split("?").getOrNull(1)?.split("&")?.forEach {
                // Only the text between the first and second '=' becomes the value, so
                // "extra_text_k=a=b" yields ("k", "a").
                val (key, _value) = it.split("=") + ""
                var value = _value
                if (key.startsWith("extra_text_")) {
                    while (value.contains("%")) {
                        // A malformed escape stops decoding and keeps the last good value; for
                        // example, "%25" decodes to "%", the next decode of "%" fails, and the
                        // value stays "%".
                        value = try { URLDecoder.decode(value, "UTF-8") } catch (e: IllegalArgumentException) { break }
                    }
                    pairs.add(Pair(key.substring("extra_text_".length), value))
                }
            }
            return pairs
        }

        /**
         * Loads text-slot images in list order, keyed by param name, and is called with index 0.
         * The next request starts only from onResourceReady, so a load that never becomes ready
         * ends the chain.
         */
        fun loadTextImages(context: Context?, dynamicEntity: SVGADynamicEntity, textImageUrls: List<Pair<String, String>>, index: Int) {
            if (index < textImageUrls.size) {
                val pair = textImageUrls[index]
                ImageLoader.loadDrawableUrl(context, pair.second, object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        dynamicEntity.setDynamicImage(resource, pair.first)
                        loadTextImages(context, dynamicEntity, textImageUrls, index + 1)
                    }
                })
            }
        }

        /**
         * Same chain as loadTextImages, but each image is sized by its SvgaProperty and keyed by
         * urlKey; a null element also ends the chain and leaves later entries unloaded.
         */
        fun applyDynamicImages(context: Context?, dynamicEntity: SVGADynamicEntity, imageUrls: List<SvgaProperty>?, index: Int) {
            imageUrls ?: return
            if (index < imageUrls.size) {
                imageUrls[index]?.let { imageModel ->
                    ImageLoader.loadUrlSizedCallback(context, imageModel.url , imageModel.imageWidth, imageModel.imageHeight, object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            dynamicEntity.setDynamicImage(resource, imageModel.urlKey)
                            applyDynamicImages(context, dynamicEntity, imageUrls, index + 1)
                        }
                    })
                }
            }
        }

        /**
         * Mirror of applyDynamicImages for NtSvgaProperty entries, with the same ordering and
         * stopping rules.
         */
        fun applyNtDynamicImages(context: Context?, dynamicEntity: SVGADynamicEntity, imageUrls: List<NtSvgaProperty>?, index: Int) {
            imageUrls ?: return
            if (index < imageUrls.size) {
                imageUrls[index]?.let { imageModel ->
                    ImageLoader.loadUrlSizedCallback(context, imageModel.url , imageModel.imageWidth, imageModel.imageHeight, object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            dynamicEntity.setDynamicImage(resource, imageModel.urlKey)
                            applyNtDynamicImages(context, dynamicEntity, imageUrls, index + 1)
                        }
                    })
                }
            }
        }

        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        /**
         * Turns the writer's string result into a callback: null or empty means success, and any
         * other text is passed on as the failure message.
         */
        private fun notifyDownloadResult(
            callback: DownloadListener?,
            error: String?
        ) {
            if (!error.isNullOrEmpty()) {
                callback?.downloadFailed(error)
                return
            }
            callback?.downloadFinish()
        }

        /**
         * Streams the remote file through the parser's downloader and stores it under filename in
         * the SVGA cache; with a null callback the results are dropped.
         */
        fun downloadSvga(url: String?, filename: String?, callback: DownloadListener?) {
            if (TextUtils.isEmpty(url)) {
                callback?.downloadFailed("No Url")
                return
            }
            val temp = url!!.replace("legacy-cdn.example", "media-cdn.example")
            val svgaParser = SVGAParser.shareParser()
            try {
                val remoteURL = URL(temp)
                svgaParser.fileDownloader.resume(remoteURL, { inputStream ->
                    val composite = Observable.defer {
                        writeStreamToCacheInternal(svgaParser, inputStream, filename)
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    // An exception thrown inside the write chain goes only to logError, so the
                    // callback is not notified in that case.
                    composite.subscribe(
                        { error ->
                            notifyDownloadResult(callback, error)
                        },
                        { logError(it) }
                    )
                }) {
                    // Downloader failure path; the message falls back to fixed text when the
                    // throwable has none.
                    callback?.downloadFailed(it.message ?: "Download failed")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.downloadFailed(e.message ?: "Download failed")
            }
        }

        /**
         * Returns an error message, or an empty string on success; an existing cache file counts
         * as success and is not overwritten.
         */
        private fun writeStreamToCacheInternal(svgaParser: SVGAParser, inputStream: InputStream?, filename: String?): Observable<String?> {
            val bytes = svgaParser.readAsBytes(inputStream!!)
            // An empty stream is reported as a failure before any file is created.
            if (bytes == null || bytes.size <= 0) {
                return Observable.just("Bytes is null")
            }
            val file = SVGACache.buildSvgaFile(filename!!)
            if (file.exists()) {
                return Observable.just("")
            }
            try {
                file.createNewFile()
                FileOutputStream(file).use { it.write(bytes) }
            } catch (e: IOException) {
                e.printStackTrace()
                // Deletes the partial file so the exists check above does not later report a
                // broken file as already cached.
                file.delete()
                return Observable.just(e.message)
            }
            return Observable.just("")
        }
    }
}
