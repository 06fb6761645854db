/*
 * Static helpers for an Android live-voice app: date and number formatting, mapping levels, codes
 * and game ids to drawable or string resources, tab styling, device and package queries, and
 * time-based click debouncing. Debouncing keeps one timestamp per method in static fields, so each
 * guard works on its own. refreshTags fills the static tags list, which getTagsJson later
 * serializes, so it must run first for the JSON to hold anything. copyAssetAsync copies an asset
 * on an IO thread through copyAssetToCache, then notifyCopyResult turns the returned error string
 * into a success or failure callback on the main thread.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.net.message.GameId;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.resources2.ColorRes;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import bus.MessageBus;

import app.sandbox.EnvChecker;
import app.sandbox.DeviceChecker;
import app.sandbox.SandboxDetector;
import app.sandbox.EmulatorChecker;

import streams.StreamUtils;

/**
 * Assorted UI, formatting, device and click-debounce helpers.
 */
public abstract class ClickUtils {

    private static boolean debugMode = true;
    /**
     * The last call time of each debounce method, in epoch millis; they start at zero, so the
     * first call to any of them reports no repeat.
     */
    private static long lastClickTime, lastPressTime, lastSwipeTime, lastTapTime;
    private static int messageCount;
    /**
     * Raw list of risk-code strings that only refreshTags adds to and getTagsJson reads; nothing
     * here clears it, so codes found on earlier calls stay in it.
     */
    private static List tags = new ArrayList();
    /**
     * Set by refreshTags from DeviceChecker; if true it also adds code "3" to tags.
     */
    private static boolean isFlagged = false;

    /**
     * Builds "year-month-day hour:minute" in the device time zone. Time.month is zero-based, hence
     * the +1, and only the minute is zero-padded: month index 2, day 7, hour 9, minute 5 gives
     * "-3-7 9:05".
     */
    public static String formatFullDateTime(long timestamp) {
        Time time = new Time();
        time.set(timestamp);

        String minuteStr = time.minute < 10 ? "0" + time.minute : String.valueOf(time.minute);
        return time.year + "-" + (time.month + 1) + "-" + time.monthDay
                + " " + time.hour + ":" + minuteStr;
    }

    /**
     * Case-insensitive exact match: "RELATION_CP_MIC_EFFECT" passes, but a longer path that only
     * contains the name does not; null or empty returns false.
     */
    public static boolean isRelationCpMicEffect(String path) {
        if (TextUtils.isEmpty(path)) return false;
        String lowerPath = path.toLowerCase();
        return lowerPath.equals("relation_cp_mic_effect");
    }

    /**
     * Asks the package manager about a fixed package name rather than the caller's own; 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermissionGranted(Context context, String permission) {
        int result = context.getPackageManager().checkPermission(permission,
                "com.pelvefen.masti");
        return result == 0;
    }

    /**
     * Maps a level to a badge in steps of ten: 45 gives levelBadge40, 120 and above share
     * levelBadge120, and 0 or any negative level falls through to levelBadge0.
     */
    public static int getLevelBadge(int level) {
        if (level >= 1 && level < 10) return ResourceIds.levelBadge1;
        if (level >= 10 && level < 20) return ResourceIds.levelBadge10;
        if (level >= 20 && level < 30) return ResourceIds.levelBadge20;
        if (level >= 30 && level < 40) return ResourceIds.levelBadge30;
        if (level >= 40 && level < 50) return ResourceIds.levelBadge40;
        if (level >= 50 && level < 60) return ResourceIds.levelBadge50;
        if (level >= 60 && level < 70) return ResourceIds.levelBadge60;
        if (level >= 70 && level < 80) return ResourceIds.levelBadge70;
        if (level >= 80 && level < 90) return ResourceIds.levelBadge80;
        if (level >= 90 && level < 100) return ResourceIds.levelBadge90;
        if (level >= 100 && level < 110) return ResourceIds.levelBadge100;
        if (level >= 110 && level < 120) return ResourceIds.levelBadge110;
        if (level >= 120) return ResourceIds.levelBadge120;
        return ResourceIds.levelBadge0;
    }

    /**
     * Same ten-step mapping as getLevelBadge but with a top band at 150: 149 gives gradeBadge140,
     * 150 or more gives gradeBadge150, below 1 gives gradeBadge0.
     */
    public static int getGradeBadge(int level) {
        if (level < 1) return ResourceIds.gradeBadge0;
        if (level >= 1 && level < 10) return ResourceIds.gradeBadge1;
        if (level >= 10 && level < 20) return ResourceIds.gradeBadge10;
        if (level >= 20 && level < 30) return ResourceIds.gradeBadge20;
        if (level >= 30 && level < 40) return ResourceIds.gradeBadge30;
        if (level >= 40 && level < 50) return ResourceIds.gradeBadge40;
        if (level >= 50 && level < 60) return ResourceIds.gradeBadge50;
        if (level >= 60 && level < 70) return ResourceIds.gradeBadge60;
        if (level >= 70 && level < 80) return ResourceIds.gradeBadge70;
        if (level >= 80 && level < 90) return ResourceIds.gradeBadge80;
        if (level >= 90 && level < 100) return ResourceIds.gradeBadge90;
        if (level >= 100 && level < 110) return ResourceIds.gradeBadge100;
        if (level >= 110 && level < 120) return ResourceIds.gradeBadge110;
        if (level >= 120 && level < 130) return ResourceIds.gradeBadge120;
        if (level >= 130 && level < 140) return ResourceIds.gradeBadge130;
        if (level >= 140 && level < 150) return ResourceIds.gradeBadge140;
        if (level >= 150) return ResourceIds.gradeBadge150;
        return ResourceIds.gradeBadge0;
    }

    /**
     * Mirrors getGradeBadge with tier resources: 0 gives tierBadge0, 10 to 19 give tierBadge10,
     * 150 or more give tierBadge150.
     */
    public static int getTierBadge(int level) {
        if (level < 1) return ResourceIds.tierBadge0;
        if (level >= 1 && level < 10) return ResourceIds.tierBadge1;
        if (level >= 10 && level < 20) return ResourceIds.tierBadge10;
        if (level >= 20 && level < 30) return ResourceIds.tierBadge20;
        if (level >= 30 && level < 40) return ResourceIds.tierBadge30;
        if (level >= 40 && level < 50) return ResourceIds.tierBadge40;
        if (level >= 50 && level < 60) return ResourceIds.tierBadge50;
        if (level >= 60 && level < 70) return ResourceIds.tierBadge60;
        if (level >= 70 && level < 80) return ResourceIds.tierBadge70;
        if (level >= 80 && level < 90) return ResourceIds.tierBadge80;
        if (level >= 90 && level < 100) return ResourceIds.tierBadge90;
        if (level >= 100 && level < 110) return ResourceIds.tierBadge100;
        if (level >= 110 && level < 120) return ResourceIds.tierBadge110;
        if (level >= 120 && level < 130) return ResourceIds.tierBadge120;
        if (level >= 130 && level < 140) return ResourceIds.tierBadge130;
        if (level >= 140 && level < 150) return ResourceIds.tierBadge140;
        if (level >= 150) return ResourceIds.tierBadge150;
        return ResourceIds.tierBadge0;
    }

    /**
     * Copies an asset into the cache directory on an IO thread,
     * then reports the result on the main thread.
     */
    public static void copyAssetAsync(Context context, String assetName, String subDir, final FileLoadCallback callback) {
        // defer runs copyAssetToCache only at subscription, so the file work happens on the IO
        // scheduler and not on the calling thread. The copy reports IO problems as a non-empty
        // string, not as an error, so onFailure is reached by two routes: notifyCopyResult for
        // caught IO errors and the error consumer for any other throwable.
        Observable
            .defer(() -> copyAssetToCache(context, assetName, subDir))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                notifyCopyResult(context, callback, subDir, assetName, result);
            }, new Consumer() {
                // Passes only the throwable's message on, which can be null.
                public void handleError(Throwable throwable) {
                    callback.onFailure(throwable.getMessage());
                }

                @Override
                public void accept(Object obj) {
                    // The raw Consumer takes Object, so the argument is cast back to the Throwable
                    // that RxJava passes to error consumers.
                    handleError((Throwable) obj);
                }
            });
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void loadSvgaAnimation(final Context context, String url, final SVGAImageView view) {
        // The view's tag holds the SVGA URL being shown or loaded: a matching tag skips a reload,
        // and a cleared tag marks the load as abandoned.
        if (TextUtils.isEmpty(url)) return;

        if (isSvgaUrl(url)) {
            // Same URL already set means the animation is loaded or loading, so nothing is fetched
            // again.
            if (view.getTag() != null && view.getTag().equals(url)) {
                return;
            }
            view.setTag(url);
            SvgaLoader.loadSvgaFromUrl(context, url, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {
                    // Clearing the tag on failure lets a later call with the same URL try again
                    // instead of being skipped by the check above.
                    view.setTag(null);
                }

                @Override
                public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity) {
                    // A null tag means the non-SVGA branch or a failure cleared it while loading,
                    // so the late result is dropped rather than drawn over newer content.
                    if (view.getTag() == null) return;
                    view.setVisibility(View.VISIBLE);
                    view.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                    view.startAnimation();
                }
            });
        } else {
            // Clears the tag and stops any running animation before loading a plain image into the
            // same view, so a pending SVGA callback sees the null tag and backs off.
            view.setTag(null);
            view.stopAnimation();
            ImageLoader.loadKeyedUrl(context, url, view);
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row the resolver returns. A null cursor
     * returns null; an empty cursor or a missing column throws inside the try and also gives null.
     * The cursor is closed in every case.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) return null;
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public static DecimalFormat getOneDecimalFormat() {
        // Locale-fixed one-decimal pattern; 3.14159 formats as "3.1".
        return createDecimalFormat("0.0");
    }

    public static String toAssetUri(String path) {
        return "file:///android_asset/" + path;
    }

    /**
     * Sizes the buffer from available() and encodes whatever one read() returns; Base64.DEFAULT
     * inserts line breaks in long output. Any IO error is printed and the method returns null.
     */
    public static String fileToBase64(File file) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            result = Base64.encodeToString(buffer, 0, fis.read(buffer), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String generateUniqueId(int sequence) {
        // Passing a null id makes getOrGenerateId always build a fresh one.
        String existingId = null;
        return getOrGenerateId(existingId, sequence);
    }

    public static String getOrGenerateId(String existingId, int sequence) {
        // A non-empty id is returned unchanged, so ids already in use are kept.
        if (!TextUtils.isEmpty(existingId)) return existingId;
        DeviceId deviceId = new DeviceId(LiveVoiceApplication.getInstance());
        String fiberId = deviceId.getDeviceIdString();
        // Negating the hash keeps a minus sign out of the id. A result looks like
        // "<millis>_<hash>-<sequence>", e.g. sequence 3 ends with "-3".
        int hash = fiberId.hashCode();
        if (hash < 0) hash = -hash;
        String versionStr = String.valueOf(sequence);
        return System.currentTimeMillis() + "_" + hash + "-" + versionStr;
    }

    /**
     * Positions 1 to 6 have icons; anything else returns 0, which callers must treat as no
     * resource.
     */
    public static int getStatusIconRes(int place) {
        switch (place) {
            case 1: return ResourceIds.statusIcon1;
            case 2: return ResourceIds.statusIcon2;
            case 3: return ResourceIds.statusIcon3;
            case 4: return ResourceIds.statusIcon4;
            case 5: return ResourceIds.statusIcon5;
            case 6: return ResourceIds.statusIcon6;
            default: return 0;
        }
    }

    public static DecimalFormat createDecimalFormat(String pattern) {
        // Locale.US keeps '.' as the decimal separator whatever the device language is. The
        // default HALF_EVEN rounding makes 2.25 with "0.0" come out as "2.2".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
        decimalFormat.applyPattern(pattern);
        return decimalFormat;
    }

    public static String getGameEntranceSvga(String gameId) {
        // Game ids arrive as decimal strings, so each enum number is turned into text before
        // comparing. Empty or unknown ids give "", which callers can test with isEmpty.
        if (TextUtils.isEmpty(gameId)) return "";
        String svgaName = "";
        if (gameId.equals(GameId.LuckyWheel.getNumber() + "")) {
            svgaName = "wheel_entrance.svga";
        } else if (gameId.equals(GameId.Calculator.getNumber() + "")) {
            svgaName = "calculator_entrance.svga";
        } else if (gameId.equals(GameId.Ludo.getNumber() + "")) {
            svgaName = "ludo_entrance.svga";
        } else if (gameId.equals(GameId.Fruit.getNumber() + "")) {
            svgaName = "fruit_entrance.svga";
        } else if (gameId.equals(GameId.LuckyNumber.getNumber() + "")) {
            svgaName = "lucky_number_entrance.svga";
        } else if (gameId.equals(GameId.Dice.getNumber() + "")) {
            svgaName = "dice_entrance.svga";
        } else if (gameId.equals(GameId.Tiger.getNumber() + "")) {
            svgaName = "tiger_entrance.svga";
        } else if (gameId.equals(GameId.DominoInRoom.getNumber() + "")) {
            svgaName = "domino_entrance.svga";
        }
        return svgaName;
    }

    // Collects environment risk tags; "0" is added when none apply or a check fails.
    public static void refreshTags() {
        // Each check becomes one local flag, then every true flag adds its code. EnvChecker.check
        // gates the duplicate-process check, so that flag is false when the environment check
        // fails.
        try {
            boolean notInstalledByGp = !LiveVoiceApplication.getInstance().getPackageName().equals("com.pelvefen.masti");
            boolean originalLocation = EnvChecker.check(LiveVoiceApplication.getInstance()) ?
                    SandboxDetector.hasDuplicateProcesses() : false;
            // True when the files directory path lacks a "/0/" segment.
            boolean originalPath = !LiveVoiceApplication.getInstance().getFilesDir().getAbsolutePath().contains("/0/");
            boolean emulator = EmulatorChecker.isEmulator();
            boolean cloneApp = SandboxDetector.isDataDirMismatched(LiveVoiceApplication.getInstance(), "com.pelvefen.masti");
            isFlagged = DeviceChecker.isFlagged(LiveVoiceApplication.getInstance());
            boolean wallpaperRisk = DeviceChecker.hasRiskCode100();
            boolean locationBook = DeviceChecker.hasRiskCode101();
            if (notInstalledByGp) {
                // Removing before adding keeps a code in the list once even though refreshTags
                // runs repeatedly; the code moves to the end.
                tags.remove("4");
                tags.add("4");
            }
            if (originalLocation) {
                tags.remove("1");
                tags.add("1");
            }
            if (originalPath) {
                tags.remove("2");
                tags.add("2");
            }
            if (emulator) {
                tags.remove("5");
                tags.add("5");
            }
            if (isFlagged) {
                tags.remove("3");
                tags.add("3");
            }
            if (cloneApp) {
                tags.remove("7");
                tags.add("7");
            }
            if (wallpaperRisk) {
                tags.remove("100");
                tags.add("100");
            }
            if (locationBook) {
                tags.remove("101");
                tags.add("101");
            }
            // "0" is added only if no code is present, including codes left over from earlier
            // calls.
            if (tags.isEmpty()) {
                tags.remove("0");
                tags.add("0");
            }
        } catch (Exception e) {
            // Any exception from a checker adds "0" to whatever codes are already there, so a
            // failed run can leave "0" beside risk codes.
            tags.remove("0");
            tags.add("0");
        }
    }

    public static String getTagsJson() {
        // Serializes the raw list as a JSON array of strings, e.g. ["2","5"], or [] if refreshTags
        // has not yet run.
        Gson gson = new Gson();
        return gson.toJson(tags);
    }

    public static String getWebErrorName(int errorCode) {
        // The cases are WebViewClient ERROR_* values; any other code comes back as its number in
        // text, e.g. -7 gives "-7".
        String name = errorCode + "";
        switch (errorCode) {
            case -6: return "ERROR_CONNECT";
            case -11: return "ERROR_FAILED_SSL_HANDSHAKE";
            case -1: return "ERROR_UNKNOWN";
            case -8: return "ERROR_TIMEOUT";
            case -5: return "ERROR_PROXY_AUTHENTICATION";
            case -2: return "ERROR_HOST_LOOKUP";
            default: return name;
        }
    }

    public static int getCodeIconRes(int place) {
        // Places 1 to 15 map to their own icon; every other value, 0 and negatives included, falls
        // back to codeIcon1 rather than 0.
        return place == 1 ? ResourceIds.codeIcon1
                : place == 2 ? ResourceIds.codeIcon2
                : place == 3 ? ResourceIds.codeIcon3
                : place == 4 ? ResourceIds.codeIcon4
                : place == 5 ? ResourceIds.codeIcon5
                : place == 6 ? ResourceIds.codeIcon6
                : place == 7 ? ResourceIds.codeIcon7
                : place == 8 ? ResourceIds.codeIcon8
                : place == 9 ? ResourceIds.codeIcon9
                : place == 10 ? ResourceIds.codeIcon10
                : place == 11 ? ResourceIds.codeIcon11
                : place == 12 ? ResourceIds.codeIcon12
                : place == 13 ? ResourceIds.codeIcon13
                : place == 14 ? ResourceIds.codeIcon14
                : place == 15 ? ResourceIds.codeIcon15
                : ResourceIds.codeIcon1;
    }

    public static String getAppVersionName() {
        try {
            // Looks up a fixed package name; if the lookup throws, the empty string is returned.
            PackageInfo packageInfo = LiveVoiceApplication.getInstance().getPackageManager()
                    .getPackageInfo("com.pelvefen.masti", 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getTextResByCode(int errorCode) {
        // Codes 0 to 9 each have a string resource; any other code gives 0.
        switch (errorCode) {
            case 0: return ResourceIds.codeText0;
            case 1: return ResourceIds.codeText1;
            case 2: return ResourceIds.codeText2;
            case 3: return ResourceIds.codeText3;
            case 4: return ResourceIds.codeText4;
            case 5: return ResourceIds.codeText5;
            case 6: return ResourceIds.codeText6;
            case 7: return ResourceIds.codeText7;
            case 8: return ResourceIds.codeText8;
            case 9: return ResourceIds.codeText9;
            default: return 0;
        }
    }

    /**
     * Debounce with a 1.5 s window on its own timestamp. The time is stored even when the call
     * counts as repeated, so taps every second keep returning true. abs() also treats a clock that
     * jumped back by less than 1.5 s as a repeat.
     */
    public static boolean isRepeatedTap() {
        long now = System.currentTimeMillis();
        boolean repeated = Math.abs(now - lastSwipeTime) < 1500;
        lastSwipeTime = now;
        return repeated;
    }

    public static int getTierColor(int tier) {
        // Tiers 2, 3 and 4 get their own colours; every other tier is white.
        return tier == 2 ? Color.parseColor("#29FFCF")
                : tier == 3 ? Color.parseColor("#FFB53C")
                : tier == 4 ? Color.parseColor("#FFEB00")
                : Color.parseColor("#ffffff");
    }

    public static int getBoxTypeRes(String boxType) {
        // The first five names must match exactly; "cp" and "lucky_game_gift" are compared after
        // lower-casing, so "CP" matches. Empty or unknown types give 0.
        if (TextUtils.isEmpty(boxType)) return 0;
        if (boxType.equals("box_losetanchuang")) return ResourceIds.boxLose;
        if (boxType.equals("box_one")) return ResourceIds.boxOne;
        if (boxType.equals("box_two")) return ResourceIds.boxTwo;
        if (boxType.equals("box_three")) return ResourceIds.boxThree;
        if (boxType.equals("box_four")) return ResourceIds.boxFour;
        if (boxType.toLowerCase().equals("cp")) return ResourceIds.boxCp;
        if (boxType.toLowerCase().equals("lucky_game_gift")) return ResourceIds.boxLuckyGameGift;
        else return 0;
    }

    public static String getMccCode() {
        String mccCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) LiveVoiceApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = tm.getSimOperator();
            // The SIM operator string starts with the three-digit mobile country code, so "31026"
            // gives "310". A shorter string throws inside the try and the result stays "".
            if (!TextUtils.isEmpty(simOperator)) mccCode = simOperator.substring(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mccCode;
    }

    public static String getSimOperator2() {
        String simNumberStr = "";
        try {
            TelephonyManager tm = (TelephonyManager) LiveVoiceApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the whole operator string, country and network code together, or "" if the
            // lookup throws.
            simNumberStr = tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simNumberStr;
    }

    public static int getMessageCount() {
        // Last value given to setMessageCount; 0 until the first call.
        return messageCount;
    }

    public static int getGameTypeRes(String type) {
        if (TextUtils.isEmpty(type)) return 0;
        // BelraTo has a type icon here but no entrance animation in getGameEntranceSvga.
        if (type.equals(GameId.BelraTo.getNumber() + "")) return ResourceIds3.gameBelraTo;
        // Empty or unmatched types return 0, as does Tiger, which has an entrance SVGA but no type
        // icon here.
        if (type.equals(GameId.LuckyWheel.getNumber() + "")) return ResourceIds3.gameLuckyWheel;
        if (type.equals(GameId.Calculator.getNumber() + "")) return ResourceIds3.gameCalculator;
        if (type.equals(GameId.Ludo.getNumber() + "")) return ResourceIds3.gameLudo;
        if (type.equals(GameId.Fruit.getNumber() + "")) return ResourceIds3.gameFruit;
        if (type.equals(GameId.LuckyNumber.getNumber() + "")) return ResourceIds3.gameLuckyNumber;
        if (type.equals(GameId.Dice.getNumber() + "")) return ResourceIds3.gameDice;
        if (type.equals(GameId.DominoInRoom.getNumber() + "")) return ResourceIds3.gameDominoInRoom;
        else return 0;
    }

    public static String getTreasureVideoName(int place) {
        // Places 1 to 4 each name a video file; any other place returns "".
        if (place == 1) return "treasure_open_1_20240523.mp4";
        else if (place == 2) return "treasure_open_2_20240523.mp4";
        else if (place == 3) return "treasure_open_3_20240523.mp4";
        else if (place == 4) return "treasure_open_4_20240523.mp4";
        else return "";
    }

    public static int getAppVersionCode() {
        try {
            PackageInfo packageInfo = LiveVoiceApplication.getInstance().getPackageManager()
                    .getPackageInfo("com.pelvefen.masti", 0);
            // Returns -1 when the package lookup fails, so callers can tell a failure from any
            // real version code.
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean isActivityDead(Activity activity) {
        // Guards against touching an activity that is finishing or already destroyed, e.g. from a
        // callback that arrives late.
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static void updateTabsWithIcon(TabLayout tabLayout, TabLayout.Tab tab, String gameType) {
        // Restyles every tab so that exactly the one at tab's position looks selected. The loop
        // returns at the first tab without a custom view, so tabs after it keep their old look.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            View view = tabItem.getCustomView();
            if (view == null) return;
            TextView tabText = view.findViewById(ResourceIds2.tabText);
            ImageView iconIv = view.findViewById(ResourceIds2.tabIcon);
            if (i == tab.getPosition()) {
                tabText.setEnabled(true);
                view.setBackgroundResource(ResourceIds.tabSelectedBackground);
                tabText.getPaint().setFakeBoldText(true);
                // Only the selected tab loads an icon, using gameType as the image URL; the others
                // drop their drawable and are hidden.
                ImageLoader.loadKeyedUrl(LiveVoiceApplication.getInstance(), gameType, iconIv);
                iconIv.setVisibility(View.VISIBLE);
            } else {
                tabText.setEnabled(false);
                view.setBackgroundResource(ResourceIds.tabNormalBackground);
                tabText.getPaint().setFakeBoldText(false);
                iconIv.setImageDrawable(null);
                iconIv.setVisibility(View.GONE);
            }
        }
    }

    public static void updateTabsBackground(Context context, TabLayout tabLayout, TabLayout.Tab tab, int tabSize, int bigTabSize) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            View view = tabItem.getCustomView();
            if (view == null) return;
            TextView tabText = view.findViewById(ResourceIds2.tabText);
            View viewLine = view.findViewById(ResourceIds2.tabDivider);
            // Hides the divider on the last tab and on the tab just before the selected one; the
            // selected tab hides its own below. With four tabs and tab 2 selected, dividers stay
            // visible only on tab 0.
            if (i == tabLayout.getTabCount() - 1 || i == tab.getPosition() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            if (i == tab.getPosition()) {
                tabText.setEnabled(true);
                // The selected tab uses tabSize and the others bigTabSize, both in dp, plus the
                // highlight background and fake bold text.
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabSize);
                tabText.setTextColor(context.getColor(ColorRes.tabSelectedText));
                view.setBackground(context.getDrawable(ResourceIds.tabHighlightBackground));
                tabText.getPaint().setFakeBoldText(true);
                viewLine.setVisibility(View.GONE);
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigTabSize);
                tabText.setEnabled(false);
                tabText.setTextColor(Color.WHITE);
                // Non-selected tabs lose any background and use white text.
                view.setBackground(null);
                tabText.getPaint().setFakeBoldText(false);
            }
        }
    }

    public static void updateTabIndicator(TabLayout tabLayout, TabLayout.Tab tab, int tabSize, int bigTabSize) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            View view = tabItem.getCustomView();
            if (view == null) return;
            TextView tabText = view.findViewById(ResourceIds2.tabText);
            View viewLine = view.findViewById(ResourceIds2.tabIndicator);
            if (i == tab.getPosition()) {
                tabText.setEnabled(true);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabSize);
                // INVISIBLE rather than GONE keeps the indicator's space in unselected tabs, so
                // text does not shift when the selection moves.
                viewLine.setVisibility(View.VISIBLE);
                tabText.getPaint().setFakeBoldText(true);
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigTabSize);
                tabText.setEnabled(false);
                viewLine.setVisibility(View.INVISIBLE);
                tabText.getPaint().setFakeBoldText(false);
            }
        }
    }

    public static boolean shouldShowEffectTab(Context context, String tabName) {
        if (TextUtils.isEmpty(tabName)) return false;
        // True only for the exact name "Effect" while the stored effect value is empty; any other
        // name, or a stored value, gives false.
        return tabName.equals("Effect") && TextUtils.isEmpty(GeneralPreference.getEffectValue(""));
    }

    /**
     * 500 ms window on lastTapTime; the time is refreshed on every call, and abs() counts backward
     * clock jumps too.
     */
    public static boolean isQuickClick() {
        long now = System.currentTimeMillis();
        boolean quickClick = Math.abs(now - lastTapTime) < 500;
        lastTapTime = now;
        return quickClick;
    }

    /**
     * 300 ms window on lastClickTime without abs(), so a clock set back gives a negative gap and
     * counts as rapid.
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        boolean rapidClick = now - lastClickTime < 300;
        lastClickTime = now;
        return rapidClick;
    }

    /**
     * Plain substring test, so ".svga" followed by a query string still matches; loadSvgaAnimation
     * uses it to choose the SVGA player over the image loader.
     */
    public static boolean isSvgaUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.contains(".svga");
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Both calendars use the fixed GMT+5:30 offset, not the device zone, so two instants either
     * side of midnight at that offset count as different days wherever the device is.
     */
    public static boolean isSameDay(long timeOne, long timeTwo) {
        Calendar calOne = Calendar.getInstance();
        calOne.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        calOne.setTimeInMillis(timeOne);
        Calendar calTwo = Calendar.getInstance();
        calTwo.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        calTwo.setTimeInMillis(timeTwo);
        return calOne.get(Calendar.YEAR) == calTwo.get(Calendar.YEAR)
                && calOne.get(Calendar.MONTH) == calTwo.get(Calendar.MONTH)
                && calOne.get(Calendar.DAY_OF_MONTH) == calTwo.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same 300 ms rule as isRapidClick but on its own lastPressTime, so the two checks do not
     * reset each other.
     */
    public static boolean isDoubleTap() {
        long now = System.currentTimeMillis();
        boolean doubleTap = now - lastPressTime < 300;
        lastPressTime = now;
        return doubleTap;
    }

    /**
     * Substring test like isSvgaUrl; null or empty gives false.
     */
    public static boolean isMp4Url(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.contains(".mp4");
    }

    public static boolean isYoutubeUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        // Accepts watch URLs with a v parameter and short youtu.be links; other hosts and paths
        // give false.
        return url.contains("youtube.com/watch?v=") ||
                url.contains("m.youtube.com/watch?v=") ||
                url.contains("youtu.be/");
    }

    /**
     * Streams the asset into cacheDir/dirName/assetName in 1 KB chunks. The dirName folder must
     * already exist, since FileOutputStream does not create it; otherwise the open fails as an
     * IOException. Success returns an empty string, a failure returns its message or "IO Error",
     * and notifyCopyResult depends on that convention.
     */
    private static ObservableSource<String> copyAssetToCache(Context context, String assetName, String dirName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String errorMsg = "";
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(assetName);
            File cacheDir = context.getCacheDir();
            File outFile = new File(cacheDir.getAbsolutePath() + "/" + dirName + "/" + assetName);
            outputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (IOException e) {
            String msg = e.getMessage();
            errorMsg = TextUtils.isEmpty(msg) ? "IO Error" : e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Wrapped in an Observable so defer in copyAssetAsync can emit it.
        return Observable.just(errorMsg);
    }

    private static void notifyCopyResult(Context context, FileLoadCallback callback, String subDir,
                                         String assetName, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            // Builds the path the same way copyAssetToCache wrote it, so both must be changed
            // together.
            String cachePath = context.getCacheDir().getAbsolutePath() + "/" + subDir + "/" + assetName;
            callback.onSuccess(cachePath);
        } else {
            callback.onFailure(errorMsg);
        }
    }

    public static String getSelectedSongTitle() {
        Song song = VoiceEngine.Companion.get().getSelectedSong();
        // "--" is shown when the voice engine has no selected song.
        return song == null ? "--" : song.getTitle();
    }

    public static int getRoleRes(String role) {
        // A switch on a null String throws NullPointerException, so role must not be null; unknown
        // roles give -1, unlike the 0 returned by the other resource lookups.
        switch (role) {
            case "admin":
                return ResourceIds.roleAdmin;
            case "member":
                return ResourceIds.roleMember;
            default:
                return -1;
        }
    }

    public static void logTrace(String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    /**
     * Stores the message count and posts it as an event.
     */
    public static void setMessageCount(int count) {
        // Stores the count first so a subscriber that calls getMessageCount on the event reads the
        // new value.
        messageCount = count;
        logDebug("MessageDebug", "Count : " + count);
        MessageBus.getInstance().post(RoomMessage.forKind(count));
    }

    public static byte[] readUriBytes(Uri fileUri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the stream on every path; any failure, such as a missing file
        // or a revoked permission, is printed and gives null.
        try (InputStream inputStream = resolver.openInputStream(fileUri)) {
            return StreamUtils.readBytes(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void logWarning(String tag) {
    }

    public static void disableTextHighlight(View view) {
        // Highlight colour 0 is fully transparent, so selected text gets no visible highlight;
        // views other than TextView are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(0);
        }
    }

    // --- Image utilities: Bitmap helpers ---
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        // Compresses as JPEG with the given quality, normally 0 to 100, then Base64-encodes with
        // line breaks. A null bitmap returns null. Closing a ByteArrayOutputStream again in
        // finally has no effect, so the repeat does no harm.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isLuckyNumberGame(String type) {
        if (TextUtils.isEmpty(type)) return false;
        // Compares with the enum number as decimal text; empty input gives false.
        if (type.equals(GameId.LuckyNumber.getNumber() + "")) return true;
        else return false;
    }

    /**
     * Messages from the current day show "H:MM"; older ones show "day/month year" with no time.
     * Both use the device time zone, unlike isSameDay.
     */
    public static String formatRelativeTime(long timestampMillis) {
        Time msgTime = new Time();
        msgTime.set(timestampMillis);

        Time now = new Time();
        now.set(System.currentTimeMillis());

        if (msgTime.year == now.year && msgTime.month == now.month && msgTime.monthDay == now.monthDay) {
            String minuteStr = msgTime.minute < 10 ? "0" + msgTime.minute : String.valueOf(msgTime.minute);
            return msgTime.hour + ":" + minuteStr;
        } else {
            return msgTime.monthDay + "/" + (msgTime.month + 1) + " " + msgTime.year;
        }
    }

    /**
     * Same today check as formatRelativeTime, but older messages get the full formatFullDateTime
     * style, e.g. "-3-7 9:05" after the year.
     */
    public static String formatChatTime(long timestampMillis) {
        Time msgTime = new Time();
        msgTime.set(timestampMillis);

        Time now = new Time();
        now.setToNow();

        String minuteStr;
        if (msgTime.year == now.year && msgTime.month == now.month && msgTime.monthDay == now.monthDay) {
            minuteStr = msgTime.minute < 10 ? "0" + msgTime.minute : String.valueOf(msgTime.minute);
            return msgTime.hour + ":" + minuteStr;
        } else {
            minuteStr = msgTime.minute < 10 ? "0" + msgTime.minute : String.valueOf(msgTime.minute);
            return msgTime.year + "-" + (msgTime.month + 1) + "-" + msgTime.monthDay
                    + " " + msgTime.hour + ":" + minuteStr;
        }
    }

    /**
     * Receives the results of copyAssetAsync on the main thread: the cached file's absolute path,
     * or an error message that can be null when an exception had none.
     */
    public interface FileLoadCallback {
        void onSuccess(String path);

        void onFailure(String errorMsg);
    }
}
