/*
 * Lets the list take a gesture from its children only after the finger moves past the touch slop,
 * so taps reach child views while drags scroll the list. The DOWN point recorded during
 * interception is read again when the finger lifts. An UP more than 40dp below that point is
 * consumed without being passed to RecyclerView.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ScreenMetrics;

public class ClickAndSlipRecyclerView extends RecyclerView {
    /**
     * Written on DOWN in onInterceptTouchEvent and read again on UP in onTouchEvent.
     */
    private float downX, downY;
    private boolean dragging;
    /**
     * Last release position, written in onTouchEvent.
     */
    float upX = 0, upY = 0;

    public ClickAndSlipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAndSlipRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                // RecyclerView records the DOWN here too, for a drag that starts on a child and is
                // taken from it below.
                super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis past the slop counts as a drag: with a 16px slop, a 20px horizontal
                // move starts one even without any vertical movement.
                if (Math.abs(downX - e.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(downY - e.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Returning true takes the gesture from the child, and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // RecyclerView's own onTouchEvent sees the DOWN, and returning here claims the
                // gesture.
                super.onTouchEvent(e);
                return true;
            case MotionEvent.ACTION_UP:
                upX = e.getX();
                upY = e.getY();
                // Example with 1dp = 3px: DOWN at y=100 and UP at y=250 give -150, which is below
                // -120, so the release is swallowed.
                if (downY - upY < -ScreenMetrics.dpToPx(40.0f)) {
                    return true;
                }
                break;
        }

        return super.onTouchEvent(e);
    }
}
