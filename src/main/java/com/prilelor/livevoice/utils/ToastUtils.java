/*
 * Shows centered toasts whose view comes from a custom layout holding the message text; every
 * public entry point funnels into showToast, and the resource variants look up the string first.
 * On API 25 it also places a SafeToastContext on the toast's view through reflection, and failures
 * inside showToast are printed and swallowed.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public abstract class ToastUtils {



    // On API 25 the toast view's context is swapped via reflection
    private static void setToastContext(View view, Context mContext) {
        // N_MR1 is API 25, the only level where the private View field "mContext" is overwritten;
        // any reflection failure is only printed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, mContext);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static void show(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    public static void show(Context context, String text) {
        showShort(context, text);
    }

    public static void showShortRes(Context context, int strResId) {
        // The string lookup in showResId runs outside showToast's try block, so an unknown id
        // throws to the caller.
        showResId(context, strResId);
    }

    public static void showLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showResId(Context context, int strResId) {
        showShort(context, context.getResources().getString(strResId));
    }

    public static void showShort(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int mDuration) {
        try {
            // Null or empty text shows nothing.
            if (TextUtils.isEmpty(text))
                return;

            Toast toast = Toast.makeText(context.getApplicationContext(), text, mDuration);
            // The context is set on the view built by makeText, which setView replaces below.
            setToastContext(toast.getView(), new SafeToastContext(context.getApplicationContext()));

            // The layout is inflated with the caller's context rather than the application
            // context, so it takes the caller's theme.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View mLayout = layoutInflater.inflate(IdResources.toast_layout , null);
            TextView mTextView = (TextView) mLayout.findViewById(ResourceIds2.toast_text);
            mTextView.setText(text);

            toast.setView(mLayout);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
