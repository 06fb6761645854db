/*
 * Makes a window's status bar transparent with the content drawn beneath it, then gives views room
 * for the bar. Every Window or Activity entry point ends in setStatusBarTransparent(Window), so a
 * change there changes all of them. The three view helpers all read getStatusBarHeight, which
 * yields 0 when the context is null or the platform dimension is not found, so the views are then
 * given no room.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Status bar helpers: a transparent bar drawn over by the content, and room kept for it. */
public abstract class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        // Looks the platform's status_bar_height dimension up by name; getIdentifier returns 0
        // when no such resource exists, hence the id > 0 check.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A transparent status bar with dark-on-light content allowed, the layout drawn under it. */
    public static void setStatusBarTransparent(Window window) {
        if (window == null) return;
        // The translucent flag has to be cleared, or the window's status bar colour set below has
        // no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Lays the content out under the status bar with stable insets; this sets the whole flag
        // value, so any other system UI flags the decor view had are replaced.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Activity activity) {
        if (activity != null) setStatusBarTransparent(activity.getWindow());
    }

    /**
     * This and the other Window and Activity methods down to applyStatusBar call
     * setStatusBarTransparent and take no other step.
     */
    public static void transparentStatusBar(Window window) {
        setStatusBarTransparent(window);
    }

    public static void immersiveStatusBar(Window window) {
        setStatusBarTransparent(window);
    }

    public static void setTransparentStatus(Window window) {
        setStatusBarTransparent(window);
    }

    public static void configureWindow(Window window) {
        setStatusBarTransparent(window);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void setup(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void init(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void apply(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    /** Sizes a placeholder view to the status bar's height. */
    public static void setStatusBarHeight(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view that has no layout params yet gets new ones that match the parent's width.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
        } else {
            // Replaces the height; with a null context, or no such dimension, this sets it to 0.
            lp.height = getStatusBarHeight(context);
        }
        // Passing the params back through setLayoutParams is what makes the view lay itself out
        // again, even when lp was edited in place.
        view.setLayoutParams(lp);
    }

    /** Moves the view down below the status bar by its top margin. */
    public static void fitStatusBar(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only margin-capable params carry a top margin; any other kind falls back to padding.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = getStatusBarHeight(context);
            // The margin is set, not added, so a top margin from the layout is replaced by the
            // bar's height.
            view.setLayoutParams(lp);
        } else {
            applyStatusBarPadding(context, view);
        }
    }

    /** Adds the status bar's height to the view's top padding. */
    public static void applyStatusBarPadding(Context context, View view) {
        if (view == null) return;
        // Sets the top padding to the bar's height rather than adding to it, keeping left, right
        // and bottom, so calling it twice gives the same padding.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
    }
}
