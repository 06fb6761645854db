package com.prilelor.uikit.util;

import android.widget.TextView;

/** Sets user-made text (names, titles) on a text view; a missing text shows as empty. */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setCustomText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : text);
    }
}
