/*
 * Shows a web page in a small fixed-size window that does not close on an outside touch. onCreate
 * reads the URL and business type from the intent and sets up the WebView with JavaScript and DOM
 * storage. Its client sends both request-intercept overloads through the cache interceptor. It
 * then loads the URL, reports usage and exposes a JsBridge to the page as "fun". Registered on the
 * EventBus, the screen turns room messages of type 50 and 51 into an onRecord JavaScript callback
 * with type "start" or "stop". Pause and resume are passed to the page, and onDestroy stops any
 * recording or playback the bridge began.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.prilelor.livevoice.model.voicerecord.RecordingInfo;
import com.prilelor.livevoice.model.voicerecord.RecordingService;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.JsBridge;
import com.prilelor.livevoice.utils.ScreenMetrics;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.event.model.RoomMessage;

import app.gift.action.ActionRouter;

import app.h5.WebDownloadHelper;

import events.EventBus;
import events.EventHandler;

public class WindowWebView extends BaseActivity implements EventHandler {
    public static final String EXTRA_EXTERNAL_URL = "extra_external_url";

    public static final String EXTRA_USAGE = "usage";
    public static final String EXTRA_BIZ_TYPE = "bizType";

    public static final String EXTRA_DIVIDER = "extra_divider";

    public static final String EXTRA_RESOURCE_TARGET = "extra_resource_target";

    private WebView mWebView;
    private JsBridge mJsBridge;

    private String mExternalUrl;

    private String mUsage;

    private String mBizType;

    private void initWebView() {

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // A fully transparent background lets the window behind the page show where the page draws
        // nothing.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings mWebSettings = mWebView.getSettings();
        AppUtils.configureUserAgent(mWebSettings);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setSupportZoom(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setTextZoom(100);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        mWebSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDatabaseEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {

            // Both overloads are overridden because older Android versions call the String form
            // and newer ones the request form, so every resource request goes through the cache
            // interceptor.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL in place, while returning true
                // below tells it the app has taken over the link.
                if (EmptyWebView.isOwnPage(mExternalUrl, url)) {
                    return false;
                }
                // Links off the site of the page this screen opened, and other schemes, are handed
                // to the app's action router as a VIEW intent, so the bridge stays with that site.
                ActionRouter.startTarget(WindowWebView.this, "app://action/android.intent.action.VIEW/" + Uri.encode(url), "");
                return true;
            }
        });



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_window_web_view);
        EventBus.getInstance().register(this);

        setFinishOnTouchOutside(false);

        getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is sized in dp, 274 wide by 444 high, and dpToPx turns these into pixels for
        // this screen's density.
        params.height = ScreenMetrics.dpToPx(this, 444.0F);
        params.width = ScreenMetrics.dpToPx(this, 274.0F);
        getWindow().setAttributes(params);

        Intent intent = getIntent();
        // With no intent both fields stay null, and the empty checks below then skip loading and
        // reporting.
        if (intent != null) {
            mExternalUrl = intent.getStringExtra(EXTRA_EXTERNAL_URL);
            mBizType = intent.getStringExtra(EXTRA_BIZ_TYPE);
        }

        mWebView = findViewById(ResourceIds2.web_view);
        findViewById(ResourceIds2.close).setOnClickListener((v) -> {
            finish();
        });


        initWebView();

        if (!TextUtils.isEmpty(mExternalUrl)) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
        }

        if (!TextUtils.isEmpty(mBizType)) {
            // Usage is reported only when the caller passed a business type.
            UsageApiImpl.get().report(this, "event_window_web_view", mBizType);
        }


        mJsBridge = new JsBridge(this, mWebView);
        mWebView.addJavascriptInterface(mJsBridge, "fun");

    }

    @Override
    protected void onDestroy() {
        // If the page left a recording running, the bridge flag is cleared, the recording service
        // is stopped and keep-screen-on is removed, so none of them outlive the window.
        if (mJsBridge != null) {
            if (mJsBridge.mIsRecording) {
                mJsBridge.mIsRecording = false;
                stopService(new Intent(this, RecordingService.class));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (mJsBridge.mIsStartPlaying) {
                mJsBridge.stopPlaying();
            }
        }

        // The WebView is taken out of its parent before destroy so it is no longer in the view
        // hierarchy when it is torn down.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }

        // Unregistering ends event delivery to this screen, and handleEvent also drops events once
        // the screen is finishing.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        if (mWebView != null) {
            // The page is told about the pause before super.onPause runs, and about a resume after
            // super.onResume has run.
            mWebView.loadUrl("javascript:window._fun.webview.activity_status_change(`pause`)");
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and closes the window only when there is none
        // left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.loadUrl("javascript:window._fun.webview.activity_status_change(`resume`)");
        }
    }

    // Event type 50 starts recording, 51 stops it
    @Override
    public boolean getSupportedEventTypes(Object event) {

        // Only room messages of type 50 or 51 are accepted, so handleEvent can cast every event it
        // gets to RoomMessage.
        if (event instanceof RoomMessage) {
            RoomMessage rm = (RoomMessage) event;
            if (rm.type == 50L
                    || rm.type == 51L) {
                return true;
            }
        }


        return false;
    }

    @Override
    public void handleEvent(Object event) {
        if (isFinishing()) {
            return;
        }

        RoomMessage rm = (RoomMessage) event;
        long type = rm.type;
        if (type == 50L) {
            // WebView calls must run on the main thread, so each callback is posted there.
            runOnUiThread(() -> {
                // Both messages send state true, and only the type string tells the page whether
                // recording started or stopped.
                RecordingInfo rInfo = new RecordingInfo();
                rInfo.setState(true);
                rInfo.setType("start");

                String json = new Gson().toJson(rInfo);
                // The JSON is wrapped as a call to the page's onRecord callback and run through
                // loadUrl.
                String url = WebDownloadHelper.Companion.buildJsCallback("onRecord", json, "", "");
                mWebView.loadUrl(url);
            });
        } else if (type == 51L) {
            runOnUiThread(() -> {
                RecordingInfo rInfo = new RecordingInfo();
                rInfo.setState(true);
                rInfo.setType("stop");

                String json = new Gson().toJson(rInfo);
                String url = WebDownloadHelper.Companion.buildJsCallback("onRecord", json, "", "");

                mWebView.loadUrl(url);
            });
        }
    }

    @Override
    public void handleError(Throwable t) {

    }

    @Override
    public boolean asyncObserver() {
        return false;
    }
}
