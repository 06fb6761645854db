/*
 * Hosts one HTML5 game in a WebView with a loading overlay laid over it, and relays messages
 * between the page and the app's RTM messaging. The constructor inflates the layout, registers an
 * RTM listener tagged with a fresh request id, configures the WebView and sends a game-info
 * command. setGameInfo must be called next: it creates the JavaScript bridge, sizes both views,
 * reports analytics and gives the overlay a listener whose callbacks schedule the actual page load
 * on the shared handler. Later calls push data into the page by running JavaScript whose function
 * names came with that info, and destroy cancels pending loads and releases the WebView and
 * listener.
 */
package game.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.web.ItemWebTheme;
import com.prilelor.livevoice.model.webJs.NetStatusParams;
import com.prilelor.livevoice.model.webrtm.WebRtmClientListener;
import com.prilelor.livevoice.net.message.GmExtGameNotice;
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse;
import com.prilelor.livevoice.net.message.NtExtGameResponse;
import com.prilelor.livevoice.ui.view.web.LoadingView;
import com.prilelor.livevoice.utils.GameJsBridge;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DialogHelper;

import java.util.HashMap;
import java.util.UUID;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;

import app.download.PreloadManager;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import displaydata.DisplayWebData;

import app.h5.WebDownloadHelper;

/**
 * A LinearLayout that becomes the parent of the inflated game layout, so callers add this view and
 * get the WebView and overlay with it.
 */
public class GameView extends LinearLayout {
    private Activity activity;
    private String channelId;
    /**
     * Becomes true on the first onPageStarted; reportNotDisplayedClose reads it to tell a close
     * that happened before any page began loading.
     */
    private boolean displayed;
    private String extCallChannel;
    private String extCallUser;
    /**
     * Stays -1 until setGameInfo copies the server value; dispatchGameEvent branches on it.
     */
    private int gameFrom;
    private int gameId;
    private String gameUrl;
    /**
     * When true, onPageFinished leaves the overlay up.
     */
    private boolean frontLoading;
    /**
     * One message queue shared by every delayed load; each loading callback clears it before
     * posting, so only the most recently scheduled load runs, and destroy clears it as well.
     */
    private Handler handler;
    private boolean initialized;
    private GameJsBridge jsBridge;
    private LoadingView loadingView;
    private float progress;
    private String projectName;
    /**
     * Set at construction and reset in setGameInfo; every reported duration except page load time
     * is measured from it.
     */
    private long startTime;
    /**
     * Taken in onPageStarted so onPageFinished can report how long the page took.
     */
    private long pageStartTime;
    /**
     * Random UUID created in initView; it tags the RTM listener and outgoing web API requests.
     */
    private String requestId;
    private View rootView;
    private WebRtmClientListener rtmListener;
    private DialogHelper dialogUtil;
    private WebView webView;
    /**
     * Built in setGameInfo from the loading config; onPageFinished reads its close mode.
     */
    private ItemWebTheme theme;

    /**
     * Order matters: defaults are set first, then gameId is stored before initView so the
     * game-info command is sent with the caller's id, and startTime is taken only after the view
     * is built.
     */
    public GameView(Activity activity, int gameId, DialogHelper dialogUtil, String projectName) {
        super(activity);
        initialized = false;
        this.gameId = -1;
        progress = 0.0F;
        handler = new Handler();
        requestId = "";
        rtmListener = null;
        frontLoading = false;
        gameFrom = -1;
        CommonUtils.logDebug("H5GamePreLoadDebug", "Init GameView");
        this.activity = activity;
        this.dialogUtil = dialogUtil;
        this.gameId = gameId;
        initView(activity, gameId);
        startTime = System.currentTimeMillis();
        displayed = false;
    }

    /**
     * Needs webView already found, so it is called from initView after inflation.
     */
    private void initWebSettings() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        AppUtils.configureUserAgent(webSettings);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Every navigation and resource request passes through the shared cache interceptor, and
        // load errors and renderer crashes are reported through UsageApiImpl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Set on page start, not on finish, so a page that begins loading and then fails
                // still counts as displayed.
                displayed = true;
                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                UsageApiImpl.get().reportH5Error(activity, gameUrl, gameUrl, "onRenderProcessGone");
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                CommonUtils.logDebug("H5GamePreLoadDebug", "LoadFinished");

                HashMap<String, String> loadStatusMap = new HashMap<>();
                loadStatusMap.put("funId", GeneralPreference.getFunId());
                loadStatusMap.put("projectName", projectName);
                loadStatusMap.put("duration", "" + (System.currentTimeMillis() - pageStartTime));
                UsageApiImpl.get().report(activity, "event_h5_game_load_time", new Gson().toJson(loadStatusMap));

                // The overlay is hidden only when front loading is off, the theme's close mode is
                // not "1" and the failure layout is not showing, so an error screen stays visible
                // after the page finishes.
                if (!frontLoading && !"1".equals(theme.getWebCloseMode()) && loadingView != null && loadingView.binding.webFailedLayout.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                CommonUtils.logDebug("H5Debug", "request.getUrl().toString() : " + request.getUrl().toString());
                CommonUtils.logDebug("H5Debug", "mUrl : " + gameUrl);
                // Only a failure of the main game URL hides the WebView; failures of other
                // resources are just reported below.
                if (request.getUrl().toString().equals(gameUrl)) {
                    GameView.this.webView.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(request.getUrl().toString())){
                    UsageApiImpl.get().reportH5Error(getContext(), gameUrl, request.getUrl().toString(), CommonUtils.getWebErrorName(error.getErrorCode()));
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The interceptor's result becomes the response; a null result lets the WebView
                // fetch the resource itself.
                WebViewCacheInterceptorInst interceptor = WebViewCacheInterceptorInst.getInstance();
                return interceptor.interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewCacheInterceptorInst interceptor = WebViewCacheInterceptorInst.getInstance();
                interceptor.loadUrl(webView, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebViewCacheInterceptorInst interceptor = WebViewCacheInterceptorInst.getInstance();
                return interceptor.interceptRequest(url);
            }

            // Older callback form that Android calls on API levels before 23; it applies the same
            // hide-and-report logic by URL string.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CommonUtils.logDebug("H5Debug", "failingUrl : " + failingUrl);
                CommonUtils.logDebug("H5Debug", "mUrl : " + gameUrl);
                if (failingUrl.equals(gameUrl)) {
                    GameView.this.webView.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(failingUrl)) {
                    UsageApiImpl.get().reportH5Error(getContext(), gameUrl, failingUrl, CommonUtils.getWebErrorName(errorCode));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });
    }

    /**
     * Inflating with this as root attaches the layout to the GameView; the request id is generated
     * before the listener is built so the listener is created with it.
     */
    private void initView(Activity activity, int i) {
        rootView = View.inflate(activity, IdResources.view_game_web, this);
        webView = rootView.findViewById(ResourceIds2.web_view);
        loadingView = rootView.findViewById(ResourceIds2.loading_view);
        requestId = UUID.randomUUID().toString();
        rtmListener = new WebRtmClientListener(webView, requestId);
        RtmManager.get().registerClientListener(rtmListener);
        initWebSettings();
        // Sends the game-info command for the id passed to the constructor.
        RoomCommandHelper.sendCommonGameInfo(i);
    }

    /**
     * Callback the JavaScript bridge uses to send page requests over RTM; nothing is sent while
     * requestId is empty.
     */
    private void sendRtmMessage(String type, String data){
        if (!TextUtils.isEmpty(requestId)) {
            RoomCommandHelper.sendWebApiRequest(type, requestId, data);
        }
    }

    private void dismissDialog() {
        DialogHelper dialogUtil = this.dialogUtil;
        if (dialogUtil != null) {
            dialogUtil.dismiss();
        }
    }

    /**
     * Pending callbacks are removed first so a delayed loadUrl cannot run on the destroyed
     * WebView; unregistering stops RTM traffic from reaching it.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        }
        if (rtmListener != null) {
            RtmManager.get().unregisterClientListener(rtmListener);
        }
    }

    public void setGameInfo(NtExtGameInfoResponse response) {
        // The lambda routes the page's outgoing requests through sendRtmMessage with this view's
        // request id.
        jsBridge = new GameJsBridge(activity, webView, loadingView, dialogUtil, (String type, String data) -> {
            sendRtmMessage(type, data);
        });
        frontLoading = response.getFrontLoading();
        jsBridge.setGameId(gameId + "");
        // The bridge is exposed to page scripts under the server-given name, or "fun" when that
        // name is empty.
        webView.addJavascriptInterface(jsBridge, TextUtils.isEmpty(response.getJsFuncName()) ? "fun" : response.getJsFuncName());
        startTime = System.currentTimeMillis();

        // Scale the game's viewport height to the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Height scales with screen width: on a 1080-pixel-wide screen with the defaults, 1080 *
        // 564 / 360 = 1692 pixels; multiplying before dividing keeps the integer result exact.
        int widthHeight = response.getWebHeight();
        int viewPortWidth = response.getViewPortWidth();
        // Zero from the server means unset; the viewport default also keeps the division from
        // dividing by zero.
        if (widthHeight == 0) {
            widthHeight = 564;
        }
        if (viewPortWidth == 0) {
            viewPortWidth = 360;
        }
        layoutParams.height = ScreenMetrics.getCachedWidth(activity) * widthHeight / viewPortWidth;

        if (jsBridge != null) {
            jsBridge.setWebViewHeight(widthHeight * ScreenMetrics.getCachedWidth(activity) / viewPortWidth);
            jsBridge.setWebViewWidth(ScreenMetrics.getCachedWidth(activity));
            jsBridge.setGameConfig(response.getBaiShunGameConfig());
            jsBridge.setGameFrom(response.getGameFrom());
            jsBridge.setStartTime(startTime);
        }
        gameFrom = response.getGameFrom();
        webView.setLayoutParams(layoutParams);
        // The overlay gets the same params object as the WebView, so it covers exactly the game
        // area.
        loadingView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(response.getBgColor());
        loadLoadingBackground(response.getLoadingBgUrl());
        projectName = response.getProjectName();
        gameUrl = response.getGameUrl();
        DisplayWebData displayWebData = new DisplayWebData();
        displayWebData.setProjectName(projectName);
        displayWebData.setVersionCodes(response.getExtraAssetVersionCodes());
        displayWebData.setNumberCodes(response.getExtraAssetNumberCodes());
        displayWebData.setModule(projectName);
        displayWebData.setVersion(response.getVersionCode());
        displayWebData.setNumberVersion(response.getNumberCode());
        displayWebData.setDisplayWebLoading(false);
        displayWebData.setLogo(response.getLoadingLogo());
        displayWebData.setLoadingHeight(response.getLoadingHeight());
        displayWebData.setLoadingColor(response.getLoadingBgColor());
        displayWebData.setProjectNames(response.getExtraAssetProjectNames());

        // First load-status event, marked getInfoFromServer, with device memory figures attached.
        HashMap<String, String> loadStatusMap = new HashMap<>();
        loadStatusMap.put("downloadStatus", "getInfoFromServer");
        loadStatusMap.put("url", response.getGameUrl());
        loadStatusMap.put("gameId", response.getGameId() + "");
        loadStatusMap.put("versionCode", response.getVersionCode());
        loadStatusMap.put("versionNumberCode", response.getNumberCode() + "");
        loadStatusMap.put("loadingHeight", response.getLoadingHeight() + "");
        loadStatusMap.put("available", AppUtils.getAvailableMemory(activity) + "");
        loadStatusMap.put("max", "" + AppUtils.getTotalMemory(activity));
        // WebView.getCurrentWebViewPackage exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            loadStatusMap.put("webviewVersion", WebView.getCurrentWebViewPackage().versionName);
        }
        UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(loadStatusMap));

        HashMap<String, Object> displayMap = new HashMap<>();
        displayMap.put("funId", GeneralPreference.getFunId());
        displayMap.put("projectName", response.getProjectName());
        displayMap.put("gameId", "" + response.getGameId());
        // startTime was reset at the top of this method, so this duration covers only the setup
        // done so far.
        displayMap.put("duration", System.currentTimeMillis() - startTime);
        displayMap.put("url", response.getGameUrl());
        UsageApiImpl.get().report(activity, "event_h5game_display", new Gson().toJson(displayMap));

        WebDownloadHelper.Companion.setLastUrl(response.getGameUrl());
        // The theme must be built before it is handed to the overlay and to startDownloadWithTheme
        // below.
        theme = RoomCommandHelper.buildWebTheme(response.getLoadingConfig());
        loadingView.setLoadingTheme(theme);

        loadingView.setCloseCallback(() -> dismissDialog());
        // Each of the three outcomes ends by loading the game URL through the interceptor after
        // 500 ms, except a failed forced download.
        loadingView.bindConfig(displayWebData, new LoadingView.LoadingListener() {
            @Override
            public void loadNormal() {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadForNormal(response), 500);
            }

            @Override
            public void downloadFinish() {
                HashMap<String, String> loadedMap = new HashMap<>();
                // Reports success with the time since startTime, then replaces any pending load
                // with one from loadAfterFinish.
                loadedMap.put("duration", (System.currentTimeMillis() - startTime) + "");
                loadedMap.put("projectName", projectName);
                loadedMap.put("downloadStatus", "success");
                loadedMap.put("url", response.getGameUrl());
                loadedMap.put("gameId", response.getGameId() + "");
                loadedMap.put("versionCode", response.getVersionCode());
                loadedMap.put("versionNumberCode", response.getNumberCode() + "");
                loadedMap.put("loadingHeight", response.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(loadedMap));
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> loadAfterFinish(response), 500);
            }

            @Override
            public void downloadFailed(String result) {
                HashMap<String, String> failedMap = new HashMap<>();
                failedMap.put("duration", (System.currentTimeMillis() - startTime) + "");
                failedMap.put("projectName", projectName);
                failedMap.put("downloadStatus", "failed");
                failedMap.put("result", result);
                failedMap.put("url", response.getGameUrl());
                failedMap.put("gameId", response.getGameId() + "");
                failedMap.put("versionCode", response.getVersionCode());
                failedMap.put("versionNumberCode", response.getNumberCode() + "");
                failedMap.put("loadingHeight", response.getLoadingHeight() + "");
                UsageApiImpl.get().report(activity, "event_h5_game_load_status", new Gson().toJson(failedMap));
                handler.removeCallbacksAndMessages(null);
                // A forced download that failed hides the overlay and schedules no load; otherwise
                // the game URL is still loaded.
                if (PreloadManager.getInstance().isForceDownload(projectName)){
                    loadingView.setDisplay(GONE);
                } else {
                    handler.postDelayed(() -> loadAfterFailure(response), 500);
                }
            }

            private void loadAfterFinish(NtExtGameInfoResponse response) {
                WebViewCacheInterceptorInst webViewCacheInterceptorInst = WebViewCacheInterceptorInst.getInstance();
                webViewCacheInterceptorInst.loadUrl(webView, response.getGameUrl());
            }

            private void loadForNormal(NtExtGameInfoResponse response) {
                WebViewCacheInterceptorInst webViewCacheInterceptorInst = WebViewCacheInterceptorInst.getInstance();
                webViewCacheInterceptorInst.loadUrl(webView, response.getGameUrl());
            }

            private void loadAfterFailure(NtExtGameInfoResponse response) {
                WebViewCacheInterceptorInst webViewCacheInterceptorInst = WebViewCacheInterceptorInst.getInstance();
                webViewCacheInterceptorInst.loadUrl(webView, response.getGameUrl());
            }

        });
        // Runs after bindConfig, so the loading listener is already attached when it starts.
        WebDownloadHelper.Companion.startDownloadWithTheme(webView, loadingView, displayWebData, theme);
        extCallUser = response.getExtCallUser();
        extCallChannel = response.getExtCallChannel();
        channelId = response.getGameChannel();
        // The game channel is joined only when a dialog helper was supplied.
        if (dialogUtil != null) {
            RtmManager.get().joinGameChannel(response.getGameChannel());
        }
    }

    public void notifyChannel(String val) {
        // The value becomes a quoted JavaScript string argument: for a"b with callback name cb the
        // script is javascript:cb("a\"b").
        String exeStr = "javascript:" + extCallChannel + "(" + toJsStringLiteral(val) + ")";
        webView.evaluateJavascript(exeStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Server game notices are forwarded to the page's channel callback.
     */
    public void onGameNotice(GmExtGameNotice gmExtGameNotice) {
        notifyChannel(gmExtGameNotice.getData());
    }

    public void notifyUser(String val) {
        // Same as notifyChannel, but calls the page's user callback.
        String exeStr = "javascript:" + extCallUser + "(" + toJsStringLiteral(val) + ")";
        webView.evaluateJavascript(exeStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public void onNetStatusChanged(int state) {
        NetStatusParams data = new NetStatusParams();
        data.setState(state);
        // The connection state goes to the page's ConnectStateChange handler as JSON; unlike the
        // notify methods, this uses loadUrl.
        String url = WebDownloadHelper.Companion.buildJsCallback("ConnectStateChange", new Gson().toJson(data), "", "");
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Server game responses are forwarded to the page's user callback.
     */
    public void onGameResponse(NtExtGameResponse response) {
        notifyUser(response.getData());
    }

    private static String toJsStringLiteral(String val) {
        // Gson turns the text into a JSON string literal with quotes and escapes; a null becomes
        // the text null, so the result is "null".
        return new Gson().toJson(String.valueOf(val));
    }

    public void loadLoadingBackground(String url) {
        // The image loads asynchronously; the overlay keeps its current background until
        // onResourceReady runs.
        ImageLoader.loadUrlKeyedCallback(activity, url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable value, Transition<? super Drawable> transition) {
                loadingView.setBackground(value);
            }
        });
    }

    /**
     * The value copied from the server in setGameInfo selects which bridge method runs: 7 updates
     * the wallet only when the game config has a non-empty user id, 9 and 10 call their own bridge
     * methods, and any other value, including -1 before setGameInfo, does nothing.
     */
    public void dispatchGameEvent() {
        int i = gameFrom;
        if (i == 7) {
            if (jsBridge != null && jsBridge.getGameConfig() != null && !TextUtils.isEmpty(jsBridge.getGameConfig().getUserId())) {
                jsBridge.updateWallet();
            }

        } else if (i == 9) {
            if (jsBridge != null) {
                jsBridge.onBalanceUpdate();
            }

        } else if (i == 10 && jsBridge != null) {
            jsBridge.joyCoinChange();
        }
    }

    /**
     * Sends an event only when no page ever started loading, with the time elapsed since
     * startTime.
     */
    public void reportNotDisplayedClose() {
        if (!displayed) {
            HashMap<String, String> closeNotDisplayMap = new HashMap<>();
            closeNotDisplayMap.put("gameId", gameId + "");
            closeNotDisplayMap.put("funId", GeneralPreference.getFunId());
            closeNotDisplayMap.put("duration", (System.currentTimeMillis() - startTime) + "");
            UsageApiImpl.get().report(activity, "event_h5game_not_display_and_close", new Gson().toJson(closeNotDisplayMap));
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public DialogHelper getDialogUtil() {
        return dialogUtil;
    }

    public int getGameId() {
        return gameId;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return gameUrl;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Before setGameInfo there is no bridge, so only the field changes; the bridge created later
     * reads this field.
     */
    public void setDialogUtil(DialogHelper dialogUtil) {
        this.dialogUtil = dialogUtil;
        GameJsBridge gameJsBridge = jsBridge;
        if (gameJsBridge != null) {
            gameJsBridge.setDialogUtil(dialogUtil);
        }
    }

    /**
     * Updates only the bridge, so getGameId keeps returning the id passed to the constructor.
     */
    public void setGameId(String gameId) {
        if (jsBridge != null) {
            jsBridge.setGameId(gameId);
        }
    }
}
