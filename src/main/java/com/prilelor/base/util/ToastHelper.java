/*
 * Shows a short toast, and does nothing instead of throwing when the context or the text is null.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showShortToast(Context context, CharSequence text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
