/*
 * A RelativeLayout that inflates a page layout holding a WebView and a loading view, then sets up
 * the WebView as soon as it is constructed. Its WebViewClient keeps https links on the current
 * page's host inside the view and sends every other link to ActionRouter. When cacheEnabled is
 * set, requests are answered by WebViewCacheInterceptorInst. The first URL whose load starts is
 * remembered. If that URL fails, the bundled error page is shown and the failure is reported. The
 * loading view is visible from construction until a page finishes loading.
 */
package com.prilelor.livevoice.ui.view.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.JsBridge

import app.ui.binding2.WebPageBinding
import action.ActionRouter

class GlobalWebView : RelativeLayout {

    /**
     * Assigned in initView before initWebView runs, so initWebView must never be called before
     * initView.
     */
    private lateinit var binding: WebPageBinding

    private var cacheEnabled = false
    private var progress: Int = 0

    /**
     * Holds the first URL seen by onPageStarted and is never replaced afterwards. The error
     * callbacks compare failures against it, so loading the error page does not overwrite it.
     */
    private var url: String? = null

    /**
     * Both constructors require an AttributeSet, so this view is only built with layout
     * attributes, and both go through initView.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initWebView() {
        binding.webView?.isVerticalScrollBarEnabled = false
        binding.webView?.isHorizontalScrollBarEnabled = false
        val webSettings = binding.webView?.settings
        webSettings?.loadWithOverviewMode = true
        webSettings?.setSupportZoom(false)
        // JavaScript has to be on for the JsBridge interface added at the end of setup to be
        // reachable from page scripts.
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.builtInZoomControls = true
        webSettings?.displayZoomControls = false
        // This call comes after setSupportZoom(false), so zoom ends up enabled, and
        // displayZoomControls=false keeps the on-screen buttons hidden.
        webSettings?.setSupportZoom(true)
        webSettings?.javaScriptCanOpenWindowsAutomatically = false
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings?.setGeolocationEnabled(true)
        webSettings?.allowFileAccess = true
        webSettings?.setLightTouchEnabled(true)
        webSettings?.setSupportMultipleWindows(true)
        webSettings?.savePassword = false
        webSettings?.saveFormData = false
        webSettings?.domStorageEnabled = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.databaseEnabled = true

        binding.webView?.webViewClient = object : WebViewClient() {

            // Without caching, this falls back to the default handling, which lets the WebView
            // fetch the resource itself.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (cacheEnabled) {
                    WebViewCacheInterceptorInst.getInstance().interceptRequest(request)
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Secure URLs on the current page's host stay in this WebView; anything else is handed to the action router
                val target = Uri.parse(url)
                if ("https".equals(target.scheme, ignoreCase = true) && target.host != null && target.host == Uri.parse(view.url ?: "").host) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(binding.webView, url)
                } else {
                    ActionRouter.startTarget(context, "app://action/android.intent.action.VIEW/" + Uri.encode(url), "")
                }
                return true
            }

            // Older string-based overload, handled with the same cacheEnabled switch as the
            // request-based one above.
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (cacheEnabled) {
                    WebViewCacheInterceptorInst.getInstance().interceptRequest(url)
                } else {
                    super.shouldInterceptRequest(view, url)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Resets progress to 0 when the page finishes, ready for the next load.
                progress = 0
                binding.loadingView.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                // Shows the loading view at 99 while the load runs, until onPageFinished hides it.
                binding.loadingView.setProgress(99, true)
                if (url == null) url = s
                super.onPageStarted(view, s, bitmap)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                CommonUtils.logDebug("onReceivedError", "ErrorCode : " + error.errorCode + "  Desc : " + error.description)
                // Failures of sub-resources only get logged; only a failure of the remembered URL
                // triggers the error page.
                if (request.url.toString() == url) {
                    // The error page receives the app language from GeneralPreference through its
                    // lang query parameter.
                    binding.webView?.loadUrl("file:///android_asset/fe-app-h5-error/index.html?lang=${GeneralPreference.getSelectAppLanguage("en")}");
                    val errorCode = CommonUtils.getWebErrorName(error.errorCode)
                    UsageApiImpl.get()
                        .reportH5Error(context, url, request.url.toString(), "ErrorCode : $errorCode  Desc : " + error.description)
                }
            }

            // Legacy overload that applies the same error-page and reporting handling, keyed on
            // failingUrl.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                CommonUtils.logDebug("onReceivedError", "ErrorCode : $errorCode  Desc : $description")
                if (failingUrl == url) {
                    binding.webView?.loadUrl("file:///android_asset/fe-app-h5-error/index.html?lang=${GeneralPreference.getSelectAppLanguage("en")}");
                    val errorCodeName = CommonUtils.getWebErrorName(errorCode)
                    UsageApiImpl.get()
                        .reportH5Error(context, url, failingUrl, "ErrorCode : $errorCodeName  Desc : $description")
                }
            }
        }

        binding.webView?.webChromeClient = GlobalWebChromeClient()
        // The context cast throws if this view is not hosted in an Activity. Page scripts reach
        // the bridge under the name "fun".
        binding.webView?.addJavascriptInterface(JsBridge(context as Activity, binding.webView), "fun")
    }

    private fun initView() {
        // Inflates the layout and attaches it to this layout, so the WebView and loading view
        // become children of this view.
        binding = WebPageBinding.inflate(LayoutInflater.from(context), this, true)
        binding.loadingView.visibility = View.VISIBLE
        initWebView()
    }
}
