/*
 * Passes focus gains to the superclass and drops focus losses, both for the view and for its
 * window. The superclass therefore keeps acting as though it is focused after focus moves
 * elsewhere.
 */
package com.prilelor.livevoice.ui.view.floatView.quaratro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class AlwaysFocusTextView extends RobotoRegularTextView {
    public AlwaysFocusTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // A loss never reaches the superclass, so it keeps its focused state.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public AlwaysFocusTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
