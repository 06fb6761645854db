/*
 * Chrome client that passes every page-load progress update straight to the default
 * WebChromeClient handling.
 */
package com.prilelor.livevoice.ui.view.web

import android.webkit.WebChromeClient
import android.webkit.WebView

class GlobalWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}
