/*
 * A white LinearLayout that drags its parent's content with the finger by changing the parent's
 * scroll position, not its own layout. Touch deltas are tracked in raw screen coordinates from one
 * down or move event to the next. computeScroll forwards any running Scroller animation to the
 * parent's scroll and keeps redrawing until it finishes.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class DragView extends LinearLayout {

    private Scroller scroller;
    private int lastX;
    private int lastY;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        setBackgroundColor(Color.WHITE);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()){
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because scrolling the parent moves this view, which
        // would skew deltas measured in view-local coordinates.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dataX = x - lastX;
                int dataY = y - lastY;
                ((View) getParent()).scrollBy(-dataX, -dataY);
                lastX = x;
                lastY = y;
                break;
        }
        // Returning true claims the whole gesture, so MOVE events keep arriving here.
        return true;
    }

}
