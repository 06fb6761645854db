/*
 * A Scroller that multiplies the duration of every startScroll call by a settable factor, 1.0 by
 * default.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double durationScale = 1.0;

    public ScaledScroller ( Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale (double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll (int startX, int startY, int dx, int dy, int duration) {
        // Example: 250 ms with a scale of 2.0 becomes 500 ms. The product is truncated to an int,
        // so tiny scales can reach 0.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
