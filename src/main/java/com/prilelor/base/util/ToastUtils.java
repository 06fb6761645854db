/*
 * Shows short or long toasts from a string or a string resource. Every entry point ends in
 * showToast, which creates its Toast lazily from the AppBase instance rather than the caller's
 * Context. Duration 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG. Before each show on API
 * 25, the toast view's context is replaced with a SafeContextWrapper.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.prilelor.base.AppBase;

import java.lang.reflect.Field;

public abstract class ToastUtils {
    private static Toast toast;

    private static void injectViewContext(View paramView, Context paramContext) {
        // N_MR1 is API level 25; on other levels the view is left as it is. The private View field
        // mContext is set by reflection. Any failure, including a null view, is printed and
        // ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(paramView, paramContext);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
    }

    public static void showLongToast(Context paramContext, int paramInt) {
        showToast(paramContext, paramContext.getResources().getString(paramInt), 1);
    }

    public static void show(Context paramContext, int paramInt) {
        showShortToast(paramContext, paramInt);
    }

    public static void showText(Context paramContext, String paramString) {
        showShortToast(paramContext, paramString);
    }

    public static void showShortToastRes(Context paramContext, int paramInt) {
        showShortToast(paramContext, paramInt);
    }

    public static void showShortToast(Context paramContext, int paramInt) {
        showShortToast(paramContext, paramContext.getResources().getString(paramInt));
    }

    public static void showShortToast(Context paramContext, String paramString) {
        showToast(paramContext, paramString, 0);
    }

    /**
     * One Toast is shared by all calls. Later calls replace its text and duration, so messages
     * never queue.
     */
    public static void showToast(Context paramContext, String paramString, int paramInt) {
        try {
            if (toast == null) {
                toast = Toast.makeText(AppBase.getInstance(), paramString, paramInt);
            } else {
                toast.setText(paramString);
                toast.setDuration(paramInt);
            }
            // A null paramContext throws here and is caught below, so show is skipped, although
            // the text and duration may already have been updated.
            injectViewContext(toast.getView(), new SafeContextWrapper(paramContext.getApplicationContext()));
            toast.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
