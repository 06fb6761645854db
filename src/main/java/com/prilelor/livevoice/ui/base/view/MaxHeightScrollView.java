/*
 * A NestedScrollView whose height is capped by a maxHeight read from layout attributes. When that
 * value is positive, measuring passes an AT_MOST spec of that size in place of the parent's height
 * spec.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.resources2.ResourceIds4;

/**
 * Max height scrollView
 */

public class MaxHeightScrollView extends NestedScrollView {

    /**
     * A value of 0 means no cap. getLayoutDimension can also return match_parent (-1) or
     * wrap_content (-2), which also leave the height uncapped.
     */
    private int maxHeight = 0;

    public MaxHeightScrollView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context,
                               AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds4.MaxHeightScrollView);
        maxHeight = a.getLayoutDimension(ResourceIds4.MaxHeightScrollView_maxHeight, maxHeight);
        // This returns the TypedArray to the framework's pool, so it must not be read after this
        // point.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is dropped entirely: a 300px maxHeight inside a 200px
        // parent still measures up to 300px.
        int heightSpec = maxHeight > 0 ?
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
