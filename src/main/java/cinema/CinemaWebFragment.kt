/*
 * Hosts a WebView that opens the URL passed in the arguments and keeps all navigation inside
 * itself. Whenever the page or a navigation target is a URL that CommonUtils.isYoutubeUrl accepts,
 * that URL is stored in currentUrl and contentLayout is shown; for any other URL it is hidden.
 * Tapping contentLayout sends currentUrl to controlCinemaPlayList for the current room, shows any
 * returned message as a toast, and hides the button when the result is ok. handleBackPress and
 * destroyWebView use binding, so they are only valid after onCreateView.
 */
package cinema

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.ToastUtils
import app.ui.binding2.WebViewBinding

class CinemaWebFragment : BaseFragment() {

    private var url: String? = null
    private lateinit var binding: WebViewBinding
    private var pageLoaded = false
    /**
     * Holds the last matching URL; a non-matching URL hides the button but leaves this value
     * unchanged.
     */
    private var currentUrl:String?=null


    private fun printError(tr: Throwable) {
        tr.printStackTrace()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        val webSettings = webView.settings
        AppUtils.configureUserAgent(webSettings)
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false) // 支持缩放，默认为true。是下面那个的前提。
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false // 隐藏原生的缩放控件
        webSettings.setSupportZoom(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        webSettings.setGeolocationEnabled(true)
        webSettings.allowFileAccess = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.saveFormData = false
        webSettings.domStorageEnabled = true // 开启DOM storage API功能
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setDatabaseEnabled(true)
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        // Progress fires repeatedly during a load, so visibility is checked again each time
        // against the WebView's current URL, not only at navigation.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if(CommonUtils.isYoutubeUrl(view?.url)) {
                    currentUrl = view?.url
                    binding.contentLayout.visibility = View.VISIBLE
                }else{
                    binding.contentLayout.setVisibility(View.GONE)
                }
            }
        }
        webView.webViewClient = object :WebViewClient(){
            // Returning true after calling loadUrl keeps the new page inside this WebView while
            // still running the URL check first.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val uri = request?.url
                if(CommonUtils.isYoutubeUrl(uri.toString())) {
                    currentUrl = uri.toString()
                    binding.contentLayout.visibility = View.VISIBLE
                } else {
                    binding.contentLayout.setVisibility(View.GONE)
                }
                webView.loadUrl(request?.url.toString())
                return true
            }

            // Older string-based overload with the same logic; a null URL is loaded as an empty
            // string.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(CommonUtils.isYoutubeUrl(url)) {
                    currentUrl = url
                    binding.contentLayout.visibility = View.VISIBLE
                }else{
                    binding.contentLayout.visibility = View.GONE
                }
                webView.loadUrl(url?:"");
                return true;
            }
        }
    }

    /**
     * Returns true when WebView history consumed the back press; false lets the caller handle it.
     */
    fun handleBackPress(): Boolean {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    fun destroyWebView() {
        binding.webView.destroy()
    }

    companion object {
        fun newInstance(url: String?): CinemaWebFragment {
            val fragment = CinemaWebFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "url" argument leaves url null, and onViewCreated then loads an empty string.
        url = arguments?.get("url") as String?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with the fragment's context and is not attached to container.
        binding = WebViewBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageLoaded = true
        setupWebView(binding.webView)
        binding.webView.loadUrl(url?:"")
        binding.contentLayout.setOnClickListener{
            // The button is only visible after a matching URL has set currentUrl, so a tap
            // normally sends that last matching URL along with the room id and 1.
            GameApiImpl.get().controlCinemaPlayList(RoomManager.getInstance().room.id,1,currentUrl)
                .subscribe({
                    if(!TextUtils.isEmpty(it?.message)){
                        ToastUtils.showShort(context,it?.message)
                    }
                   // The button is hidden only on an ok result; a failure leaves it visible so the
                   // user can tap again.
                   if(it!=null && it.isOk()){
                       binding.contentLayout.visibility = View.GONE
                   }
                }, {
                    // Errors are only printed; no toast is shown and the button's visibility is
                    // unchanged.
                    printError(it)
                })
        }
    }
}
