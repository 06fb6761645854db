/*
 * Holds process-wide configuration and UI state as public static fields that any screen can read
 * or overwrite directly. No instance of this fragment is needed to use them, and nothing here
 * synchronizes access, so a value is whatever the last writer stored. Fields without an
 * initializer start at Java's defaults: null strings and maps, false flags and zero counts. That
 * holds until some other code assigns them, so readers must handle null and zero.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.livevoice.ui.base.BaseFragment;

import java.util.Map;

public class AdminConfig extends BaseFragment {
    public static String noticeText;
    public static String titleText;
    public static boolean showNotice;
    public static String contentText;
    public static String hintText;
    public static String linkUrl;
    public static String iconUrl;
    public static String imageUrl;
    public static String targetUrl;
    public static String actionName;
    public static String actionParams;
    public static String sourceName;
    /**
     * Defaults to 3 seconds, half of longDelayMillis, until overwritten.
     */
    public static long shortDelayMillis = 3000L;
    public static boolean showTip;
    public static String categoryName;
    /**
     * Starts at 6; the only int here with a non-zero default.
     */
    public static int maxCount = 6;
    public static int currentIndex;
    public static int selectedTab;
    public static boolean showBadge;
    public static boolean showButton;
    public static String tagName;
    public static String summaryText;
    public static String descriptionText;
    public static String labelText;
    public static String buttonText;
    public static String tipText;
    public static String promptText;
    public static String extraText;
    public static boolean showPrompt;
    public static int unreadCount;
    /**
     * Sound and auto-play start enabled, unlike every other boolean here, which starts false.
     */
    public static boolean soundEnabled = true;
    public static String noteText;
    public static long longDelayMillis = 6000L;
    public static boolean autoPlayEnabled = true;
    public static int retryCount;
    public static int offset;
    public static boolean debugMode;
    public static boolean firstLaunch;
    public static int level;

    // The common settings (ActivityMainPage loads them) and the flags the screens set.
    public static boolean needCommonSettings;
    public static boolean exitingApp;
    public static boolean installActivityEnabled;
    public static int enterAppRateUsThreshold;
    public static int rateAppThreshold;
    public static int shareNumThreshold;
    public static boolean displayMoneyEntrance;
    public static boolean displayMoneyEntranceForDetailsPage;
    public static String displayMoneyEntranceWhiteList;
    public static String displayMoneyEntranceBlackList;
    public static String shareDescForReward;
    /**
     * Null until assigned, so callers must check before looking up a key.
     */
    public static Map<String, String> sShareDescForRewardMultiLanguage;
    public static Map<String, String> sShareDescForRewardStatusMultiLanguage;
    /** The ids, '#'-separated, of the users who may delete any post. */
    public static String adminIds;
    public static String whatsAppLink;
    public static boolean hideDownloadEntry;
    public static String shareUrlPrefix;
    public static String guestShareUrl;
    public static int readContactsPercent;
    public static int coinsCount;
    public static int adWhichShow;
    public static int adShowPosition;
    public static int adWhichShowPlayeOver;
    public static int adWhichShowNews;
    public static int adWhichShowInsert;
    public static int adWhichShowRewardBack;
    /**
     * A long, unlike the int thresholds around it; it defaults to 0 until set.
     */
    public static long shareOverTime;
    public static boolean switchCheckIn;
    public static int adShowPlayTime;
    public static int adShowType;
    public static String refundPolicyUrl;
    public static String urlIntellectual;
    public static String urlAbout;
    public static String contactUsUrl;
    public static int userDefaultTabIndex;
    public static String privacyPolicyUrl;
    public static String userAgreementUrl;
    public static boolean autoPlayFirst;
    public static boolean shareAllowed;
}
