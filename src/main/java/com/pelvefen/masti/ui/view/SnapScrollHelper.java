/*
 * A snap helper built on BaseSnapHelper that supplies its own smooth scroller. Once the target
 * view is found, the scroller moves by the distance calculateDistanceToFinalSnap reports, using
 * the decelerate interpolator. Scroll speed is 100 ms per inch, and scroll time is capped at 100
 * ms.
 */
package com.pelvefen.masti.ui.view;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.base.AppBase;

import snap.BaseSnapHelper;
import snap.PageChangeListener;

public class SnapScrollHelper extends BaseSnapHelper {
    public SnapScrollHelper(int snapType, boolean needSnapScroll, PageChangeListener pageChangeListener) {
        super(snapType, needSnapScroll, pageChangeListener);
    }

    @Override
    protected LinearSmoothScroller createSnapScroller ( final RecyclerView.LayoutManager layoutManager) {
        // LinearSmoothScroller needs scroll vectors to head toward an off-screen target, so other
        // managers get no snap scroller.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
            return null;
        return new LinearSmoothScroller (AppBase.getInstance()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                if (layoutManager == null) {
                    return;
                }

                // Index 0 holds the x distance and index 1 the y distance. The time is sized by
                // the larger of the two.
                int[] snapDistances = SnapScrollHelper.this.calculateDistanceToFinalSnap(layoutManager, targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A zero distance yields zero time, and then no action update is set.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // calculateTimeForDeceleration is derived from this value, so the deceleration
                // time is bounded as well.
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: 100 ms per inch. Example: at densityDpi 400 this is 0.25
                // ms per pixel.
                return 100f/displayMetrics.densityDpi;
            }
        };
    }
}
