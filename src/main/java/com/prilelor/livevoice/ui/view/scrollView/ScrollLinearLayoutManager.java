/*
 * Provides a LinearLayoutManager whose smooth scrolling can run at a set speed.
 * smoothScrollToPosition builds a LinearSmoothScroller that gets its direction from this manager
 * and its speed from speedPerInch, then starts it.
 */
package com.prilelor.livevoice.ui.view.scrollView;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * 控制速度的变量
     */
    private float speedPerInch;

    protected ScrollLinearLayoutManager() {
        // LinearLayoutManager's context constructor gives a vertical, non-reversed layout.
        super(null);
    }

    /**
     * 设置RecyclerView的滑动事件，可以添加上动画效果
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (speedPerInch <= 0f) {
                    return super.calculateSpeedPerPixel(displayMetrics);
                }
                // The result is milliseconds per pixel: with speedPerInch 50 on a density-2
                // screen, each pixel takes 25 ms.
                return speedPerInch / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
