/*
 * Shows a loading overlay for a web page and tracks the download of a set of named projects
 * through events from the EventBus. bindConfig gives each project a progress entry at 0 when its
 * comma-separated name, version and size lists have equal lengths. show() or setDisplay(VISIBLE)
 * registers the view on the bus, and handleEvent then updates progressMap on the UI thread. The
 * bar shows the average progress across projects. Finished, failed or normal-start events report
 * to the LoadingListener and animate the bar, and setProgress never shows more than 99.
 */
package com.prilelor.livevoice.ui.view.web

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import app.resources2.ResourceIds3
import com.prilelor.apisdk.utils.DebugLog
import com.prilelor.livevoice.model.web.ItemWebTheme
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.loading.WebLoadingView
import displaydata.DisplayWebData
import events.EventBus
import events.EventHandler
import events.EventInfo

class LoadingView : WebLoadingView, EventHandler {

    private var loadListener: LoadingListener? = null
    /**
     * Divisor for the average: it starts at 1, but bindConfig sets it to 0 when there are no
     * names, so each use applies coerceAtLeast(1).
     */
    private var projectCount: Int = 1
    private var projectNames: List<String>? = null
    private var projectIds: List<String>? = null
    private var projectSizes: List<String>? = null
    private var webDisplay: String? = null

    /**
     * Status codes compared against EventInfo.status in handleEvent.
     */
    val DOWNLOAD_FINISHED = 1
    val DOWNLOAD_FAILED = 2
    val DOWNLOAD_ING = 3
    val DOWNLOAD_START = 4
    val START_NORMAL = 5

    /**
     * Keyed by project name, with a percent value from 0 to 100; its values are summed and divided
     * by projectCount to give the bar's value.
     */
    private val progressMap = HashMap<String, Int>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun handleError(ex: Throwable?) = Unit

    override fun getSupportedEventTypes(eventObj: Any?): Boolean {
        // Only events of type 1 are handled; any other object passed in must still be an EventInfo
        // for the cast.
        return (eventObj as EventInfo).type == 1L
    }

    /**
     * The work is posted to the UI thread of the hosting activity, so context must be an Activity.
     */
    override fun handleEvent(eventObj: Any?) {
        (context as Activity).runOnUiThread(
            Runnable {
                // A finishing activity drops the event, so neither the listener nor the bar is
                // touched.
                if ((context as Activity).isFinishing) {
                    return@Runnable
                }

                val response = eventObj as EventInfo

                if (response.type == 1L) {

                    val projectName = response.projectName

                    DebugLog.debug("DownloadDebug","mProjectNames : $projectNames")
                    DebugLog.debug("DownloadDebug","projectName : $projectName")
                    // With names bound, events for other projects are ignored; with no names
                    // bound, every project's events pass.
                    projectNames?.let {
                        if (!it.contains(projectName)) return@Runnable
                    }

                    val progress = response.progress.toInt()
                    val status = response.status

                    if (status == DOWNLOAD_START) {
                        // A start event only redraws the current average and leaves the map
                        // unchanged.
                        setProgress(progressMap.map { it.value }.sum() / projectCount.coerceAtLeast(1), false)
                    } else if (status == DOWNLOAD_ING) {
                        // Integer division truncates: with three projects at 40, 50 and 0, the bar
                        // shows 90 / 3 = 30.
                        progressMap[projectName] = progress

                        setProgress(progressMap.map { it.value }.sum() / projectCount.coerceAtLeast(1), false)

                    } else if (status == DOWNLOAD_FINISHED) {

                        // Writing 100 also adds the project if bindConfig did not seed it, so with
                        // an empty map the first finished event counts as all done.
                        progressMap[projectName] = 100

                        DebugLog.debug("DownloadDebug","Load View Download Finished : $projectName")

                        // The listener hears downloadFinish only once every entry has reached 100,
                        // not once for each project.
                        if (allDownloadsFinished()) {

                            loadListener?.downloadFinish()
                            setProgress(100, true)
                        }

                    } else if (status == DOWNLOAD_FAILED) {
                        DebugLog.debug("DownloadDebug","Load Failed projectName : $projectName")

                        // A single failed project ends loading at once, whatever the others'
                        // progress.
                        loadListener?.downloadFailed(response.errorMessage)
                        setProgress(100, true)

                    } else if (status == START_NORMAL) {
                        DebugLog.debug("DownloadDebug","Load normal projectName : $projectName")

                        loadListener?.loadNormal()
                        setProgress(100, true)

                    }
                }
            }
        )
    }

    /**
     * The return inside the inline forEach leaves the whole function at the first entry that is
     * not 100; an empty map gives true.
     */
    private fun allDownloadsFinished(): Boolean {

        progressMap.forEach {
            DebugLog.debug("DownloadDebug","Load View Download progressValue : ${it.value}")

            if (it.value != 100) {
                DebugLog.debug("DownloadDebug","Return false")
                return false
            }
        }
        DebugLog.debug("DownloadDebug","Return true")
        return true
    }

    override fun getLoadingType(): Int {
        return 1
    }

    override fun asyncObserver() = false

    override fun setLoadingIcon(icon: String?) {
        ImageLoader.loadKeyedUrl(context,
            CommonUtils.toAssetUri("web_running_loading.webp"),
            binding.loadingIcon)
    }

    override fun setDefaultLoadingIcon() {
        ImageLoader.loadKeyedUrl(context,
            CommonUtils.toAssetUri("web_running_loading.webp"),
            binding.loadingIcon)
    }

    fun show() {
        visibility = View.VISIBLE
        EventBus.get().register(this)
    }

    /**
     * Only VISIBLE keeps the view subscribed; GONE or INVISIBLE also unregisters it from the bus.
     */
    override fun setDisplay(display: Int) {
        if (display == View.VISIBLE) {
            if (webDisplay == "1" || webDisplay == "3") {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            EventBus.get().register(this)
        } else {
            visibility = display
            EventBus.get().unregister(this)
        }
    }

    /**
     * Values above 99 are capped, so setProgress(100, true) animates to 99.
     */
    override fun setProgress(percentage: Int, needAnimator: Boolean) {

        var perc: Int = percentage
        if (perc > 99) perc = 99

        if (needAnimator) {
            // The animation starts from the bar's current value, so a jump from 30 to 99 plays
            // over 300 ms.
            animateProgress(
                binding.loadingText,
                binding.loadingExpGame,
                binding.loadingExpGame?.progress ?: 0,
                perc)
        } else {
            binding.loadingExpGame?.progress = perc
            binding.loadingText?.text =
                String.format(context.getString(ResourceIds3.loadingProgressFormat), perc.toString())
        }
    }

    private fun animateProgress(
        textView: TextView,
        seekBar: AppCompatSeekBar,
        start: Int,
        end: Int,
    ) {
        // 文本缩放动画
        val scaleAnimation = ScaleAnimation(
            1f,
            1f,
            1f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f).apply { duration = 300L }

        // 进度值动画
        ValueAnimator.ofInt(start, end).apply {
            // Each animation frame writes the same value to both the text and the bar.
            addUpdateListener { animation -> updateAnimatedProgress(textView, seekBar, animation) }
            duration = 300
            interpolator = AccelerateInterpolator()
            this.start()
        }

        // 启动文本缩放动画
        textView.startAnimation(scaleAnimation)
    }

    private fun updateAnimatedProgress(
        textView: TextView,
        seekBar: AppCompatSeekBar,
        animator: ValueAnimator,
    ) {
        val value = animator.animatedValue as Int
        // 更新文本
        textView.text =
            String.format(context.getString(ResourceIds3.loadingProgressFormat), value.toString())

        // 更新进度条
        seekBar.progress = value
    }

    /**
     * The lists are not cleared between calls, so entries from an earlier config stay in
     * progressMap.
     */
    fun bindConfig(config: DisplayWebData?, loadListener: LoadingListener) {

        this.loadListener = loadListener

        projectNames = config?.projectNames?.split(",")
        projectIds = config?.versionCodes?.split(",")
        projectSizes = config?.numberCodes?.split(",")

        // A missing name list gives zero here; progress is then divided by 1.
        projectCount = projectNames?.size ?: 0

        DebugLog.debug("DownloadDebug",config.toString())
        // 检查数据一致性
        if (projectCount > 0 && projectCount == projectIds?.size && projectCount == projectSizes?.size) {

            for (i in 0 until projectCount) {
                // Duplicate names share one key while projectCount counts both: with "a,a" and "a"
                // at 100, the average is 100 / 2 = 50.
                val name = projectNames?.get(i) ?: ""
                progressMap[name] = 0
            }

        }
    }

    /** Without the page's own bar (and its back button), the loading screen keeps its close button. */
    fun setDisplayBar(displayBar: Boolean) {
        // Passing true leaves the close button as it was; this method never hides it.
        if (!displayBar) binding.loadingCloseBtn.visibility = View.VISIBLE
    }

    fun setLoadingTheme(item: ItemWebTheme) {

        // Stored for setDisplay, where "1" or "3" keeps the overlay GONE even when shown.
        webDisplay = item.webDisplay

        setLoadingTheme(item.webIcon, item.webBgIcon, item.webBgColor, item.webHeight, item.webWidth, item.webCloseCountdown, item.webClose, item.webProgress, item.webGravity, null)
    }

    /**
     * Called from handleEvent on the UI thread, with exactly one call for each finished, failed or
     * normal-start outcome.
     */
    interface LoadingListener {

        fun downloadFailed(message: String)

        fun downloadFinish()

        fun loadNormal()
    }
}
