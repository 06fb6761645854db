/*
 * Adds timed automatic paging to a ViewPager. startAutoScroll posts a delayed message; handling it
 * turns one page and posts the next message, so the loop runs until stopAutoScroll removes the
 * pending message. ViewPager's private scroller is replaced by reflection with a ScaledScroller,
 * whose scroll duration can be scaled. Touch handling pauses the loop while a finger is down and
 * resumes it on release. At the first or last page, a slide border mode can either jump to the
 * other end or let the parent intercept the gesture.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page turns, and also the delay before the first one.
     */
    private long interval = 1500;
    // 0 scrolls to the previous page, any other value to the next one
    private int direction = 1;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    // 1 cycles at the border, 2 hands the touch to the parent
    private int slideBorderMode = 0;
    /**
     * Whether wrapping from the first page back to the last page is animated.
     */
    private boolean borderAnimation = true;

    private Handler handler;
    private boolean running = false;
    /**
     * Set only when a touch stopped a running loop, so a release restarts only what a touch
     * stopped.
     */
    private boolean pausedByTouch = false;
    /**
     * Null until installScroller succeeds; setScrollDurationFactor needs it to be set.
     */
    private ScaledScroller scroller = null;
    private float lastTouchX = 0;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        // The handler is bound to the constructing thread's looper, and scroll messages are
        // handled there.
        handler = new ScrollHandler();
        installScroller();
    }

    private void installScroller() {
        Class<ViewPager> viewPagerClass = ViewPager.class;

        try {
            // Reads ViewPager's private scroller and its static interpolator so the replacement
            // keeps the same easing; any failure is printed and leaves the default scroller in
            // place.
            Field scrollerField = viewPagerClass.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = viewPagerClass.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setDurationScale(scrollFactor);
    }

    private void postDelayedScroll(long delayTime) {
        // Removing first keeps at most one scroll message queued, so repeated starts don't speed
        // up the paging.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTime);
    }

    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currentIndex = getCurrentItem();
        int count;
        // With no adapter or fewer than two pages there is nothing to scroll.
        if (adapter == null || (count = adapter.getCount()) <= 1)
            return;

        // Example with 5 pages going forward from index 4: nextIndex 5 equals count, so with cycle
        // on it jumps to 0 without animation, and with cycle off it stays.
        int nextIndex = (direction == 0 ? currentIndex - 1 : currentIndex + 1);
        if (nextIndex < 0) {
            // Going backward from index 0 wraps to count-1, animated according to borderAnimation.
            if (cycle) setCurrentItem(count - 1, borderAnimation);
        } else if (nextIndex == count) {
            if (cycle) setCurrentItem(0, false);
        } else {
            setCurrentItem(nextIndex, true);
        }
    }

    public void startAutoScroll() {
        running = true;
        postDelayedScroll(interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(0);
    }

    public int getDirection() {
        // Reports any nonzero direction as 1.
        return (direction == 0 ? 0 : 1);
    }

    public long getInterval() {
        return interval;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // The loop is stopped and marked as paused by a touch only while it is running.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) && running) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoScroll();
                }
            }
        }
        // Mode 0, the default, skips border handling and always keeps the parent from
        // intercepting.
        if (slideBorderMode == 2 || slideBorderMode == 1) {
            float touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
                lastTouchX = touchX;

            int currentIndex = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount;
            pageCount = (adapter == null ? 0 : adapter.getCount());

            // Border gesture: at index 0 with the finger moving right, or at the last index with
            // it moving left.
            if (currentIndex == 0 && lastTouchX <= touchX || currentIndex == pageCount - 1 && lastTouchX >= touchX) {
                if (slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // pageCount equals currentIndex when there is no adapter or it is empty, since
                    // both are then 0.
                    if (pageCount == currentIndex) {
                        setCurrentItem(0, false);
                    } else if (pageCount > 1) {
                        // Mirrors the index: with 5 pages, index 0 goes to 4 and index 4 goes to
                        // 0.
                        setCurrentItem(pageCount - currentIndex - 1, borderAnimation);
                    }
                    // Both border branches let the parent intercept later events; away from the
                    // border the code below blocks it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return super.onTouchEvent(ev);
            }
        }
        // Away from a border, the pager keeps the gesture from its parent.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(ev);
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one this class sends; scrolling and then posting again keeps
            // one interval between page turns.
            if (msg.what == 0) {
                scrollToNext();
                postDelayedScroll(interval);
            }
        }
    }
}
