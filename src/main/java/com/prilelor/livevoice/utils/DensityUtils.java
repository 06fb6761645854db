/*
 * Converts between px, dp and sp using the context's display density and reads screen size, either
 * fresh from the real display or cached from resource metrics; the cached values live in static
 * fields shared by all callers.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class DensityUtils {
    private static int cachedHeight = 0;
    private static int cachedWidth = 0;
    public static int reserved = 0;

    public static int pxToDp(Context context, float f) {
        // Adding 0.5 before truncating rounds to the nearest integer; at density 2.75, 100px gives
        // 100/2.75 = 36.36, plus 0.5 is 36.86, so 36dp.
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(Context context, float f) {
        // At density 2.75, 10dp gives 27.5, plus 0.5 is 28.0, so 28px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void getScreenSize(Context context, int[] iArr) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int heightPixels;
        int widthPixels;
        // getRealMetrics reports the full display size without subtracting system decorations, so
        // these values can be larger than the resource metrics used by the Dp and cached getters
        // below.
        defaultDisplay.getRealMetrics(displayMetrics);
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;
        // The caller must pass an array of length at least two; index 0 receives width and index 1
        // height.
        iArr[0] = widthPixels;
        iArr[1] = heightPixels;
    }

    public static int getScreenHeight(Context context) {
        int[] iArr = new int[2];
        getScreenSize(context, iArr);
        return iArr[1];
    }

    public static int getScreenWidth(Context context) {
        int[] iArr = new int[2];
        getScreenSize(context, iArr);
        return iArr[0];
    }

    public static int getCachedHeight(Context context) {
        // Zero marks the cache as unset; once filled it is never refreshed, so a later rotation or
        // resize keeps the first value.
        if (cachedHeight == 0) {
            cachedHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return cachedHeight;
    }

    public static int getScreenHeightDp(Context context) {
        return pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getCachedWidth(Context context) {
        if (cachedWidth == 0) {
            cachedWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedWidth;
    }

    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so the same sp value grows when system
        // text size is raised.
        return (int) ((spValue * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }
}
