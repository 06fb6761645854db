/*
 * Static helpers with little shared state: a main-thread Handler for async callbacks, one
 * timestamp per click guard and an unread message count. Version, SIM and resource lookups go
 * through LiveVoiceApplication.getInstance() and return 0, -1, "" or null when it is absent or
 * nothing matches. The resource helpers build names from game, role or file strings with key() and
 * resolve them by identifier at runtime. The file helpers read whole streams into memory, and
 * copyAssetAsync does its copy on a new thread.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.LiveVoiceApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** Small helpers shared by the whole app: logs, click guards, formats, tabs, files, device facts. */
public abstract class CommonUtils {
    private static final String TAG = "LiveVoice";
    /**
     * Main-thread handler that copyAssetAsync uses to deliver its callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * One timestamp per guard, so the guards throttle independently: a click passed by
     * isRapidClick does not count against isFastClick.
     */
    private static long lastRapidClick, lastFastClick, lastQuickClick, lastTap;
    /**
     * Plain static field that is not persisted, so it is 0 again whenever the process starts.
     */
    private static int messageCount;

    public interface FileLoadCallback {
        void onSuccess(String filePath);

        void onFailure(String errorMessage);
    }

    // ---- logs ----

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text null, which Log accepts where a null
        // message would fail.
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logTrace(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void loge(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    // ---- click guards: true when the previous accepted click is too recent ----

    private static boolean tooSoon(long last, long window) {
        // last == 0 means no click has been accepted yet, so the first call always passes.
        return last != 0 && SystemClock.elapsedRealtime() - last < window;
    }

    /**
     * Example: an accepted click at 10,000 ms elapsed and the next at 10,300 gives 300 < 500, so
     * it is rejected and the stored time stays 10,000; a click at 10,600 is then accepted.
     * synchronized on the class, so threads see one timestamp.
     */
    public static synchronized boolean isRapidClick() {
        if (tooSoon(lastRapidClick, 500)) return true;
        lastRapidClick = SystemClock.elapsedRealtime();
        return false;
    }

    public static synchronized boolean isFastClick() {
        if (tooSoon(lastFastClick, 1000)) return true;
        lastFastClick = SystemClock.elapsedRealtime();
        return false;
    }

    public static synchronized boolean isQuickClick() {
        if (tooSoon(lastQuickClick, 800)) return true;
        lastQuickClick = SystemClock.elapsedRealtime();
        return false;
    }

    public static synchronized boolean isDoubleTap() {
        if (tooSoon(lastTap, 1000)) return true;
        lastTap = SystemClock.elapsedRealtime();
        return false;
    }

    // ---- urls ----

    private static String path(String url) {
        // Strips the query and lowercases, so A.SVGA?v=2 becomes a.svga and matches; null gives
        // "", which matches no suffix.
        if (url == null) return "";
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(Locale.ROOT);
    }

    public static boolean isSvgaUrl(String url) {
        return path(url).endsWith(".svga");
    }

    public static boolean isMp4Url(String url) {
        return path(url).endsWith(".mp4");
    }

    public static boolean isYoutubeUrl(String url) {
        if (url == null) return false;
        // Host suffix test: m.youtube.com and youtu.be both match, and a URL without a host gives
        // false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.endsWith("youtube.com") || host.endsWith("youtu.be"));
    }

    public static String toAssetUri(String assetName) {
        // Builds a URL that WebView resolves from the app's assets folder.
        return "file:///android_asset/" + assetName;
    }

    public static String getWebErrorName(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP: return "ERROR_HOST_LOOKUP";
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: return "ERROR_UNSUPPORTED_AUTH_SCHEME";
            case WebViewClient.ERROR_AUTHENTICATION: return "ERROR_AUTHENTICATION";
            case WebViewClient.ERROR_PROXY_AUTHENTICATION: return "ERROR_PROXY_AUTHENTICATION";
            case WebViewClient.ERROR_CONNECT: return "ERROR_CONNECT";
            case WebViewClient.ERROR_IO: return "ERROR_IO";
            case WebViewClient.ERROR_TIMEOUT: return "ERROR_TIMEOUT";
            case WebViewClient.ERROR_REDIRECT_LOOP: return "ERROR_REDIRECT_LOOP";
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME: return "ERROR_UNSUPPORTED_SCHEME";
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: return "ERROR_FAILED_SSL_HANDSHAKE";
            case WebViewClient.ERROR_BAD_URL: return "ERROR_BAD_URL";
            case WebViewClient.ERROR_FILE: return "ERROR_FILE";
            case WebViewClient.ERROR_FILE_NOT_FOUND: return "ERROR_FILE_NOT_FOUND";
            case WebViewClient.ERROR_TOO_MANY_REQUESTS: return "ERROR_TOO_MANY_REQUESTS";
            case WebViewClient.ERROR_UNSAFE_RESOURCE: return "ERROR_UNSAFE_RESOURCE";
            // Codes outside the list keep their number, so -99 gives ERROR_UNKNOWN(-99).
            default: return "ERROR_UNKNOWN(" + errorCode + ")";
        }
    }

    // ---- ids ----

    /** A fresh id for a report session of the given list type. */
    public static String generateUniqueId(int type) {
        // Type, current millis and the first 8 hex digits of a random UUID, joined by underscores;
        // type 3 gives 3_<millis>_<8 hex digits>.
        return type + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    /** The given session id, or a fresh one for the type when it is empty. */
    public static String getOrGenerateId(String sessionId, int type) {
        return TextUtils.isEmpty(sessionId) ? generateUniqueId(type) : sessionId;
    }

    // ---- app and device ----

    private static Context app() {
        // May be null before the application has set its instance, and each caller in this class
        // checks for that.
        return LiveVoiceApplication.getInstance();
    }

    private static PackageInfo packageInfo() {
        try {
            Context c = app();
            // A missing package yields null, which the version getters turn into 0 or "".
            return c == null ? null : c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The long version code is narrowed to int, which keeps only its low 32 bits.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The SIM operator as MCC+MNC ("" without a SIM). */
    public static String getSimOperator2() {
        Context c = app();
        if (c == null) return "";
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // Null from a missing service or SIM becomes "".
        return op == null ? "" : op;
    }

    /** The mobile country code of the SIM ("" without a SIM). */
    public static String getMccCode() {
        String op = getSimOperator2();
        // The MCC is the first three digits: 12345 gives 123, while shorter or empty operator
        // strings give "".
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    /** The device's environment as JSON: brand, model, system version, language, region, SIM. */
    public static String getTagsJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("country", Locale.getDefault().getCountry());
            json.put("mccMnc", getSimOperator2());
            json.put("appVersion", getAppVersionCode());
            return json.toString();
        } catch (Exception e) {
            // Any failure while building yields an empty JSON object rather than an exception.
            return "{}";
        }
    }

    public static boolean hasPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isActivityDead(Activity activity) {
        // Also true for null, so callers can skip UI work with one check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void setMessageCount(int count) {
        messageCount = count;
    }

    public static int getUnreadCount() {
        return messageCount;
    }

    // ---- formats ----

    public static DecimalFormat createDecimalFormat(String pattern) {
        // A new instance on each call, since DecimalFormat is not thread-safe and a caller may
        // change the one it gets.
        return new DecimalFormat(pattern);
    }

    public static DecimalFormat getOneDecimalFormat() {
        return new DecimalFormat("0.0");
    }

    /** HH:mm today, MM-dd HH:mm this year, yyyy-MM-dd HH:mm before. */
    public static String formatChatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String pattern;
        // The year is compared first, so the same day of year in another year still shows the full
        // date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** "just now", "5m", "3h", "2d", then the date; the time is in seconds or milliseconds. */
    public static String formatRelativeTime(long time) {
        // Values below 100,000,000,000 are taken as seconds: 1,000,000,000 becomes
        // 1,000,000,000,000 ms.
        long millis = time < 100000000000L ? time * 1000 : time;
        // A time in the future clamps to 0, which reads just now.
        long diff = Math.max(0, System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) return "just now";
        // Integer division rounds down at each step: 119 s gives 1m, 4,000 s gives 1h, and 8 days
        // gives the date.
        if (diff < 3600) return diff / 60 + "m";
        if (diff < 86400) return diff / 3600 + "h";
        if (diff < 86400 * 7) return diff / 86400 + "d";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenMetrics.dpToPx(context, dp);
    }

    // ---- text and tabs ----

    /** No highlight behind a clicked span. */
    public static void disableTextHighlight(View view) {
        // Views that are not a TextView are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
    }

    private static TextView tabText(TabLayout.Tab tab) {
        if (tab == null) return null;
        // The tab's custom view is searched when it has one, otherwise the tab's own view.
        View root = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        return findText(root);
    }

    private static TextView findText(View v) {
        // Depth-first search: the first TextView in child order wins, and that can be the root
        // itself.
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The selected tab in bold at selectedSp, the others plain at otherSp. */
    public static void updateTabTextSize(TabLayout tabLayout, TabLayout.Tab selected, int selectedSp, int otherSp) {
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView text = tabText(tab);
            // A tab without a TextView is skipped, and the loop goes on.
            if (text == null) continue;
            // Compared by identity; a null selected tab leaves every tab plain at otherSp.
            boolean on = tab == selected;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, on ? selectedSp : otherSp);
            text.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Delegates unchanged to updateTabTextSize.
     */
    public static void updateTabStyle(TabLayout tabLayout, TabLayout.Tab selected, int selectedSp, int otherSp) {
        updateTabTextSize(tabLayout, selected, selectedSp, otherSp);
    }

    /**
     * Delegates unchanged to updateTabTextSize; no indicator is touched here.
     */
    public static void updateTabIndicator(TabLayout tabLayout, TabLayout.Tab selected, int selectedSp, int otherSp) {
        updateTabTextSize(tabLayout, selected, selectedSp, otherSp);
    }

    /** Like updateTabTextSize; the selected tab's view is also marked selected for its background. */
    public static void updateTabsBackground(Context context, TabLayout tabLayout, TabLayout.Tab selected, int selectedSp, int otherSp) {
        updateTabTextSize(tabLayout, selected, selectedSp, otherSp);
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // setSelected drives the selected state of a state-list background on the tab view.
            if (tab != null) tab.view.setSelected(tab == selected);
        }
    }

    /** Bold selected tab; the icon URL, when given, is shown in the selected tab's image view. */
    public static void updateTabsWithIcon(TabLayout tabLayout, TabLayout.Tab selected, String iconUrl) {
        // Fixed sizes: 18 sp bold for the selected tab and 15 sp for the rest.
        updateTabTextSize(tabLayout, selected, 18, 15);
        // The icon goes only into a custom view; a tab without one, or an empty URL, gets the text
        // styling alone.
        if (selected == null || TextUtils.isEmpty(iconUrl) || selected.getCustomView() == null) return;
        ImageView icon = findImage(selected.getCustomView());
        if (icon != null) ImageLoader.loadKeyedUrl(icon.getContext(), iconUrl, icon);
    }

    private static ImageView findImage(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ImageView t = findImage(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Loads the icon (svga or still image) into the animation view. */
    public static void loadSvgaAnimation(Context context, String url, ImageView view) {
        ImageLoader.loadSvgaOrImage(context, url, null, view);
    }

    // ---- resources named by code: 0 (or -1 for roles) where the app has none ----

    private static int drawable(String name) {
        Context c = app();
        // Resolved by name at runtime, so the drawable must be packaged under exactly that name.
        return c == null || name == null ? 0 : c.getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    private static String key(String s) {
        // Lowercases and replaces every character outside a-z, 0-9 and _ with _, so Gift Box gives
        // gift_box.
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    public static int getBoxTypeRes(String fileName) {
        if (TextUtils.isEmpty(fileName)) return 0;
        // Only the last extension is cut: Gold.Box.png gives Gold.Box, which key() turns into
        // gold_box.
        String name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        return drawable(key(name));
    }

    public static int getCodeIconRes(int groupLevel) {
        // Level 3 looks up the drawable ic_group_level_3.
        return drawable("ic_group_level_" + groupLevel);
    }

    public static int getGradeBadge(int level) {
        return ClickUtils.getGradeBadge(level);
    }

    public static int getTierBadge(int level) {
        return ClickUtils.getTierBadge(level);
    }

    /** The name colour of a VIP level: white below level 1, then gold shades. */
    public static int getTierColor(int vipLevel) {
        if (vipLevel <= 0) return Color.WHITE;
        // The bands are levels 1 to 3, 4 to 6, and 7 and up.
        if (vipLevel < 4) return Color.parseColor("#FFD86B");
        if (vipLevel < 7) return Color.parseColor("#FFB02E");
        return Color.parseColor("#FF7A1A");
    }

    public static int getStatusIconRes(int diceNumber) {
        return drawable("ic_dice_" + diceNumber);
    }

    public static int getTextResByCode(int digit) {
        return drawable("ic_lucky_number_" + digit);
    }

    public static int getRoleRes(String role) {
        if (TextUtils.isEmpty(role)) return -1;
        int res = drawable("ic_role_" + key(role));
        return res == 0 ? -1 : res;
    }

    public static int getGameTypeRes(String gameName) {
        Context c = app();
        // Looks up a string resource rather than a drawable.
        return c == null || gameName == null ? 0
                : c.getResources().getIdentifier("game_name_" + key(gameName), "string", c.getPackageName());
    }

    public static boolean isLuckyNumberGame(String gameName) {
        // Underscores are dropped after key(), so Lucky Number, lucky_number and LuckyNumber all
        // match.
        return gameName != null && key(gameName).replace("_", "").contains("luckynumber");
    }

    /** The svga asset of a game entrance, or null where it has none. */
    public static String getGameEntranceSvga(String gameName) {
        if (TextUtils.isEmpty(gameName)) return null;
        String asset = "game_entrance_" + key(gameName) + ".svga";
        Context c = app();
        try {
            if (c != null) {
                // Opening and closing the asset is the existence test; a missing asset throws and
                // falls through to null.
                c.getAssets().open(asset).close();
                return asset;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The "new" badge shows until the game's effect tab has been seen once. */
    public static boolean shouldShowEffectTab(Context context, String gameName) {
        if (context == null || gameName == null) return false;
        // A game never written to the game_effect_tab preferences reads as false, so the badge
        // shows.
        return !context.getSharedPreferences("game_effect_tab", Context.MODE_PRIVATE).getBoolean(gameName, false);
    }

    /** Couple (cp) mic ripples are named with a "cp" prefix. */
    public static boolean isRelationCpMicEffect(String rippleType) {
        // Case-insensitive, so CP_ring and cpHeart both count.
        return rippleType != null && rippleType.toLowerCase(Locale.ROOT).startsWith("cp");
    }

    // ---- files ----

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as JPEG at the given quality (0 to 100), then as single-line Base64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is held in memory, first as bytes and then as Base64 text; any
            // failure is logged and gives null.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (Exception e) {
            logWarning("fileToBase64: " + e);
            return null;
        }
    }

    public static byte[] readUriBytes(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A provider may return a null stream, which gives null just like a failure.
            return in == null ? null : readAll(in);
        } catch (Exception e) {
            logWarning("readUriBytes: " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read stops returning bytes.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A file path for a content or file URI, or null. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // file URIs carry the path directly; other schemes go through the content resolver.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Null when the provider has no row or no DATA column.
                if (col >= 0) return cursor.getString(col);
            }
        } catch (Exception e) {
            logWarning("getRealPathFromUri: " + e);
        }
        return null;
    }

    /** Copies the asset into cacheDir/dirName once, off the main thread; calls back on the main thread. */
    public static void copyAssetAsync(Context context, String fileName, String dirName, FileLoadCallback callback) {
        // The application context is used, so the copy thread does not keep an activity alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            File dir = new File(app.getCacheDir(), dirName);
            File dest = new File(dir, fileName);
            try {
                // An existing file is reused without copying, and success is still reported.
                if (!dest.exists()) {
                    dir.mkdirs();
                    // Writing to a .tmp file and then renaming it means an interrupted copy never
                    // leaves a partial file under the final name, where it would later pass the
                    // exists check.
                    File tmp = new File(dir, fileName + ".tmp");
                    try (InputStream in = app.getAssets().open(fileName); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    if (!tmp.renameTo(dest)) throw new java.io.IOException("rename failed");
                }
                // Callbacks are posted to MAIN, so they run on the main thread even though the
                // copy ran here.
                MAIN.post(() -> callback.onSuccess(dest.getAbsolutePath()));
            } catch (Exception e) {
                // A null exception message arrives as the text null.
                MAIN.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        }, "copy-asset").start();
    }
}
