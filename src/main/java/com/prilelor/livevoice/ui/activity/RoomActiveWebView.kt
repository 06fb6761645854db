/*
 * Shows a web page in a WebView whose on-screen height, viewport width and background colour come
 * from string intent extras. onCreate parses those extras first, so initWebView can size the
 * WebView and apply its settings. It then exposes JsBridge to the page and loads the URL through
 * WebViewCacheInterceptorInst. Messages from the two base-class channel callbacks are passed into
 * the page through jsFuncUser. The floating view is turned off in onCreate and turned back on in
 * onDestroy only for a logged-in user.
 */
package com.prilelor.livevoice.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst
import com.prilelor.livevoice.net.message.NtWebAndroidChannel
import com.prilelor.livevoice.net.message.RmWebAndroidChannel
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.JsBridge
import app.floatview.FloatViewManager
import app.ui.binding2.WebBinding
import org.json.JSONObject

class RoomActiveWebView : BaseRtmActivity() {

    val EXTRA_EXTERNAL_URL = "extra_external_url"// webview 加载的接口地址
    val EXTRA_USAGE = "usage"
    val EXTRA_WEBVIEW_HEIGHT = "extra_webview_height"// webview 高度
    val EXTRA_WEBVIEW_WIDTH = "extra_webview_width"// webview 宽度
    val EXTRA_WEBVIEW_BGCOLOR = "extra_webview_bgColor"// webview 背景色
    val EXTRA_RESOURCE_TARGET = "extra_resource_target"
    val EXTRA_DIVIDER = "extra_divider"
    /**
     * Read from the intent; the page is loaded only when this is non-empty.
     */
    private var mExternalUrl: String? = null
    /**
     * A zero value means the extra was missing or not a number, and initWebView then uses its own
     * defaults.
     */
    private var webHeight: Int = 0
    private var viewPortWidth: Int = 0
    /**
     * Parsed as a decimal colour int; 0 gives a fully transparent background.
     */
    private var bgColor: Int = 0 //背景色
    private lateinit var binding: WebBinding

    private fun initWebView() {
        binding.webView?.isVerticalScrollBarEnabled = false
        binding.webView?.isHorizontalScrollBarEnabled = false
        binding.webView?.setBackgroundColor(Color.parseColor("#00000000"))
        val settings = binding.webView?.settings
        settings?.loadWithOverviewMode = true
        settings?.setSupportZoom(false) //支持缩放，默认为true。是下面那个的前提。
        settings?.javaScriptEnabled = true
        settings?.useWideViewPort = true //设置此属性，可任意比例缩放。大视图模式
        settings?.builtInZoomControls = true
        settings?.displayZoomControls = false
        settings?.setSupportZoom(true)
        settings?.textZoom = 100
        settings?.javaScriptCanOpenWindowsAutomatically = false
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings?.setGeolocationEnabled(true)
        settings?.allowFileAccess = true
        settings?.lightTouchEnabled = true
        settings?.setSupportMultipleWindows(false)
        settings?.savePassword = false
        settings?.saveFormData = false
        settings?.domStorageEnabled = true
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.databaseEnabled = true
        // An empty WebViewClient keeps link navigation inside this WebView instead of passing it
        // to another app.
        binding.webView?.webViewClient = object : WebViewClient() {}
        val layoutParams = binding.webView?.layoutParams
        // The height is scaled to the screen width in proportion to the viewport width. For
        // example, a cached width of 1080 with the defaults gives 1080 * 472 / 360 = 1416 px.
        // Multiplying before dividing means the integer result is truncated only once, at the end.
        if (webHeight == 0) webHeight = 472
        if (viewPortWidth == 0) viewPortWidth = 360
        // 按 viewport 宽度等比换算成屏幕上的高度
        layoutParams?.height = DensityUtils.getCachedWidth(this) * webHeight / viewPortWidth
        binding.webView?.layoutParams = layoutParams
        // This replaces the transparent colour set at the top of the method, so the extra decides
        // the final background.
        binding.webView?.setBackgroundColor(bgColor)
    }

    // 调用网页中的 js 函数
    fun jsFuncUser(js: String?, data: String?) {
        // For js "show" and data "a\"b", this builds javascript:show("a\"b"). JSONObject.quote
        // escapes the data so it reaches the function as a single string literal.
        val builder = StringBuilder("javascript:").append(js)
            .append("(").append(JSONObject.quote(data)).append(")")
        // The result returned by the page is ignored, since the callback is empty.
        binding.webView.evaluateJavascript(builder.toString(), object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
            }
        })
    }

    override fun onCreate(savedInstance: Bundle?) {
        // The floating view stays off while this screen exists; onDestroy decides whether to turn
        // it back on.
        FloatViewManager.getInstance().enabled = false
        super.onCreate(savedInstance)
        binding = WebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.let {
            mExternalUrl = it.getStringExtra(EXTRA_EXTERNAL_URL)
            // A missing extra becomes "0" and a non-numeric one falls back to 0. Either way,
            // initWebView then applies its default.
            val height = it.getStringExtra(EXTRA_WEBVIEW_HEIGHT) ?: "0"
            if (!TextUtils.isEmpty(height)) {
                webHeight = try { Integer.parseInt(height) } catch (e: Exception) { 0 }
            }
            val width = it.getStringExtra(EXTRA_WEBVIEW_WIDTH) ?: "0"
            if (!TextUtils.isEmpty(width)) {
                viewPortWidth = try { Integer.parseInt(width) } catch (e: Exception) { 0 }
            }
            val bgColor = it.getStringExtra(EXTRA_WEBVIEW_BGCOLOR) ?: "0"
            if (!TextUtils.isEmpty(bgColor)) {
                this.bgColor = try { Integer.parseInt(bgColor) } catch (e: Exception) { 0 }
            }
        }
        // Tapping the placeholder area outside the page closes the screen.
        binding.placeholder.setOnClickListener { finish() }
        // This must run after the extras are parsed, because it reads webHeight, viewPortWidth and
        // bgColor.
        initWebView()
        // The page can call JsBridge methods through the global name "fun".
        binding.webView.addJavascriptInterface(JsBridge(this, binding.webView), "fun")
        if (!TextUtils.isEmpty(mExternalUrl)) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(binding.webView, mExternalUrl)
        }
    }

    override fun onDestroy() {
        // The floating view is turned back on only if the user is logged in.
        FloatViewManager.getInstance().enabled = GeneralPreference.isLogined()
        super.onDestroy()
    }

    /**
     * Both channel callbacks take the same path: the function name and payload from the message
     * are evaluated in the page.
     */
    override fun webViewBroadcastChannel(channel: NtWebAndroidChannel?) {
        jsFuncUser(channel?.js, channel?.data)
    }

    override fun webViewChannel(channel: RmWebAndroidChannel?) {
        jsFuncUser(channel?.js, channel?.data)
    }
}
