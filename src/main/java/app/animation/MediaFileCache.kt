/*
 * Turns a remote url or an asset name into a local file under the cache directory's mp4 folder.
 * Every public loader in the companion delegates to loadAndCache for urls or loadCached for
 * assets. loadAndCache keys the shared pendingListeners map by the rewritten url. The first
 * request downloads the file, while later requests for the same url only join the waiting list.
 * The entry is removed before its listeners are notified, on a cache hit, a failed download or a
 * finished one.
 */
package app.animation

import android.content.Context
import android.text.TextUtils
import app.download.DownloadManager
import app.download.PreloadManager
import com.prilelor.apisdk.cachewebviewlib.utils.MD5Utils
import com.prilelor.livevoice.utils.CommonUtils
import retrofit2.Response
import java.io.File

abstract class MediaFileCache {
  interface LoadListener {
    fun loadSuccess(file: File)

    fun loadFailed(error: String)
  }

  companion object {
    /**
     * These six url entry points behave identically; each just forwards to loadAndCache.
     */
    fun loadFile(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun load(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun loadMediaFile(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun loadSvgaFromUrl(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun download(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun loadAnimation(context: Context, url: String, listener: LoadListener) = loadAndCache(context, url, listener)
    fun loadAsset(context: Context, fileName: String, listener: LoadListener) = loadCached(context, fileName, listener)

    // Listeners waiting for the same url, so a file is only downloaded once.
    private val pendingListeners = HashMap<String, ArrayList<LoadListener>>()

    /**
     * Creates the mp4 folder if it is missing and returns the joined path without checking whether
     * the file exists.
     */
    fun getCachePath(
      context: Context,
      fileName: String,
    ): String {
      val cacheDirPath = File(context.cacheDir.toString(), "mp4")
      if (!cacheDirPath.exists()) {
        cacheDirPath.mkdir()
      }
      return cacheDirPath.absolutePath + "/" + fileName
    }

    fun loadAndCache(
      context: Context,
      oldUrl: String,
      listener: LoadListener,
    ) {
      // The host is rewritten first, so the rewritten url is both the map key and the hashed file
      // name. Two urls that differ only in that host therefore share one download and one cached
      // file.
      val url = oldUrl.replace("legacy-media.example", "media-host.example")
      if (!TextUtils.isEmpty(url)) {
        run {
          // A request for a url already in flight only adds its listener and leaves run, leaving
          // the first request to start the download and notify everyone.
          if (pendingListeners.containsKey(url)) {
            pendingListeners[url]?.let {
              it.add(listener)
              return@run
            }
          } else {
            val listeners = ArrayList<LoadListener>()
            listeners.add(listener)
            pendingListeners[url] = listeners
          }

          // The MD5 of the url names the cached file, giving the same path as getCachePath would,
          // but without creating the folder.
          val fileName = MD5Utils.getMD5(url)
          CommonUtils.logDebug("DownloadDebug", "FileName : $fileName")
          CommonUtils.logDebug("DownloadDebug", "Url : $url")
          val filePath = context.cacheDir.absolutePath + "/" + "mp4" + "/" + fileName
          val cacheFile = File(filePath)
          // On a cache hit, the entry is removed before the callbacks run, so a listener that
          // calls load again from loadSuccess starts a new request instead of joining a finished
          // list.
          if (cacheFile.exists()) {
            val listeners = pendingListeners[url]
            pendingListeners.remove(url)
            listeners?.let {
              for (iListener in it) {
                iListener.loadSuccess(cacheFile)
              }
            } ?: listener.loadSuccess(cacheFile)
          } else {
            // PreloadManager decides where the file is written; success is judged by the path it
            // reports to downloadFinish, not by cacheFile.
            PreloadManager.getInstance().downloadFile(context, fileName, url,
                    object : DownloadManager.DownloadListener {

              override fun downloadFailed(message: String) {
                val listeners = pendingListeners[url]
                pendingListeners.remove(url)
                listeners?.let {
                  for (iListener in it) {
                    iListener.loadFailed(message)
                  }
                } ?: listener.loadFailed(message)
              }

              override fun downloadStart() {
                // Empty
              }

              override fun downloading(progress: Float) {
                // Empty
              }

              override fun downloadFinish(
                filePath: String?,
                response: Response<*>?,
              ) {
                val tempFile = File(filePath)
                // A finished download whose reported file is absent is treated as a failure for
                // every waiting listener.
                if (tempFile.exists()) {
                  val listeners = pendingListeners[url]
                  pendingListeners.remove(url)
                  listeners?.let {
                    for (iListener in it) {
                      iListener.loadSuccess(tempFile)
                    }
                  } ?: listener.loadSuccess(tempFile)
                } else {
                  val listeners = pendingListeners[url]
                  pendingListeners.remove(url)
                  listeners?.let {
                    for (iListener in it) {
                      iListener.loadFailed("file not exists")
                    }
                  } ?: listener.loadFailed("file not exists")
                }
              }
            })
          }
        }
      } else {
        listener.loadFailed("Url is empty")
      }
    }

    /**
     * Has no deduplication, so concurrent calls for the same missing asset each start their own
     * copy into the mp4 folder.
     */
    fun loadCached(
      context: Context,
      fileName: String,
      listener: LoadListener,
    ) {
      val filePath = File(getCachePath(context, fileName))
      if (filePath.exists()) {
        listener.loadSuccess(filePath)
      } else {
        CommonUtils.copyAssetAsync(context, fileName, "mp4",
                object : CommonUtils.FileLoadCallback {
          override fun onSuccess(filePath: String?) {
            val cacheFile = File(filePath)
            if (cacheFile.exists()) {
              listener.loadSuccess(cacheFile)
            } else {
              listener.loadFailed("file not exists")
            }
          }

          override fun onFailure(errorMessage: String?) {
            CommonUtils.logDebug("LoadVapDebug", "Error : $errorMessage")
            // A null error message from the copy is reported as "file not exists".
            listener.loadFailed(errorMessage ?: "file not exists")
          }
        })
      }
    }
  }
}
