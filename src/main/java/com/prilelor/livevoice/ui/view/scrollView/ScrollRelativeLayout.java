/*
 * Lets the user drag this layout's content, or a set of linked views, horizontally or vertically,
 * and then animates it back to rest or fully off screen. On ACTION_DOWN, dispatchTouchEvent
 * decides which axes this gesture may use from the child under the finger. onInterceptTouchEvent
 * claims the gesture once movement passes the touch slop at an allowed angle. onTouchEvent then
 * moves the content through handleTouchMove and, on release, picks an animation from velocity and
 * offset. The chosen method starts the Scroller, and computeScroll applies its positions frame by
 * frame and reports the end through OnScrollListener.
 */
package com.prilelor.livevoice.ui.view.scrollView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScrollRelativeLayout extends RelativeLayout {
    /**
     * Message ids handled by ScrollHandler; computeScroll sends them when the scroller's y reaches
     * exactly minus or plus the view height.
     */
    private static final int MSG_FINISH_TOP = 74565;
    private static final int MSG_FINISH_BOTTOM = 74566;
    /**
     * Status values returned by getStatus and passed to OnScrollListener. STATUS_LEFT_OUT is set
     * by both scrollToLeft and scrollToRight, so it marks a horizontal exit in either direction.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DOWN_OUT = 2;
    public static final int STATUS_LEFT_OUT = 3;
    public static final int STATUS_TOP_OUT = 4;

    private boolean logEnabled = true;
    private boolean dragging = false;
    /**
     * The open flags hold the setter values; the can flags are per-gesture copies made on
     * ACTION_DOWN and then narrowed by the touched child, the drag angle and the axis actually
     * used.
     */
    private boolean openVerticalSlide = false;
    private boolean openHorizontalSlide = false;
    private boolean canVerticalSlide;
    private boolean canHorizontalSlide;
    /**
     * When non-empty, drags and animations scroll these views instead of this layout itself.
     */
    private List<View> linkedViews = new ArrayList<>();
    private int touchSlop;
    private int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private Scroller scroller;

    private int animDuration = 1000;
    private OnScrollListener onScrollListener;
    private ScrollHandler handler;

    /**
     * Offsets recorded during a drag: this layout's own scroll, or the first linked view with a
     * nonzero scroll. The scroll methods start their animations from these values, and
     * onTouchEvent resets them after release.
     */
    private int currentScrollX;
    private int currentScrollY;
    /**
     * Zero means unset: handleTouchMove seeds from the current point when a value is zero, and
     * computeScroll clears both after an animation ends.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;

    private int status = STATUS_NORMAL;

    private boolean edgeResisting = false;

    /**
     * Degrees from the down point, where 0 is horizontal and 90 is vertical. A value of exactly 0
     * counts as not yet computed, and release resets it to 0.
     */
    private double dragAngle = 0;
    private boolean openAlpha = false;

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void log(String message) {
        if (this.logEnabled) {
            Log.e("ScrollRelativeLayout", message);
        }
    }

    // No scroll-complete listener is kept; always returns null.
    static OnScrollCompleteListener onScrollComplete(ScrollRelativeLayout layout) {
        return null;
    }

    /**
     * The handler, scroller and a single VelocityTracker are reused across gestures; the tracker
     * is cleared on each down. Slop and maximum fling velocity are the device's scaled values.
     */
    private void init(Context context) {
        this.handler = new ScrollHandler(this);
        this.scroller = new Scroller(context);
        this.velocityTracker = VelocityTracker.obtain();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * Moves content by the finger's displacement since the last applied point. The delta is last
     * minus current, so a finger moving right gives a negative deltaX, and scrollBy with a
     * negative x shifts the content right with it.
     */
    private void handleTouchMove(MotionEvent ev) {
        float currX = ev.getX();
        float currY = ev.getY();
        if (this.lastTouchX == 0) {
            this.lastTouchX = currX;
        }
        if (this.lastTouchY == 0) {
            this.lastTouchY = currY;
        }
        float deltaX = this.lastTouchX - currX;
        float deltaY = this.lastTouchY - currY;
        // Dampen horizontal drag when pulling past the resting edge
        if (this.status == STATUS_NORMAL
                && ((isRtl() && currentScrollX < 0) || (!isRtl() && currentScrollX > 0))) {
            deltaX *= 0.2f;
            edgeResisting = true;
        } else {
            edgeResisting = false;
        }
        // Computed on the first move of a gesture and kept, so a drag that starts horizontal stays
        // horizontal. For example, dx 30 and dy 10 give about 18.4°, which is horizontal. Exactly
        // 30° qualifies for neither axis.
        if(this.dragAngle == 0){
            this.dragAngle = Math.toDegrees(Math.atan2(Math.abs(currY - downY), Math.abs(currX - downX)));
        }
        log("onTouchEvent mDragging = " + this.dragging);
        // Until dragging starts, lastTouchX/Y are not updated, so the movement accumulates until
        // it beats the slop. startScroll is reported only from STATUS_LEFT_OUT when the finger
        // moves toward the start edge: left for left-to-right locales, right for right-to-left
        // ones.
        if (!this.dragging) {
            if ((Math.abs(deltaX) > this.touchSlop) && (dragAngle < 30 && this.openHorizontalSlide)
                    || (Math.abs(deltaY) > this.touchSlop) && (dragAngle > 30 &&this.openVerticalSlide)) {
                this.dragging = true;
                if (this.onScrollListener != null && this.status == STATUS_LEFT_OUT
                        && ((isRtl() && deltaX < 0) || (!isRtl() && deltaX > 0))) {
                    this.onScrollListener.startScroll(this.status);
                }
            }
        }
        if (this.dragging) {
            // Only one axis moves per gesture: a horizontal move clears canVerticalSlide and a
            // vertical move clears canHorizontalSlide.
            if (this.canHorizontalSlide && dragAngle < 30) {
                if(this.linkedViews.isEmpty()){
                    this.scrollBy((int) deltaX, 0);
                    this.currentScrollX = this.getScrollX();
                }else{
                    // Every linked view scrolls by the same delta. The alpha is computed once from
                    // the first nonzero offset and applied to all of them; for example, width 1000
                    // and offset 250 give 0.75.
                    currentScrollX = 0;
                    int width = this.getWidth();
                    float alpha = -1;
                    for(View view : linkedViews) {
                        view.scrollBy((int) deltaX, 0);
                        if(currentScrollX == 0){
                            currentScrollX = view.getScrollX();
                        }
                        if(openAlpha && width != 0){
                            if(alpha == -1) {
                                alpha = (1f * width - Math.abs(currentScrollX)) / width;
                            }
                            view.setAlpha(alpha);
                        }
                    }
                }
                // Updated only when a horizontal move was applied, so the next delta is measured
                // from here.
                this.lastTouchX = currX;
                this.canVerticalSlide = false;
            } else if (this.canVerticalSlide && dragAngle > 30) {
                if(this.linkedViews.isEmpty()){
                    this.scrollBy(0, (int) deltaY);
                    this.currentScrollY = this.getScrollY();
                }else {
                    this.currentScrollY = 0;
                    for (View view : linkedViews) {
                        view.scrollBy(0, (int) deltaY);
                        if(this.currentScrollY == 0){
                            this.currentScrollY = view.getScrollY();
                        }
                    }
                }
                this.lastTouchY = currY;
                this.canHorizontalSlide = false;
            }
        }
    }

    /**
     * Holds the layout weakly, so pending messages do not keep it alive. Each finish message jumps
     * the layout itself, not the linked views, to the height offset, invalidates, and returns to 0
     * in the same call.
     */
    private static class ScrollHandler extends Handler {
        private WeakReference layoutRef;

        public ScrollHandler(ScrollRelativeLayout layout) {
            this.layoutRef = new WeakReference(layout);
        }

        public void handleMessage(Message msg) {
            ScrollRelativeLayout layout = (ScrollRelativeLayout) this.layoutRef.get();
            if (layout != null) {
                switch (msg.what) {
                    case ScrollRelativeLayout.MSG_FINISH_BOTTOM /*74566*/:
                        layout.scrollTo(0, -layout.getHeight());
                        layout.invalidate();
                        layout.scrollTo(0, 0);
                        ScrollRelativeLayout.onScrollComplete(layout);
                        return;
                    case ScrollRelativeLayout.MSG_FINISH_TOP /*74565*/:
                        layout.scrollTo(0, layout.getHeight());
                        layout.invalidate();
                        layout.scrollTo(0, 0);
                        ScrollRelativeLayout.onScrollComplete(layout);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Replaces the whole list; calling it with no views returns dragging to this layout's own
     * scroll.
     */
    public void setLinkedViews(View... views){
        this.linkedViews.clear();
        for(View view : views){
            this.linkedViews.add(view);
        }
    }

    /**
     * Depth-first search at raw screen coordinates. A RecyclerView or ViewPager under the point is
     * returned at once, and a nested ViewGroup's first hit is returned. Otherwise a child under
     * the point tagged "no_vertical" or "no_horizontal" is returned, and null if none matches. The
     * root is cast to ViewGroup.
     */
    public View findTouchedScrollable(View root, int x, int y){
        ViewGroup vg = (ViewGroup)root;
        View target = null;
        for(int i = 0, cnt = vg.getChildCount(); i < cnt; i ++){
            View child = vg.getChildAt(i);
            if(child instanceof RecyclerView){
                target = isTouchInView(child, x, y) ? child : null;
                if(target != null){
                    break;
                }else{
                    target = null;
                }
            }else if(child instanceof ViewPager){
                target = isTouchInView(child, x, y) ? child : null;
                if(target != null){
                    break;
                }else{
                    target = null;
                }
            }else if(child instanceof ViewGroup){
                View result = this.findTouchedScrollable(child, x, y);
                if(result != null){
                    return result;
                }
            }
            if(isTouchInView(child, x, y) && ("no_vertical".equals(child.getTag()) || "no_horizontal".equals(child.getTag()))){
                target = child;
                break;
            }
        }
        return target;
    }

    /**
     * Compares screen coordinates against the view's on-screen position plus its measured size.
     * All edges are inclusive, and the caller must pass raw coordinates.
     */
    public boolean isTouchInView(View view, int x, int y){
        int [] l = new int[2];
        view.getLocationOnScreen(l);
        int top = l[1];
        int left = l[0];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return (y >= top && y <= bottom) && (x >= left && x <= right);
    }

    /**
     * Uses the default locale rather than the view's layout direction; 1 is the right-to-left
     * direction value.
     */
    public boolean isRtl(){
        int result = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        return result == 1;
    }

    /**
     * Animates the horizontal offset from the width to 0 over animDuration. Status becomes normal
     * at once, before the animation ends.
     */
    public void slideInFromRight() {
        this.scroller.startScroll(getWidth(), 0, -getWidth(), 0, this.animDuration);
        invalidate();
        this.status = STATUS_NORMAL;
    }

    public void slideInFromLeft() {
        // STATUS_NORMAL is 0 here, so the vertical start and distance are zero.
        this.scroller.startScroll(-getWidth(), STATUS_NORMAL, getWidth(), STATUS_NORMAL, this.animDuration);
        invalidate();
        this.status = STATUS_NORMAL;
    }

    /**
     * Ends at a scroll y of -height; for example, height 1600 and current -300 give dy -1300.
     * Reaching -height makes computeScroll send MSG_FINISH_BOTTOM.
     */
    public void scrollUpOut() {
        this.status = STATUS_TOP_OUT;
        this.scroller.startScroll(0, this.currentScrollY, 0, -(getHeight() + this.currentScrollY), this.animDuration);
        invalidate();
    }

    /**
     * The duration is proportional to the remaining distance. For example, width 1000, current 400
     * and animDuration 1000 give 600 ms to reach 1000. A zero width uses the full duration.
     */
    public void scrollToLeft() {
        this.status = STATUS_LEFT_OUT;
        log("toLeft getScrollX = " + this.currentScrollX);
        int screenWidth = this.getWidth();
        int duration = screenWidth != 0 ? Math.abs(screenWidth - this.currentScrollX) * this.animDuration / screenWidth : this.animDuration;
        this.scroller.startScroll(this.currentScrollX, STATUS_NORMAL, screenWidth - this.currentScrollX, STATUS_NORMAL, duration);
        this.invalidate();
    }

    /**
     * speed is a duration in milliseconds. The vertical branch runs only after an up or down exit;
     * otherwise x returns to 0 over a time scaled by distance, so width 1000, |x| 300 and speed
     * 1000 give 300 ms. Status is reset at once, so finishScroll reports STATUS_NORMAL.
     */
    public void scrollBackWithSpeed(int speed){
        if(this.status == STATUS_DOWN_OUT || this.status == STATUS_TOP_OUT){
            this.scroller.startScroll(0, this.currentScrollY, 0, -this.currentScrollY, speed);
        }else {
            log("toLeft getScrollX = " + this.currentScrollX);
            int screenWidth = this.getWidth();
            int duration = screenWidth != 0 ? speed * Math.abs(this.currentScrollX) / screenWidth : this.animDuration;
            log("toLeft mAnimDuration = " + this.animDuration);
            log("toLeft duration = " + duration);
            this.scroller.startScroll(this.currentScrollX, STATUS_NORMAL, -this.currentScrollX, STATUS_NORMAL, duration);
        }
        this.invalidate();
        this.status = STATUS_NORMAL;
    }

    public void scrollBack() {
        this.scrollBackWithSpeed(this.animDuration);
    }

    /**
     * Ends at -width. For example, width 1000 and current -400 leave 600 px, so the animation
     * takes 600 ms with a duration of 1000.
     */
    public void scrollToRight() {
        this.status = STATUS_LEFT_OUT;
        log("toRight getScrollX = " + this.currentScrollX);
        int screenWidth = this.getWidth();
        int duration = screenWidth != 0 ? Math.abs(this.getWidth() + this.currentScrollX) * this.animDuration / screenWidth : this.animDuration;
        this.scroller.startScroll(this.currentScrollX, STATUS_NORMAL, -(screenWidth + this.currentScrollX), STATUS_NORMAL, duration);
        this.invalidate();
    }

    /**
     * Ends at a scroll y of height; for example, current 200 and height 1600 give dy 1400.
     * Reaching height makes computeScroll send MSG_FINISH_TOP.
     */
    public void scrollDownOut() {
        this.status = STATUS_DOWN_OUT;
        this.scroller.startScroll(0, this.currentScrollY, 0, -this.currentScrollY + this.getHeight(), this.animDuration);
        this.invalidate();
    }

    /**
     * Called during drawing. computeScrollOffset returns true until the step that finishes the
     * animation, so finishScroll fires once per animation. Invalidating each step keeps frames
     * coming until then.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            if(this.linkedViews.isEmpty()){
                this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            }else {
                int width = this.getWidth();
                float alpha = -1;
                for (View view : linkedViews) {
                    // Linked views get absolute positions, and the alpha comes from the scroller's
                    // x: width 1000 and x -500 give 0.5.
                    view.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                    if(openAlpha && width != 0){
                        if(alpha == -1){
                            alpha = (1f * width - Math.abs(this.scroller.getCurrX())) / width;
                        }
                        view.setAlpha(alpha);
                    }
                }
            }
            log(String.format("computeScroll mScroller --- currX:%d --- currY:%d", this.scroller.getCurrX(), this.scroller.getCurrY()));
            // Exact equality is met at the end of scrollUpOut or scrollDownOut, because the
            // scroller lands exactly on its final value.
            if (-getHeight() == this.scroller.getCurrY()) {
                this.handler.sendEmptyMessage(MSG_FINISH_BOTTOM);
            }
            if (getHeight() == this.scroller.getCurrY()) {
                this.handler.sendEmptyMessage(MSG_FINISH_TOP);
            }
            if (this.scroller.isFinished()) {
                log("Status : " + this.status);
                log("ScrollFinished");
                if (this.onScrollListener != null) {
                    this.onScrollListener.finishScroll(this.status);
                }
                this.lastTouchX = 0;
                this.lastTouchY = 0;
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Per-gesture axis rules are set before children see the down event. The raw coordinates
        // match the screen positions that isTouchInView uses.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            this.canHorizontalSlide = this.openHorizontalSlide;
            this.canVerticalSlide = this.openVerticalSlide;
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            View child = this.findTouchedScrollable(this, x, y);
            log("dispatchTouchEvent view = " + child);
            if(child != null){
                if(child instanceof RecyclerView){
                    RecyclerView rvView = (RecyclerView)child;
                    // A horizontally scrolling list blocks horizontal dragging. Otherwise
                    // horizontal dragging is allowed and vertical is then disabled. This needs a
                    // non-null layout manager.
                    this.canHorizontalSlide = this.openHorizontalSlide && !rvView.getLayoutManager().canScrollHorizontally();
                    this.canVerticalSlide = this.canHorizontalSlide ? false : this.openVerticalSlide;
                }else if(child instanceof ViewPager){
                    this.canHorizontalSlide = false;
                    this.canVerticalSlide = false;
                }else if("no_vertical".equals(child.getTag())){
                    this.canHorizontalSlide = this.openHorizontalSlide;
                    this.canVerticalSlide = false;
                }else if("no_horizontal".equals(child.getTag())){
                    this.canHorizontalSlide = false;
                    this.canVerticalSlide = this.openVerticalSlide;
                }
                log("dispatchTouchEvent canHorizontalSlide = " + this.canHorizontalSlide);
                log("dispatchTouchEvent canVerticalSlide = " + this.canVerticalSlide);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        log(String.format("onInterceptTouchEvent action = %d, x = %f, y = %f", ev.getAction(), ev.getX(), ev.getY()));
        int action = ev.getAction();
        int xDiff;
        int yDiff;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker.clear();
                this.velocityTracker.addMovement(ev);
                this.lastTouchX = ev.getX();
                this.lastTouchY = ev.getY();
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = ev.getX();
                float currY = ev.getY();
                xDiff = (int) Math.abs(currX - this.lastTouchX);
                yDiff = (int) Math.abs(currY - this.lastTouchY);
                log("onInterceptTouchEvent xDiff = " + xDiff);
                log("onInterceptTouchEvent yDiff = " + yDiff);
                double dragAngle = Math.atan2(Math.abs(ev.getY() - this.downY), Math.abs(ev.getX() - this.downX)) * 180 / Math.PI;
                if (xDiff > this.touchSlop || yDiff > this.touchSlop) {
                    this.canHorizontalSlide = this.canHorizontalSlide && dragAngle < 30;
                    this.canVerticalSlide = this.canVerticalSlide && dragAngle > 30;
                    if(!this.canVerticalSlide && !this.canHorizontalSlide){
                        return super.onInterceptTouchEvent(ev);
                    }else {
                        this.velocityTracker.addMovement(ev);
                        log("onInterceptTouchEvent 获取这个动作事件");
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                this.velocityTracker.clear();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        log(String.format("onTouchEvent action = %d, x = %f, y = %f", event.getAction(), event.getX(), event.getY()));
        this.velocityTracker.addMovement(event);
        int velocityY;
        int velocityX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                // Velocity in pixels per second, capped at the device maximum fling velocity.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                velocityX = (int) this.velocityTracker.getXVelocity();
                velocityY = (int) this.velocityTracker.getYVelocity();
                log("onTouchEvent MotionEvent.ACTION_UP velocityX = " + velocityX);
                log("onTouchEvent MotionEvent.ACTION_UP velocityY = " + velocityY);
                log("onTouchEvent getScrollX() = " + this.currentScrollX);
                log("onTouchEvent getScrollY() = " + getScrollY());
                log("Is Rtl : " + this.isRtl());

                // Releases within the touch slop start no animation; only the offsets reset.
                if (this.canHorizontalSlide) {
                    if(Math.abs(this.currentScrollX) > this.touchSlop ){
                        // Right-to-left mirror of the branch below: a fast fling, or a slow one
                        // past a third or two thirds of the width, exits with scrollToLeft.
                        if(((isRtl() && velocityX <= -2000)
                                || (isRtl() && velocityX <= 0 && currentScrollX >= getWidth() / 3)
                                || (isRtl() && velocityX > 0 && velocityX <= 2000 && currentScrollX > getWidth() * 2 / 3))){
                            scrollToLeft();
                        }else if(((!isRtl() && velocityX >= 2000)
                                || (!isRtl() && velocityX >= 0 && currentScrollX <= -getWidth() / 3)
                                || (!isRtl() && velocityX < 0 && velocityX > -2000 && currentScrollX < -getWidth() * 2 / 3))){
                            scrollToRight();
                        }else{
                            this.scrollBack();
                        }
                    }
                    // This is safe after starting an animation because the scroll methods have
                    // already captured these values as their start.
                    this.currentScrollX = 0;
                    this.currentScrollY = 0;
                    this.dragAngle = 0;
                } else if (this.canVerticalSlide) {
                    // Decides from this layout's own getScrollY. For example, height 1600, scrollY
                    // -400 and velocity 0 give scrollUpOut; a fast upward fling below -5000 with
                    // scrollY at or beyond height/4 gives scrollDownOut.
                    if ((velocityY >= 5000) || (velocityY >= 0 && getScrollY() <= (-getHeight()) / 4)) {
                        scrollUpOut();
                        this.dragAngle = 0;
                    } else if ((velocityY >= -5000 || this.status != STATUS_NORMAL) && (velocityY >= 0 || getScrollY() < getHeight() / 4)) {
                        scrollBack();
                        this.currentScrollX = 0;
                        this.currentScrollY = 0;
                        this.dragAngle = 0;
                    } else {
                        scrollDownOut();
                        this.dragAngle = 0;
                    }
                }else{
                    this.currentScrollX = 0;
                    this.currentScrollY = 0;
                    this.dragAngle = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Milliseconds; the base for every animation, scaled by distance for horizontal moves.
     */
    public void setDuration(int duration) {
        this.animDuration = duration;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {

    }

    /**
     * Affects only the linked views, since the alpha is applied only in the linked-view branches.
     */
    public void setOpenAlpha(boolean openAlpha){
        this.openAlpha = openAlpha;
    }

    /**
     * Takes effect at the next ACTION_DOWN, when dispatchTouchEvent copies it into the per-gesture
     * flags.
     */
    public void setOpenHorizontalSlide(boolean open){
        this.openHorizontalSlide = open;
    }

    public void setOpenVerticalSlide(boolean open){
        this.openVerticalSlide = open;
    }

    public void setOnScrollCompleteListener(OnScrollCompleteListener listener) {

    }

    public interface OnTouchDownListener {
    }

    /**
     * finishScroll is called from computeScroll when an animation ends; startScroll is called from
     * handleTouchMove when a drag starts back from STATUS_LEFT_OUT.
     */
    public interface OnScrollListener {
        void finishScroll(int status);

        void startScroll(int status);
    }

    public interface OnScrollCompleteListener{

    }

}
