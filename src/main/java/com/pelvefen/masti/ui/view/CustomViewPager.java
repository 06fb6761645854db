/*
 * A ViewPager whose swiping stays off until setCanScroll(true). While off, it neither intercepts
 * nor scrolls, yet consumes every touch it receives. While on, any move to the right of the last
 * recorded x is consumed without reaching ViewPager, so only leftward drags reach it.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean canScroll = false;
    private float lastX;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While off, children keep every event.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A rightward move is consumed. Other moves update lastX and are passed on to
                    // ViewPager's onTouchEvent.
                    if (ev.getX() - lastX > 0) {
                        return true;
                    }
                    lastX = ev.getX();
            }
            return super.onTouchEvent(ev);
        }
        // Consuming the touch here keeps it from reaching views behind the pager.
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
