/*
 * A ViewPager whose two touch entry points both return false while the current item is 0 and it
 * has no child views. Returning false passes the event back up the view tree instead of consuming
 * it. Any exception from ViewPager's own touch handling is caught and reported as not handled.
 */
package com.prilelor.livevoice.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/*
  ViewPager that ignores touches while it has no pages and swallows exceptions thrown by touch handling.
 */
public class TouchSafeViewPager extends ViewPager {

    public TouchSafeViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if ( getCurrentItem() == 0 && getChildCount() == 0 ) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if ( getCurrentItem() == 0 && getChildCount() == 0 ) {
            return false;
        }
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

}
