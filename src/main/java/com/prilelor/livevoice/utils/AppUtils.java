/*
 * Static helpers used across the app: cache paths, device and version queries, intent launching,
 * WebView setup, permission choice and reading a response body. checkDohServers starts
 * asynchronous probes. Their callbacks set the global DnsUtils chooseDoh flag, and
 * readResponseBody reads each probe's text. startTouchReport and stopTouchReport share the
 * touchReportTimer field. A start always stops any running timer first, so at most one periodic
 * report runs. isDoubleClick keeps one timestamp that every caller shares.
 */
package com.prilelor.livevoice.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.GoogleApiAvailability;
import com.prilelor.apisdk.dns.DnsUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.utils.dns.DnsApi;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.h5.WebDownloadHelper;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AppUtils {
    /**
     * Separator placed between segments by getCacheDirPath and createCacheDirectory. It is public
     * and mutable, so changing it changes every path built afterwards.
     */
    public static String separator = "/";
    public static String appFolderName = "masti";

    /**
     * Uses the app's external cache when external storage is mounted. It falls back to the
     * internal cache if storage is not mounted or getExternalCacheDir returns null. The result
     * looks like <cacheDir>/masti/ with a trailing separator, and the folder is not created here.
     */
    public static String getCacheDirPath() {
        File cacheDirectory = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirectory = LiveVoiceApplication.getInstance().getExternalCacheDir();
        }

        if (cacheDirectory == null) {
            cacheDirectory = LiveVoiceApplication.getInstance().getCacheDir();
        }

        return cacheDirectory.getAbsolutePath() + separator + appFolderName + separator;
    }

    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Probes the API base URL and two fixed pages at the same time. Each probe that completes
     * writes the chooseDoh flag on its own, so the final value is whatever the last callback to
     * finish set.
     */
    public static void checkDohServers() {
        String[] urls = {
                AppConfig.getApiBaseUrl() + "network/probe",
                "https://rec.voiceapp.example/cannot-delete.html",
                "https://cdn.voiceapp.example/cannot-delete.html"
        };

        for (String url : urls) {
            checkDohUsing(url);
        }
    }

    /**
     * Builds a one-off service with the URL plus '/' as its base and requests the URL itself.
     */
    private static void checkDohUsing(String urlToCheck) {
        CommonUtils.logDebug("DnsDebug", "checkDohUsing ："+urlToCheck);
        RetrofitRxFactory.<DnsApi>createService(urlToCheck + "/", DnsApi.class).getDohResult(urlToCheck).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failure with no response at all turns chooseDoh on.
                        CommonUtils.logDebug("DnsDebug", "Open Doh");
                        DnsUtils.INSTANCE.setChooseDoh(true);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // The body is read on an io thread, not the callback thread. Any exception
                        // inside reaches the error consumer below, which also turns chooseDoh on.
                        // One such case is a null body from an unsuccessful response, which makes
                        // readResponseBody throw.
                        Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> call() throws Exception {
                                String resultTXT = AppUtils.readResponseBody(response);
                                // Only a non-empty body that contains 'OK' somewhere turns
                                // chooseDoh off; for example, a body of 'OK\n' passes the
                                // substring test.
                                if(!TextUtils.isEmpty(resultTXT) && resultTXT.contains("OK")){
                                    CommonUtils.logDebug("DnsDebug","Close Doh");
                                    DnsUtils.INSTANCE.setChooseDoh(false);
                                } else {
                                    CommonUtils.logDebug("DnsDebug","Open Doh");
                                    DnsUtils.INSTANCE.setChooseDoh(true);
                                }
                                return Observable.just(true);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean t) {

                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                CommonUtils.logDebug("DnsDebug","Open Doh");
                                DnsUtils.INSTANCE.setChooseDoh(true);
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Builds <cache path><name>/ and creates it with any missing parents. The mkdirs results are
     * ignored, so the path is returned even when creation fails.
     */
    public static String createCacheDirectory(String directoryName) {
        String fullPath = getCacheDirPath() + directoryName + separator;
        File directory = new File(fullPath);
        directory.getParentFile().mkdirs();
        directory.mkdirs();
        return fullPath;
    }


    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        int versionCode = 1;
        // The version code stays 1 when the package lookup throws NameNotFoundException.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static long getAvailableMemory(Context ctx) {
        ActivityManager activityManager = (ActivityManager)
                ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Divides by 1000 twice to give decimal megabytes, so 3,000,000,000 bytes available
        // returns 3000.
        long availableMegs = memoryInfo.availMem / 1000L / 1000L;
        return availableMegs;
    }

    public static long getTotalMemory(Context ctx) {
        ActivityManager activityManager = (ActivityManager)
                ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Applies the same decimal conversion as getAvailableMemory to total device memory.
        long totalMegs = memoryInfo.totalMem / 1000L / 1000L;
        return totalMegs;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static void openWebView(Context context, String url, String language) {
        // Does nothing when context is null or url is null or empty.
        if (context != null && !TextUtils.isEmpty(url)) {
            ActivityWebViewNormal.start(context, url, language);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token works whichever view has focus. HIDE_NOT_ALWAYS does
            // not hide a keyboard that was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void configureUserAgent(WebSettings settings) {
        String userAgentString = settings.getUserAgentString();
        // Appends a space and the WebDownloadHelper value to the current agent string, so calling
        // this twice on the same settings appends it twice.
        String modifiedUserAgent = userAgentString + " " + WebDownloadHelper.Companion.getUrl();
        settings.setUserAgentString(modifiedUserAgent);

        // Lets pages start audio or video without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public static boolean isLowDensityScreen() {
        // The bound is inclusive, so a value of exactly 320 counts as low.
        return ScreenMetrics.reserved <= 320;
    }

    /**
     * Subscription of the running touch-report timer, or null when no timer runs.
     */
    private static Disposable touchReportTimer;


    /**
     * Sends an event_touch usage report with two AppConfig values as extension entries. The tick
     * count passed in is not used.
     */
    private static void reportTouchEvent(Long aLong) {
        HashMap<String, Object> extension = new HashMap<>();
        extension.put("rtm_sdk", AppConfig.maxRetries);
        extension.put("rtm_conn", AppConfig.isDebug);
        UsageApiImpl.get().reportVn("event_touch", extension);
    }


    private static long lastClickTime = 0;

    /**
     * Compares against the previous call from any caller and always stores the new time. Calls at
     * 5000 ms and 5600 ms make the second one true. Calls at 5000 and 6000 give false, because the
     * gap must be under 1000. The first call returns false, since lastClickTime starts at 0.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleCLick = (currentTime - lastClickTime) < 1000;
        lastClickTime = currentTime;
        return isDoubleCLick;
    }

    public static void startActivityClearTop(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP finishes the
        // activities above an existing instance of cls in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareToWhatsApp(Context context, String phone, String text) {
        /*
         * Check WhatsApp installed or not, if installed, send message
         * */
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        StringBuilder builder = new StringBuilder();
        builder.append("https://wa.me/");
        // The phone number goes in unencoded and only the message text is URL-encoded. If encoding
        // throws, the link ends at '?text=' with no message.
        builder.append(phone);
        builder.append("?text=");
        try {
            String encodedMessage = URLEncoder.encode(text, "UTF-8");
            builder.append(encodedMessage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendIntent.setData(Uri.parse(builder.toString()));
        try {
            sendIntent.setPackage("com.whatsapp");
            // Clears all intent flags. Because setPackage pins the target app, startActivity
            // throws when that app is missing, and the catch shows a toast instead.
            sendIntent.setFlags(0);
            context.startActivity(sendIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShort(context, "You have not installed WhatsApp!");
        }

    }


    public static void startTouchReport() {
        // Stopping first means repeated calls never stack timers. interval(0, 15, SECONDS) reports
        // at once, then every 15 seconds on io threads, until stopTouchReport runs.
        stopTouchReport();
        touchReportTimer = Observable.interval(0, 15, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                reportTouchEvent(aLong);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public static void stopTouchReport() {
        // Works when no timer exists and when called repeatedly. It disposes only a live
        // subscription, then clears the field.
        if (touchReportTimer != null) {
            if (!touchReportTimer.isDisposed()) {
                touchReportTimer.dispose();
            }
            touchReportTimer = null;
        }
    }

    public static String readResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        // Casts the Retrofit body to OkHttp's ResponseBody. A null body, which Retrofit gives for
        // unsuccessful responses, throws here.
        ResponseBody responseBody = (ResponseBody) response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE);  // 将全部主体内容缓冲到内存中
        } catch (IOException e) {
            // A read failure is only printed, and the string below is built from whatever was
            // buffered.
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        // 克隆buffer，在克隆的副本中执行读取操作，以防已交付的响应主体内容被破坏
        Charset charset = UTF8; // UTF-8默认编码
        MediaType contentType = responseBody.contentType();
        if (contentType != null) { // 内容类型为MediaType
            try {
                // charset(UTF8) returns UTF-8 when the content type names no charset, and an
                // unsupported charset name also leaves UTF-8 in place.
                charset = contentType.charset(UTF8); // 使用内容的编码集
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return buffer.clone().readString(charset);  // 克隆读取最终内容
    }

    public static int addImmutableFlag(int flag) {
        // ORs the flag in and keeps the existing bits, so FLAG_UPDATE_CURRENT in gives
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE out.
        flag |= PendingIntent.FLAG_IMMUTABLE;
        return flag;
    }

    public static int getGooglePlayServicesStatus(Context context) {
        // Returns a ConnectionResult status code such as SUCCESS.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static int getGooglePlayApkVersion(Context context) {
        return GoogleApiAvailability.getInstance().getApkVersion(context);
    }

    public static final String getStoragePermission(String type) {
        // On API 33 and later, 'img', 'audio' and 'video' map to the matching media permission.
        // Any other type, or any older API level, falls through to READ_EXTERNAL_STORAGE; for
        // example, 'doc' on API 34 does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            switch (type) {
                case "img" -> {
                    return Manifest.permission.READ_MEDIA_IMAGES;
                }
                case "audio" -> {
                    return Manifest.permission.READ_MEDIA_AUDIO;
                }
                case "video" -> {
                    return Manifest.permission.READ_MEDIA_VIDEO;
                }
            }
        }
        //fallback to READ_EXTERNAL_STORAGE permission
        return Manifest.permission.READ_EXTERNAL_STORAGE;

    }

    public static Locale getCurrentLocale(Context context) {
        Locale currentLocale;
        // Takes the first, highest-priority locale of the current resources configuration.
        currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        Log.d("LanguageDebug", "GetCurrentLocale : " + currentLocale.toLanguageTag());
        return currentLocale;

    }

    public static Uri getFileUri(Context context, File file) {
        Uri imageUri = null;
        // From API 24 on, this returns a content Uri from the FileProvider with authority
        // <package>.provider. The catch leaves null when the file is outside the provider's
        // configured paths. Older versions get a plain file Uri.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                // No FileProvider path configured for this file.
            }
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    public static boolean isTiramisuOrAbove() {
        // Performs the same check as isAndroid13OrLater.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static String getPermissions(String type) {
        // Delegates to getStoragePermission with the same type mapping.
        return getStoragePermission(type);
    }
}
