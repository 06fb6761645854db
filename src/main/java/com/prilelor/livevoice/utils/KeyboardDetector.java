/*
 * Watches a view's layout changes and reports the soft keyboard as shown when the view's height
 * shrinks by more than a quarter of the cached screen height, and as hidden when it grows by that
 * much. Each setKeyboardListener call adds one more layout listener to the view.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.view.View;

public class KeyboardDetector {
    private final Context context;
    private int skipLayout;

    public KeyboardDetector(Context context) {
        this.context = context;
        skipLayout = 1;
    }

    private void onLayoutChanged(SoftKeyboardListener listener, View view, int newX, int newY, int newW, int newH, int oldX, int oldY, int oldW, int oldH) {
        int windowH = ScreenMetrics.getCachedHeight(this.context);

        if (skipLayout != 1) {
            skipLayout = 1;
            return;
        }
        // A height change of more than a quarter of the window counts as a keyboard change
        final int THR = windowH / 4;
        // Zero heights are ignored. With a 2000 px window the threshold is 500, so a change from
        // 1800 to 1200 reports shown. Both callbacks always receive 0 as the height.
        if ((oldH != 0 && newH != 0) && (oldH - newH) > THR) {
            listener.onKeyboardShown(0);
        } else if ((oldH != 0 && newH != 0) && (newH - oldH) > THR) {
            listener.onKeyboardHidden(0);
        }
    }

    public void setKeyboardListener(View view, SoftKeyboardListener listener) {
        if (listener == null || view == null) {
            return;
        }
        view.addOnLayoutChangeListener((v, newX, newY, newW, newH, oldX, oldY, oldW, oldH) -> onLayoutChanged(listener, v, newX, newY, newW, newH, oldX, oldY, oldW, oldH));
    }

    public interface SoftKeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

}
