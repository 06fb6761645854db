package com.pelvefen.masti.ui.activity;

import com.prilelor.livevoice.ui.base.BaseFragment;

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
    public static long shortDelayMillis = 3000L;
    public static boolean showTip;
    public static String categoryName;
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
    public static boolean soundEnabled = true;
    public static String noteText;
    public static long longDelayMillis = 6000L;
    public static boolean autoPlayEnabled = true;
    public static int retryCount;
    public static int offset;
    public static boolean debugMode;
    public static boolean firstLaunch;
    public static int level;
}
