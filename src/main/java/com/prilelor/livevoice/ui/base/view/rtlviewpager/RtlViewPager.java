package com.prilelor.livevoice.ui.base.view.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the app's tabbed screens. Pages keep the adapter's order in both layout
 * directions (page 0 first), so positions mean the same to the tabs and to the adapter.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
