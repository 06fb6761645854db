/*
 * A ViewPager whose swiping can be switched off: while the flag is set, both touch hooks return
 * false; otherwise they defer to ViewPager.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {
    // while true, touch events are ignored so the user cannot swipe between pages
    private boolean pagingDisabled;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views still receive touches while paging is off.
        return !this.pagingDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means the pager consumes none of the events it receives directly.
        return !this.pagingDisabled && super.onTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingDisabled(boolean pagingDisabled) {
        this.pagingDisabled = pagingDisabled;
    }
}
