/*
 * Shows a server web page in a WebView and connects it to native screens and sharing. onCreate
 * reads the "from" extra. initView sets up the header and configures the WebView, then loads the
 * home URL only if the login check passes; otherwise onResume loads it later. The page calls back
 * through the JsToJava object registered as "fun". Its doShare hands share JSON to prepareShare,
 * which fills shareText and shareTarget before dispatchShare launches an intent. Share results
 * come back in onActivityResult as JavaScript calls, and finishPage reports how long the first
 * page load took.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResponseJsShareEntity;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.SecurityKeyUtils;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.activity.ActivityWebViewFeedback;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.ShareHelper;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import app.main.MainUtils;
import resources.StringIds;
import app.router.ActionRouter;
import app.storage.ScreenMetrics;
import share.ShareIntentBuilder;

public class ActivityWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is one flag for the whole process. It is set in onCreate and cleared in both
     * finishPage and onDestroy.
     */
    public static boolean active;
    /**
     * Single buffer that prepareShare clears and refills on every share. dispatchShare and
     * shareToWhatsApp read it afterwards.
     */
    private final StringBuilder shareText;
    private TextView actionText;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Value of the "from" extra. It decides whether the money-history button is shown, adds
     * enterTab for "reward_video", and is passed to the login check.
     */
    private String fromSource;
    /**
     * Last URL built by loadHomePage. handleBack loads it again when goBack leaves no history.
     */
    private String homeUrl;
    /**
     * True once the home page has been requested. onResume loads it while false, and gotoLogin
     * clears it so the page loads again after a new login.
     */
    private boolean homeLoaded;
    /**
     * Output of xorEncrypt on the page-supplied tel. shareToWhatsApp puts it in the path of the
     * wa.me link.
     */
    private String whatsappNumber;
    /**
     * Chooses the branch in dispatchShare. prepareShare sets it, and every dispatch branch resets
     * it to -1, so one request sends at most once.
     */
    private int shareTarget;
    /**
     * versionCode taken from a "whatsapp" share. dispatchShare sends only for 3 or 4, and
     * onActivityResult uses it to pick which page callback to run.
     */
    private int shareKind;

    /**
     * Time of the first home-page request. Zero means none was made, so reportLoadTime sends
     * nothing.
     */
    private long startTime;
    /**
     * Time progress first reached 100. It is written only while still zero, so reloads never move
     * it.
     */
    private long firstLoadTime;

    /**
     * Skips the first onResume after onCreate, because initView has already tried the load. Later
     * resumes re-check the login.
     */
    private boolean skipResume = true;

    private int resumeState;

    private boolean rootReached;

    public ActivityWebViewActivity() {
        shareText = new StringBuilder();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as the
     * application. onCreate copies the extra into fromSource.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ActivityWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * JavaScript must stay enabled: the page calls the "fun" bridge, and share results are sent
     * back as javascript: URLs.
     */
    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        AppUtils.configureUserAgent(settings);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLightTouchEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // Returning true means the WebView never follows a link on its own. URLs on the two API
        // hosts are loaded here with view.loadUrl; any other URL goes to the system as
        // ACTION_VIEW. If no app can open it, the failure is only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.debug("---------newProgress = " + url);
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // The bar tracks progress and is hidden at 100. The first time 100 is reached also stamps
        // firstLoadTime for reportLoadTime.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (firstLoadTime == 0) {
                        firstLoadTime = System.currentTimeMillis();
                    }
                }
            }
        });
        LogUtils2.debug("======webkit version = " + settings.getUserAgentString());
    }

    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(Api.getApiBaseUrlAlt()).getHost())
                || host.equalsIgnoreCase(Uri.parse(Api.getApiBaseUrl()).getHost());
    }

    /**
     * Order matters: webView must be found and configured before loadHomePage, which returns early
     * while webView is null.
     */
    private void initView() {
        actionText = findViewById(R.id.tv_income);
        // The money-history button appears only for these two sources. Sizes go through dpToPx, so
        // the height is 30dp whatever the screen density.
        if ("user_center_rewards_layout".equals(fromSource) || "user_center_rewards_login".equals(fromSource)) {
            actionText.getLayoutParams().height = ScreenMetrics.dpToPx(30.0F);
            actionText.setBackgroundResource(R.drawable.bg_income);
            actionText.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
            actionText.setPadding(ScreenMetrics.dpToPx(11.0F), 0, ScreenMetrics.dpToPx(11.0F), 0);
            actionText.setText(getString(StringIds.money_history));
            actionText.setVisibility(View.VISIBLE);
            actionText.setOnClickListener(this);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        TextView nameText = findViewById(R.id.tv_nickname);
        nameText.setText(UserManager.getInstance(this).getUserNickname());

        webView = findViewById(R.id.web_view);
        initWebView();

        // If the check fails, homeLoaded stays false and the first onResume after the user comes
        // back loads the page.
        if (MainUtils.checkLoggedIn(this, fromSource)) {
            loadHomePage();
            homeLoaded = true;
        } else {
            homeLoaded = false;
        }
    }

    /**
     * The stored share count is incremented only when it is zero or more; a negative stored value
     * is left unchanged. With a package, the intent goes straight to that app with "skip_preview".
     * A launch failure there, such as the app not being installed, shows a toast. Without a
     * package a chooser opens, and chooser failures are only logged.
     */
    private void shareToApp(Intent shareIntent, String pkg) {
        int shareNum = SharedPrefs.getShareNum(this, 0);
        if (shareNum >= 0) {
            shareNum++;
            SharedPrefs.setShareNum(this, shareNum);
        }

        try {
            if (pkg != null) {
                shareIntent.putExtra("skip_preview", true);
                shareIntent.setPackage(pkg);
                startActivity(shareIntent);
            } else {
                try {
                    startActivity(Intent.createChooser(shareIntent, getString(StringIds.share_chooser_title)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            LogUtils2.error("ControllerShare doShare met an exception e:" + e2);
            ToastUtils.show(this, StringIds.share_failed);
        }
    }

    private void shareToWhatsApp() {
        int shareNum = SharedPrefs.getShareNum(getApplicationContext(), 0);
        if (shareNum >= 0) {
            SharedPrefs.setShareNum(getApplicationContext(), ++shareNum);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder phoneBuilder = new StringBuilder();
        phoneBuilder.append("https://wa.me/");
        phoneBuilder.append(whatsappNumber);
        phoneBuilder.append("?text=");

        try {
            phoneBuilder.append(URLEncoder.encode(shareText.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        intent.setData(Uri.parse(phoneBuilder.toString()));
        try {
            intent.setPackage("com.whatsapp");
            intent.setFlags(0);
            startActivityForResult(intent, ShareHelper._SHARE_REQUEST);
        } catch (Exception e) {
            if (!isFinishing()) {
                ToastUtils.show(getApplicationContext(), StringIds.share_failed);
            }
        }
    }

    /**
     * A null token becomes an empty string. Locale.US keeps the %d version code in ASCII digits
     * under any device locale.
     */
    private void openMoneyHistory() {
        String token = UserManager.getInstance(getApplicationContext()).getToken();
        String deviceId = new DeviceId(this).getTaggedDeviceId();
        deviceId = XorCipher.xorDecrypt(deviceId, SecretKeyHolder.getSecretKey());

        String url = Api.getApiBaseUrlAlt() + "activity/listMoneyHistory?token=%s&deviceId=%s&languageType=%s&appVersion=%d&appLanguageType=%s";
        url = String.format(Locale.US, url, (token == null ? "" : token), deviceId, SharedPrefs.getSelectLanguage(this, "en"), DeviceUtils.getVersionCode(this), SharedPrefs.getSelectAppLanguage(this, "en"));
        ActivityWebViewNormal.start(this, url, getString(StringIds.money_history));
    }

    /**
     * CLEAR_TOP reuses an existing main-page instance and drops the activities above it. closePage
     * then ends this one and sends the load-time report.
     */
    private void goMainPage() {
        Intent intent = new Intent(ActivityWebViewActivity.this, ActivityMainPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        closePage();
    }

    private void closePage() {
        finishPage();
    }

    /**
     * Example with token "abc", language "en" and version 120: base +
     * "activity/v2/home?token=abc&deviceId=…&version=2&languageType=en&appVersion=120&appLanguageType=en".
     * Blank token and device id become empty values.
     */
    private void loadHomePage() {
        if (webView == null) {
            return;
        }

        String token = UserManager.getInstance(this).getToken();
        String deviceId = new DeviceId(this).getTaggedDeviceId();
        deviceId = XorCipher.xorDecrypt(deviceId, SecretKeyHolder.getSecretKey());

        String url = Api.getApiBaseUrlAlt() + "activity/v2/home?token=%s&deviceId=%s&version=2&languageType=%s&appVersion=%d&appLanguageType=%s";
        url = String.format(Locale.US, url, (MimeUtils.isBlank(token) ? "" : token), (MimeUtils.isBlank(deviceId) ? "" : deviceId), SharedPrefs.getSelectLanguage(this, "en"), DeviceUtils.getVersionCode(this), SharedPrefs.getSelectAppLanguage(this, "en"));

        if ("reward_video".equals(fromSource)) {
            url += "&enterTab=1";
        }

        // The "to" extra is appended as given, without URL encoding, so it must already be safe to
        // place in a query.
        String toStr = getIntent().getStringExtra("to");
        if (!MimeUtils.isBlank(toStr)) {
            url += "&to=" + toStr;
        }

        homeUrl = url;
        // Set only on the first request, so a later load after login does not restart the
        // measurement.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsToJava(), "fun");
    }

    /**
     * Every close path in this class comes here, so a close sends the load-time report before
     * finish.
     */
    private void finishPage() {
        active = false;
        reportLoadTime();
        finish();
    }

    /**
     * Example: with startTime 1000 and firstLoadTime 3500 it sends (1, 2500). If the page never
     * finished and the close happens at 9000, it sends (2, 8000). The observer ignores every
     * event, so errors are dropped.
     */
    private void reportLoadTime() {
        if (startTime == 0) {
            return;
        }
        long endTime = firstLoadTime > 0 ? firstLoadTime : System.currentTimeMillis();
        // 1 when the page finished loading, 2 when it was left before that
        int days = firstLoadTime > 0 ? 1 : 2;
        ReportServerApi.getReportWebLoadTime(days, endTime - startTime).subscribe(new Observer<Gson_Result>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Gson_Result result) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private void reloadWeb() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Each branch resets shareTarget before sending, so a repeated call does nothing. Target 3
     * sends only for shareKind 3 or 4; any other kind drops the share. The other targets pass the
     * same number to buildIntent and use a fixed package.
     */
    private void dispatchShare() {
        if (shareTarget == 2) {
            shareTarget = -1;
            ShareIntentBuilder shareHelper = new ShareIntentBuilder("", shareText.toString(), "");
            shareToApp(shareHelper.buildIntent(2), "com.facebook.katana");
        } else if (shareTarget == 6) {
            shareTarget = -1;
            ShareIntentBuilder shareHelper = new ShareIntentBuilder("", shareText.toString(), "");
            shareToApp(shareHelper.buildIntent(6), "com.facebook.orca");
        } else if (shareTarget == 3) {
            shareTarget = -1;
            if (shareKind == 3 || shareKind == 4) {
                shareToWhatsApp();
            }
        } else if (shareTarget == 4) {
            shareTarget = -1;
            ShareIntentBuilder shareHelper = new ShareIntentBuilder("", shareText.toString(), "");
            shareToApp(shareHelper.buildIntent(4), "com.instagram.android");
        }
    }

    private void prepareShare(ResponseJsShareEntity shareEntity) {
        if ("whatsapp".equals(shareEntity.type)) {
            this.shareKind = shareEntity.versionCode;
            // A blank tel keeps whatever number a previous share set.
            if (!MimeUtils.isBlank(shareEntity.tel)) {
                whatsappNumber = XorCipher.xorEncrypt(shareEntity.tel, SecurityKeyUtils.getDecryptContactsKey());
            }

            this.shareTarget = 3;
            StringBuilder tempSb = new StringBuilder(shareEntity.linkUrl);
            tempSb.append(UserManager.getInstance(AppBase.getInstance()).getFunId()).append("/").append(7);
            // The WhatsApp text is the share wording, then the link with the user's id, each on
            // its own line.
            shareText.delete(0, shareText.length());
            shareText.append(getResources().getString(StringIds.whatsapp_share_text)).append("\n");
            shareText.append(tempSb).append("\n");
            dispatchShare();
            return;
        }
        shareText.delete(0, shareText.length());
        shareText.append(shareEntity.content).append("\n");
        shareText.append(shareEntity.linkUrl).append("\n");
        if ("facebook".equals(shareEntity.type)) {
            shareTarget = 2;
            dispatchShare();
        } else if ("instagram".equals(shareEntity.type)) {
            shareTarget = 4;
            dispatchShare();
        } else if ("messenger".equals(shareEntity.type)) {
            shareTarget = 6;
            dispatchShare();
        }
    }

    /**
     * Any page whose URL lacks "#/contact" closes immediately. The steps after that run only on
     * contact routes or with a null URL. When history is empty but rootReached is set and homeUrl
     * is known, goBack is tried and homeUrl is loaded again.
     */
    private void handleBack() {
        if (webView == null) {
            return;
        }
        if (webView.getUrl() != null && !webView.getUrl().contains("#/contact")) {
            closePage();
            return;
        }

        if (webView.getUrl() != null && (webView.getUrl().startsWith(Api.getApiBaseUrl() + "activity/v2/home") || webView.getUrl().contains("act/web"))) {
            if (!webView.getUrl().contains("#/contact")) {
                closePage();
            }
        } else {
            // rootReached is never cleared. Once it is set and the home URL is known, back always
            // steps through history instead of closing.
            rootReached = true;
        }


        if (webView.canGoBack() || (rootReached && homeUrl != null)) {
            webView.goBack();
            if (!webView.canGoBack()) {
                webView.loadUrl(homeUrl);
            }
        } else {
            closePage();
        }
    }

    /**
     * Request 9 reloads the page only when cancelled. For share requests, both OK and CANCELED
     * count as success and call the page's JavaScript callback chosen by shareKind. Any other
     * result shows an error toast unless the activity is finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == RESULT_CANCELED) {
            LogUtils2.debug("=============reload=================");
            if (webView != null) {
                webView.reload();
            }
        } else if (requestCode == ShareHelper._SHARE_REQUEST) {
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (webView != null) {
                    if (shareKind == 3) {
                        webView.loadUrl("javascript:appCallback('shareIFSuccess')");
                    } else if (shareKind == 4) {
                        webView.loadUrl("javascript:appCallback('shareISSuccess')");
                    } else {
                        webView.loadUrl("javascript:shareSuccess()");
                    }
                }
            } else if (!isFinishing()) {
                ToastUtils.showText(getApplicationContext(), getString(StringIds.share_result_error));
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Only tv_income and iv_back act here; every other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_income) {
            openMoneyHistory();
        } else if (id != R.id.btn_home && id == R.id.iv_back) {
            handleBack();
        }
    }

    /**
     * fromSource must be read before initView, which uses it for the header and the login check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        fromSource = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_web_view);
        initView();
    }

    /**
     * The WebView is detached from its parent before destroy. The cast assumes it is still
     * attached at this point.
     */
    @Override
    protected void onDestroy() {
        active = false;
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * After the first resume, a logged-out user closes the page. Otherwise the home page loads
     * only if it has not been requested yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (skipResume) {
            skipResume = false;
        } else {
            if (UserManager.getInstance(this) != null && !UserManager.getInstance(this).getIsLogin()) {
                closePage();
            } else if (!homeLoaded) {
                //加载主页面
                homeLoaded = true;
                loadHomePage();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (resumeState == 1) {
            resumeState = 0;
        }
    }

    /**
     * Registered as "fun". WebView calls these methods off the UI thread, which is why the methods
     * that touch views post their work with runOnUiThread.
     */
    private class JsToJava {
        JsToJava() {
        }

        @JavascriptInterface
        public void actionRounter(String url) {
            ActionRouter.startAction(ActivityWebViewActivity.this, url, url);
        }

        @JavascriptInterface
        public void clickWithdraw() {

        }

        @JavascriptInterface
        public void doShare(String jsonInfo) {
            LogUtils2.debug("---------shareJsonStr = " + jsonInfo);
            if (MimeUtils.isBlank(jsonInfo)) {
                return;
            }

            if (jsonInfo.startsWith("[") && jsonInfo.endsWith("]")) {
                String subInfo = jsonInfo.substring(1);
                jsonInfo = subInfo.substring(0, subInfo.length() - 1);
            }

            try {
                if (jsonInfo != null && jsonInfo.length() > 0) {
                    ResponseJsShareEntity share_entity = new Gson().fromJson(jsonInfo, new TypeToken<ResponseJsShareEntity>() {
                    }.getType());
                    if (share_entity != null) {
                        prepareShare(share_entity);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            ActivityWebViewFeedback.UserInfo userInfo = new ActivityWebViewFeedback.UserInfo();
            userInfo.funId = GeneralPreference.getFunId();
            userInfo.userId = GeneralPreference.getUserId();
            userInfo.userName = GeneralPreference.getNickname();
            userInfo.token = GeneralPreference.getToken();
            userInfo.uiLang = GeneralPreference.getSelectAppLanguage("en");
            userInfo.appVersion = String.valueOf(CommonUtils.getAppVersionCode());
            userInfo.deviceId = GeneralPreference.getDeviceId(getApplicationContext());

            return new Gson().toJson(userInfo);
        }

        @JavascriptInterface
        public void gotoIncome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        openMoneyHistory();
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoLogin() {
            UserManager.getInstance(getApplicationContext()).logout();
            homeLoaded = false;
            Intent intent = new Intent(ActivityWebViewActivity.this, ActivityLogin.class);
            intent.putExtra("from", "web_active_token_invalid");
            startActivity(intent);
        }

        @JavascriptInterface
        public void gotoMainPageHot() {
            goMainPage();
        }

        @JavascriptInterface
        public void popupCheckInDialog(final int coinNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainUtils.showCoinDialog(ActivityWebViewActivity.this, coinNum, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            reloadWeb();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void refresh() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadWeb();
                }
            });
        }

        @JavascriptInterface
        public void requestContacts() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void showIncome(final boolean show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (actionText != null) {
                        actionText.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }
}
