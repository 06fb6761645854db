/*
 * Shows a recharge page in a WebView sized in dp, taking its URL, size, asset package identity and
 * loading theme from string intent extras. onCreate parses those extras with fallbacks and borrows
 * a WebView from a pool. It configures the view through initWebView, reports an open event, then
 * hands the URL to a download helper whose callbacks load the page through a cache interceptor
 * after a 500 ms delay. A JavaScript bridge named "fun" and an RTM client listener share a random
 * per-instance tag, so web API requests are sent with it. Room messages on the event bus can close
 * the page, and onDestroy reports close events, unregisters listeners and returns the WebView to
 * the pool.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.web.ItemWebTheme;
import com.prilelor.livevoice.model.webrtm.WebRtmClientListener;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.view.web.LoadingView;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.BaseJsBridge;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.JsBridge;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import app.event.model.RoomMessage;
import app.gift.action.ActionRouter;
import app.h5.WebDownloadHelper;
import app.h5.WebViewPool;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import events.EventBus;
import events.EventHandler;
import quaratro.GlobalQuaratroManager;

//充值webview
public class RechargeWebView extends BaseActivity implements EventHandler {

    /**
     * Every extra is read as a String, so the numeric ones (width, height, delay, number code) are
     * parsed in onCreate and fall back to a default when parsing fails.
     */
    public static final String EXTRA_WIDTH = "extra_width";
    public static final String EXTRA_HEIGHT = "extra_height";
    public static final String EXTRA_EXTERNAL_URL = "extra_external_url";
    public static final String EXTRA_DISPLAY_CLOSE = "extra_display_close";
    public static final String EXTRA_DISPLAY_CLOSE_DELAY_TIME = "extra_display_close_delay_time";
    public static final String EXTRA_URL_MODULE = "extra_url_module";
    /**
     * Cache interception stays on when this extra is missing or empty, or is exactly "true"; any
     * other text turns it off.
     */
    public static final String USING_CACHE_WEBVIEW = "using_cache_webview";
    public static final String EXTRA_ASSET_PROJECTNAME = "extra_asset_projectName";
    public static final String EXTRA_ASSET_NUMBERCODE = "extra_asset_numberCode";
    public static final String EXTRA_ASSET_VERSIONCODE = "extra_asset_versionCode";
    public static final String EXTRA_RESOURCE_TARGET = "extra_resource_target";
    public static final String EXTRA_BIZ_TYPE = "bizType";
    public static final String EXTRA_USAGE = "usage";
    public static final String EXTRA_DIVIDER = "extra_divider";
    /**
     * Asset identity passed to the download helper; mProjectName is also compared with a room
     * message alias in handleEvent.
     */
    private String mProjectName = "";
    private int mNumberCode = -1;
    private String mStrVersion = "";
    private WebView mWebView;
    private FrameLayout mWebViewLayout;
    private LoadingView mLoadingWeb;
    private String mExternalUrl;
    private ItemWebTheme mItemWebTheme;
    /**
     * Set to true on the first onPageStarted; onDestroy sends an extra report when it is still
     * false, meaning no page load ever began.
     */
    private Boolean mIsLoadFinished = false;
    /**
     * When true, onBackPressed swallows the back key.
     */
    private boolean isDisplayClose = false;
    private String mModule = "";
    private boolean mUsingCacheWebView = true;
    /**
     * Default size in dp, 274 by 444; a parsed value of -1 is written to the layout params
     * unchanged, where -1 is MATCH_PARENT.
     */
    private int width = 274;
    private int height = 444;
    /**
     * Durations in the open and close reports are measured from this timestamp.
     */
    private long mStartTime = 0;
    private String mUsage;
    private String mBizType;
    /**
     * Empty until onCreate assigns a UUID; the bridge callback drops requests while it is empty.
     */
    private String mWebTag = "";
    private WebRtmClientListener mWebRtmListener = null;
    /**
     * Every delayed page load is posted on this handler, and all pending posts are cleared before
     * a new one and in onDestroy.
     */
    private Handler mHandler = new Handler();
    private int mLoadingProgress = 0;
    private int mDelayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById looks up the web view container below.
        setContentView(IdResources.activity_recharge_web_view);
        // Registered before the view is built, so handleEvent can run early; it ignores events
        // once the activity is finishing.
        EventBus.getInstance().register(this);
        String strWidth = getIntent().getStringExtra(EXTRA_WIDTH);
        String strHeight = getIntent().getStringExtra(EXTRA_HEIGHT);
        String strNumberCode = getIntent().getStringExtra(EXTRA_ASSET_NUMBERCODE);
        String strDelayTime = getIntent().getStringExtra(EXTRA_DISPLAY_CLOSE_DELAY_TIME);
        try {
            // 转换
            mNumberCode = TextUtils.isEmpty(strNumberCode) ? -1 : Integer.parseInt(strNumberCode);
        } catch (Exception e) {
            mNumberCode = -1;
        }
        try {
            // Integer.parseInt throws on null or non-numeric text, so a missing delay ends up as
            // 0.
            mDelayTime = Integer.parseInt(strDelayTime);
        } catch (Exception e) {
            mDelayTime = 0;
        }
        mItemWebTheme = WebDownloadHelper.Companion.parseWebTheme(getIntent());
        // A webDisplay of "1" creates no loading view, leaving mLoadingWeb null; every later use
        // checks it for null.
        if (!"1".equals(mItemWebTheme.getWebDisplay())) {
            mLoadingWeb = new LoadingView(this);
            mLoadingWeb.setVisibility(View.VISIBLE);
            setLoadingTheme(mItemWebTheme, this);
            // With "3" the loading view still exists and is themed, but its display is set to
            // GONE.
            if ("3".equals(mItemWebTheme.getWebDisplay())) {
                // 不显示进度条
                mLoadingWeb.setDisplay(View.GONE);
            }
        }

        mProjectName = getIntent().getStringExtra(EXTRA_ASSET_PROJECTNAME);
        mUsage = getIntent().getStringExtra(EXTRA_USAGE);
        mStrVersion = getIntent().getStringExtra(EXTRA_ASSET_VERSIONCODE);
        // Missing or empty gives true; "false" or any other text gives false.
        mUsingCacheWebView = TextUtils.isEmpty(getIntent().getStringExtra(USING_CACHE_WEBVIEW)) ||
                getIntent().getStringExtra(USING_CACHE_WEBVIEW).equals("true");
        mModule = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL_MODULE)) ? getIntent().getStringExtra(EXTRA_URL_MODULE) : "";
        mIsLoadFinished = false;
        try {
            String isClose = getIntent().getStringExtra(EXTRA_DISPLAY_CLOSE);
            // Only the exact text "true" enables the close mode; "TRUE" or "1" leave it off.
            isDisplayClose = !TextUtils.isEmpty(isClose) && isClose.equals("true");
        } catch (Exception e) {
            isDisplayClose = false;
        }

        try {
            // For example "300" gives 300 dp, while a missing or malformed extra gives 274.
            width = Integer.parseInt(strWidth);
        } catch (Exception e) {
            width = 274;
            e.printStackTrace();
        }

        try {
            height = Integer.parseInt(strHeight);
        } catch (Exception e) {
            height = 444;
            e.printStackTrace();
        }

        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        if (intent != null) {
            mExternalUrl = intent.getStringExtra(EXTRA_EXTERNAL_URL);
            mBizType = intent.getStringExtra(EXTRA_BIZ_TYPE);
        }
        mWebViewLayout = findViewById(ResourceIds2.web_view_layout);
        ViewGroup.LayoutParams params = mWebViewLayout.getLayoutParams();
        // Both dimensions are written to the same params object; requestLayout then applies the
        // new size.
        params.height = height == -1 ? height : ScreenMetrics.dpToPx(this, height);
        params = mWebViewLayout.getLayoutParams();
        params.width = width == -1 ? width : ScreenMetrics.dpToPx(this, width);
        mWebViewLayout.requestLayout();
        // The WebView comes from a pool and is given back in onDestroy; onRenderProcessGone may
        // replace it, so other code always reads the field rather than a saved copy.
        mWebView = WebViewPool.getInstance().acquire(this);
        mWebViewLayout.addView(mWebView);
        // The loading view is added after the WebView, so it is drawn on top of it.
        if (mLoadingWeb != null) {
            mWebViewLayout.addView(mLoadingWeb);
        }
        mStartTime = System.currentTimeMillis();
        initWebView();
        CommonUtils.logDebug("UrlDebug", mExternalUrl);

        // 上报打开H5
        HashMap<String, String> map = new HashMap<>();
        map.put("module", mModule);
        // Measured right after initWebView, so this duration covers only the setup of the WebView.
        map.put("duration", "" + (System.currentTimeMillis() - mStartTime));
        map.put("url", mExternalUrl);
        map.put("usage", mUsage);
        // WebView.getCurrentWebViewPackage exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            map.put("webviewVersion", Objects.requireNonNull(WebView.getCurrentWebViewPackage()).versionName);
        }
        UsageApiImpl.get().report(RechargeWebView.this, "event_webview_open", new Gson().toJson(map));

        // With an empty URL no download or page load starts, and the WebView stays blank.
        if (!TextUtils.isEmpty(mExternalUrl)) {
            WebDownloadHelper.Companion.setLastUrl(mExternalUrl);
            // The three terminal callbacks all do the same thing: show progress 99 and load the
            // URL through the cache interceptor 500 ms later.
            WebDownloadHelper.Companion.startDownloadAuto(mWebView, mLoadingWeb, mModule, mProjectName, mStrVersion, mNumberCode, "", 0, new WebDownloadHelper.DownloadListener() {
                @Override
                public void downloadStart() {
                    if (mLoadingWeb != null) {
                        mLoadingWeb.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void downloading(float progress) {
                    if (mLoadingWeb != null) {
                        mLoadingWeb.setProgress((int) progress, false);
                    }
                }

                @Override
                public void downloadFinish() {
                    // Clearing the handler first drops any load still pending, so only the most
                    // recent callback's load runs.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500L);
                }

                @Override
                public void downloadFailed(String path) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500L);
                }

                @Override
                public void loadNormal() {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500L);
                }
            });
        }

        // The display event is reported only when a bizType extra was given.
        if (!TextUtils.isEmpty(mBizType)) {
            UsageApiImpl.get().report(RechargeWebView.this, "event_recharge_web_view_display", mBizType);
        }
        // The tag exists only from this point; the bridge callback below checks it before sending
        // anything.
        mWebTag = UUID.randomUUID().toString();
        mWebRtmListener = new WebRtmClientListener(mWebView, mWebTag);
        RtmManager.get().registerClientListener(mWebRtmListener);
        BaseJsBridge mWebJsBridge = new JsBridge(this, mWebView);
        mWebJsBridge.setMModule(mModule);
        mWebJsBridge.setMUrl(mExternalUrl);
        // Each bridge call from the page is forwarded with its method name and JSON body, plus
        // this page's tag.
        mWebJsBridge.setMCallBack((method, jsonObject) -> {
            if (TextUtils.isEmpty(mWebTag)) return;
            RoomCommandHelper.sendWebApiRequest(method, mWebTag, jsonObject);
        });
        // The bridge is exposed to page script as the global object "fun".
        mWebView.addJavascriptInterface(mWebJsBridge, "fun");
    }

    /**
     * Applies settings and the client to whatever mWebView holds at the moment, so it runs again
     * on the replacement view after a renderer crash.
     */
    private void initWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // A transparent background lets the window behind show through until the page paints.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = mWebView.getSettings();

        AppUtils.configureUserAgent(webSettings);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // This later call overrides the setSupportZoom(false) above, so zoom is supported while
        // the on-screen controls stay hidden.
        webSettings.setSupportZoom(true);      //支持缩放
        // Text is fixed at 100% and is not scaled by the system font size.
        webSettings.setTextZoom(100);//text缩放percent
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // With caching on, the interceptor's response is used as is; otherwise the default
                // handling applies.
                if (mUsingCacheWebView) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                }
                return super.shouldInterceptRequest(view, request);
            }

            /**
             * URL以特定协议开头的情况，如跳原生页面/原生App，交由原生处理；
             * 其余链接由缓存拦截器加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith("https") && !url.startsWith("http")) {
                    // 其他协议特殊处理
                    ActionRouter.startTarget(RechargeWebView.this,
                            "app://action/android.intent.action.VIEW/" + Uri.encode(url), "");
                    // Returning true stops the WebView from trying to open the scheme itself.
                    return true;
                }
                // http(s) links are loaded again through the interceptor instead of the WebView's
                // own navigation.
                WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
                return true;
            }

            // The String overload serves WebView versions that call the older callback.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (mUsingCacheWebView) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Resets the progress counter and hides the loading overlay once the page has
                // finished.
                if (mLoadingWeb != null) {
                    mLoadingProgress = 0;
                    mLoadingWeb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay is hidden as soon as a page starts, not only when it
                // finishes.
                mIsLoadFinished = true;
                if (mLoadingWeb != null) {
                    mLoadingProgress = 0;
                    mLoadingWeb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (mLoadingWeb != null) {
                    // 隐藏loading
                    mLoadingWeb.setVisibility(View.GONE);
                }
                // The crashed view is removed and destroyed, not returned to the pool. A fresh
                // pooled view goes in at index 0, below the loading overlay, and is configured
                // again.
                mWebViewLayout.removeView(view);
                view.destroy();
                mWebView = WebViewPool.getInstance().acquire(RechargeWebView.this);
                mWebViewLayout.addView(mWebView, 0);
                initWebView();
                // Loads the bundled error page, passing the saved app language with "en" as the
                // default.
                mWebView.loadUrl("file:///android_asset/fe-app-h5-error/index.html?lang="
                        + GeneralPreference.getSelectAppLanguage("en"));
                UsageApiImpl.get().reportH5Error(RechargeWebView.this, mExternalUrl, mExternalUrl, "onRenderProcessGone");
                // Returning true tells the system the crash was handled, so the app process is not
                // killed.
                return true;
            }
        });
    }

    private void setLoadingTheme(ItemWebTheme itemWebTheme, Activity activity) {
        // Without a loading view there is nothing to theme.
        if (null == mLoadingWeb || null == itemWebTheme) {
            return;
        }
        mLoadingWeb.setDefaultLoadingIcon();
        // The close action on the loading view finishes the activity that was passed in.
        mLoadingWeb.setLoadingTheme(itemWebTheme.getWebIcon(), itemWebTheme.getWebBgIcon(), itemWebTheme.getWebBgColor(),
                itemWebTheme.getWebHeight(), itemWebTheme.getWebWidth(), itemWebTheme.getWebCloseCountdown(), itemWebTheme.getWebClose(),
                itemWebTheme.getWebProgress(), itemWebTheme.getWebGravity(), v -> activity.finish());
    }

    @Override
    public void onBackPressed() {
        // While close mode is on, the back key does nothing.
        if (isDisplayClose) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean getSupportedEventTypes(Object t) {
        // Only RoomMessage events of type 56 or 101 are accepted; every other object is filtered
        // out.
        boolean supported = t instanceof RoomMessage;
        if (supported) {
            RoomMessage msg = (RoomMessage) t;
            supported = msg.type == 56L || msg.type == 101L;
        }
        return supported;
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleEvent(Object t) {
        // Events that arrive after finish() has been called are ignored.
        if (isFinishing()) {
            return;
        }
        RoomMessage msg = (RoomMessage) t;
        long type = msg.type;
        String projectName = msg.alias;
        // Type 56 always closes the page. Type 101 closes it only when the alias matches the
        // project name; for example alias "shop" with mProjectName "shop" finishes, while an empty
        // alias never does.
        if (type == 56L) {
            RechargeWebView.this.finish();
        } else if (type == 101L && !TextUtils.isEmpty(projectName) && projectName.equals(mProjectName)) {
            RechargeWebView.this.finish();
        }
    }

    @Override
    public void handleError(Throwable t) {

    }

    @Override
    protected void onDestroy() {
        // Sends an extra report when the page was closed before any page load started.
        if (!mIsLoadFinished) {
            HashMap<String, String> map = new HashMap<>();
            map.put("module", mModule);
            map.put("uid", GeneralPreference.getFunId() + "");
            map.put("duration", "" + (System.currentTimeMillis() - mStartTime));
            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_webview_not_display_and_close", new Gson().toJson(map));
        }
        // 上报H5已关闭
        HashMap<String, String> map = new HashMap<>();
        map.put("module", mModule);
        map.put("duration", "" + (System.currentTimeMillis() - mStartTime));
        map.put("url", mExternalUrl);
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_webview_close", new Gson().toJson(map));

        EventBus.getInstance().unregister(this);

        if (mWebRtmListener != null) {
            RtmManager.get().unregisterClientListener(mWebRtmListener);
        }
        // Drops pending delayed loads so they cannot run against a WebView that has gone back to
        // the pool.
        mHandler.removeCallbacksAndMessages(null);
        // Releases whichever WebView the field holds now, including a replacement created after a
        // renderer crash.
        WebViewPool.getInstance().release(mWebView);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().unregister();
    }
}
