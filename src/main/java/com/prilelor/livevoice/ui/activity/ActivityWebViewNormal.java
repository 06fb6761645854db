/*
 * Shows a web page in a full-screen WebView activity and links it to native features: picking and
 * cropping pictures, saving images, voice recording with playback and upload, recharge results and
 * family creation. onCreate reads string extras into flags and configures the WebView. It then
 * registers with the EventBus and RtmManager, and lets WebDownloadHelper prepare any offline
 * package before the URL is loaded through WebViewCacheInterceptorInst. The page calls native code
 * through the inner JsToJava bridge, exposed as "fun". Native code answers by loading javascript:
 * URLs or evaluating scripts. onDestroy undoes the registrations, stops recording and playback,
 * and destroys the WebView.
 */
package com.prilelor.livevoice.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.model.PutObjectRequest;
import com.google.gson.Gson;
import com.prilelor.apisdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.prilelor.livevoice.model.billing.BillingChannelWindowManager;
import com.prilelor.livevoice.model.billing.ResultRechargeThird;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.model.family.FamilyBeforeCreate;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.listener.ClientListener;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voicerecord.RecordBizParam;
import com.prilelor.livevoice.model.voicerecord.RecordingInfo;
import com.prilelor.livevoice.model.voicerecord.RecordingItem;
import com.prilelor.livevoice.model.voicerecord.RecordingService;
import com.prilelor.livevoice.model.voicerecord.UploadOSSApiImpl;
import com.prilelor.livevoice.model.web.ItemWebTheme;
import com.prilelor.livevoice.model.webJs.PictureParams;
import com.prilelor.livevoice.model.webrtm.WebRtmClientListener;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtExtGameResponse;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.family.CreateFamilyActivity;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.ShareHelper;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.web.LoadingView;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.BaseJsBridge;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.OssClientFactory;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.uikit.R;
import com.prilelor.uikit.util.androidbug.AndroidBug5497Workaround;
import com.yalantis.ucrop.UCrop;

import app.analytics.FirebaseEventLogger;
import app.event.model.ProfileRecord;
import app.event.model.RoomMessage;
import app.floatview.FloatViewManager;
import router.ActionRouter;
import app.h5.WebDownloadHelper;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import events.EventBus;
import events.EventHandler;

import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import live.notice.NoticeDispatcher;

import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import quaratro.GlobalQuaratroManager;

import voicerecord.VoiceRecordFragment;

/**
 * Acts as an EventHandler: getSupportedEventTypes picks which RoomMessage and ProfileRecord events
 * reach handleEvent, which turns them into page callbacks, reloads or closing the screen.
 */
public class ActivityWebViewNormal extends BaseActivity implements EventHandler {
    /**
     * Every extra is read back as a String in onCreate. Boolean-like ones are compared with the
     * exact text "true" or "false", so a Boolean extra or a differently cased value is not read as
     * intended.
     */
    public static final String EXTRA_EXTERNAL_URL = "extra_external_url";
    public static final String EXTRA_WEBVIEW_TITLE = "extra_webview_title";
    public static final String EXTRA_WEBVIEW_SHARE_IMAGE_URL = "extra_webview_share_image_url";
    public static final String EXTRA_WEBVIEW_SHARE_CONTENT = "extra_webview_share_content";
    public static final String EXTRA_WEBVIEW_SHARE_FROM = "extra_webview_share_from";
    public static final String EXTRA_USER_AGENT = "extra_user_agent";
    public static final String EXTRA_NEED_REFRESH = "extra_need_refresh";
    public static final String DISPLAY_BAR = "display_bar";
    public static final String USING_CACHE_WEBVIEW = "using_cache_webview";
    public static final String EXTRA_URL_MODULE = "extra_url_module";
    public static final String EXTRA_ASSET_PROJECTNAME = "extra_asset_projectName";
    public static final String EXTRA_ASSET_VERSIONCODE = "extra_asset_versionCode";
    public static final String EXTRA_ASSET_NUMBERCODE = "extra_asset_numberCode";
    /**
     * 传递支持 多窗口模式
     */
    public static final String EXTRA_SUPPORT_MULTI_WINDOW = "extra_support_multi_window";
    /**
     * The game id read from this key is handed to the JsToJava bridge in onCreate; a missing or
     * empty value becomes "".
     */
    public static final String EXTRA_GAME_ID = "gameId";
    public static final String EXTRA_RESOURCE_TARGET = "extra_resource_target";
    public static final String EXTRA_DIVIDER = "extra_divider";
    /**
     * Only an absent, empty or exact "true" value keeps the flag on; any other text makes onResume
     * unregister the GlobalQuaratroManager instance.
     */
    public static final String EXTRA_DISPLAY_QUARATRO = "extra_display_quaratro";


    private String mExternalUrl;
    /**
     * Created during construction, so it posts to the main thread. It holds the delayed page loads
     * queued after the offline download step, and onDestroy clears it so a pending load cannot
     * touch a destroyed WebView.
     */
    private Handler mHandler = new Handler();
    private ProgressBar mLoadingBar;
    private WebView mWebView;
    private LoadingView mLoadingWeb;
    private String mTitle;
    /**
     * Set in onPause and cleared in onResume, so the mNeedRefresh reload only happens when the
     * screen comes back after a pause, not on the first resume.
     */
    private boolean mIsPause = false;
    //默认有userAgent
    private boolean mExtraUserAgent = true;
    /**
     * Bridge object built at the end of onCreate; onDestroy reads its recording and playback flags
     * to stop the service and the player.
     */
    private JsToJava mJsToJava;

    /**
     * Name of a page-side JS function taken from the "extCallUser" extra. When it is non-empty,
     * game messages from RTM are forwarded to it, and the same check decides registering and
     * unregistering mGameClientListener.
     */
    private String mJsFuncUser;
    private String mJsCallBack;
    /**
     * True only when the "extra_need_refresh" extra is exactly "true"; it makes onResume reload
     * the page after a pause.
     */
    private boolean mNeedRefresh = false;

    private boolean mDisplayBar = true;
    private boolean mMultiWindow = false;
    private ItemWebTheme mItemWebTheme;
    //默认情况下使用缓存webview
    private boolean mUsingCacheWebView = true;

    /**
     * Kept so popRecordDialog can reuse the dialog while it is still attached to the fragment
     * manager.
     */
    private VoiceRecordFragment mRecordDialog;

    /**
     * Random UUID set once per activity in onCreate. It names this page both to the
     * WebRtmClientListener and to web API requests sent through RoomCommandHelper, and the empty
     * default blocks those requests before onCreate has run.
     */
    private String mWebTag = "";

    private WebRtmClientListener mWebRtmListener = null;
    private String mModule = "";
    /**
     * Set when onCreate finishes its setup; onDestroy subtracts it from the current time to report
     * how long the page was open.
     */
    private long mStartTime = 0L;
    private String mProjectName = "";
    /**
     * Stays -1 when the extra is missing, empty or not a valid integer.
     */
    private int mNumberCode = -1;
    private String mStrVersion = "";
    private String mGameId = "";
    private boolean isDisplayQuaratro = true;

    /**
     * Forwards only COMMON_GAME_REQUEST commands to the page. getSupportType filters the type
     * first, and onMessageReceived checks it again before parsing.
     */
    private ClientListener mGameClientListener = new ClientListener() {
        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.COMMON_GAME_REQUEST;
        }

        @Override
        public void onMessageReceived(NtCommand ntCommand, String fromId) {
            if (ntCommand.getType() == NtCommandType.COMMON_GAME_REQUEST) {
                NtExtGameResponse extGameResponse = RoomCommandHelper.parseExtGameResponse(ntCommand);
                if (extGameResponse != null) {
                    // The parsed data is handed to jsFuncUser through post, because
                    // evaluateJavascript has to run on the WebView's UI thread. A command that
                    // fails to parse (null response) is dropped.
                    mWebView.post(() -> jsFuncUser(extGameResponse.getData()));
                }
            }
        }

        @Override
        public void onErrorReceived(NtCommand ntCommand) {

        }
    };

    private int mLoadingProgress = 0;
    /**
     * Holds the one storage permission that AppUtils gives for images. save2Album checks it before
     * downloading.
     */
    private String[] permissions = {AppUtils.getStoragePermission("img")};


    /**
     * 关闭
     */
    private void exit() {
        // onCreate may have switched the floating view off, so every exit path turns it back on
        // before finishing.
        FloatViewManager.getInstance().enabled = true;
        finish();
    }

    /**
     * Example: "user" gives "<cache>/masti/user/", and "user/profile.jpg" gives
     * "<cache>/masti/user/profile.jpg/". java.io.File drops the trailing slash, so the second
     * string names the cropped image file.
     */
    private String getAppDirPrivate(String subDir) {
        return getAvailableStoragePathPrivateCache() + subDir + "/";
    }

    private String getAvailableStoragePathPrivateCache() {
        // Uses the external app cache only when external storage is mounted and the call returns a
        // directory; otherwise it falls back to the internal cache directory, so the result is
        // never built on null.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                getExternalCacheDir() : null;

        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }

        return cacheDir.getAbsolutePath() + "/masti/";
    }

    /**
     * inSampleSize 2 makes the decoder return half the width and height, so a 4000x3000 photo
     * becomes 2000x1500, a quarter of the pixels. The gc request runs before the large decode.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Must run after onCreate has parsed mExtraUserAgent and mMultiWindow, because both are read
     * here, and before any URL is loaded so the clients and settings apply to the first request.
     */
    private void initWebView() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        // The custom user agent is on by default; only an "extra_user_agent" value other than
        // "true" leaves the WebView's default agent.
        if (mExtraUserAgent) {
            AppUtils.configureUserAgent(webSettings);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLightTouchEnabled(true);
        // Follows the "extra_support_multi_window" extra, which the start helpers pass as "false"
        // unless a caller gives "true".
        webSettings.setSupportMultipleWindows(mMultiWindow);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        // Routes page loads through the cache interceptor, swaps a failed main document for a
        // bundled error page, and reports load errors and renderer crashes through UsageApiImpl.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading overlay once the page finishes and resets the stored progress
                // to 0.
                if (mLoadingWeb != null) {
                    mLoadingProgress = 0;
                    mLoadingWeb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                CommonUtils.logDebug("onReceivedError", "ErrorCode : " + error.getErrorCode() + "  Desc : " + error.getDescription().toString());
                if (request.getUrl().toString().equals(mExternalUrl)) {
                    if (mLoadingWeb != null) {
                        mLoadingProgress = 0;
                        mLoadingWeb.setVisibility(View.GONE);
                    }
                    // The error page gets the chosen app language as a query parameter, with "en"
                    // as the fallback passed to GeneralPreference.
                    mWebView.loadUrl("file:///android_asset/fe-app-h5-error/index.html?lang=" + GeneralPreference.getSelectAppLanguage("en"));
                }

                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    UsageApiImpl.get().reportH5Error(ActivityWebViewNormal.this, mExternalUrl, request.getUrl().toString(), CommonUtils.getWebErrorName(error.getErrorCode()));
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                CommonUtils.logDebug("WebViewDebug", "onRenderProcessGone");
                if (mLoadingWeb != null) {
                    mLoadingProgress = 0;
                    mLoadingWeb.setVisibility(View.GONE);
                }
                UsageApiImpl.get().reportH5Error(ActivityWebViewNormal.this, mExternalUrl, mExternalUrl, "onRenderProcessGone");
                return true;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (mUsingCacheWebView) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                }
                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https") || url.startsWith("http")) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
                    return true;
                }
                ActionRouter.startTarget(ActivityWebViewNormal.this, "app://action/android.intent.action.VIEW/" + Uri.encode(url), "");
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (mUsingCacheWebView) {
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CommonUtils.logDebug("onReceivedError", "ErrorCode : " + errorCode + "  Desc : " + description);
                if (failingUrl.equals(mExternalUrl)) {
                    if (mLoadingWeb != null) {
                        mLoadingProgress = 0;
                        mLoadingWeb.setVisibility(View.GONE);
                    }
                    mWebView.loadUrl("file:///android_asset/fe-app-h5-error/index.html?lang=" + GeneralPreference.getSelectAppLanguage("en"));
                }

                if (!TextUtils.isEmpty(failingUrl)) {
                    UsageApiImpl.get().reportH5Error(ActivityWebViewNormal.this, mExternalUrl, failingUrl, CommonUtils.getWebErrorName(errorCode));
                }
            }
        });

        // Shows full-screen custom views, such as HTML video, over the whole window by adding them
        // to the decor view.
        mWebView.setWebChromeClient(new WebChromeClient() {
            private View customView;
            private CustomViewCallback callback;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null)
                    return;

                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(customView);
                customView = null;
                callback.onCustomViewHidden();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mLoadingBar != null) {
                    mLoadingBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    mLoadingBar.setVisibility(View.GONE);
                    if (mLoadingWeb != null) {
                        mLoadingProgress = 0;
                        mLoadingWeb.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                this.callback = callback;
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void popRechargeDialog(String params, String scene) {
        new BillingChannelWindowManager(this, params, scene, "h5").showChannelDialog();
    }

    /**
     * Builds a new record fragment when none exists or the last one is no longer attached. An
     * attached one is shown again, still holding the listener it was built with. Any exception
     * from building or showing the dialog is printed and swallowed.
     */
    private void popRecordDialog(VoiceRecordFragment.SuccessCallback listener) {
        try {
            if (mRecordDialog == null || !mRecordDialog.isAdded()) {
                mRecordDialog = VoiceRecordFragment.FragmentFactory.newInstance(GeneralPreference.getVoiceRecordConfig(), listener);
            }
            mRecordDialog.show(getSupportFragmentManager(), "tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url 需要保存的图片链接
     */
    private void save2Album(String url) {
        boolean mouthSkin = true;
        //逐个判断是否已经拥有了该权限
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(ActivityWebViewNormal.this, per)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(ActivityWebViewNormal.this, "No Permission");
                mouthSkin = false;
                break;
            }
        }
        if (!mouthSkin) return;
        ImageLoader.loadDrawableUrlForActivity(ActivityWebViewNormal.this, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                ShareHelper.saveBitmap(ActivityWebViewNormal.this, bitmap, System.currentTimeMillis() + ".png");
            }
        });

    }


    /**
     * Shorthand without share data; it falls through to the full start method with the bar shown
     * and multi-window off.
     */
    public static void start(Context context, String externalUrl, String title) {
        start(context, externalUrl, title, null, null, null);
    }



    /**
     * Passes the display-bar flag as "true" and multi-window as "false", as strings because
     * onCreate reads them with getStringExtra.
     */
    public static void start(Context context, String externalUrl, String title, String shareImageUrl, String shareContent, String shareFrom) {
        start(context, externalUrl, title, shareImageUrl, shareContent, shareFrom, "true", "false");
    }

    public static void start(Context context, String externalUrl, String title, String shareImageUrl, String shareContent, String shareFrom, String displayBar, String supportMultiWindow) {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass an application or service Context, not only an
        // Activity.
        Intent starter = new Intent(context, ActivityWebViewNormal.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_EXTERNAL_URL, externalUrl);
        starter.putExtra(EXTRA_WEBVIEW_TITLE, title);
        starter.putExtra(EXTRA_WEBVIEW_SHARE_IMAGE_URL, shareImageUrl);
        starter.putExtra(EXTRA_WEBVIEW_SHARE_CONTENT, shareContent);
        starter.putExtra(EXTRA_WEBVIEW_SHARE_FROM, shareFrom);
        starter.putExtra(DISPLAY_BAR, displayBar);
        starter.putExtra(EXTRA_SUPPORT_MULTI_WINDOW, supportMultiWindow);
        context.startActivity(starter);
    }

    /**
     * Lets a caller hide or show the action bar with "true" or "false" and keeps the share extras
     * null and multi-window off.
     */
    public static void start(Context context, String externalUrl, String title, String displayBar) {
        start(context, externalUrl, title, null, null, null, displayBar, "false");
    }

    /**
     * The request code doubles as the follow-up mode for onActivityResult: 1 crops the image
     * first, 2 returns it straight to the page. If storage permission is missing, it only asks for
     * it, so the page must call again after the grant. If no app handles ACTION_PICK,
     * ACTION_GET_CONTENT is tried, and if both are missing nothing happens.
     */
    private void startPickPic(int method) {

        if (ContextCompat.checkSelfPermission(ActivityWebViewNormal.this, AppUtils.getStoragePermission("img")) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityWebViewNormal.this, new String[]{AppUtils.getStoragePermission("img")}, 0);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            try {
                startActivityForResult(pickIntent, method);
            } catch (ActivityNotFoundException e) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, method);
                } catch (ActivityNotFoundException e1) {
                }
            }
        }
    }

    private void startPickPic() {
        startPickPic(1);
    }

    /**
     * A null Uri ends here. The folder is created when missing, or an old profile.jpg is deleted,
     * before UCrop writes a square crop of at most 640x640 pixels there. The result comes back
     * under UCrop.REQUEST_CROP.
     */
    private void startUCrop(Uri uri) {

        if (uri == null) return;
        File cropFile = new File(getAppDirPrivate("user/profile.jpg"));
        File dir = new File(getAppDirPrivate("user"));

        if (!dir.exists()) {
            dir.mkdirs();
        } else if (cropFile.exists()) {
            cropFile.delete();
        }

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), ColorRes.colorToolbar));
        options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), ColorRes.colorToolbar));
        options.setFreeStyleCropEnabled(false);
        Uri destination = Uri.fromFile(new File(getAppDirPrivate("user/profile.jpg")));
        if (destination == null) return;
        UCrop.of(uri, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640)
                .withOptions(options)
                .start(this);
    }

    /**
     * Posted from onResume; it sets all WebView margins to zero. The cast relies on the WebView
     * sitting in a RelativeLayout.
     */
    private void updateImContainerUi() {
        if (mWebView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Used for request code 2. A missing file does nothing. Otherwise the image is decoded at half
     * size, Base64-encoded at quality 80, wrapped in a data:image/jpg URL and passed to the page's
     * "startPickPicture" callback. Any exception, including a null path, is printed and swallowed.
     */
    public void setReturnImage(String imagePath) {
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                return;
            } else {
                CommonUtils.logDebug("PathDebug", imagePath);
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, getBitmapOption(2));
            String encodedBase64 = CommonUtils.bitmapToBase64(bitmap, 80);
            CommonUtils.logDebug("Base64Debug", encodedBase64);
            if (mWebView != null) {
                PictureParams params = new PictureParams();
                params.setParams(String.format("data:image/jpg;base64,%s", encodedBase64));
                String jscall = WebDownloadHelper.Companion.buildJsCallback("startPickPicture", new Gson().toJson(params), "", "");
                mWebView.loadUrl(jscall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after cropping. The saved profile.jpg is Base64-encoded as is, without a new decode,
     * and sent to the same "startPickPicture" callback; without the file nothing is sent.
     */
    public void setReturnImage() {
        File dir = new File(getAppDirPrivate("user/profile.jpg"));
        if (!dir.exists()) {
            return;
        }
        String fileBase64 = CommonUtils.fileToBase64(dir);
        CommonUtils.logDebug("Base64Debug", fileBase64);
        if (mWebView != null) {
            PictureParams params = new PictureParams();
            params.setParams(String.format("data:image/jpg;base64,%s", fileBase64));
            String jscall = WebDownloadHelper.Companion.buildJsCallback("startPickPicture", new Gson().toJson(params), "", "");
            mWebView.loadUrl(jscall);
        }
    }

    public static Uri uriFromFile(Context context, File file) {
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {

            }
        } else {
            return Uri.fromFile(file);
        }
        return null;
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        if (event instanceof RoomMessage) {
            switch ((int) ((RoomMessage) event).type) {
                case 17:
                case 49:
                case 50:
                case 51:
                case 60:
                case 61:
                case 132:
                    return true;
            }
        } else if (event instanceof ProfileRecord) {
            return ((ProfileRecord) event).userId == 2000;
        }
        return false;
    }

    @Override
    public void handleEvent(Object eventData) {
        if (eventData instanceof RoomMessage) {
            switch ((int) ((RoomMessage) eventData).type) {
                case 17: {
                    // Type 17 reports a recharge status of '1' to the page's
                    // window.__fun_RechargeStatus.
                    runOnUiThread(() -> mWebView.loadUrl("javascript:window.__fun_RechargeStatus('1')"));
                }
                break;
                case 60:
                case 49: {
                    if (mWebView != null && !TextUtils.isEmpty(mExternalUrl)) {
                        // Reloads only when a URL was given, so a page opened without one is not
                        // reloaded.
                        mWebView.reload();
                    }
                }
                break;
                case 61:
                case 132: {
                    runOnUiThread(() -> {
                        // Types 61 and 132 close the screen without the floating-view reset that
                        // exit performs.
                        finish();
                    });
                }
                break;
                case 50: {
                    runOnUiThread(() -> {
                        // Types 50 and 51 tell the page's "onRecord" callback that recording
                        // started or stopped. The JSON carries state true and type "start" or
                        // "stop".
                        RecordingInfo recordingStart = new RecordingInfo();
                        recordingStart.setState(true);
                        recordingStart.setType("start");
                        String json = new Gson().toJson(recordingStart);
                        String jsCall = WebDownloadHelper.Companion.buildJsCallback("onRecord", json, "", "");
                        mWebView.loadUrl(jsCall);
                    });
                }
                break;
                case 51: {
                    runOnUiThread(() -> {
                        RecordingInfo recordingEnd = new RecordingInfo();
                        recordingEnd.setState(true);
                        recordingEnd.setType("stop");
                        String json = new Gson().toJson(recordingEnd);
                        String jsCall = WebDownloadHelper.Companion.buildJsCallback("onRecord", json, "", "");
                        mWebView.loadUrl(jsCall);
                    });
                }
                break;
            }
        } else if (eventData instanceof ProfileRecord) {
            // The status string of a recharge result travels in the nickname field, and exactly
            // "1" is passed to the dialog as the success flag. The other fields are passed along
            // as the bridge packed them.
            ProfileRecord rechargeReturn = (ProfileRecord) eventData;
            if (rechargeReturn.userId == 2000) {
                runOnUiThread(() -> {
                    // JSONObject.quote turns the status into a quoted JS string literal, so "1"
                    // becomes the argument "1" and quotes or backslashes in it cannot break the
                    // script.
                    mWebView.evaluateJavascript("window.__fun_RechargeStatus(" + JSONObject.quote(String.valueOf(rechargeReturn.nickname)) + ")", null);
                    if (!isFinishing()) {
                        // The dialog is skipped when the activity is already finishing, because
                        // showing a dialog then can fail.
                        DialogHelper.showRechargeDialog(ActivityWebViewNormal.this, "1".equals(rechargeReturn.nickname), rechargeReturn.phone, "h5_web_pay_result", rechargeReturn.avatarUrl, rechargeReturn.city, rechargeReturn.birthday, null);
                    }
                });
            }
        }
    }

    /**
     * Calls the page function named by mJsFuncUser with the data as one escaped string argument.
     * Example: with function "onGame" and params {"a":1} the script is onGame("{\"a\":1}"). If
     * mJsFuncUser is null the script names no valid function.
     */
    public void jsFuncUser(String params) {
        final String function = mJsFuncUser;

        // pass the data as an escaped JS string literal
        mWebView.evaluateJavascript("javascript:" + function + "(" + JSONObject.quote(params) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 3
                || requestCode == UCrop.REQUEST_CROP || requestCode == 2) {
            if (resultCode == RESULT_CANCELED) return;
            if (resultCode == UCrop.RESULT_ERROR) return;

            switch (requestCode) {
                case 2:
                    if (data != null && data.getData() != null) {
                        String path = data.getData().toString();
                        if (path.startsWith("file://")) {
                            String realPath = CommonUtils.getRealPathFromUri(this, uriFromFile(getApplicationContext(), new File(path.replace("file://", ""))));
                            setReturnImage(realPath);
                        } else {
                            setReturnImage(CommonUtils.getRealPathFromUri(this, data.getData()));
                        }
                    }
                    return;
                case 3:
                // Both codes mean a cropped profile.jpg should now exist; setReturnImage sends it,
                // or does nothing if it is missing.
                case UCrop.REQUEST_CROP:
                    setReturnImage();
                    return;
                case 1:
                    if (data != null && data.getData() != null) {
                        Uri data1 = data.getData();
                        if (data1.toString().startsWith("file://")) {
                            startUCrop(uriFromFile(getApplicationContext(), new File(data1.toString().replace("file://", ""))));
                        } else {
                            startUCrop(data.getData());
                        }
                    }
                    return;
                default:
                    return;
            }
        }

        // For the share request code and 1638, both OK and cancel tell the page through
        // onClientNotice(). Any other result shows a network error toast unless the screen is
        // finishing.
        if (requestCode == ShareHelper._SHARE_REQUEST || requestCode == 1638) {
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:onClientNotice()");
                }
            } else {
                if (!isFinishing()) {
                    ToastUtils.showShort(getApplicationContext(), getString(StringResources.network_error_text));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            FloatViewManager.getInstance().enabled = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes.colorStatusBar));
        getWindow().getDecorView().setSystemUiVisibility(0x00002400);
        Intent data = getIntent();
        if (data != null) {
            mExternalUrl = data.getStringExtra(EXTRA_EXTERNAL_URL);
            mTitle = data.getStringExtra(EXTRA_WEBVIEW_TITLE);
            // Only the exact string "true" turns refresh on; absent, empty or other text leaves it
            // off.
            mNeedRefresh = !TextUtils.isEmpty(data.getStringExtra(EXTRA_NEED_REFRESH)) && data.getStringExtra(EXTRA_NEED_REFRESH).equals("true");
            // Absent or empty shows the bar, as does "true"; "false" or "TRUE" hides it, because
            // equals is case-sensitive.
            mDisplayBar = TextUtils.isEmpty(data.getStringExtra(DISPLAY_BAR)) || (!TextUtils.isEmpty(data.getStringExtra(DISPLAY_BAR)) && data.getStringExtra(DISPLAY_BAR).equals("true"));
            // The cache interceptor is on unless the extra is present and is not exactly "true".
            mUsingCacheWebView = TextUtils.isEmpty(data.getStringExtra(USING_CACHE_WEBVIEW)) || data.getStringExtra(USING_CACHE_WEBVIEW).equals("true");

            mExtraUserAgent = TextUtils.isEmpty(data.getStringExtra(EXTRA_USER_AGENT)) || data.getStringExtra(EXTRA_USER_AGENT).equals("true");
            // Read only from the intent. Its emptiness decides registering for game messages and
            // the same check in onDestroy unregisters.
            mJsFuncUser = data.getStringExtra("extCallUser");

            mGameId = TextUtils.isEmpty(data.getStringExtra(EXTRA_GAME_ID)) ? "" : data.getStringExtra(EXTRA_GAME_ID);
            String strNumberCode = data.getStringExtra(EXTRA_ASSET_NUMBERCODE);
            try {
                // Example: "12" gives 12; a missing value or "12a" gives -1, the second through
                // the caught NumberFormatException.
                mNumberCode = !TextUtils.isEmpty(strNumberCode) ? Integer.parseInt(strNumberCode) : -1;
            } catch (Exception e) {
                mNumberCode = -1;
            }

            mProjectName = data.getStringExtra(EXTRA_ASSET_PROJECTNAME);
            mStrVersion = data.getStringExtra(EXTRA_ASSET_VERSIONCODE);
            String strMultiWindow = data.getStringExtra(EXTRA_SUPPORT_MULTI_WINDOW);
            mMultiWindow = !TextUtils.isEmpty(strMultiWindow) && strMultiWindow.equals("true");
            // Reads the module from the intent again; empty or missing becomes "", so later
            // reports never put null in "module".
            mModule = !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL_MODULE)) ? getIntent().getStringExtra(EXTRA_URL_MODULE) : "";

            String shareFrom = data.getStringExtra(EXTRA_WEBVIEW_SHARE_FROM);
            // The share-origin report is sent only when the caller set a share source.
            if (!TextUtils.isEmpty(shareFrom)) {
                UsageApiImpl.get().report(getApplicationContext(), "event_invite_activepage_display", shareFrom);
            }

            String displayFloat = data.getStringExtra("display_float_view");
            // The floating view is hidden only for an exact "false" value. exit and onBackPressed
            // switch it back on.
            boolean isDisplayFloat = TextUtils.isEmpty(displayFloat) || !displayFloat.equals("false");
            FloatViewManager.getInstance().enabled = isDisplayFloat;

            String displayQuaratro = data.getStringExtra(EXTRA_DISPLAY_QUARATRO);
            isDisplayQuaratro = TextUtils.isEmpty(displayQuaratro) || displayQuaratro.equals("true");
        }
        setContentView(LayoutResources.web_view_normal_layout);
        // Applied right after setContentView, since it works on the content view of this activity.
        AndroidBug5497Workaround.assistActivity(this);

        if (mDisplayBar) {
            findViewById(IdResources.actionBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(IdResources.actionBar).setVisibility(View.GONE);
        }

        EventBus.getDefault().register(this);
        findViewById(IdResources.backButton).setOnClickListener(v -> exit());
        mLoadingBar = (ProgressBar) findViewById(IdResources.loadingProgressBar);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) findViewById(IdResources.titleText)).setText(mTitle);
        } else {
            ((TextView) findViewById(IdResources.titleText)).setText(getString(StringResources.defaultTitle));
        }
        mWebView = (WebView) findViewById(IdResources.webView);
        mLoadingWeb = (LoadingView) findViewById(IdResources.loadingWeb);
        // The theme comes from the intent. A webDisplay of "1" leaves the loading view as laid
        // out. "3" shows and themes it, then hides it. Any other value keeps it visible with the
        // theme and the bar setting.
        mItemWebTheme = WebDownloadHelper.Companion.parseWebTheme(data);
        if (!"1".equals(mItemWebTheme.getWebDisplay())) {
            mLoadingWeb = (LoadingView) findViewById(IdResources.loadingWeb);
            mLoadingWeb.setDisplay(View.VISIBLE);
            setLoadingTheme(mItemWebTheme, this);
            mLoadingWeb.setDisplayBar(mDisplayBar);
            if ("3".equals(mItemWebTheme.getWebDisplay())) {
                mLoadingWeb.setDisplay(View.GONE);
            }
        }
        // A new tag per activity instance, so two open web screens send and receive under
        // different names.
        mWebTag = UUID.randomUUID().toString();
        mWebRtmListener = new WebRtmClientListener(mWebView, mWebTag);
        RtmManager.get().registerClientListener(mWebRtmListener);
        // The game listener is added only when the page named a callback function, matching the
        // check used in onDestroy.
        if (!TextUtils.isEmpty(mJsFuncUser)) {
            RtmManager.get().registerClientListener(mGameClientListener);
        }
        // Has to come before the download helper can call loadUrl on the WebView, so the first
        // load already uses the clients and settings.
        initWebView();

        // Nothing is loaded when the URL is empty. Otherwise each final callback (failed,
        // finished, or no package needed) clears pending posts and waits 500 ms before moving the
        // progress to 99 and loading mExternalUrl. A later final callback replaces an earlier
        // pending load, so only one load happens.
        if (!TextUtils.isEmpty(mExternalUrl)) {
            WebDownloadHelper.Companion.startDownloadAuto(mWebView, mLoadingWeb, mModule, mProjectName, mStrVersion, mNumberCode, "", 0, new WebDownloadHelper.DownloadListener() {
                @Override
                public void downloadFailed(String url) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500);
                }

                @Override
                public void downloadFinish() {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500);
                }

                @Override
                public void downloading(float progress) {
                    if (mLoadingWeb != null) {
                        // Progress is cast to int, so 42.7 shows as 42.
                        mLoadingWeb.setProgress((int) progress, false);
                    }
                }

                @Override
                public void loadNormal() {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        if (mLoadingWeb != null) {
                            mLoadingWeb.setProgress(99, true);
                        }
                        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, mExternalUrl);
                    }, 500);
                }

                @Override
                public void downloadStart() {
                }

            });
        }
        // Opening time and the open report are recorded here; onDestroy sends the matching close
        // report with the elapsed time.
        mStartTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("module", mModule);
        params.put("url", mExternalUrl);
        // The WebView package version is only asked for on API 26 and later, where
        // getCurrentWebViewPackage exists. requireNonNull throws if it returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.put("webviewVersion", Objects.requireNonNull(WebView.getCurrentWebViewPackage()).versionName);
        }
        UsageApiImpl.get().report(this, "event_webview_open", new Gson().toJson(params));
        mJsToJava = new JsToJava(this, mWebView);
        mJsToJava.setMCurrentGameId(mGameId);
        mJsToJava.setMModule(mModule);
        mJsToJava.setMUrl(mExternalUrl);
        // Web API calls from the bridge are forwarded with this page's tag. Once mWebTag is empty,
        // requests are dropped.
        mJsToJava.setMCallBack((method, params1) -> {
            if (!TextUtils.isEmpty(mWebTag)) {
                RoomCommandHelper.sendWebApiRequest(method, mWebTag, params1);
            }
        });
        // Exposes the bridge to the page as window.fun; only its @JavascriptInterface methods can
        // be called from script.
        mWebView.addJavascriptInterface(mJsToJava, "fun");
    }

    @Override
    protected void onDestroy() {

        if (mJsToJava != null) {
            if (mJsToJava.mIsRecording) {
                mJsToJava.mIsRecording = false;
                stopService(new Intent(this, RecordingService.class));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (true == mJsToJava.mIsStartPlaying) {
                mJsToJava.stopPlaying();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("module", mModule);
        // Example: opened at 1000 ms and closed at 61000 ms reports a duration of "60000".
        params.put("duration", (System.currentTimeMillis() - mStartTime) + "");
        params.put("url", mExternalUrl);
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_webview_close", new Gson().toJson(params));
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mWebRtmListener != null) {
            RtmManager.get().unregisterClientListener(mWebRtmListener);
        }
        if (!TextUtils.isEmpty(mJsFuncUser)) {
            RtmManager.get().unregisterClientListener(mGameClientListener);
        }
        super.onDestroy();
    }



    @Override
    protected void onPause() {
        mIsPause = true;
        WebDownloadHelper.Companion.setLastUrl("");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebDownloadHelper.Companion.setLastUrl(mExternalUrl);
        if (mIsPause) {
            mIsPause = false;
            if (mNeedRefresh) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        }
        mHandler.post(this::updateImContainerUi);
        if (!isDisplayQuaratro) {
            GlobalQuaratroManager.Companion.getInstance().unregister();
        }
    }

    /**
     * Does nothing without a loading view or theme. It resets to the default icon, applies every
     * theme field, and gives the overlay's close action the job of finishing the activity.
     */
    private void setLoadingTheme(ItemWebTheme theme, Activity activity) {
        if (mLoadingWeb == null || theme == null) return;
        mLoadingWeb.setDefaultLoadingIcon();
        mLoadingWeb.setLoadingTheme(theme.getWebIcon(), theme.getWebBgIcon(), theme.getWebBgColor(), theme.getWebHeight(), theme.getWebWidth(), theme.getWebCloseCountdown(), theme.getWebClose(), theme.getWebProgress(), theme.getWebGravity(), v -> activity.finish());
    }

    @JavascriptInterface
    public void popGeneralDialog(String params, String scene) {
        // The notice fetch is posted through the WebView so it runs on the UI thread.
        mWebView.post(() -> {
            new NoticeDispatcher().fetchLiveNotices(this, params, scene);
        });
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable th) {
    }

    private class JsToJava extends BaseJsBridge {
        /**
         * Read and cleared by onDestroy to stop the recording service and clear the keep-screen-on
         * flag.
         */
        public boolean mIsRecording = false;
        private MediaPlayer mMediaPlayer;
        private RecordingItem mRecordItem = null;
        /**
         * Set when playback starts and cleared when it stops or fails; onDestroy uses it to decide
         * whether to call stopPlaying.
         */
        public boolean mIsStartPlaying = false;


        public JsToJava(@NotNull Activity activity, @NotNull WebView webView) {
            super(activity, webView);
        }

        public JsToJava(@NotNull Activity activity, @NotNull WebView webView, @NotNull com.prilelor.livevoice.utils.DialogHelper holder) {
            super(activity, webView, holder);
        }

        public JsToJava(@NotNull Activity activity, @NotNull WebView webView, @NotNull com.prilelor.livevoice.utils.DialogHelper holder, @NotNull BaseJsBridge.MessageCallback messageCallback) {
            super(activity, webView, holder, messageCallback);
        }

        @JavascriptInterface
        public void onRecord(boolean start) {
            mWebView.post(() -> {
                if (mRecordItem == null) {
                    mRecordItem = new RecordingItem();
                    String parentPath = LiveVoiceApplication.getInstance().getCacheDir().toString() + "/SoundRecorder/";
                    String filePath = parentPath + "Voice_Record.mp4";
                    mRecordItem.setFilePath(filePath);
                }
                // If any permission is missing, all of them are requested and this call does
                // nothing else, so the page must call onRecord again after the grant.
                String[] permissions = {AppUtils.getStoragePermission("audio"), Manifest.permission.RECORD_AUDIO};
                boolean perGranted = true;
                for (String per : permissions) {
                    if (ContextCompat.checkSelfPermission(ActivityWebViewNormal.this, per) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActivityWebViewNormal.this, permissions, 0);
                        perGranted = false;
                    }
                }
                if (perGranted) {
                    mIsRecording = start;
                    Intent intent = new Intent(ActivityWebViewNormal.this, RecordingService.class);
                    if (!mIsRecording) {
                        mIsRecording = false;
                        stopService(intent);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        /**
                         * 先判断当前MIC是否可用
                         */
                        GeneralPreference.setStoredTime(0L);
                        if (!validateMicAvailability()) {
                            mIsRecording = false;
                        } else {
                            File folder = new File(LiveVoiceApplication.getInstance().getCacheDir().toString() + "/SoundRecorder");
                            // The folder is created just before the service starts, since the
                            // recording path lives inside it.
                            if (!folder.exists()) folder.mkdir();
                            startService(intent);
                        }
                    }
                }
            });
        }

        private boolean validateMicAvailability() {
            // Opens the mic at 44100 Hz mono with a 44100-byte buffer and tries to start
            // recording. If the state is not RECORDING, or anything throws, it shows a toast and
            // returns false. The finally block always releases the recorder, so the mic is free
            // for RecordingService.
            boolean available = true;
            AudioRecord audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
            try {
                audioRecorder.startRecording();
                if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    ToastUtils.showToast(ActivityWebViewNormal.this, "Your mic has been ocuppied, cannot record voice.", 1);
                    available = false;
                }
            } catch (Exception e) {
                ToastUtils.showToast(ActivityWebViewNormal.this, "Your mic has been ocuppied, cannot record voice.", 1);
                return false;
            } finally {
                audioRecorder.release();
            }
            return available;
        }

        @JavascriptInterface
        public void openRecordDialog() {
            ActivityWebViewNormal.this.popRecordDialog(new VoiceRecordFragment.SuccessCallback() {
                @Override
                public void success() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:onClientNotice('SIGN_SUCCESS')");
                    }
                }
            });
        }

        @JavascriptInterface
        public void openRecordDialog(String callBack) {
            ActivityWebViewNormal.this.popRecordDialog(new VoiceRecordFragment.SuccessCallback() {
                @Override
                public void success() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + callBack + "('SIGN_SUCCESS')");
                    }
                }
            });
        }

        @JavascriptInterface
        public void createFamily() {
            FamilyApiImpl.Companion.get().beforeCreate("create")
                    .subscribe(response -> {
                        if (response != null && response.data != null) {
                            FamilyBeforeCreate obj = response.data;
                            Intent createFamilyIntent = new Intent(ActivityWebViewNormal.this, CreateFamilyActivity.class);
                            createFamilyIntent.putExtra("button_text", obj.getButtonDesc());
                            createFamilyIntent.putExtra("fid", "");
                            createFamilyIntent.putExtra("tips", obj.getTips());
                            startActivity(createFamilyIntent);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }

        @JavascriptInterface
        public void closeCurWebView() {
            exit();
        }

        @JavascriptInterface
        public void closePage() {
            exit();
        }

        @JavascriptInterface
        public void rechargeBack(String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                ResultRechargeThird result = new Gson().fromJson(jsonString, ResultRechargeThird.class);
                if (result == null) return;
                if ("1".equals(result.status)) {
                    FirebaseEventLogger.logEvent(getApplicationContext(), "event_recharge_success", "third_" + result.status);
                }
                ActivityWebViewNormal.this.mWebView.postDelayed(() -> {
                    EventBus.getDefault().post(ProfileRecord.of(2000L, result.status, result.title, result.content, result.whatsapp, result.showCopy, result.appView, result.qaUrl));
                    EventBus.getDefault().post(RoomMessage.forType(17L));
                }, 300);
                exit();
            }
        }

        @JavascriptInterface
        public void rechargeResultNew(String code, String title, String content, String whatsapp, String showCopy, String market, String web) {
            if ("1".equals(code)) {
                FirebaseEventLogger.logEvent(getApplicationContext(), "event_recharge_success", "third_" + code);
            }
            ActivityWebViewNormal.this.mWebView.postDelayed(() -> {
                EventBus.getDefault().post(ProfileRecord.of(2000L, code, title, content, whatsapp, showCopy, market, web));
                EventBus.getDefault().post(RoomMessage.forType(17L));
            }, 300);
            exit();
        }

        @JavascriptInterface
        public void startPickPicture() {
            mWebView.post(() -> {
                mJsCallBack = "javascript:onClientNotice('FINISH_SELECT_ALBUM', 'data:image/jpg;base64,%s')";
                startPickPic();
            });
        }

        @JavascriptInterface
        public void startPickPicture(boolean showPickDialog) {
            mWebView.post(() -> {
                if (showPickDialog) {
                    startPickPic();
                } else {
                    startPickPic(2);
                }
            });
        }


        @JavascriptInterface
        public void saveToAlbum(String obj) {
            mWebView.post(() -> save2Album(obj));
        }

        @JavascriptInterface
        public void startPlaying() {
            mWebView.post(() -> {
                if (mRecordItem == null) {
                    return;
                }
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                mIsStartPlaying = true;
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(mRecordItem.getFilePath());
                    mMediaPlayer.prepare();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mMediaPlayer.start();
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopPlaying();
                        }
                    });
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (IOException e) {
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mIsStartPlaying = false;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }

        @JavascriptInterface
        public void stopPlaying() {
            mWebView.post(() -> {
                if (mRecordItem == null) {
                    return;
                }
                mIsStartPlaying = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    RecordingInfo recordingEnd = new RecordingInfo();
                    recordingEnd.setState(true);
                    recordingEnd.setType("end");
                    String json = new Gson().toJson(recordingEnd);
                    String jsCall = WebDownloadHelper.Companion.buildJsCallback("stopPlaying", json, "", "");
                    mWebView.loadUrl(jsCall);
                }
            });

        }

        @JavascriptInterface
        public void startUpload() {
            mWebView.post(() -> {
                if (mRecordItem == null) {
                    return;
                }
                RecordBizParam param = new RecordBizParam();
                param.setSeconds(GeneralPreference.getStoredTime() + "");
                String json = new Gson().toJson(param);
                UploadOSSApiImpl.Companion.get().uploadRecordVoice("mp4", json)
                        .subscribe(new Consumer<ResultLimitedInfo>() {
                            @Override
                            public void accept(ResultLimitedInfo resultLimitedInfo) throws Exception {
                                if (resultLimitedInfo != null) {
                                    uploadRecordVoice(resultLimitedInfo, mRecordItem.getFilePath(), "startUpload");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                RecordingInfo recordingInfo = new RecordingInfo();
                                recordingInfo.setErrorMsg(throwable.getMessage());
                                recordingInfo.setState(false);
                                String json = new Gson().toJson(recordingInfo);
                                mWebView.loadUrl(WebDownloadHelper.Companion.buildJsCallback("startUpload", json, "", ""));
                            }
                        });
            });
        }

        /**
         * Holds the object key of the last upload confirmed to exist. With several keys it keeps
         * the key from whichever upload confirmed last when the merged upload completes.
         */
        private String mRecordPath;

        /**
         * Builds one Completable per object key, each uploading the same local file to the given
         * bucket with the server's temporary credentials. merge runs them on the io scheduler and
         * reports on the main thread. Success sends status 1 to the server; any error sends the
         * page a failure JSON and status 2 to the server. An empty key list completes at once.
         */
        public void uploadRecordVoice(ResultLimitedInfo info, String filePath, String method) {
            OSSClient ossClient = OssClientFactory.createOssClient(ActivityWebViewNormal.this, info.endpoint, info.ossSTSToken.stsAccessKey, info.ossSTSToken.stsAccessKeySecret, info.ossSTSToken.securityToken);
            final String bucket = info.bucket;
            List<Completable> completables = new ArrayList<>();
            for (int i = 0; i < info.objectKeys.size(); i++) {
                String key = info.objectKeys.get(i);
                Completable completable = Completable.create(emitter -> {
                    try {
                        PutObjectRequest putRequest = new PutObjectRequest(bucket, key, filePath);
                        // The server callback is attached unless the credentials say noCallBack.
                        // Its body is the fixed template string shown, built from the API base
                        // URL.
                        if (!info.noCallBack) {
                            putRequest.setCallbackParam(new HashMap<String, String>() {{
                                put("callbackUrl", AppConfig.getApiBaseUrl() + "oss/uploadCallback");
                                put("callbackBody", "object=${object}&bucket=${bucket}&size=${size}"
                                        + "&imageInfo.width=${imageInfo.width}&imageInfo.height=${imageInfo.height}&uploadId=${x:uploadId}");
                            }});
                        }
                        // The upload id is always attached as the custom variable x:uploadId,
                        // which the callback body refers to.
                        putRequest.setCallbackVars(new HashMap<String, String>() {{
                            put("x:uploadId", info.uploadId);
                        }});
                        // After an HTTP 200 the object is checked with doesObjectExist, and only
                        // then is its key stored and the upload counted as complete.
                        if (ossClient.putObject(putRequest).getStatusCode() == HttpURLConnection.HTTP_OK) {
                            boolean exist = ossClient.doesObjectExist(bucket, key);
                            if (exist) {
                                mRecordPath = key;
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable("File not exist"));
                            }
                        }
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
                completables.add(completable);
            }
            Completable.merge(completables)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        notifyUploadResult(mRecordPath, info.uploadId, 1, "", method);
                    }, throwable -> {
                        CommonUtils.logDebug("UploadDebug", "Error : " + throwable.getMessage());
                        RecordingInfo recordingInfo = new RecordingInfo();
                        recordingInfo.setErrorMsg(throwable.getMessage());
                        recordingInfo.setState(false);
                        String json = new Gson().toJson(recordingInfo);
                        mWebView.loadUrl(WebDownloadHelper.Companion.buildJsCallback(method, json, "", ""));
                        notifyUploadResult(mRecordPath, info.uploadId, 2, throwable.getMessage(), method);
                    });
        }

        /**
         * Reports the upload status to the server, resubscribing up to 3 more times on error. Only
         * status 1 with a non-empty key goes on to commit the key with the stored seconds, and the
         * returned remote URL goes to the page callback. A failure in either step sends the page
         * the error message.
         */
        private void notifyUploadResult(String key, String uploadId, int status, String errMsg, String callbackMethod) {
            UploadOSSApiImpl.Companion.get().postRecordVoice(uploadId, status, errMsg)
                    .retry(3L) // Retry
                    .subscribe(basicResponse -> {
                        if (status == 1 && !TextUtils.isEmpty(key)) {
                            // Committing happens only after the status report succeeds, so the
                            // page only hears of success once the server has both the status and
                            // the key.
                            UploadOSSApiImpl.Companion.get().commitToServer(key, GeneralPreference.getStoredTime() + "")
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String remotePath) throws Exception {
                                            if (!TextUtils.isEmpty(callbackMethod)) {
                                                RecordingInfo recordingInfo = new RecordingInfo();
                                                recordingInfo.setAudioUrl(remotePath);
                                                recordingInfo.setState(true);
                                                String json = new Gson().toJson(recordingInfo);
                                                CommonUtils.logDebug("JsDebug", "Upload Success : javascript:" + callbackMethod + "(`" + json + "`)");
                                                CommonUtils.logDebug("JsDebug", "Result Url : " + remotePath);
                                                mWebView.loadUrl(WebDownloadHelper.Companion.buildJsCallback(callbackMethod, json, "", ""));
                                            }
                                        }
                                    }, throwable -> {
                                        RecordingInfo recordingInfo = new RecordingInfo();
                                        recordingInfo.setErrorMsg(throwable.getMessage());
                                        recordingInfo.setState(false);
                                        String json = new Gson().toJson(recordingInfo);
                                        mWebView.loadUrl(WebDownloadHelper.Companion.buildJsCallback(callbackMethod, json, "", throwable.getMessage()));
                                    });
                        }
                    }, throwable -> {
                        RecordingInfo recordingInfo = new RecordingInfo();
                        recordingInfo.setErrorMsg(throwable.getMessage());
                        String json = new Gson().toJson(recordingInfo);
                        mWebView.loadUrl(WebDownloadHelper.Companion.buildJsCallback(callbackMethod, json, "", throwable.getMessage()));
                        throwable.printStackTrace();
                    });
        }


    }
}
