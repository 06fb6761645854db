/*
 * Centres a text view's content horizontally by translating the canvas before the normal drawing
 * and then restoring it. With a start drawable, it assumes a fixed content width of 76dp.
 * Otherwise it measures the trimmed text. In RTL locales the shift is negated, so the content
 * moves left from the right-aligned start.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public class DrawableCenterTextView extends RobotoRegularTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable drawableLeft = getCompoundDrawablesRelative()[0];
        canvas.save();

        if (drawableLeft != null) {
            if (GeneralPreference.isRtlLocale(getContext())) {
                // For example, with width 300px and 76dp at density 2 (152px), the shift is (300 -
                // 152) / 2 = 74px, applied leftward for RTL.
                canvas.translate((-getWidth() + ScreenMetrics.dpToPx(getContext(), 76f)) / 2, 0);
            } else {
                canvas.translate((getWidth() - ScreenMetrics.dpToPx(getContext(), 76f)) / 2, 0);
            }
        } else {
            final String text = getText().toString().trim();
            // get text width
            final int width = (int) getPaint().measureText(text);
            if (GeneralPreference.isRtlLocale(getContext())) {
                canvas.translate((-getWidth() + width) / 2, 0);
            } else {
                canvas.translate((getWidth() - width) / 2, 0);
            }
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
