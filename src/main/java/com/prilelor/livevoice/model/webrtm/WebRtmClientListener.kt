/*
 * Bridges incoming RTM commands to a web page shown in a WebView. onMessageReceived parses
 * WEB_API_REQUEST commands, then on the WebView's message queue drops any response whose client
 * tag does not contain this listener's tag. Matching responses are wrapped by buildH5Data into
 * JSON and passed by nativeToH5 to the page's JavaScript. The WebView and tag are fixed at
 * construction and shared by every delivery.
 */
package com.prilelor.livevoice.model.webrtm

import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import com.google.gson.Gson
import com.prilelor.livevoice.model.rtm.listener.ClientListener
import com.prilelor.livevoice.model.web.H5NativeData
import com.prilelor.livevoice.net.message.NtCommand
import com.prilelor.livevoice.net.message.NtCommandType
import com.prilelor.livevoice.utils.ChatUtils2
import com.prilelor.livevoice.utils.CommonUtils

class WebRtmClientListener constructor(webView: WebView, webTag: String) : ClientListener {
    private var mWebView: WebView? = null
    private var mWebTag: String

    init {
        mWebView = webView
        mWebTag = webTag
    }

    /**
     * Only WEB_API_REQUEST commands are claimed, matching the single type onMessageReceived
     * handles.
     */
    override fun getSupportType(type: NtCommandType): Boolean {
        return type === NtCommandType.WEB_API_REQUEST
    }

    override fun onMessageReceived(command: NtCommand, from: String?) {
        if (command.type === NtCommandType.WEB_API_REQUEST) {
            val ntWebApiResponse =
                ChatUtils2.parseNtWebApiResponse(command) ?: return
            // Filtering and delivery run inside the posted block, so nothing reaches the page
            // while mWebView is null.
            mWebView?.post(Runnable {
                if (TextUtils.isEmpty(ntWebApiResponse.clientWebViewTag) ||
                    TextUtils.isEmpty(mWebTag)
                ) {
                    return@Runnable
                }
                // Matching is by substring, so a response tagged "page12" also reaches a listener
                // tagged "page1".
                if (!ntWebApiResponse.clientWebViewTag.contains(mWebTag)) {
                    return@Runnable
                }
                val webData: String? = ntWebApiResponse.webApiResponseData
                val webCallBack: String? = ntWebApiResponse.webCallBack
                // The callback name loses surrounding whitespace; a missing callback stays null in
                // the JSON.
                val message = buildH5Data(
                    "http2rtm",
                    webData,
                    if (webCallBack == null) null else webCallBack.trim()
                )
                CommonUtils.logDebug("WebRtmDebug", message)
                nativeToH5(message)
            })
        }
    }

    override fun onErrorReceived(ntCommand: NtCommand?) {
    }

    private fun buildH5Data(actionName: String?, actionParams: String?, callBackName: String?): String {
        val data = H5NativeData()
        data.actionName = actionName
        data.actionParams = actionParams
        data.callBackName = callBackName
        return Gson().toJson(data)
    }

    // Hands the data Base64-encoded to the page's JavaScript bridge.
    private fun nativeToH5(data: String) {
        val webView = mWebView
        // Base64.DEFAULT inserts line breaks into long output, and the backtick template literal
        // lets the JavaScript string span those lines.
        webView?.loadUrl("javascript:window.fun.nativeToH5(`" + Base64.encodeToString(data.toByteArray(), Base64.DEFAULT) + "`)")
    }
}
