/*
 * Prepares and starts downloads of web project packages through PreloadManager, and builds the
 * strings a WebView needs around them. startDownload, also reached through startDownloadAuto,
 * looks up a project detail, shows the loading view and passes PreloadManager callbacks on to a
 * DownloadListener, or calls loadNormal when no detail exists. startDownloadWithTheme, also
 * reached through startDownloadData, downloads several projects listed as comma-separated strings
 * and reports missing details as events on EventDispatcher rather than to a listener. The
 * companion also encodes bridge callbacks for JavaScript, builds a user agent, parses theme extras
 * from an Intent and keeps a last URL. Its userAgent and url fields are process-wide state shared
 * by every caller.
 */
package app.h5

import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import app.download.PreloadManager
import app.download.DownloadManager
import com.google.gson.Gson
import com.prilelor.apisdk.beans.preload.DownloadData
import com.prilelor.apisdk.utils.SpUtils
import com.prilelor.livevoice.model.web.IData
import com.prilelor.livevoice.model.web.ItemWebTheme
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.view.web.LoadingView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.SystemBarUtils
import displaydata.DisplayWebData
import events.DownloadErrorFactory
import events.EventDispatcher
import java.net.URLDecoder
import retrofit2.Response

/**
 * All behaviour sits in the companion object, so callers use it through the class name without an
 * instance.
 */
abstract class WebDownloadHelper {

    companion object{
        /**
         * Null until updateUserAgent first runs; each later call replaces it.
         */
        private var userAgent: String? = null

        private val FLAG_ON = "1"
        private val FLAG_OFF = "0"
        private val CODE_ONE = 1
        private val CODE_TWO = 2
        private val CODE_THREE = 3
        private val CODE_FOUR = 4
        private val CODE_FIVE = 5
        /**
         * Shared by every caller in the process; it starts empty and changes only through
         * setLastUrl, so the last writer wins.
         */
        private var url = ""

        /**
         * Packs the four values into an IData, serialises it with Gson and Base64-encodes the JSON
         * bytes, so the page receives one opaque string that it must decode back into JSON.
         */
        private fun encode(method: String?, params: String?, callBackName: String?, message: String?): String {
            val data = IData()
            data.method = method
            data.params = params
            data.callBackName = callBackName
            data.message = message
            val json = Gson().toJson(data)
            // toByteArray without a charset uses UTF-8 in Kotlin, so non-ASCII messages survive
            // the round trip.
            val bytes = json.toByteArray()
            // Base64.DEFAULT inserts line breaks into longer output; the backtick template literal
            // in buildJsCallback keeps those breaks inside one JavaScript string argument.
            return Base64.encodeToString(bytes, Base64.DEFAULT)
        }

        /**
         * Returns a javascript: URL that calls window.FunAsyncJSBridgeCallback with the encoded
         * payload when the WebView loads it.
         */
        fun buildJsCallback(method: String?, params: String?, callBackName: String?, message: String?): String {
            return "javascript:window.FunAsyncJSBridgeCallback(`${encode(method, params, callBackName, message)}`)"
        }

        /**
         * Builds space-separated name/value tokens: the app name, the version code (twice), the
         * status bar and navigation bar heights converted from pixels to dp, and the selected UI
         * language, which falls back to "en". The result is cached in userAgent and returned.
         */
        fun updateUserAgent() : String {
            val context = LiveVoiceApplication.getInstance()
            userAgent = "masti/${CommonUtils.getAppVersionCode()} " +
                    "appName/masti " +
                    "appVersion/${CommonUtils.getAppVersionCode()} " +
                    "topArea/${ScreenMetrics.pxToDp(context, StatusBarUtils.getStatusBarHeight(context).toFloat())} " +
                    "bottomArea/${ScreenMetrics.pxToDp(context, SystemBarUtils.getNavigationBarHeight(context))} " +
                    "uiLang/${GeneralPreference.getSelectAppLanguage("en")}"
            // userAgent was just assigned, so orEmpty only satisfies the nullable type.
            return userAgent.orEmpty()
        }

        fun getCodeTwo() : Int{
            return CODE_TWO
        }


        fun getCodeFive() : Int{
            return CODE_FIVE
        }

        fun getUrl() : String {
            return url ?: ""
        }

        /**
         * Overwrites the shared url for all callers and logs the new value.
         */
        fun setLastUrl(url : String){
            this.url = url
            CommonUtils.logDebug("LastOpenDebug","Set Url : $url")
        }


        /**
         * 解析Theme
         */
        fun parseWebTheme(intent: Intent): ItemWebTheme {
            // Copies eleven string extras into a fresh ItemWebTheme; an absent extra leaves its
            // field null, and nothing is validated or converted here.
            val item = ItemWebTheme()
            item.webIcon = intent.getStringExtra("l_i_i")
            item.webBgIcon = intent.getStringExtra("l_b_i")
            item.webBgColor = intent.getStringExtra("l_b_c")
            item.webHeight = intent.getStringExtra("l_b_h")
            item.webWidth = intent.getStringExtra("l_b_w")
            item.webClose = intent.getStringExtra("l_n")
            item.webCloseCountdown = intent.getStringExtra("l_n_d")
            item.webCloseMode = intent.getStringExtra("l_c_t")
            item.webDisplay = intent.getStringExtra("l_v")
            item.webProgress = intent.getStringExtra("l_p_v")
            item.webGravity = intent.getStringExtra("l_p")

            // Logs every parsed value concatenated without separators, for debugging only.
            CommonUtils.logDebug(
                "Debug", "Web Theme:" +
                        "l_i_i=${item.webIcon}" +
                        "l_b_i=${item.webBgIcon}" +
                        "l_b_c=${item.webBgColor}" +
                        "l_b_h=${item.webHeight}" +
                        "l_b_w=${item.webWidth}" +
                        "l_n=${item.webClose}" +
                        "l_n_d=${item.webCloseCountdown}" +
                        "l_p_v=${item.webProgress}" +
                        "l_v=${item.webDisplay}" +
                        "l_p=${item.webGravity}" +
                        "l_c_t=${item.webCloseMode}"
            )

            return item;
        }


        /**
         * @param url 模块url，不为空时才查找预加载列表
         * @param packageName 项目名
         * @param logo URL编码的loading图标
         */
        fun startDownload(
            webView: WebView,
            loadingView: LoadingView?,
            url: String?,
            packageName: String?,
            version: String?,
            versionCode: Int,
            autoSyn: Boolean,
            logo: String?,
            tmpCode: Int,
            retries: Int,
            listener: DownloadListener
        ) {
            // The detail stored through SpUtils is the fallback; a matching entry in the preload
            // list replaces it below.
            val downloadObj = PreloadManager.getInstance().downloadObj
            var projectDetail = SpUtils.getProjectDetail(LiveVoiceApplication.getInstance(), packageName)
            // The preload list is scanned only when it exists, is non-empty and url is non-empty;
            // with an empty url, the stored detail alone decides the outcome.
            if (downloadObj != null && downloadObj.getDownloadList() != null && downloadObj.getDownloadList().size > 0&& !TextUtils.isEmpty(url)) {
                val it1 = (downloadObj.getDownloadList() ?: ArrayList<DownloadData>()).iterator()
                while (it1.hasNext()) {
                    val downloadData = it1.next()
                    CommonUtils.logDebug("DownloadDebug", "Project Name : ${downloadData.projectName}")
                    CommonUtils.logDebug("DownloadDebug", "module Name : ${url}")
                    CommonUtils.logDebug("DownloadDebug", "VersionCode : ${downloadData.versionCode}")
                    // The first entry whose projectName equals packageName wins. Its first
                    // projectDetailList element is taken and saved back through SpUtils, so later
                    // calls find it without the list.
                    if (downloadData.projectName == packageName ) {
                        projectDetail = downloadData.projectDetailList[0]
                        SpUtils.putProjectDetail(LiveVoiceApplication.getInstance(), packageName,projectDetail)
                        break
                    }
                }
            }



            // Both branches show the loading view with the URL-decoded logo or the default icon;
            // only this branch starts a download, while the other calls loadNormal.
            if (projectDetail != null) {
                // 获取项目详细信息成功
                loadingView?.apply {
                    if (!TextUtils.isEmpty(logo)) {
                        setLoadingIcon(URLDecoder.decode(logo))
                    } else {
                        setDefaultLoadingIcon()
                    }
                    visibility = View.VISIBLE
                }
                PreloadManager.getInstance().downloadProject(
                    LiveVoiceApplication.getInstance(),
                    packageName,
                    projectDetail,
                    version,
                    versionCode,
                    object : DownloadManager.DownloadListener {
                        override fun downloadStart() {
                            listener.downloadStart()
                        }

                        override fun downloading(progress: Float) {
                            // 下载进度
                            listener.downloading(progress)
                        }

                        // filePath and response are dropped; the caller's listener only learns
                        // that the download finished.
                        override fun downloadFinish(filePath: String?, response: Response<*>?) {
                            CommonUtils.logDebug("DownloadDebug", "downloadFinish")

                            //传递下载完成
                            listener.downloadFinish()
                        }

                        override fun downloadFailed(errorMsg: String?) {
                            CommonUtils.logDebug("DownloadDebug", "downloadFailed")
                            listener.downloadFailed(errorMsg)
                        }
                    }
                )
            } else {
                loadingView?.apply {
                    if (!TextUtils.isEmpty(logo)) {
                        setLoadingIcon(URLDecoder.decode(logo))
                    } else {
                        setDefaultLoadingIcon()
                    }
                    visibility = View.VISIBLE
                }
                CommonUtils.logDebug("DownloadDebug", "Load normal")
                // 获取项目详细信息出错
                listener.loadNormal()

            }
        }


        fun startDownloadAuto(
            webView: WebView,
            loadingView: LoadingView?,
            url: String?,
            packageName: String?,
            version: String?,
            versionCode: Int,
            logo: String?,
            retries: Int,
            listener: DownloadListener
        ) {
            // Delegates with autoSyn false and tmpCode 0, passing every other argument through.
            startDownload(
                webView,
                loadingView,
                url,
                packageName,
                version,
                versionCode,
                false,
                logo,
                0,
                retries,
                listener
            )
        }


        fun startDownloadData(
            webView: WebView,
            loadingView: LoadingView?,
            downloadData: DisplayWebData
        ) {
            // With a null theme, downloadStart never shows the loading view for these downloads.
            startDownloadWithTheme(webView,loadingView,downloadData,null)
        }

        fun startDownloadWithTheme(webView: WebView,
                                   loadingView: LoadingView?,
                                   downloadData: DisplayWebData,
                                   theme: ItemWebTheme?) {


            // Only the detail of downloadData.projectName gates the batch; each listed project
            // still needs its own detail below.
            val projectDetail =  PreloadManager.getInstance().getProjectDetail(LiveVoiceApplication.getInstance(), downloadData.projectName)
            if (projectDetail != null) {
                // 获取项目详细信息成功
                loadingView?.apply {
                    // The display is set before the list check, so it changes even when the method
                    // returns early without downloading.
                    setDisplay(0)
                }
                // split on null gives null and a size of 0, but an empty string gives one empty
                // element, so "" with matching one-element lists still runs one pass with
                // projectName "".
                val projectNames = downloadData.projectNames?.split(",")
                val versionCodes = downloadData.versionCodes?.split(",")
                val numberCodes = downloadData.numberCodes?.split(",")
                val projectSize = projectNames?.size ?:0

                CommonUtils.logDebug("DownloadDebug", "projectSize : $projectSize"+ "  downloadData.projectNames : ${downloadData.projectNames}"
                        + "  downloadData.versionCodes : ${downloadData.versionCodes}" +  "  downloadData?.numberCodes : ${downloadData.numberCodes}")
                // All three lists must share one positive size. For example, names "a,b", versions
                // "1.0,1.1" and numbers "10,11" give two downloads, while numbers "10" stop the
                // whole batch with no event posted.
                if (projectSize <=0 || projectSize != versionCodes?.size || projectSize != numberCodes?.size){
                    //返回数据不匹配时，不进行下载
                    return
                }

                for(i in 0 until  projectSize) {
                    val projectName = projectNames?.get(i) ?: ""
                    val version = versionCodes?.get(i) ?: ""
                    var versionCode = 0
                    // A non-numeric entry, e.g. numberCodes "10,x", leaves the second versionCode
                    // at 0 instead of aborting the batch.
                    try {
                        versionCode = Integer.parseInt(numberCodes?.get(i))
                    }catch (ex : Exception){
                        // 无法解析时版本号保持为0
                    }
                    CommonUtils.logDebug("DownloadDebug", "Before Download : ProjectName : $projectName detail : $projectDetail version : $version")
                    // Each project is looked up by its own name; a project with no detail is
                    // reported and skipped while the rest continue.
                    val itemDetail =  PreloadManager.getInstance().getProjectDetail(LiveVoiceApplication.getInstance(), projectName)
                    if (itemDetail != null) {

                        PreloadManager.getInstance().downloadProject(LiveVoiceApplication.getInstance(), projectName, itemDetail, version, versionCode,
                            object : DownloadManager.DownloadListener {
                                override fun downloadStart() {

                                    // The loading view is shown only when a theme was given and
                                    // its webDisplay is exactly the string "3"; the other
                                    // callbacks only log.
                                    if (theme != null && "3" == theme.webDisplay) {
                                        loadingView?.show()
                                    }
                                }

                                override fun downloading(progress: Float) {
                                }

                                override fun downloadFinish(filePath: String?, response: Response<*>?) {
                                    CommonUtils.logDebug("DownloadDebug", "downloadFinish")

                                }

                                override fun downloadFailed(errorMsg: String?) {
                                    CommonUtils.logDebug("DownloadDebug", "downloadFailed : $errorMsg")
                                }
                            }
                        )
                    } else {
                        // Posts an error built with code two, progress 0 and the text "No Detail"
                        // for this project name.
                        EventDispatcher.getInstance()
                            .post(DownloadErrorFactory.create(projectName, getCodeTwo(),0f,"No Detail"))
                    }
                }

            } else {
                // With no detail for the main project, the loading view gets the URL-decoded logo
                // or the default icon, then a code-five error event is posted and nothing is
                // downloaded.
                loadingView?.apply {
                    if (!TextUtils.isEmpty(downloadData.logo)){
                        setLoadingIcon(URLDecoder.decode(downloadData.logo))
                    }else{
                        setDefaultLoadingIcon()
                    }
                    setDisplay(0)
                }
                CommonUtils.logDebug("DownloadDebug", "Load normal")
                // 获取项目详细信息出错
                EventDispatcher.getInstance()
                    .post(DownloadErrorFactory.create(downloadData.projectName, getCodeFive(),0f,""))
            }

        }


    }

    /**
     * Receives startDownload results. loadNormal is the only callback made when no project detail
     * was found, and downloadFinish carries no file path.
     */
    interface DownloadListener {
        fun downloadStart()
        fun downloading(progress: Float)
        fun downloadFinish()
        fun downloadFailed(errorMsg: String?)
        fun loadNormal()
    }
}
