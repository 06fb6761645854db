/*
 * Full-screen activity that shows one web page in a WebView, taking the URL and display options
 * from intent extras, and closes itself when either of two room message types arrives on the event
 * bus. onCreate reads the extras, then initWebView sets up the settings and a client that sends
 * requests through the shared cache interceptor when caching is on, keeps same-origin navigations
 * inside the view and hands every other link to the action router. An open event is reported with
 * the module, the URL and the WebView package version. onDestroy reports a close event with the
 * time since setup, then tears down the view and leaves the bus.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.BaseJsBridge;
import com.prilelor.livevoice.utils.JsBridge;
import com.prilelor.uikit.util.androidbug.AndroidBug5497Workaround;

import java.util.HashMap;
import java.util.Objects;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import quaratro.GlobalQuaratroManager;

import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;

import events.EventBus;
import events.EventHandler;

public class EmptyWebView extends BaseActivity implements EventHandler {
    public static final String EXTRA_EXTERNAL_URL = "extra_external_url";
    public static final String EXTRA_USER_AGENT = "extra_user_agent";
    public static final String EXTRA_DIVIDER = "extra_divider";
    public static final String EXTRA_RESOURCE_TARGET = "extra_resource_target";
    public static final String EXTRA_USAGE = "usage";
    public static final String EXTRA_URL_MODULE = "extra_url_module";
    public static final String USING_CACHE_WEBVIEW = "using_cache_webview";

    private WebView mWebView;
    private String mExternalUrl;
    /**
     * Defaults to true and is overwritten in onCreate whenever the intent is present; initWebView
     * reads it to decide whether the app's user agent is applied.
     */
    private boolean mExtraUserAgent = true;
    private String mUsage;
    private String mBizType;
    /**
     * Set in initWebView and subtracted in onDestroy, so the reported duration runs from WebView
     * setup to teardown.
     */
    private long mStartTime = 0;
    private String mModule = "";
    private boolean mUsingCacheWebView = true;
    public static final String EXTRA_BIZ_TYPE = "bizType";

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public boolean getSupportedEventTypes(Object msg) {
        // Only RoomMessage instances of these two types are accepted, which is what lets
        // handleEvent cast without a check.
        if (msg instanceof RoomMessage) {
            RoomMessage roomMsg = (RoomMessage) msg;
            if (roomMsg.type == 82L ||
                    roomMsg.type == 56L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleEvent(Object msg) {
        // Messages that arrive after finishing has begun are ignored, so finish is not requested
        // again.
        if (isFinishing()) {
            return;
        }
        RoomMessage roomMsg = (RoomMessage) msg;
        if (roomMsg.type == 82L) {
            finish();
        } else if (roomMsg.type == 56L) {
            finish();
        }
    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when the WebView has
        // no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_empty_web_view);
        AndroidBug5497Workaround.assistActivity(this);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getInstance().register(this);
        setFinishOnTouchOutside(false);
        getWindowManager().getDefaultDisplay();
        // The window is stretched to fill the screen in both directions.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attr);
        Intent intent = getIntent();
        if (null != intent) {
            mExternalUrl = intent.getStringExtra(EXTRA_EXTERNAL_URL);
            // A missing or empty extra means true; any other value except exactly "true" turns it
            // off, so "false" and "TRUE" both give false.
            mExtraUserAgent = TextUtils.isEmpty(intent.getStringExtra(EXTRA_USER_AGENT)) ||
                    intent.getStringExtra(EXTRA_USER_AGENT).equals("true");
            mBizType = intent.getStringExtra(EXTRA_BIZ_TYPE);
            // mModule is never null: an absent or empty extra becomes "", which keeps the reported
            // module field a string.
            mModule = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL_MODULE)) ? getIntent().getStringExtra(EXTRA_URL_MODULE) : "";
            // Same rule as the user-agent flag: absent, empty or "true" keeps caching on, and
            // anything else turns it off.
            mUsingCacheWebView = TextUtils.isEmpty(intent.getStringExtra(USING_CACHE_WEBVIEW)) ||
                    intent.getStringExtra(USING_CACHE_WEBVIEW).equals("true");
        }

        mWebView = findViewById(ResourceIds2.web_view);
        // Must run after the view is found and before the first load, so the settings and the
        // client are in place when the URL is requested.
        initWebView();
        if (!TextUtils.isEmpty(mExternalUrl)) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
        }
        if (!TextUtils.isEmpty(mBizType)) {
            // Only screens opened with a business type send this display event.
            UsageApiImpl.get().report(this, "event_recharge_web_view_display", mBizType);
        }

        // The bridge is given this activity, the view and the module, and page scripts reach it
        // under the name "fun".
        BaseJsBridge jsBridge = new JsBridge(this, mWebView);
        jsBridge.setMModule(mModule);
        mWebView.addJavascriptInterface(jsBridge, "fun");
    }

    private void initWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Fully transparent background, so anything behind a transparent page shows through.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = mWebView.getSettings();
        if (mExtraUserAgent) {
            AppUtils.configureUserAgent(webSettings);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(false);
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
                // Both overloads follow the same flag; with caching off the default client
                // response is used, which leaves the WebView to load the resource itself.
                if (isUsingCacheWebView()) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (isUsingCacheWebView()) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ((url.startsWith("https") || url.startsWith("http")) && isOwnPage(mExternalUrl, url)) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(getWebView(), url);
                    return true;
                }
                // Links off the site of the page this screen opened, and other schemes, are handed
                // to the app's action router as a VIEW intent, so the bridge stays with that site
                String urlParser = "app://action/android.intent.action.VIEW/" + Uri.encode(url);
                ActionRouter.startTarget(EmptyWebView.this, urlParser, "");
                return true;
            }
        });
        // The start time is taken here, before the open report, and onDestroy measures from it.
        mStartTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("module", mModule);
        map.put("url", mExternalUrl);
        // getCurrentWebViewPackage exists only from API 26; on those versions requireNonNull
        // throws NullPointerException if no WebView package is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
            map.put("webviewVersion", Objects.requireNonNull(currentWebViewPackage).versionName);
        }
        UsageApiImpl.get().report(this, "event_webview_open", new Gson().toJson(map));
    }

    /** Whether url has the scheme, host and port of ownUrl, the page a web screen was opened with. */
    static boolean isOwnPage(String ownUrl, String url) {
        if (TextUtils.isEmpty(ownUrl) || url == null) {
            return false;
        }
        Uri own = Uri.parse(ownUrl);
        Uri page = Uri.parse(url);
        return own.getHost() != null && own.getHost().equalsIgnoreCase(page.getHost())
                && own.getScheme() != null && own.getScheme().equalsIgnoreCase(page.getScheme())
                && own.getPort() == page.getPort();
    }

    private boolean isUsingCacheWebView() {
        return mUsingCacheWebView;
    }

    @Override
    protected void onDestroy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", mModule);
        // Elapsed milliseconds since initWebView, sent as a decimal string.
        map.put("duration", "" + (System.currentTimeMillis() - mStartTime));
        map.put("url", mExternalUrl);
        // The application context is used for this report because the activity is being destroyed.
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_webview_close", new Gson().toJson(map));

        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBus.getInstance().unregister(this);
        // super.onDestroy runs last, after the report, the teardown and the bus unregistration.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().refresh();
    }

    private WebView getWebView() {
        return mWebView;
    }
}
