/*
 * Hosts an H5 game inside a WebView, with a loading overlay and an error view that has a retry
 * button. The constructor inflates the layout, configures the WebView and announces the game id to
 * the room. loadGameInfo then applies the server config: it installs a JS bridge, styles the
 * views, sends usage reports and binds a listener to the loading view before starting the asset
 * download. Each download outcome schedules the game URL to load through the cache interceptor
 * after 500 ms. The WebViewClient shows or hides views as pages finish or fail, and reports
 * timings. loadGameInfo must run before callJs or retry, because it sets gameUrl and the JS
 * function name; reportClose ends the view's life by destroying the WebView.
 */
package game.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse;
import com.prilelor.livevoice.net.message.NtExtGameResponse;
import com.prilelor.livevoice.ui.view.web.LoadingView;
import com.prilelor.livevoice.utils.GameJsBridge;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.download.PreloadManager;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import displaydata.DisplayWebData;

import app.h5.WebDownloadHelper;

public class GameView3 extends LinearLayout {

    private WebView webView;
    private LoadingView loadingView;
    private View errorView;
    private GameJsBridge gameJsBridge;
    /**
     * Set in the constructor and reset in loadGameInfo; the close, display and download-status
     * reports measure their durations from this value.
     */
    private long loadStartTime;
    private int gameId = -1;
    private Activity activity;
    private String projectName;
    private String gameUrl;
    private View rootView;
    /**
     * Written by onPageStarted and read by onPageFinished, so the load-time report covers only the
     * most recent page load.
     */
    private long pageStartTime;
    /**
     * Created on the constructing thread; it holds only the delayed game-URL loads, which every
     * download callback and reportClose cancel first.
     */
    private Handler handler = new Handler();
    /**
     * Comes from the server info; when true, onPageFinished leaves the loading view visible, and
     * that view is also handed to the JS bridge.
     */
    private boolean frontLoading = false;
    private boolean pageLoading;
    /**
     * Used by callJs as the JavaScript function name; it stays null until loadGameInfo finishes.
     */
    private String extCallUser;
    private String extCallChannel;


    public GameView3(Activity context, int gameId) {
        super(context);
        CommonUtils.logDebug("H5GamePreLoadDebug","Init GameView");
        activity = context;
        this.gameId = gameId;
        initView(context,gameId);
        loadStartTime = System.currentTimeMillis();
        pageLoading = false;
    }

    private void initView(Activity context,int gameId) {
        // Passing this as the root attaches the inflated layout to this view, so the following
        // lookups find children inside it.
        rootView = inflate(context, IdResources.LAYOUT_GAME_VIEW, this);
        webView = rootView.findViewById(ResourceIds2.ID_WEB_VIEW);
        loadingView = rootView.findViewById(ResourceIds2.ID_LOADING_VIEW);
        errorView = rootView.findViewById(ResourceIds2.ID_ERROR_VIEW);
        // This first listener reloads gameUrl; the forced-download failure path replaces it with a
        // listener that restarts the asset download.
        errorView.findViewById(ResourceIds2.ID_RETRY_BUTTON).setOnClickListener(this::onLoadClick);

        initWebSettings();
        // Tells the room which game is open as soon as the view is built, before any game info has
        // arrived.
        RoomCommandHelper.sendSocialGameInfoInRoom(gameId);
    }

    private void initWebSettings() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        AppUtils.configureUserAgent(webSettings);
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(false);
        // 设置是否开启JS脚本支持
        webSettings.setJavaScriptEnabled(true);
        // 设置是否使用WideViewPort工作方式
        webSettings.setUseWideViewPort(true);
        // 设置是否使用WebView内置的缩放组件
        webSettings.setBuiltInZoomControls(true);

        // 隐藏webView缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setGeolocationEnabled(true);
        // 设置WebView是否可读取文件
        webSettings.setAllowFileAccess(false);
        // 是否支持弹框
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSaveFormData(false);
        // The game page needs DOM storage for local storage; with it disabled, scripts that use
        // localStorage fail.
        webSettings.setDomStorageEnabled(true);
        // 设置 WebView的缓存策略
        // 系统判断缓存是否没过期或者是否有效,否从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启存储服务
        webSettings.setDatabaseEnabled(true);
        // Together with the file-access setting above, this keeps pages from reading local files.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Every request and navigation goes through the cache interceptor, so cached package files
        // can answer requests.
        webView.setWebViewClient(new WebViewClient() {

            //页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the WebView again in case an earlier main-URL error hid it.
                webView.setVisibility(VISIBLE);
                CommonUtils.logDebug("H5GamePreLoadDebug","LoadFinished");
                Map<String, Object> map = new HashMap<>();
                map.put("funId", GeneralPreference.getFunId());
                map.put("projectName", projectName);
                // Sent as a string; for example, a page that started at 1000 ms and finished at
                // 3500 ms reports "2500".
                map.put("duration", (System.currentTimeMillis() - pageStartTime) + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_time", new Gson().toJson(map));
                if (!frontLoading) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoading = true;
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                CommonUtils.logDebug("H5Debug","request.getUrl().toString() : "+request.getUrl().toString());
                CommonUtils.logDebug("H5Debug","mUrl : "+gameUrl);
                // The match must be exact, so a failing subresource, or a URL that differs even by
                // a trailing slash, is only reported and does not swap in the error view; while
                // gameUrl is still null the comparison is false.
                if(request.getUrl().toString().equals(gameUrl)){
                    //主站出错 显示错误界面
                    webView.setVisibility(GONE);
                    errorView.setVisibility(VISIBLE);
                }
                UsageApiImpl.get().reportH5Error(getContext(),gameUrl,request.getUrl().toString(),CommonUtils.getWebErrorName(error.getErrorCode()));
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                UsageApiImpl.get().reportH5Error(activity, gameUrl, gameUrl, "onRenderProcessGone");
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                return true;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Whatever the interceptor returns is used; by the WebViewClient contract, a null
                // response lets the WebView fetch the resource itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own, and the
                // interceptor's loadUrl performs the navigation in the same WebView.
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                return true;
            }

            // This string-URL overload serves older platform versions that predate the
            // request-object form.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }


            //页面加载错误，错误回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CommonUtils.logDebug("H5Debug","failingUrl : "+failingUrl);
                CommonUtils.logDebug("H5Debug","mUrl : "+gameUrl);
                if(failingUrl.equals(gameUrl)){
                    //主站出错 显示错误界面
                    webView.setVisibility(GONE);
                    errorView.setVisibility(VISIBLE);
                }
                UsageApiImpl.get().reportH5Error(getContext(),gameUrl,failingUrl,CommonUtils.getWebErrorName(errorCode));

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    /**
     * Retries the page itself, not the asset download; it relies on gameUrl having been set by
     * loadGameInfo.
     */
    private void onLoadClick(View view) {
        errorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, gameUrl);
    }

    /**
     * Here the duration goes in as a number, while the other reports use strings. Pending delayed
     * loads are cancelled before destroy so none runs against the destroyed WebView; after this
     * call the view cannot load again.
     */
    public void reportClose() {
        Map<String, Object> map = new HashMap<>();
        map.put("funId", GeneralPreference.getFunId());
        map.put("projectName", projectName);
        map.put("gameId", gameId + "");
        map.put("duration", (System.currentTimeMillis() - loadStartTime));
        map.put("url", gameUrl);
        UsageApiImpl.get().report(activity, "event_h5game_close", new Gson().toJson(map));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    public void loadGameInfo(NtExtGameInfoResponse info) {
        // A new bridge is created on each call and exposed under the server-given name;
        // TextUtils.isEmpty covers both null and "", and either one falls back to "fun".
        gameJsBridge = new GameJsBridge(activity, webView, loadingView, null, null);
        frontLoading = info.getFrontLoading();
        gameJsBridge.setGameId(gameId + "");
        webView.addJavascriptInterface(gameJsBridge, TextUtils.isEmpty(info.getJsFuncName()) ? "fun" : info.getJsFuncName());
        loadStartTime = System.currentTimeMillis();
        if (gameJsBridge != null) {
            gameJsBridge.setStartTime(loadStartTime);
        }
        webView.setBackgroundColor(info.getBgColor());
        loadingView.setBackgroundColor(info.getLoadingBgColor());
        errorView.setBackgroundColor(info.getLoadingBgColor());

        // The image arrives asynchronously and may be applied after this method has returned.
        loadBackground(info.getLoadingBgUrl());
        projectName = info.getProjectName();
        // From here on, the error callbacks compare failures against this URL and the retry button
        // reloads it.
        gameUrl = info.getGameUrl();

        // Describes the game package and its extra assets for the download helper and the loading
        // view; the web loading display is explicitly turned off.
        DisplayWebData displayData = new DisplayWebData();
        displayData.setProjectName(projectName);
        displayData.setModule(projectName);
        displayData.setVersion(info.getVersionCode());
        displayData.setNumberVersion(info.getNumberCode());
        displayData.setDisplayWebLoading(Boolean.FALSE);
        displayData.setLogo(info.getLoadingLogo());
        displayData.setLoadingHeight(info.getLoadingHeight());
        displayData.setLoadingColor(info.getLoadingBgColor());
        displayData.setVersionCodes(info.getExtraAssetVersionCodes());
        displayData.setNumberCodes(info.getExtraAssetNumberCodes());
        displayData.setProjectNames(info.getExtraAssetProjectNames());

        // Records the server-provided version codes and the device memory before any download
        // starts.
        Map<String, Object> map = new HashMap<>();
        map.put("downloadStatus", "getInfoFromServer");
        map.put("url", info.getGameUrl());
        map.put("gameId", info.getGameId() + "");
        map.put("versionCode", info.getVersionCode());
        map.put("versionNumberCode", info.getNumberCode() + "");
        map.put("loadingHeight", info.getLoadingHeight() + "");

        map.put("available", AppUtils.getAvailableMemory(activity)+"");
        map.put("max", AppUtils.getTotalMemory(activity)+"");
        UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map));

        //上报显示时间
        Map<String, Object> map1 = new HashMap<>();
        map1.put("funId", GeneralPreference.getFunId());
        map1.put("projectName", info.getProjectName());
        map1.put("gameId", info.getGameId() + "");
        // loadStartTime was reset a few lines above, so this display duration is only the time
        // taken to build the earlier report.
        map1.put("duration", (System.currentTimeMillis() - loadStartTime));
        map1.put("url", info.getGameUrl());
        UsageApiImpl.get().report(activity, "event_h5game_display", new Gson().toJson(map1));

        //loading进度条的监听
        loadingView.bindConfig(displayData, new LoadingView.LoadingListener() {
            @Override
            public void downloadFailed(String msg) {
                Map<String, Object> map = new HashMap<>();
                map.put("duration", (System.currentTimeMillis() - loadStartTime) + "");
                map.put("projectName", projectName);
                map.put("downloadStatus", "failed");
                map.put("result", msg);
                map.put("url", info.getGameUrl());
                map.put("gameId", info.getGameId() + "");
                map.put("versionCode", info.getVersionCode());
                map.put("versionNumberCode", info.getNumberCode() + "");
                map.put("loadingHeight", info.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map));

                handler.removeCallbacksAndMessages(null);
                // When the project forbids cached packages, nothing is loaded; the user gets the
                // error view, and its retry button now re-downloads instead of reloading.
                if (PreloadManager.getInstance().isForceDownload(projectName)) {
                    //禁止使用缓存包的，丢出错误日志，给出错误界面提示用户
                    loadingView.setDisplay(GONE);
                    errorView.setVisibility(VISIBLE);
                    errorView.findViewById(ResourceIds2.ID_RETRY_BUTTON).setOnClickListener(view -> retryDownload(displayData, view));
                } else {
                    // Otherwise the game URL is still loaded after 500 ms, so a failed download
                    // does not block play.
                    handler.postDelayed(() -> loadGameUrl(info), 500);
                }
            }

            @Override
            public void downloadFinish() {
                Map<String, Object> map = new HashMap<>();
                map.put("duration", (System.currentTimeMillis() - loadStartTime) + "");
                map.put("projectName", projectName);
                map.put("downloadStatus", "success");
                map.put("url", info.getGameUrl());
                map.put("gameId", info.getGameId() + "");
                map.put("versionCode", info.getVersionCode());
                map.put("versionNumberCode", info.getNumberCode() + "");
                map.put("loadingHeight", info.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map));

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadGameUrlAfterFinish(info), 500);
            }

            @Override
            public void loadNormal() {
                // Called by the loading view in its normal path; it schedules the same 500 ms
                // game-URL load without sending a status report.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadGameUrlOnNormal(info), 500);
            }

            private void loadGameUrl(NtExtGameInfoResponse info) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, info.getGameUrl());
            }

            private void loadGameUrlAfterFinish(NtExtGameInfoResponse info) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, info.getGameUrl());
            }

            private void loadGameUrlOnNormal(NtExtGameInfoResponse info) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, info.getGameUrl());
            }

            // Hides the error view and starts the download again with the same WebView, loading
            // view and data.
            private void retryDownload(DisplayWebData displayData, View view) {
                errorView.setVisibility(GONE);
                WebDownloadHelper.Companion.startDownloadData(webView, loadingView, displayData);
            }
        });
        // The download starts only after bindConfig, so that its callbacks have a listener to
        // reach.
        WebDownloadHelper.Companion.startDownloadData(webView, loadingView, displayData);
        // These are set last, so a callJs made before loadGameInfo returns uses a null function
        // name.
        extCallUser = info.getExtCallUser();
        extCallChannel = info.getExtCallChannel();
    }

    public int getGameId() {
        return gameId;
    }


    public void setGameId(String gameId) {
        if (gameJsBridge != null) {
            gameJsBridge.setGameId(gameId);
        }
    }

    /**
     * Builds a call such as fn('it\'s') for the data it's; the result value is ignored. If data is
     * null, concatenation inserts the text null between the quotes.
     */
    public void callJs(String data) {
        String funcName = extCallUser;
        // escape the data so it cannot break out of the JS string literal
        String escapedData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        webView.evaluateJavascript("javascript:" + funcName + "('" + escapedData + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Forwards a game response from the server into the page through the function named by
     * extCallUser.
     */
    public void onGameResponse(NtExtGameResponse response) {
        String data = response.getData();
        callJs(data);
    }
    /**
     * Once the image is ready, it becomes the loading view's background.
     */
    public void loadBackground(String url) {
        ImageLoader.loadUrlKeyedCallback(activity, url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                GameView3.this.loadingView.setBackground(drawable);
            }
        });
    }
}
