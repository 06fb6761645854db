/*
 * Places a pull-down header above a scrollable view made by the subclass and moves it with touch
 * handling and a timed scroll. The vertical layout holds the header at index 0 behind a negative
 * top padding of its own height, so it shows only when the layout scrolls to a negative Y.
 * onInterceptTouchEvent takes over a gesture once isReadyForPull is true and the finger moves down
 * past the touch slop; onTouchEvent then scrolls by half the drag. Releasing past the header
 * height enters refreshing and calls the listener, which must end with refreshComplete; other
 * releases ease back to 0 through SmoothScrollRunnable.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import resources.StringIds;

/**
 * createRefreshableView is called from this class's constructor, so overrides run before any
 * subclass field initialisers or constructor body.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 初始状态
     */
    private static final int STATE_RESET = 0;

    /**
     * 释放刷新
     */
    private static final int STATE_RELEASE_TO_REFRESH = 1;

    /**
     * 刷新状态
     */
    private static final int STATE_REFRESHING = 2;

    private static final int STATE_REFRESHING2 = 3;

    /**
     * 当前状态
     */
    private int state;

    /**
     * 头组件
     */
    private PullHeaderLayout headerLayout;

    /**
     * 监听事件
     */
    private RefreshListener refreshListener;

    /**
     * Package-visible so subclasses in this package can cast it to their own view type.
     */
    View refreshableView;

    /**
     * 刷新时是否禁止滚动
     */
    private boolean disableScrollingWhileRefreshing = true;

    /**
     * Set by onInterceptTouchEvent when a gesture qualifies as a pull; while true, later move
     * events are intercepted and onTouchEvent moves the header, until UP, CANCEL or resetHeader
     * clears it.
     */
    private boolean isPulling = false;

    private float initialTouchX;

    private int touchSlop;

    /**
     * lastMotionY follows the finger during a pull while initialMotionY stays at the DOWN
     * position; their difference sets the header offset.
     */
    private float lastMotionY;
    private float initialMotionY;

    /**
     * Measured once in init and used as the hidden padding, the release threshold and the scroll
     * target while refreshing.
     */
    private int headerHeight;

    private final Handler handler = new Handler();

    /**
     * 当前动画执行类
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Example: initialMotionY 100 and lastMotionY 300 give min(-200, 0) / 2 = -100, so the layout
     * scrolls to -100 and shows 100 px of header; with headerHeight 80, a RESET state becomes
     * RELEASE_TO_REFRESH. Dragging above the start point clamps to 0, so the header never scrolls
     * the other way. Returns true when the state or the offset changed.
     */
    private boolean updateHeaderScroll() {

        boolean result = false;

        int oldScroll = getScrollY();
        int newScroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / 2);
        setHeaderScroll(newScroll);

        if (newScroll != 0) {
            // Strict greater-than here and greater-or-equal below mean an offset of exactly
            // headerHeight still counts as pull, not release.
            if (STATE_RESET == state && headerHeight < Math.abs(newScroll)) {
                state = STATE_RELEASE_TO_REFRESH;
                headerLayout.showReleaseState();
                return true;

            } else if (STATE_RELEASE_TO_REFRESH == state && headerHeight >= Math.abs(newScroll)) {
                state = STATE_RESET;
                headerLayout.showPullState();
                return true;

            }

        }


        if (oldScroll != newScroll) {
            result = true;
        }


        return result;
    }

    /**
     * 构造方法
     */
    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {

        setOrientation(VERTICAL);

        touchSlop = ViewConfiguration.getTouchSlop();

        // 添加自定义元素
        refreshableView = createRefreshableView(context, attrs);
        // Added before the header, which is then inserted at index 0 so it ends up above this
        // view.
        addRefreshableView(context, refreshableView);

        String pullLabel = context.getString(StringIds.o0OOOOoO);
        String refreshingLabel = context.getString(StringIds.o0OOOO00);
        String releaseLabel = context.getString(StringIds.o0OOOO0);

        headerLayout = new PullHeaderLayout(context, releaseLabel,
                pullLabel, refreshingLabel);

        addView(headerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measured by hand because no layout pass has run yet and the height is needed now for the
        // padding.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();

        // Negative top padding pushes the header above the visible area; scrolling to
        // -headerHeight shows it in full.
        setPadding(0, -headerHeight, 0, 0);


    }

    private boolean checkReadyForPull() {
        return isReadyForPull();
    }

    /**
     * A parent spec of 0 is UNSPECIFIED mode, so getChildMeasureSpec gives an exact width only for
     * a positive explicit width. The height is likewise exact only when positive, so the
     * WRAP_CONTENT header gets its natural height.
     */
    private void measureView(View child) {

        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    protected void addRefreshableView(Context context, View refreshableView) {
        // Height 0 with weight 1 lets this view take all the height left after the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0,
                1.0f));
    }

    /**
     * 创建子组件
     */
    protected abstract View createRefreshableView(Context context,
                                                  AttributeSet attrs);

    /**
     * 子组件是否可以开始下拉
     */
    protected abstract boolean isReadyForPull();

    /**
     * 判断是否为刷新状态
     */
    public final boolean isRefreshing() {
        // True from setRefreshingInternal until resetHeader sets the state back.
        return state == STATE_REFRESHING || state == STATE_REFRESHING2;
    }

    /**
     * 完成刷新时调用
     */
    public final void refreshComplete() {
        // Any non-reset state, including a drag that has reached release, is reset and scrolled
        // back to 0; in the reset state the call does nothing.
        if (state != STATE_RESET) {
            resetHeader();
        }
    }

    /**
     * 头部重置
     */
    protected void resetHeader(){

        state = STATE_RESET;
        isPulling = false;

        if(null != headerLayout){
            headerLayout.resetState();
        }

        smoothScrollTo(0);
    }

    /**
     * 滑动到目标状态
     */
    protected final void smoothScrollTo(int y) {

        // Stopping the previous runnable keeps two animations from fighting over the scroll
        // offset.
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }

        if (this.getScrollY() != y) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(handler, getScrollY(), y);
            handler.post(currentSmoothScrollRunnable);
        }
    }

    /**
     * Only acts when a listener is set; the scroll to the refreshing position is started before
     * onRefresh is called.
     */
    public void setRefreshing() {
        if (refreshListener != null) {
            setRefreshingInternal(true);
            refreshListener.onRefresh();
        }
    }

    public final T getRefreshableView() {
        return (T) refreshableView;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        // With the flag set, refreshing consumes every event so the child cannot scroll; the list
        // and recycler subclasses clear the flag.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        final int action = event.getAction();

        // UP or CANCEL ends a pull before anything else is checked.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isPulling = false;
            return super.onInterceptTouchEvent(event);
        }

        if (action != MotionEvent.ACTION_DOWN && isPulling) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (checkReadyForPull()) {
                    float y = event.getY();
                    float dy = y - lastMotionY;
                    float dx = event.getX() - initialTouchX;
                    float pdy = Math.abs(dy);
                    float pdx = Math.abs(dx);

                    // Example: DOWN at y 200, then MOVE to y 230 with x moved by 5 and a slop of
                    // 16: 30 > 16 and 30 > 5, so a pull starts. initialMotionY stays at 200, so
                    // the first header offset already includes the slop distance.
                    if (pdy > touchSlop && pdy > pdx) {
                        // Only a downward move (positive dy) starts a pull; an upward one leaves
                        // the event to the child.
                        if (dy >= 1.0E-4f && isReadyForPull()) {
                            lastMotionY = y;
                            isPulling = true;
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_DOWN:
                if (checkReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    initialTouchX = event.getX();
                    isPulling = false;
                }
                break;

            default:
                break;
        }

        return isPulling || super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isPulling) {
                    lastMotionY = event.getY();
                    updateHeaderScroll();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches here when no child consumed it; returning true keeps the rest of
                // the gesture coming to this view.
                if (checkReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    isPulling = false;
                    // Releasing past the threshold with a listener enters refreshing and holds the
                    // header open; any other release scrolls back to 0.
                    if (state == STATE_RELEASE_TO_REFRESH && refreshListener != null) {
                        setRefreshingInternal(true);
                        refreshListener.onRefresh();

                    }else {
                        smoothScrollTo(0);

                    }
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置刷新时是否禁止滚动
     *
     * @param disableScrollingWhileRefreshing 刷新时是否禁止滚动
     */
    public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    /**
     * 设置刷新监听事件
     *
     * @param listener 刷新监听事件
     */
    public final void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * With doScroll false, only the state and the header label change and the scroll stays where
     * it is.
     */
    protected void setRefreshingInternal(boolean doScroll) {

        state = STATE_REFRESHING;

        if (null != headerLayout) {
            headerLayout.showRefreshingState();
        }


        if (doScroll) {
            smoothScrollTo(-headerHeight);
        }
    }

    /* package */final class SmoothScrollRunnable implements Runnable {

        private final Interpolator interpolator;
        private final int scrollToY;
        private final int scrollFromY;

        private final Handler handler;

        private boolean continueRunning = true;

        /**
         * A startTime of -1 marks the first run, which only records the clock; a currentY of -1
         * means no frame has been applied yet.
         */
        private long startTime = -1L;
        private int currentY = -1;

        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {

            this.handler = handler;
            scrollFromY = fromY;
            scrollToY = toY;
            interpolator = new AccelerateDecelerateInterpolator();


        }


        /**
         * Clears the flag and removes any pending post, so neither a queued run nor one in
         * progress reschedules itself.
         */
        public void stop() {
            continueRunning = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {

            if (startTime == -1L) {
                startTime = System.currentTimeMillis();

            } else {

                // Normalize the time between 0 and 1000 (cause float matters)
                long oneSecond = 1000L;
                // Maps elapsed time onto 0 to 1000 over 190 ms. Example: from 0 to -80 after 95 ms
                // gives 500, the interpolator returns 0.5, deltaY = round(80 * 0.5) = 40 and
                // currentY = -40; from 190 ms on the value is 1000 and currentY equals the target.
                long normalizedTime = Math.max(
                        Math.min(((System.currentTimeMillis() - startTime) * oneSecond) / 190, oneSecond),
                        0);
                int deltaY = Math.round((scrollFromY - scrollToY)
                        * interpolator.getInterpolation(normalizedTime / (float) oneSecond));
                currentY = scrollFromY - deltaY;
                setHeaderScroll(currentY);
            }

            // Reposts about every 16 ms until stopped or the target is reached.
            if (continueRunning && scrollToY != currentY) {
                handler.postDelayed(this, 16);
            }

        }

    }

    /**
     * onRefresh runs on the thread handling touches or calling setRefreshing; refreshComplete ends
     * the refreshing state.
     */
    public interface RefreshListener {
        public void onRefresh();
    }
}
