/*
 * Supplies bitmaps and texts to an animation player by matching each resource's tag against the
 * urlKey or textKey of a property list. The gift list is searched when it is non-empty; otherwise
 * the svga list set by startLoading is used. Each matched fetch raises a shared count, and every
 * fetch outcome checks that count against the total from startLoading so the finish listener can
 * be told. startLoading should run before the player fetches, because it supplies the total, the
 * fallback list and the listener; without it the total stays 0 and there is no one to notify.
 */
package app.animation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.prilelor.livevoice.model.common.SvgaProperty
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.animplayer.inter.IFetchResource
import com.prilelor.uikit.animplayer.mix.Resource
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An [IFetchResource] that supplies the images and texts of an animation from gift properties.
 */
open class GiftResourceFetcher(private val context: Context) : IFetchResource {

  /**
   * Set from outside; while it is non-empty, svgaProperties is never searched, whatever
   * startLoading was given.
   */
  var giftProperties: List<NtSvgaProperty>? = null
  private var svgaProperties: List<SvgaProperty>? = null
  private var totalProperties: Int = 0
  /**
   * Counts only matched fetches: a text match, or an image load that ended in success or failure.
   * Unmatched tags never raise it.
   */
  private var currentIndex: Int = 0
  private var finishListener: OnLoadFinishListener? = null

  /**
   * The listener is not cleared after firing, so every later call made with the count at or above
   * the total fires it again.
   */
  private fun finishIfDone() {
    CommonUtils.logDebug("DownloadDebug", "mCurrentPropertiesIndex : $currentIndex")
    CommonUtils.logDebug("DownloadDebug", "mTotalPropertiesSize : $totalProperties")
    if (currentIndex >= totalProperties) {
      CommonUtils.logDebug("DownloadDebug", "LoadFinished")
      finishListener?.onLoadFinished()
    }
  }

  /**
   * Resets the count, so reusing this fetcher for a new animation starts from zero against the new
   * total.
   */
  fun startLoading(
    properties: List<SvgaProperty>?,
    onLoadFinishListener: OnLoadFinishListener,
  ) {
    this.svgaProperties = properties
    this.finishListener = onLoadFinishListener
    // Counting starts at 0, so with 3 properties, finish fires after three counted fetches. With
    // null or empty properties the total is 0, and the first fetch finishes.
    currentIndex = 0
    totalProperties = properties?.size ?: 0
  }

  interface OnLoadFinishListener {
    fun onLoadFinished()
  }

  /**
   * Returns at once for a matched tag; the bitmap arrives later through Glide's callbacks, which
   * count the fetch and then check for completion.
   */
  override fun fetchImage(
    resource: Resource,
    result: (bitmap: Bitmap?) -> Unit,
  ) {
    CommonUtils.logDebug("DownloadDebug", "fetchImage")
    // Gift properties take precedence over the svga properties.
    giftProperties?.let {
      if (it.isNotEmpty()) {
        val srcTag = resource.tag
        CommonUtils.logDebug("DownloadDebug", "mGift? : $it")
        CommonUtils.logDebug("DownloadDebug", "srcTag : $srcTag")
        for (property in it) {
          CommonUtils.logDebug("DownloadDebug", "property : $property")
          // Only the first property with an equal urlKey is loaded; later duplicates are ignored.
          if (srcTag == property.urlKey) {
            ImageLoader.loadDrawableUrl(context,
                    property.url, object : SimpleTarget<Bitmap>() {
              override fun onLoadFailed(errorDrawable: Drawable?) {
                CommonUtils.logDebug("DownloadDebug", "result null")
                // A failed load still counts, so one broken url cannot keep the finish listener
                // from firing.
                currentIndex++
                result(null)
                finishIfDone()
              }

              override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
              ) {
                CommonUtils.logDebug("DownloadDebug", "result resource")
                currentIndex++
                result(resource)
                finishIfDone()
              }
            })
            // Returning here keeps the null fallback below from running, so result is called
            // exactly once, from the callback.
            return
          }
        }
        // No property matched: the player gets null at once and the count is not raised.
        result(null)
        finishIfDone()
        return
      }
    }
    svgaProperties?.let {
      if (it.isNotEmpty()) {
        val srcTag = resource.tag
        CommonUtils.logDebug("DownloadDebug", "mGift? : $it")
        CommonUtils.logDebug("DownloadDebug", "srcTag : $srcTag")
        for (property in it) {
          CommonUtils.logDebug("DownloadDebug", "property : $property")
          if (srcTag == property.urlKey) {
            ImageLoader.loadDrawableUrl(context,
                    property.url, object : SimpleTarget<Bitmap>() {
              override fun onLoadFailed(errorDrawable: Drawable?) {
                CommonUtils.logDebug("DownloadDebug", "result null")
                currentIndex++
                result(null)
                finishIfDone()
              }

              override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
              ) {
                CommonUtils.logDebug("DownloadDebug", "result resource")
                currentIndex++
                result(resource)
                finishIfDone()
              }
            })
            return
          }
        }
        result(null)
        finishIfDone()
        return
      }
    }
    // Reached only when both lists are null or empty.
    CommonUtils.logDebug("DownloadDebug", "result null")
    result(null)
    finishIfDone()
  }

  /**
   * Works like fetchImage but synchronously: a textKey match counts, returns the property's text
   * and checks for completion in the same call.
   */
  override fun fetchText(
    resource: Resource,
    result: (text: String?) -> Unit,
  ) {
    CommonUtils.logDebug("DownloadDebug", "fetchText")
    // Gift properties take precedence over the svga properties.
    giftProperties?.let {
      if (it.isNotEmpty()) {
        val srcTag = resource.tag
        for (property in it) {
          if (srcTag == property.textKey) {
            currentIndex++
            result(property.text)
            finishIfDone()
            return
          }
        }
        result(null)
        finishIfDone()
        return
      }
    }
    svgaProperties?.let {
      if (it.isNotEmpty()) {
        val srcTag = resource.tag
        for (property in it) {
          if (srcTag == property.textKey) {
            currentIndex++
            result(property.text)
            finishIfDone()
            return
          }
        }
        result(null)
        finishIfDone()
        return
      }
    }
    result(null)
    finishIfDone()
  }

  /**
   * Nothing is released because this class holds no references to the bitmaps it handed out.
   */
  override fun releaseResource(resources: MutableList<Resource>) {
  }
}
