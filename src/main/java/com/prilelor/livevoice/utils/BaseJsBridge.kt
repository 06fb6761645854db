/*
 * Exposes native functions to a WebView page through @JavascriptInterface methods, and most of
 * them answer with a Base64 string built by buildReturnData. JavaScript calls arrive on a WebView
 * background thread, so handlers that touch views, dialogs, routing or room commands move onto the
 * UI thread with mWebView.post before acting. Plain lookups such as token, ids, version and hosts
 * return at once. Results that come later go back through funAsyncJsBridgeCallBack or
 * webProxyRequestCallback, which run loadUrl with a javascript: URL. The hosting screen fills the
 * shared activity, WebView, loading view, callback, URL, module and game id fields through the
 * constructors and setters, and calls release when it goes away.
 */
package com.prilelor.livevoice.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.prilelor.apisdk.dns.DnsUtils
import com.prilelor.livevoice.model.billing.BillingChannelWindowManager
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.voice.VoiceEngine
import com.prilelor.livevoice.model.web.IData
import com.prilelor.livevoice.model.webJs.ActionParams
import com.prilelor.livevoice.model.webJs.EnterRoomParam
import com.prilelor.livevoice.model.webJs.FollowActionParams
import com.prilelor.livevoice.model.webJs.GameOperation
import com.prilelor.livevoice.model.webJs.GeneralDialogParams
import com.prilelor.livevoice.model.webJs.HostParams
import com.prilelor.livevoice.model.webJs.RechargeParams
import com.prilelor.livevoice.model.webJs.ShareParams
import com.prilelor.livevoice.model.webJs.ShowFreeCoinParams
import com.prilelor.livevoice.model.webJs.SoundStateParams
import com.prilelor.livevoice.model.webJs.StatusParams
import com.prilelor.livevoice.model.webJs.UrlParams
import com.prilelor.livevoice.model.webJs.WebLocalDataParams
import com.prilelor.livevoice.net.message.NtCommandType
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.activity.ActivityWebViewFeedback
import com.prilelor.livevoice.ui.base.ShareHelper
import com.prilelor.livevoice.ui.base.view.CommonDialogs as CommonDialog
import com.prilelor.livevoice.ui.view.web.LoadingView
import app.analytics.AnalyticsUtils
import bus.EventDispatcher
import app.http.HttpProxy
import app.event.model.RoomMessage
import live.notice.NoticeDispatcher
import app.download.PreloadManager
import app.recharge.RechargeView
import resources.R
import router.ActionRouter
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * Open so that screens can override single handlers. Most handlers echo a method-name constant
 * from below in their reply, so the page can match each reply to its call.
 */
open class BaseJsBridge {
    /**
     * Receives the raw payload from http2rtm. As called in this class, the first argument carries
     * the page's data and the second is always empty.
     */
    interface MessageCallback {
        fun onMessage(method: String?, message: String?)
    }

    // js interface
    private val WEB_RTM = "http2rtm"
    private val WEB_LOG = "h5DebugLog"

    //UserInfo
    private var GET_USER_INFO = "getUserInfo"

    //Close game activity
    private val CLOSE_GAME_IN_ROOM_VIEW = "closeGameInRoomView"

    //Reflect to target activity
    private val JUMP_TO_TARGET = "jumpToTarget"

    //enter room
    private val ENTER_ROOM = "enterRoom"

    //getToken
    private val GET_TOKEN = "getToken"

    //getFunId
    private val GET_FUN_ID = "getFunId"

    //get uid
    private val GET_UID = "getUid"

    //shareContent
    private val SHARE = "share"

    // Show Recharge Dialog
    private val SHOW_RECHARGE_DIALOG = "showRechargeDialog"

    // App版本号
    private val GET_APP_VERSION_CODE = "getAppVersionCode"

    // DeviceId
    private val GET_DEVICE_ID = "getDeviceId"

    // 弹出的feedback,充值，等公共弹窗
    private val POP_GENERAL_DIALOG = "popGeneralDialog"

    // 启动房间游戏
    private val START_ROOM_GAME = "startRoomGame"

    // 获取预加载资源
    private val GET_WEB_LOCAL_DATA = "getWebLocalData"

    // 存储预加载资源的数据，提供KYE和值字段
    private val SET_WEB_LOCAL_DATA = "setWebLocalData"

    // 关注/取关用户
    private val FOLLOW_ACTION = "followAction"

    // 获取房间Id
    private val GET_ROOM_ID = "getRoomId"

    private val CLOSE_LOADING_PAGE = "closeLoadingPage"

    // api与Web交互
    private val GET_HOST_URL = "getHostUrl"

    // 针对webview埋点
    private val EVENT_WEBVIEW_SUCCESS = "event_webview_success"

    // 房间内H5游戏画面第一帧显示时上报
    private var EVENT_H5GAME_DISPLAYED = "event_h5game_displayed"

    private val GET_MIC_AND_SOUND_STATE = "getMicAndSoundState" //获取麦克风开关状态、喇叭开关状态
    private val SET_MIC_STATE = "setMicState" //设置麦克风开关状态
    private val SET_SOUND_STATE = "setSoundState" //设置喇叭开关状态
    private val IS_NATIVE_ASSET = "isNativeAsset"

    private val GET_APP_REQUEST_HOST = "getAppRequestHost"
    private var POP_UP_BOTTOM_RECHARGE = "popUpBottomRecharge"
    private val GET_DEVICE_MEMORY = "getDeviceMemory"
    private val GET_APP_PERFORMANCE = "getAppPerformance"
    private val IS_VPN_CONNECTED = "isVpnConnected"
    private val CLEAR_SCREEN = "clearScreen"
    private val MIC_OPERATION = "micOperation"
    private val GET_ALL_MIC_OPERATION = "getAllMicOperation"//获取当前麦位操作状态广播

    /**
     * These fields are public so the host can replace them after construction. Posted work reads
     * them when it runs, not when the JS call arrives, so a release in between hands null to the
     * router, dialogs and notices.
     */
    var mActivity: Activity? = null
    var mWebView: WebView? = null
    var mDialogUtil: DialogHelper? = null
    var mLoadingWebView: LoadingView? = null
    /**
     * mUrl and mModule are added to the webview-success analytics event, and mCurrentGameId is
     * added to the h5-game-displayed event.
     */
    var mUrl: String? = ""
    var mModule: String? = ""
    var mCurrentGameId: String? = ""
    var mCallBack: MessageCallback? = null

    private var mInflater: LayoutInflater? = null
    /**
     * Keeps the last bottom recharge view, so that a new popup can destroy the previous one first.
     */
    private var mRechargeView: RechargeView? = null

    /**
     * Fields that are not passed stay null. With no loading view, closeLoadingPage only replies,
     * and with no callback, http2rtm only replies.
     */
    constructor(activity: Activity?, webView: WebView?) {
        this.mActivity = activity
        this.mWebView = webView
    }

    constructor(activity: Activity?, webView: WebView?, dialogHelper: DialogHelper?) {
        this.mActivity = activity
        this.mWebView = webView
        this.mDialogUtil = dialogHelper
    }

    constructor(
        activity: Activity?,
        webView: WebView?,
        dialogHelper: DialogHelper?,
        messageCallback: MessageCallback?
    ) {
        this.mActivity = activity
        this.mWebView = webView
        this.mDialogUtil = dialogHelper
        this.mCallBack = messageCallback
    }

    constructor(
        activity: Activity?,
        webView: WebView?,
        loadingWebView: LoadingView?,
        dialogHelper: DialogHelper?,
        messageCallback: MessageCallback?
    ) {
        this.mActivity = activity
        this.mWebView = webView
        this.mDialogUtil = dialogHelper
        this.mCallBack = messageCallback
        this.mLoadingWebView = loadingWebView
    }
    /**
     * Shorthand that sends an empty error message.
     */
    private fun buildReturnData(methodName: String?, params: String?, callBackName: String?): String {
        return buildReturnData(methodName, params, callBackName, "")
    }
    /**
     * Fills an IData with the four values, turns it into JSON with Gson and Base64-encodes its
     * UTF-8 bytes, so the page must Base64-decode and then JSON-parse every reply. Base64.DEFAULT
     * wraps output at 76 characters and adds newlines. These fit inside the backtick template
     * literal that funAsyncJsBridgeCallBack builds, and the page's decoder must accept them.
     */
    open fun buildReturnData(methodName: String?, params: String?, callBackName: String?, errorMessage: String?): String {
        val data = IData()
        data.method = methodName
        data.params = params
        data.callBackName = callBackName
        data.message = errorMessage
        val gson = Gson()
        val json = gson.toJson(data)
        val byteArray = json.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }
    /**
     * Async form for handlers that return nothing. The result reaches the page as a later
     * JavaScript call, not as a return value.
     */
    open fun funAsyncJsBridgeCallBack(methodName: String?, params: String?, callBackName: String?) {
        funAsyncJsBridgeCallBack(methodName, params, callBackName, "")
    }
    open fun funAsyncJsBridgeCallBack(methodName: String?, params: String?, callBackName: String?, errorMessage: String?) {
        // loadUrl must run on the UI thread, hence the post. The payload is wrapped in backticks
        // so that the newlines of the Base64 text stay valid JavaScript. The page must define
        // window.FunAsyncJSBridgeCallback.
        mWebView?.post { mWebView?.loadUrl("javascript:window.FunAsyncJSBridgeCallback(`" + buildReturnData(methodName, params, callBackName, errorMessage) + "`)") }
    }

    /*****************JS Interface********************/
    //将H5消息交给回调处理
    @JavascriptInterface
    open fun http2rtm(data: String?): String {
        // The whole payload goes to the callback as the method argument. The reply returns at
        // once, whatever the callback does with the payload.
        if (mCallBack != null) {
            mCallBack!!.onMessage(data, "")
        }
        return buildReturnData(WEB_RTM, "", "")
    }

    //通过H5打印Log
    @JavascriptInterface
    open fun h5DebugLog(message: String?): String {
        CommonUtils.logDebug("WEB-DEBUG", message)
        return buildReturnData(WEB_LOG, "", "")
    }

    //返回用户信息
    @JavascriptInterface
    open fun getUserInfo(data: String?): String {
        // Every field is read from preferences on the JS thread at call time. The two language
        // lookups fall back to "en" when nothing is stored.
        val mUserInfo = ActivityWebViewFeedback.UserInfo()
        mUserInfo.funId = GeneralPreference.getFunId()
        mUserInfo.userId = GeneralPreference.getUserId()
        mUserInfo.userName = GeneralPreference.getNickname()
        mUserInfo.token = GeneralPreference.getToken()
        mUserInfo.uiLang = GeneralPreference.getSelectAppLanguage("en")
        mUserInfo.languageType = GeneralPreference.getSelectLanguage("en")
        mUserInfo.appVersion = CommonUtils.getAppVersionCode().toString()
        mUserInfo.deviceId = GeneralPreference.getDeviceId(LiveVoiceApplication.getInstance())
        // A fixed literal, not the running app's package from the context.
        mUserInfo.packageName = "com.example.voicechat"

        // add field of local
        mUserInfo.local = AnalyticsUtils.getRegionName(
            GeneralPreference.getIntPref(
                "user_region", 0
            )
        )

        val gson = Gson()
        val mUserString = gson.toJson(mUserInfo)
        // Uses the literal name, so setGET_USER_INFO does not change this reply.
        return buildReturnData("getUserInfo", mUserString, "")
    }

    //关闭房间内的游戏视图
    @JavascriptInterface
    open fun closeGameInRoomView(closeButtonDisplay: String?): String {
        // parseBoolean gives true only for "true" in any letter case. Null, empty or any other
        // text gives false.
        val display = java.lang.Boolean.parseBoolean(closeButtonDisplay)
        // The room event is posted from the UI thread. The reply goes back before that event is
        // dispatched.
        mWebView?.post {
            EventDispatcher.getInstance().post(
                RoomMessage.forDisplayed(display)
            )
        }
        return buildReturnData(CLOSE_GAME_IN_ROOM_VIEW, "", "", "")
    }

    /**
     * Clears only the activity and callback. mWebView stays set, so tasks that are already posted
     * still run and see a null activity.
     */
    fun release() {
        mCallBack = null
        mActivity = null
    }

    //关闭加载页
    @JavascriptInterface
    open fun closeLoadingPage(string: String?): String {
        // Hides the loading overlay on the UI thread. When no loading view was given, nothing
        // happens.
        mWebView?.post {
            mLoadingWebView?.setDisplay(View.GONE)
        }
        return buildReturnData(CLOSE_LOADING_PAGE, "", "", "")
    }

    //跳转到目标页面
    @JavascriptInterface
    open fun jumpToTarget(action: String?): String {
        // Parsing runs on the JS thread, and only the parsed values are captured for the delayed
        // task.
        val gameParams: ActionParams? = Gson().fromJson(action, ActionParams::class.java)
        // Routing waits 300 ms on the UI thread. mActivity is read when the delay ends, so a
        // release within that window passes null to ActionRouter.
        mWebView?.postDelayed({
            ActionRouter.startTarget(
                mActivity,
                gameParams?.action,
                gameParams?.defaultAction
            )
        }, 300)
        return buildReturnData(JUMP_TO_TARGET, "", "", "")
    }

    //进入房间模式
    @JavascriptInterface
    open fun enterRoom(action: String?): String {
        // The room id and source are taken from the page's JSON. Entering the room happens on the
        // UI thread after the reply has returned.
        val gameParams: EnterRoomParam? = Gson().fromJson(action, EnterRoomParam::class.java)
        mWebView?.post {
            RoomCommandHelper.enterRoomNoOpen(mActivity, gameParams?.roomId, gameParams?.from)
        }
        return buildReturnData(ENTER_ROOM, "", "", "")
    }

    //获取token
    @JavascriptInterface
    open fun getToken(token: String?): String {
        // The argument is ignored. As in getFunId and getUid below, the stored value is read on
        // the JS thread and returned inline as params.
        return buildReturnData(GET_TOKEN, GeneralPreference.getToken(), "", "")
    }

    //获取funId
    @JavascriptInterface
    open fun getFunId(fundId: String?): String {
        return buildReturnData(GET_FUN_ID, GeneralPreference.getFunId(), "", "")
    }

    //获取自己id
    @JavascriptInterface
    open fun getUid(uid: String?): String {
        return buildReturnData(GET_UID, GeneralPreference.getUserId(), "", "")
    }

    //分享
    @JavascriptInterface
    open fun share(shere: String?): String {
        // The share call receives the current activity plus the page's from, act type, act id,
        // args and method, all nullable.
        val sharePrams: ShareParams? = Gson().fromJson(shere, ShareParams::class.java)
        mWebView?.post {
            ShareHelper.share(
                mActivity,
                sharePrams?.from,
                sharePrams?.actType,
                sharePrams?.actId,
                sharePrams?.args,
                sharePrams?.method
            )
        }
        return buildReturnData(SHARE, "", "", "")
    }

    //发送房间请求消息
    @JavascriptInterface
    open fun requestMsg(data: String?): String {
        // Unlike most handlers, this one sends on the JS calling thread without posting. It passes
        // the raw payload along with two empty arguments.
        RoomCommandHelper.sendWebApiRequest(data, "", "")
        return buildReturnData("requestMsg", "", "", "")
    }

    @JavascriptInterface
    open fun popUpBottomRecharge(rechargeInfo: String?): String {
        // A rapid repeat is answered with the message "fast_click" and no popup. The page can tell
        // the two outcomes apart by the message field.
        if (CommonUtils.isRapidClick()) {
            return buildReturnData("popUpBottomRecharge", "", "", "fast_click")
        }
        mWebView?.post {
            // Parsing happens inside the posted block, after the reply has already gone back to
            // the page.
            val rechargeParams: RechargeParams =
                Gson().fromJson(rechargeInfo, RechargeParams::class.java)
            if (mInflater == null) mInflater = LayoutInflater.from(mActivity)
            CommonUtils.logDebug("RechargeDebug", "Pop recharge View")
            val mDialog = DialogHelper()
            // Destroys the previous view so that a second popup does not leave the first one
            // alive.
            if (mRechargeView != null) {
                mRechargeView!!.destroy()
            }
            // The result callback keeps this bridge and reads its activity when the purchase
            // finishes, not now.
            mRechargeView = RechargeView(
                mActivity, mDialog, rechargeParams.from, RechargeResultCallback(this@BaseJsBridge)
            )
            mDialog.showDialogWithListener(mActivity, mRechargeView!!, true, null)
        }
        return buildReturnData("popUpBottomRecharge", "", "")
    }
    /**
     * 充值场景
     */
    @JavascriptInterface
    open fun showRechargeDialog(rechargeParam: String?): String {
        // When from is non-empty, the current recharge source is recorded first as JSON with from
        // set to the H5 dialog source and bizType set to the page's value. Example: from "game"
        // stores from=sourceH5RechargeDialog, bizType=game. Without from, the billing window opens
        // and the source is left unchanged.
        val rechargeParams: RechargeParams? =
            Gson().fromJson(rechargeParam, RechargeParams::class.java)
        if (!TextUtils.isEmpty(rechargeParams?.from)) {
            mWebView?.post {
                val params: MutableMap<String, String> = HashMap()
                params["from"] = RechargeSource.sourceH5RechargeDialog
                if (!TextUtils.isEmpty(rechargeParams?.from)) {
                    params["bizType"] = rechargeParams?.from ?: ""
                }
                RechargeSource.setCurrentSource(Gson().toJson(params))
                popRechargeDialog(rechargeParams?.productId, rechargeParams?.price)
            }
        } else {
            mWebView?.post {
                popRechargeDialog(rechargeParams?.productId, rechargeParams?.price)
            }
        }
        return buildReturnData(SHOW_RECHARGE_DIALOG, "", "", "")
    }
    //获取App版本号
    @JavascriptInterface
    open fun getAppVersionCode(versionCode: String?): String {
        return buildReturnData(
            GET_APP_VERSION_CODE, CommonUtils.getAppVersionCode().toString() + "", "", ""
        )
    }

    //获取deviceId
    @JavascriptInterface
    open fun getDeviceId(deviceId: String?): String {
        // Uses mActivity as the context, which is null after release. getUserInfo uses the
        // application instance instead.
        return buildReturnData(
            GET_DEVICE_ID, GeneralPreference.getDeviceId(mActivity), "", ""
        )
    }

    //支持各种类型的弹窗
    @JavascriptInterface
    open fun popGeneralDialog(params: String?): String {
        val mDialogParams: GeneralDialogParams? =
            Gson().fromJson(params, GeneralDialogParams::class.java)
        mWebView?.post {
            // A new dispatcher is made for each call. It fetches notices for the page's from and
            // args on the UI thread.
            val dispatcher = NoticeDispatcher()
            dispatcher.fetchLiveNotices(mActivity, mDialogParams?.from, mDialogParams?.args)
        }
        return buildReturnData(POP_GENERAL_DIALOG, "", "")
    }

    /**
     * 有name时返回该项目下指定的数据，否则返回包含项目名的所有预加载数据
     */
    @JavascriptInterface
    open fun getWebLocalData(webDataParam: String?): String {
        val mPrams: WebLocalDataParams? =
            Gson().fromJson(webDataParam, WebLocalDataParams::class.java)
        val mLocalData: MutableMap<String, String?> = HashMap()
        // With a name, a single entry is returned under the key projectName-name. Example:
        // projectName "game" and name "cfg" read "game-cfg". A missing entry is put into the map
        // with a null value.
        if (!TextUtils.isEmpty(mPrams?.name)) {
            val key = mPrams?.projectName + "-" + mPrams?.name
            mLocalData[key] = PreloadManager.getInstance().cachedResponses[key] as String?
        } else {
            // Without a name, every cached entry whose key contains projectName anywhere is
            // copied. Example: "game" matches both "game-cfg" and "minigame-x". A missing
            // projectName becomes "", which matches every key.
            val localData = PreloadManager.getInstance().cachedResponses as Map<String, String?>
            for (key in localData.keys) {
                if (key.contains(mPrams?.projectName ?: "")) {
                    mLocalData[key] = localData[key]
                }
            }
        }
        return buildReturnData(GET_WEB_LOCAL_DATA, Gson().toJson(mLocalData), "")
    }

    /**
     * 存储WEB数据，key和value都不为空时才保存
     */
    @JavascriptInterface
    open fun setWebLocalData(webDataParams: String?): String {
        val mPrams: WebLocalDataParams? =
            Gson().fromJson(webDataParams, WebLocalDataParams::class.java)
        // The store runs later on the UI thread, while the reply returns now. A getWebLocalData
        // call made right after this one can therefore still see the old value.
        mWebView?.post {
            // Both key and value must be non-empty. Otherwise nothing is stored, but the reply
            // looks the same.
            if (!TextUtils.isEmpty(mPrams?.key) && !TextUtils.isEmpty(mPrams?.value)) {
                PreloadManager.getInstance().cachedResponses.remove(mPrams!!.key!!)
                PreloadManager.getInstance().cachedResponses[mPrams.key!!] = mPrams.value!!
            }
        }
        return buildReturnData(SET_WEB_LOCAL_DATA, "", "")
    }

    /**
     * 关注/取关用户
     */
    @JavascriptInterface
    open fun followAction(followActionParams: String?): String {
        val params: FollowActionParams? =
            Gson().fromJson(followActionParams, FollowActionParams::class.java)
        mWebView?.post {
            // Only follow == true sends a follow. False, a missing field or a null parse result
            // sends an unfollow, and in the last case the uid is null.
            if (params?.follow == true) {
                RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, params.uid)
            } else {
                RoomCommandHelper.sendCommandWithString(NtCommandType.NOT_FOLLOW_USER, params?.uid)
            }
        }
        return buildReturnData(FOLLOW_ACTION, "", "")
    }

    /**
     * 获取房间Id，不在房间时返回-1
     */
    @JavascriptInterface
    open fun getRoomId(string: String?): String {
        // The room is fetched twice. When there is no room, the string "-1" is returned.
        return if (RoomManager.getInstance().getRoom() != null) {
            buildReturnData(
                GET_ROOM_ID, RoomManager.getInstance().getRoom().id, "", ""
            )
        } else {
            buildReturnData(GET_ROOM_ID, "-1", "", "")
        }
    }

    @JavascriptInterface
    open fun getHostUrl(hostUrl: String?): String {
        // The live base URL is returned as-is, with any trailing slash, unlike getAppRequestHost.
        val params = HostParams()
        params.hostUrl = AppConfig.getLiveBaseUrl()
        return buildReturnData(GET_HOST_URL, Gson().toJson(params), "", "")
    }

    /**
     * 统计WebView加载成功
     */
    @JavascriptInterface
    open fun event_webview_success(params: String?): String {
        // Parses the page's JSON object into a map and adds url and module before reporting. Keys
        // from the page with those names are overwritten.
        val hashMap: HashMap<String, Any> =
            Gson().fromJson<HashMap<*, *>>(params, HashMap::class.java) as HashMap<String, Any>
        if (!TextUtils.isEmpty(mUrl)) {
            // Keeps only the text before the first "?". Example: "page.html?x=1" becomes
            // "page.html".
            hashMap["url"] = (mUrl ?: "").split("?")[0]
        }
        hashMap["module"] = mModule ?: ""
        reportEvent(EVENT_WEBVIEW_SUCCESS, Gson().toJson(hashMap))
        return buildReturnData(EVENT_WEBVIEW_SUCCESS, "", "", "")
    }

    /**
     * 游戏强制发放tips
     */
    @JavascriptInterface
    open fun showFreeCoinIndicator(showFreeCoinParam: String?): String {
        // Posts at once from the JS thread, not through mWebView. A missing type is sent as 0, and
        // the original payload is echoed back as params.
        val params: ShowFreeCoinParams =
            Gson().fromJson(showFreeCoinParam, ShowFreeCoinParams::class.java)
        EventDispatcher.getInstance().post(
            RoomMessage.forGiftLevel(params.type?:0)
        )
        return buildReturnData("showFreeCoinIndicator", showFreeCoinParam, "", "")
    }

    /**
     * 统计H5游戏首次显示
     */
    @JavascriptInterface
    open fun event_h5game_displayed(params: String?): String {
        // Same shape as event_webview_success, but it adds gameId, which is empty when unset,
        // instead of module.
        val hashMap: HashMap<String, Any> =
            Gson().fromJson<HashMap<*, *>>(params, HashMap::class.java) as HashMap<String, Any>
        if (!TextUtils.isEmpty(mUrl)) {
            hashMap["url"] = (mUrl ?: "").split("?")[0]
        }
        hashMap["gameId"] = mCurrentGameId ?: ""
        reportEvent("event_h5game_displayed", Gson().toJson(hashMap))
        return buildReturnData("event_h5game_displayed", "", "", "")
    }

    /**
     * 获取麦克风开关状态、喇叭开关状态
     */
    @JavascriptInterface
    open fun getMicAndSoundState(param: String?): String {
        // Reads the engine's current sound and mic status through the private overload below and
        // returns it as JSON params.
        return buildReturnData(
            GET_MIC_AND_SOUND_STATE, Gson().toJson(getMicAndSoundState()), "", ""
        )
    }


    /**
     * 设置喇叭开关状态
     */
    @JavascriptInterface
    open fun setSoundState(param: String?): String {
        // Posts the requested sound state straight from the JS thread and echoes the request back
        // unchanged.
        val params: SoundStateParams = Gson().fromJson(param, SoundStateParams::class.java)
        EventDispatcher.getInstance().post(
            RoomMessage.forTargetName(params.soundState)
        )
        return buildReturnData("setSoundState", param, "", "")
    }

    /**
     * 判断指定的H5游戏是否已集成在APP中
     */
    @JavascriptInterface
    open fun isNativeAsset(url: String?): String {
        // Reports whether the URL's path exists as a file under filesDir/CacheWebViewCache.
        // Example: a URL whose path is /games/a/index.html checks
        // CacheWebViewCache/games/a/index.html.
        val param: UrlParams = Gson().fromJson(url, UrlParams::class.java)
        val mWebViewCacheDir = File(
            LiveVoiceApplication.getInstance().filesDir.toString(),
            "CacheWebViewCache"
        )
        val localUrl = getUrlPath(param.url ?: "")
        val result = StatusParams()
        // getUrlPath gives "" for a malformed URL or an empty path, and those cases report false.
        if (!TextUtils.isEmpty(localUrl)) {
            result.status = File(mWebViewCacheDir.absolutePath + "/" + localUrl).exists()
        } else {
            result.status = false
        }
        return buildReturnData("isNativeAsset", Gson().toJson(result), "", "")
    }

    /*************
     * 增加指定API接口调用时候使用走DoH通道
     */
    @JavascriptInterface
    fun getShouldRequestWithProxy(): String {
        // One trailing slash is removed before DoH use is checked for the live host. The answer is
        // "true" or "false" as plain text, not a Base64 reply.
        var host = AppConfig.getLiveBaseUrl()
        if (host.endsWith("/")) {
            host = host.dropLast(1)
        }
        val isProxy = DnsUtils.isUsingDoh( host )
        HttpProxy.log("目前的Web请求的URL为：" + host + " 需要代理：" + isProxy)
        return isProxy.toString()
    }

    /**
     * GET请求代理
     */
    @JavascriptInterface
    fun getHttpProxy(jsonObject: String?) {
        // A null or empty payload is logged and dropped. The handler returns nothing to the page,
        // and GET and POST both pass the payload to HttpProxy.parse unchanged.
        if (jsonObject == null || jsonObject.isEmpty()) {
            HttpProxy.log("Get请求, args 为空， 直接返回")
            return
        }
        HttpProxy.parse(jsonObject)
    }

    /**
     * POST请求代理
     */
    @JavascriptInterface
    fun postHttpProxy(jsonObject: String?) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            HttpProxy.log("POST请求, args 为空， 直接返回")
            return
        }
        HttpProxy.parse(jsonObject)
    }

    /**
     * 代理请求完成后回调到页面中的指定函数
     */
    fun webProxyRequestCallback(callbackId: String, data: String) {
        // callbackId names a function on window. data is spliced in as raw JavaScript, so it must
        // already be a valid JS expression such as a JSON literal.
        HttpProxy.log("执行loadUrl: javascript:window." + callbackId)
        mWebView?.post {
            // Posted because loadUrl must be called on the UI thread.
            mWebView?.loadUrl("javascript:window." + callbackId + "(" + data + ")")
        }
    }

    @JavascriptInterface
    open fun getAppRequestHost(params: String?): String {
        // Returns the live, fun and report base URLs under those keys, each with one trailing
        // slash removed. Example: "api/v1/" becomes "api/v1", and a URL with no trailing slash is
        // left as is.
        val map: MutableMap<String, String> = HashMap()
        var liveHost = AppConfig.getLiveBaseUrl()
        if (liveHost.endsWith("/")) {
            liveHost = liveHost.substring(0, liveHost.length - 1)
        }
        map["live"] = liveHost
        var funHost = AppConfig.getApiBaseUrl()
        if (funHost.endsWith("/")) {
            funHost = funHost.substring(0, funHost.length - 1)
        }
        map["fun"] = funHost
        var reportHost = AppConfig.getReportBaseUrl()
        if (reportHost.endsWith("/")) {
            reportHost = reportHost.substring(0, reportHost.length - 1)
        }
        map["report"] = reportHost
        return buildReturnData(GET_APP_REQUEST_HOST, Gson().toJson(map), "")
    }

    //获取本地内存
    @JavascriptInterface
    open fun getDeviceMemory(): String {
        // This handler takes no parameter, so the page calls it with no arguments. Both values are
        // sent as strings of numbers.
        val json: MutableMap<String, String> = HashMap()
        json["available"] =
            AppUtils.getAvailableMemory(LiveVoiceApplication.getInstance()).toString() + ""
        json["max"] = AppUtils.getTotalMemory(LiveVoiceApplication.getInstance()).toString() + ""
        return buildReturnData(GET_DEVICE_MEMORY, Gson().toJson(json), "")
    }

    @JavascriptInterface
    fun getAppPerformance(): String {
        // When the activity is gone or finishing, the result is an empty string instead of a
        // Base64 reply, so the page must handle both forms.
        return if (mActivity != null && !mActivity!!.isFinishing) buildReturnData(
            GET_APP_PERFORMANCE, BatteryMonitor.getInstance(mActivity!!).toJson2(), "", ""
        ) else ""
    }

    @JavascriptInterface
    fun isVpnConnected(): String? {
        // Uses the same guard as getAppPerformance: an empty string when there is no live
        // activity, otherwise the VPN flag as the text "true" or "false".
        return if (mActivity != null && !mActivity!!.isFinishing) buildReturnData(
            IS_VPN_CONNECTED, ComboEnabledChecker.isVpnConnected(mActivity!!).toString(), ""
        ) else ""
    }

    @JavascriptInterface
    fun clearScreen(clearScreen: String?) {
        // A null payload or a missing isClear means false.
        val mOperationState = Gson().fromJson(clearScreen, GameOperation::class.java)
        val ticketNumber = mOperationState?.isClear ?: false
        EventDispatcher.getInstance().post(RoomMessage.forFiltered(ticketNumber))
        // This handler returns nothing, so it confirms through the async JavaScript callback under
        // the clearScreen name.
        funAsyncJsBridgeCallBack(CLEAR_SCREEN, "", "")
    }

    /**
     * 单个麦位状态
     */
    @JavascriptInterface
    fun micOperation(param: String?) {
        val mOperation = Gson().fromJson(param, GameOperation::class.java)
        // Acts only when the uid equals this user's fun id; other uids are ignored. State 1 sets
        // "on", 0 sets "off", and any other value leaves micState unset before the event is
        // posted.
        if (mOperation.uid == GeneralPreference.getFunId()) {
            //是自己
            val json = SoundStateParams()
            if (mOperation.operationState == 1) {
                json.micState = "on"
            } else if (mOperation.operationState == 0) {
                json.micState = "off"
            }
            EventDispatcher.getInstance().post(
                RoomMessage.forKeyword(json.micState)
            );
        }
    }
    /**
     * 设置麦克风开关状态
     */
    @JavascriptInterface
    open fun setMicState(param: String?): String {
        // The event always carries the requested mic state.
        val mSoundStateParam: SoundStateParams = Gson().fromJson(param, SoundStateParams::class.java)
        var p = param
        // When the room state reports the user muted, or the engine's mic status contains
        // DISABLED, the reply carries the engine's actual mic and sound state instead of echoing
        // the request.
        if (RoomState2.getInstance().getMuted() || VoiceEngine.get().getMicStatus()
                .contains(VoiceEngine.get().DISABLED)
        )  //如果是已被禁麦 | 禁用
            p = Gson().toJson(getMicAndSoundState())
        EventDispatcher.getInstance().post(
            RoomMessage.forKeyword(mSoundStateParam.micState)
        )
        return buildReturnData(SET_MIC_STATE, p, "", "")
    }
    /**
     * 获取房间内麦上用户麦克风状态
     */
    @JavascriptInterface
    fun getAllMicOperation(param: String?) {
        // Posts a load event and sends no reply. Results reach the page only through whatever
        // handles that event.
        EventDispatcher.getInstance().post(RoomMessage.ofLoad())
    }

    /**
     * 单个Speaker状态
     */
    @JavascriptInterface
    fun speakerOperation(param: String?) {
        // The payload is parsed directly, and the uid and operationState fields are read from the
        // result.
        val mOperation = Gson().fromJson(param, GameOperation::class.java)
        val operationState = mOperation.operationState
        // The user's own uid and empty uids are skipped, so only other speakers are muted or
        // unmuted here.
        if (mOperation.uid == GeneralPreference.getFunId()) {
            return
        }
        if (TextUtils.isEmpty(mOperation.uid)) {
            return
        }
        // 状态为1时取消静音，其余情况静音
        val isMute = !(operationState != null && operationState == 1)

        //application broadcast
        RoomState2.getInstance().removeRecent(mOperation.uid)
        if (isMute) {
            RoomState2.getInstance().addRecent(mOperation.uid)
        }
        val uid = mOperation.uid
        if (uid != null) {
            // The uid must be a decimal integer string here, because the engine takes a numeric
            // stream id. Example: "1024" mutes stream 1024.
            VoiceEngine.get().muteRemoteAudioStream(uid.toInt(), isMute)
        }
        EventDispatcher.getInstance().post(
            RoomMessage.forType(32L)
        )

        //render
        EventDispatcher.getInstance().post(
            mOperation.operationState?.let { RoomMessage.forErrorCode(it, mOperation.uid) }
        )
    }

    /*********************Interface Communication***********************/
    /**
     * 获取麦克风开关状态、喇叭开关状态
     */
    private fun getMicAndSoundState(): SoundStateParams {
        // Takes a snapshot of the engine's current sound and mic status strings; both are read at
        // call time.
        val json = SoundStateParams()
        json.soundState = VoiceEngine.get().getSoundStatus()
        json.micState = VoiceEngine.get().getMicStatus()
        return json
    }

    /*******************Other function***********************/
    private fun popRechargeDialog(productId: String?, price: String?) {
        // Opens the billing channel window with source "h5". The product id and price from the
        // page can be null.
        val managerBillingWindows = BillingChannelWindowManager(
            mActivity, productId, price, "h5"
        )
        managerBillingWindows.showChannelDialog()
    }

    /**
     * Holds the bridge explicitly. Both outcomes show a one-button dialog on the bridge's current
     * activity, and that activity is null after release.
     */
    private class RechargeResultCallback(private val mBaseJsBridge: BaseJsBridge) :
        RechargeView.RechargeListener {
        override fun success(mountsType: Int, mountsDuration: Int) {
            // Reports the success event with the current room uid before showing the dialog.
            UsageApiImpl.get().report(
                mBaseJsBridge.mActivity, "event_recharge_success", RoomState2.getInstance().getRoomUid()
            )
            CommonDialog.showMultiButtonDialog(
                mBaseJsBridge.mActivity, mBaseJsBridge.mActivity?.getString(
                    R.string.recharge_success_title
                ), mBaseJsBridge.mActivity?.getString(R.string.recharge_success_message),
                mBaseJsBridge.mActivity?.getString(R.string.ok),
                "", { dialog, _ -> dialog.dismiss() }, true)
        }

        override fun failed() {
            CommonDialog.showMultiButtonDialog(
                mBaseJsBridge.mActivity, mBaseJsBridge.mActivity?.getString(
                    R.string.recharge_failed_title
                ), mBaseJsBridge.mActivity?.getString(
                    R.string.recharge_failed_message
                ), mBaseJsBridge.mActivity?.getString(R.string.ok), "", { dialog, _ -> dialog.dismiss() }, true)
        }
    }

    /**
     * Reports through the application context, so events still go out after release has cleared
     * the activity.
     */
    private fun reportEvent(file: String, data: String?) {
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), file, data)
    }

    /*******************************getter******************************/
    fun getWEB_RTM(): String {
        return WEB_RTM
    }

    fun getCLEAR_SCREEN(): String {
        return CLEAR_SCREEN
    }

    fun getWEB_LOG(): String {
        return WEB_LOG
    }

    fun getGET_USER_INFO(): String {
        return GET_USER_INFO
    }

    fun setGET_USER_INFO(GET_USER_INFO: String) {
        this.GET_USER_INFO = GET_USER_INFO
    }

    fun getCLOSE_GAME_IN_ROOM_VIEW(): String {
        return CLOSE_GAME_IN_ROOM_VIEW
    }

    fun getJUMP_TO_TARGET(): String {
        return JUMP_TO_TARGET
    }

    fun getENTER_ROOM(): String {
        return ENTER_ROOM
    }

    fun getGET_TOKEN(): String {
        return GET_TOKEN
    }

    fun getGET_FUN_ID(): String {
        return GET_FUN_ID
    }

    fun getGET_UID(): String {
        return GET_UID
    }

    fun getSHARE(): String {
        return SHARE
    }

    fun getSHOW_RECHARGE_DIALOG(): String {
        return SHOW_RECHARGE_DIALOG
    }

    fun getGET_APP_VERSION_CODE(): String {
        return GET_APP_VERSION_CODE
    }

    fun getGET_DEVICE_ID(): String {
        return GET_DEVICE_ID
    }

    fun getPOP_GENERAL_DIALOG(): String {
        return POP_GENERAL_DIALOG
    }

    fun getSTART_ROOM_GAME(): String {
        return START_ROOM_GAME
    }

    fun getGET_WEB_LOCAL_DATA(): String {
        return GET_WEB_LOCAL_DATA
    }

    fun getSET_WEB_LOCAL_DATA(): String {
        return SET_WEB_LOCAL_DATA
    }

    fun getFOLLOW_ACTION(): String {
        return FOLLOW_ACTION
    }

    fun getGET_ROOM_ID(): String {
        return GET_ROOM_ID
    }

    fun getCLOSE_LOADING_PAGE(): String {
        return CLOSE_LOADING_PAGE
    }

    fun getGET_HOST_URL(): String {
        return GET_HOST_URL
    }

    fun getEVENT_WEBVIEW_SUCCESS(): String {
        return EVENT_WEBVIEW_SUCCESS
    }

    fun getEVENT_H5GAME_DISPLAYED(): String {
        return EVENT_H5GAME_DISPLAYED
    }

    fun setEVENT_H5GAME_DISPLAYED(EVENT_H5GAME_DISPLAYED: String) {
        this.EVENT_H5GAME_DISPLAYED = EVENT_H5GAME_DISPLAYED
    }

    fun getGET_MIC_AND_SOUND_STATE(): String {
        return GET_MIC_AND_SOUND_STATE
    }

    fun getSET_MIC_STATE(): String {
        return SET_MIC_STATE
    }

    fun getSET_SOUND_STATE(): String {
        return SET_SOUND_STATE
    }

    fun getIS_NATIVE_ASSET(): String {
        return IS_NATIVE_ASSET
    }

    fun getGET_APP_REQUEST_HOST(): String {
        return GET_APP_REQUEST_HOST
    }

    fun getPOP_UP_BOTTOM_RECHARGE(): String {
        return POP_UP_BOTTOM_RECHARGE
    }

    fun setPOP_UP_BOTTOM_RECHARGE(POP_UP_BOTTOM_RECHARGE: String) {
        this.POP_UP_BOTTOM_RECHARGE = POP_UP_BOTTOM_RECHARGE
    }

    fun getGET_DEVICE_MEMORY(): String {
        return GET_DEVICE_MEMORY
    }

    fun getGET_APP_PERFORMANCE(): String {
        return GET_APP_PERFORMANCE
    }

    fun getIS_VPN_CONNECTED(): String {
        return IS_VPN_CONNECTED
    }

    /****************Inside Function***********************/
    private fun getUrlPath(url: String): String {
        // Returns the URL path without its leading slash. Example: "/games/a/index.html" gives
        // "games/a/index.html". A bare "/" is returned unchanged. A malformed URL prints its stack
        // trace and gives "".
        var path = ""
        try {
            val mURL = URL(url)
            path = mURL.path
            if (path.startsWith("/")) {
                path = if (path.length == 1) {
                    return path
                } else {
                    path.substring(1)
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return path
    }

    fun getMIC_OPERATION(): String {
        return MIC_OPERATION
    }

    fun getGET_ALL_MIC_OPERATION(): String {
        return GET_ALL_MIC_OPERATION
    }

    /**
     * These setters let the host attach analytics context. The module and URL go into
     * event_webview_success, and the game id goes into event_h5game_displayed.
     */
    fun setModule(module: String) {
        mModule = module
    }

    fun setUrl(url: String?) {
        mUrl = url
    }

    /**
     * Replaces any callback passed to a constructor. release clears it again.
     */
    fun setH5JsCallBack(messageCallback: MessageCallback) {
        mCallBack = messageCallback
    }

    fun setGameId(gameId: String) {
        mCurrentGameId = gameId
    }

}
