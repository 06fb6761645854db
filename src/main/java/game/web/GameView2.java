/*
 * Hosts an H5 game inside this layout, using a WebView with a LoadingView overlay. The constructor
 * inflates the layout, configures the WebView and reports the click, but loads nothing.
 * bindGameInfo must then be called with the server's game info. It creates the JS bridge, sets
 * gameUrl and gameTheme (both read later by the WebViewClient callbacks) and starts the asset
 * download. The LoadingView callbacks then schedule the real URL load 500 ms later on the shared
 * handler. close() reports the session duration, drops any pending load and destroys the WebView.
 */
package game.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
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
import com.prilelor.livevoice.model.web.ItemWebTheme;
import com.prilelor.livevoice.model.webJs.NetStatusParams;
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

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;

import app.download.PreloadManager;

import app.resources2.R;

import app.h5.WebDownloadHelper;

import displaydata.DisplayWebData;

public class GameView2 extends LinearLayout {
    private Activity activity;
    private WebView webView;
    private LoadingView loadingView;
    private View rootView;
    private String gameUrl;
    private String extCallChannel;
    private String extCallUser;
    private String projectName;
    /**
     * Stays -1 if the constructor's parse fails. In that case the exception is caught before
     * initView runs, so webView and loadingView are also left null.
     */
    private int gameId = -1;
    private GameJsBridge gameBridge;
    private ItemWebTheme gameTheme;
    /**
     * Copied from the server info in bindGameInfo. When true, onPageFinished leaves the loading
     * overlay on screen.
     */
    private boolean frontLoading = false;
    /**
     * Set in the constructor and reset in bindGameInfo. It is the baseline for the display,
     * download and close durations reported below.
     */
    private long startTime;
    /**
     * Written by onPageStarted so that onPageFinished can report how long that one page load took.
     */
    private long pageStartTime;
    private GameEventListener listener;
    private boolean pageLoading;

    /**
     * Handler() with no arguments binds to the Looper of the constructing thread. Every delayed
     * URL load goes through it, so removeCallbacksAndMessages(null) cancels all pending loads at
     * once.
     */
    private Handler handler = new Handler();

    /**
     * gameId arrives as a string and is parsed here. Any failure, including a
     * NumberFormatException for something like "abc", is caught and printed, which leaves the view
     * only partly built.
     */
    public GameView2(Activity activity, String gameId, String jsonInfo, GameEventListener listener) {
        super(activity);
        CommonUtils.logDebug("H5GamePreLoadDebug", "Init GameView");
        this.activity = activity;
        this.listener = listener;
        try {
            this.gameId = Integer.parseInt(gameId);
            initView(activity, this.gameId, jsonInfo);
            startTime = System.currentTimeMillis();
            pageLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(Activity activity, int gameId, String jsonInfo) {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout. The
        // returned rootView is therefore this same view.
        rootView = inflate(activity, R.layout.layout_game, this);
        webView = rootView.findViewById(R.id.webView);
        loadingView = rootView.findViewById(R.id.fl_loading);
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", this.gameId);
        UsageApiImpl.get().report(this.activity, "event_game_click", new Gson().toJson(map));
        configureWebView();
        // Uses the parsed int id together with the raw JSON handed to the constructor.
        RoomCommandHelper.sendSocialGameInfo(gameId, jsonInfo);
    }

    private void configureWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        AppUtils.configureUserAgent(settings);
        settings.setLoadWithOverviewMode(true);
        // setSupportZoom is called again below with true; the later call is the one in effect.
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);//设置是否支持js
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setGeolocationEnabled(true);
        // File access stays off here, and universal access from file URLs is also disabled below.
        settings.setAllowFileAccess(false);
        settings.setSupportMultipleWindows(false);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the WebView again, since onReceivedError hides it when the main game URL
                // fails.
                webView.setVisibility(VISIBLE);
                CommonUtils.logDebug("H5GamePreLoadDebug", "LoadFinished");
                HashMap<String, Object> map = new HashMap<>();
                map.put("gameId", gameId);
                map.put("result", "success");
                UsageApiImpl.get().report(activity, "event_game_load_result", new Gson().toJson(map));

                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("funId", GeneralPreference.getFunId());
                map2.put("projectName", projectName);
                // Measured from onPageStarted and sent as a string; for example, pageStartTime
                // 1000 and now 3500 gives "2500".
                map2.put("duration", System.currentTimeMillis() - pageStartTime + "");

                UsageApiImpl.get().report(activity, "event_h5_game_load_time", new Gson().toJson(map2));
                // The overlay is hidden only when the page is not front-loading and the theme's
                // close mode is not "1". Even then, it is skipped while the failure layout is
                // visible, so an error screen is not replaced by a blank page.
                if (!frontLoading && !"1".equals(gameTheme.getWebCloseMode()) && loadingView != null) {
                    if (loadingView.binding.webFailedLayout.getVisibility() != VISIBLE)
                        loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoading = true;
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Every resource request goes through the cache interceptor. Under the WebView
                // contract, a null response lets the WebView fetch the resource itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the navigation is handled here. The interceptor
                // then loads the URL into this same WebView, so links never leave the game view.
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                return true;
            }

            // Older string-based overload, routed through the same interceptor as the
            // request-based one above.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                CommonUtils.logDebug("H5Debug", "request.getUrl().toString() : " + request.getUrl().toString());
                CommonUtils.logDebug("H5Debug", "mUrl : " + gameUrl);
                if (request.getUrl().toString().equals(gameUrl)) {
                    webView.setVisibility(GONE);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("gameId", gameId);
                    map.put("result", "failed");
                    UsageApiImpl.get().report(activity, "event_game_load_result", new Gson().toJson(map));

                }
                UsageApiImpl.get().reportH5Error(getContext(), gameUrl, request.getUrl().toString(), CommonUtils.getWebErrorName(error.getErrorCode()));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Legacy overload with the same rules as above, matching failingUrl against
                // gameUrl.
                CommonUtils.logDebug("H5Debug", "failingUrl : " + failingUrl);
                CommonUtils.logDebug("H5Debug", "mUrl : " + gameUrl);
                if (failingUrl.equals(gameUrl)) {
                    webView.setVisibility(GONE);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("gameId", gameId);
                    map.put("result", "failed");
                    UsageApiImpl.get().report(activity, "event_game_load_result", new Gson().toJson(map));

                }
                UsageApiImpl.get().reportH5Error(getContext(), gameUrl, failingUrl, CommonUtils.getWebErrorName(errorCode));
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (loadingView != null) loadingView.setVisibility(GONE);
                UsageApiImpl.get().reportH5Error(activity, gameUrl, gameUrl, "onRenderProcessGone");
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                return true;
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
     * Receives the evaluateJavascript result from callJsFunction and ignores it.
     */
    private static void onJsResult(String result) {
    }

    /**
     * Must run after construction and before any page load. It creates gameBridge, gameTheme and
     * gameUrl, which callAsyncJsBridge, onPageFinished and the error handlers depend on. Each call
     * builds a new bridge and restarts the download flow.
     */
    public void bindGameInfo(NtExtGameInfoResponse data) {
        if (listener != null) {
            listener.onGettingGameInfo();
        }

        // The anonymous bridge only replaces closePage, so that the JS close request reaches the
        // Java listener.
        gameBridge = new GameJsBridge(activity, webView, loadingView, null, null) {
            private void notifyPageClosed() {
                if (listener != null) {
                    listener.onClosePage();
                }
            }

            @JavascriptInterface
            @Override
            public void closePage() {
                // JavascriptInterface methods run on a WebView background thread, not the UI
                // thread. Posting to the WebView moves the listener call onto the UI thread.
                webView.post(this::notifyPageClosed);
            }
        };

        frontLoading = data.getFrontLoading();
        gameBridge.setGameId(gameId + "");
        // This is the global object name the page uses to reach the bridge. It falls back to "fun"
        // when the server sends a null or empty name.
        webView.addJavascriptInterface(gameBridge, TextUtils.isEmpty(data.getJsFuncName()) ? "fun" : data.getJsFuncName());
        startTime = System.currentTimeMillis();
        if (gameBridge != null) {
            gameBridge.setStartTime(startTime);
        }
        webView.setBackgroundColor(data.getBgColor());
        loadingView.setBackgroundColor(data.getLoadingBgColor());
        loadLoadingBackground(data.getLoadingBgUrl());
        projectName = data.getProjectName();
        // The error handlers compare failing URLs against this exact value.
        gameUrl = data.getGameUrl();

        DisplayWebData displayWebData = new DisplayWebData();
        displayWebData.setProjectName(projectName);
        displayWebData.setModule(projectName);
        displayWebData.setVersion(data.getVersionCode());
        displayWebData.setNumberVersion(data.getNumberCode());
        displayWebData.setDisplayWebLoading(Boolean.FALSE);
        displayWebData.setLogo(data.getLoadingLogo());
        displayWebData.setLoadingHeight(data.getLoadingHeight());
        displayWebData.setLoadingColor(data.getLoadingBgColor());
        displayWebData.setVersionCodes(data.getExtraAssetVersionCodes());
        displayWebData.setNumberCodes(data.getExtraAssetNumberCodes());
        displayWebData.setProjectNames(data.getExtraAssetProjectNames());

        HashMap<String, Object> map = new HashMap<>();
        map.put("downloadStatus", "getInfoFromServer");
        map.put("url", data.getGameUrl());
        map.put("gameId", data.getGameId() + "");
        map.put("versionCode", data.getVersionCode());
        map.put("versionNumberCode", data.getNumberCode() + "");
        map.put("loadingHeight", data.getLoadingHeight() + "");
        map.put("available", AppUtils.getAvailableMemory(activity) + "");
        map.put("max", AppUtils.getTotalMemory(activity) + "");
        UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map));

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("funId", GeneralPreference.getFunId());
        map2.put("projectName", data.getProjectName());
        map2.put("gameId", data.getGameId() + "");
        // startTime was reset at the start of this method, so this covers only the time spent
        // here, not the time since construction.
        map2.put("duration", System.currentTimeMillis() - startTime);
        map2.put("url", data.getGameUrl());

        UsageApiImpl.get().report(activity, "event_h5game_display", new Gson().toJson(map2));
        WebDownloadHelper.Companion.setLastUrl(data.getGameUrl());
        // onPageFinished reads the web close mode from this theme when deciding whether to hide
        // the overlay.
        gameTheme = RoomCommandHelper.buildWebTheme(data.getLoadingConfig());
        loadingView.setLoadingTheme(gameTheme);
        loadingView.bindConfig(displayWebData, new LoadingView.LoadingListener() {
            @Override
            public void downloadFinish() {
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("duration", System.currentTimeMillis() - startTime + "");
                map2.put("projectName", projectName);
                map2.put("downloadStatus", "success");
                map2.put("url", data.getGameUrl());
                map2.put("gameId", data.getGameId() + "");
                map2.put("versionCode", data.getVersionCode());
                map2.put("versionNumberCode", data.getNumberCode() + "");
                map2.put("loadingHeight", data.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map2));
                // Clearing the handler first means repeated callbacks still end in a single URL
                // load. The 500 ms delay lets the overlay settle before loading starts.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadOnFinish(data), 500);
            }

            @Override
            public void loadNormal() {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadOnNormal(data), 500);
            }

            @Override
            public void downloadFailed(String getErrorMsg) {
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("duration", System.currentTimeMillis() - startTime + "");
                map2.put("projectName", projectName);
                map2.put("downloadStatus", "failed");
                map2.put("result", getErrorMsg);
                map2.put("url", data.getGameUrl());
                map2.put("gameId", data.getGameId() + "");
                map2.put("versionCode", data.getVersionCode());
                map2.put("versionNumberCode", data.getNumberCode() + "");
                map2.put("loadingHeight", data.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(map2));
                handler.removeCallbacksAndMessages(null);
                // For force-download projects a failed download hides the loading display and
                // never loads the URL. Otherwise the game URL is loaded anyway after 500 ms.
                if (PreloadManager.getInstance().isForceDownload(projectName)) {
                    loadingView.setDisplay(GONE);
                } else {
                    handler.postDelayed(() -> loadOnFailure(data), 500);
                }
            }

            // loadOnFinish, loadOnNormal and loadOnFailure all load the same game URL through the
            // cache interceptor. They differ only in which callback schedules them.
            private void loadOnFinish(NtExtGameInfoResponse extGameInfo) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, extGameInfo.getGameUrl());
            }

            private void loadOnNormal(NtExtGameInfoResponse extGameInfo) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, extGameInfo.getGameUrl());
            }

            private void loadOnFailure(NtExtGameInfoResponse extGameInfo) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, extGameInfo.getGameUrl());
            }
        });
        // Starts the download; its outcome comes back through the LoadingListener registered just
        // above.
        WebDownloadHelper.Companion.startDownloadWithTheme(webView, loadingView, displayWebData, gameTheme);

        // extCallUser is the JS function name that callJsFunction invokes. Both values stay null
        // until this point.
        this.extCallUser = data.getExtCallUser();
        this.extCallChannel = data.getExtCallChannel();
    }

    /**
     * The image loads asynchronously. The loading overlay's background changes only when the
     * drawable becomes ready.
     */
    public void loadLoadingBackground(String url) {
        ImageLoader.loadUrlKeyedCallback(activity, url, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition transition) {
                        loadingView.setBackground(resource);
                    }
                }
        );
    }

    public void callAsyncJsBridge(String from, String buffer) {
        // Requires bindGameInfo to have run, because gameBridge is created there.
        gameBridge.funAsyncJsBridgeCallBack(from, buffer, null);
    }

    public void callJsFunction(String buffer) {
        // Gson encodes the buffer as a quoted, escaped JS string literal. For example, extCallUser
        // "onData" with buffer {"x":1} becomes javascript:onData("{\"x\":1}"). A null buffer
        // becomes the string "null" through String.valueOf.
        webView.evaluateJavascript("javascript:" + extCallUser + "(" + new Gson().toJson(String.valueOf(buffer)) + ")",
                value -> onJsResult(value));
    }

    public void notifyConnectState(int state) {
        NetStatusParams params = new NetStatusParams();
        params.setState(state);

        // The helper returns a script URL for the "ConnectStateChange" callback, carrying the
        // state as JSON. loadUrl then runs it in the page.
        String url = WebDownloadHelper.Companion.buildJsCallback("ConnectStateChange", new Gson().toJson(params), "", "");
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Reports the session length from startTime. Pending delayed loads are removed before destroy,
     * so none can run against a destroyed WebView.
     */
    public void close() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("funId", GeneralPreference.getFunId());
        map.put("projectName", projectName);
        map.put("gameId", gameId + "");
        map.put("duration", System.currentTimeMillis() - startTime);
        map.put("url", gameUrl);
        UsageApiImpl.get().report(activity, "event_h5game_close", new Gson().toJson(map));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();

        }
    }

    public void sendGameData(NtExtGameResponse result) {
        // Forwards the response's data field to the page through the extCallUser function.
        callJsFunction(result.getData());
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * Only the bridge's id changes here; the gameId field and getGameId() keep the constructor's
     * parsed value. Before bindGameInfo this does nothing, because gameBridge is still null.
     */
    public void setGameId(String gameId) {
        if (gameBridge != null) {
            gameBridge.setGameId(gameId);
        }
    }

    /**
     * onGettingGameInfo fires at the start of bindGameInfo. onClosePage fires on the UI thread
     * when the page calls the bridge's closePage.
     */
    public interface GameEventListener {

        void onClosePage();

        void onGettingGameInfo();
    }
}
