package com.prilelor.livevoice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversions for views that have a Context at hand. The context-free forms
 * (getScreenWidth(), dpToPx(float), getScaledSize, getFittedSize) are app.storage.ScreenMetrics,
 * which extends this class.
 */
public abstract class ScreenMetrics {
    /** The screen density in dpi, set by the launch screen. */
    public static int reserved;

    private static int cachedWidth;
    private static int cachedHeight;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return spToPx(context, (float) sp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static int getScreenHeightDp(Context context) {
        return pxToDp(context, getScreenHeight(context));
    }

    /** The screen width, read once and kept. */
    public static int getCachedWidth(Context context) {
        if (cachedWidth == 0) {
            cachedWidth = getScreenWidth(context);
        }
        return cachedWidth;
    }

    /** The screen height, read once and kept. */
    public static int getCachedHeight(Context context) {
        if (cachedHeight == 0) {
            cachedHeight = getScreenHeight(context);
        }
        return cachedHeight;
    }
}
