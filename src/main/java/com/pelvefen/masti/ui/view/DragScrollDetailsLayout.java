/*
 * Lets the user drag a vertical two-pane layout between its first child (upper) and second child
 * (lower). It does this by scrolling the whole layout between 0 and the upper child's measured
 * height. dispatchTouchEvent swallows events while a guide is flagged or an auto-scroll is still
 * running. onInterceptTouchEvent records the down point and takes over a vertical move only when
 * the current pane's content cannot scroll further that way. onTouchEvent then follows the finger
 * through scrollWithFinger, and on up or cancel startAutoScroll animates to the top or bottom
 * through the Scroller and computeScroll. The direction field is the shared state: it records
 * which pane is showing and changes only when startAutoScroll commits to the other pane.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;

/**
 * 详情可滑动控件
 */
public class DragScrollDetailsLayout extends LinearLayout
{
    // ---------------------------------------------------------------------------------------------
    // [常量定义]
    // ---------------------------------------------------------------------------------------------

    // 滑动方向
    public enum ScrollDirection
    {
        // 上划
        UPSTAIRS,
        // 下划(入)
        DOWNSTAIRS
    }

    // ---------------------------------------------------------------------------------------------
    // [字段成员]
    // ---------------------------------------------------------------------------------------------

    // 整体滑动的动画时间
    private int scrollDuration = 300;
    // 全局触发自动滚回的高度比例
    private float percent = 0.3f;

    // down时的 x
    private float downX;
    // down时的 y
    private float downY;

    // 上一次的y，便于计算滑动偏移
    private float lastY;

    // 全局滑动 View 处理器
    private Scroller scroller;
    // 最小的 Fling 速度
    private int minFlingVelocity;
    // 最大的 Fling 速度
    private int maxFlingVelocity;
    // 速度追踪器
    private VelocityTracker velocityTracker;
    // 触发滑动的最小偏移量
    private float touchSlop;

    // 顶部内容
    private View upperView;
    // 底部内容
    private View lowerView;
    // 子view处理过了(当子view在scroll时，不拦截&禁止嵌套的滑动)
    private boolean childHandled;
    // 当前滑动方向
    private ScrollDirection direction = ScrollDirection.UPSTAIRS;

    // 当前控件的首次引导
    private boolean hasGuideLayout;

    // 引导完成后的回调
    private Runnable guideLayoutDismissCallback;

    // ---------------------------------------------------------------------------------------------
    // [构造函数]
    // ---------------------------------------------------------------------------------------------

    public DragScrollDetailsLayout(Context context, AttributeSet attrs)
    {
        // Passes defStyle 0, so attribute values come only from the XML and the theme.
        this(context, attrs, 0);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Reads the percent and duration attributes with the same defaults as the field
        // initializers; the TypedArray is recycled right after because it is pooled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragScrollDetailsLayout, defStyle, 0);
        percent = a.getFloat(R.styleable.DragScrollDetailsLayout_percent, 0.3f); // 自动收起的高度百分比
        scrollDuration = a.getInt(R.styleable.DragScrollDetailsLayout_duration, 300); // 滚动动画持续时间
        a.recycle();

        // 使用 DecelerateInterpolator 获得平滑滚动
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        // These density-scaled thresholds are used later: touchSlop in shouldIntercept, the two
        // fling velocities in isFlingUp.
        final ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();

        // 竖向变化
        setOrientation(LinearLayout.VERTICAL);
    }

    // ---------------------------------------------------------------------------------------------
    // [重写函数]
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // 检测当前布局的子view合法性
        if (1 >= getChildCount())
        {
            // Zero or one child fails inflation. Children after the second are still laid out, but
            // the drag logic never targets them.
            throw new RuntimeException("SlideDetailsLayout only accept childs more than 1!!");
        }

        // 定位 Up / Down 的 子view
        upperView = getChildAt(0);
        // The upper child's measured height is the full scroll range that startAutoScroll and
        // scrollWithFinger work within.
        lowerView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measures each child against the layout's own specs instead of the share LinearLayout
        // gave it, so a match_parent child can take the layout's whole height; the lower child
        // then sits below the visible area until scrolled into view.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While the guide flag is set, every event is consumed here and none reaches a child. The
        // dismiss callback runs on each up or cancel for as long as the flag stays set.
        if (hasGuideLayout)
        {
            // 防呆引导视图: 在引导一屏时禁用功能
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
            {
                if (null != guideLayoutDismissCallback)
                {
                    guideLayoutDismissCallback.run();
                }
            }
            return true;
        }

        // 自动滚动未结束时，消费事件并重置按下点
        if (!scroller.isFinished())
        {
            // During an animated settle, the touch does not stop the animation. It only resets the
            // down point, the velocity tracker and childHandled, and returning true keeps children
            // from seeing it.
            onActionDown(ev);
            return true;
        }

        // 每次分发前恢复允许拦截
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Records the start of the gesture and returns false, so the child under the
                // finger still receives the down.
                onActionDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Rebases the down point first, so shouldIntercept measures the move only from the
                // furthest point reached toward the side that cannot scroll.
                resetDownPointIfNeeded(ev);
                return shouldIntercept(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                scrollWithFinger(event);
                return true;

            // 这里一定要添加，否则不触发自动结束滚动
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // startAutoScroll reads the velocity tracker through isFlingUp, so it must run
                // before the tracker is recycled.
                startAutoScroll();
                recycleVelocityTracker();
                return true;
        }

        // Returns true for every action, including a down no child consumed, so the layout keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
        // Each frame moves the scroller on, applies its y offset and asks for another frame, until
        // the scroller reports it has finished.
        if (scroller.computeScrollOffset())
        {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // ---------------------------------------------------------------------------------------------
    // [公共函数]
    // ---------------------------------------------------------------------------------------------

    /**
    * @param listener 滑动事件监听
    */
    public void setOnSlideDetailsListener(OnSlideDetailsListener listener)
    {}

    /**
    * @param percent 自动滚动的触发比例
    */
    public void setPercent(float percent)
    {
        // Fraction of the upper child's height that startAutoScroll uses as the switch threshold;
        // the value is stored without a range check.
        this.percent = percent;
    }

    /**
     * 完成引导回调
     */
    public void setGuideLayoutDismissCallback(Runnable guideLayoutDismissCallback)
    {
        this.guideLayoutDismissCallback = guideLayoutDismissCallback;
    }

    /**
     * 设置布局当前有未消失的引导，包括首次引导
     */
    public void setHasGuideLayout(boolean hasGuideLayout)
    {
        // While true, dispatchTouchEvent consumes every touch and runs the dismiss callback on
        // each up or cancel; the caller must clear it to restore dragging.
        this.hasGuideLayout = hasGuideLayout;
    }

    // ---------------------------------------------------------------------------------------------
    // [接口定义]
    // ---------------------------------------------------------------------------------------------

    /**
    * 滑动事件监听器
    */
    public interface OnSlideDetailsListener {}

    // ---------------------------------------------------------------------------------------------
    // [内部函数]
    // ---------------------------------------------------------------------------------------------

    /**
     * 回收速度追踪器
     */
    private void recycleVelocityTracker()
    {
        // Does nothing when the tracker is already null; nulling the field makes onActionDown
        // obtain a new one on the next gesture.
        if (velocityTracker != null)
        {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // 向当前方向不可滑动的一侧移动时，更新按下点
    private void resetDownPointIfNeeded(MotionEvent ev)
    {
        // Example: showing the upper pane with downY 500, the finger moves to 520, so downY
        // becomes 520; a later move back to 480 then counts as dy -40.
        if (direction == ScrollDirection.UPSTAIRS && ev.getY() > downY || direction == ScrollDirection.DOWNSTAIRS
                && ev.getY() < downY)
        {
            downX = ev.getX();
            downY = ev.getY();
        }
    }

    /**
     * 判断 View 是否还可以在某个方向上滚动
     * 
     * @param direction 检查的方向
     *            负的：向上滚动
     *            正的：向下滚动（手指在屏幕上的运动）
     */
    private boolean canViewScroll(View view, int direction, MotionEvent ev)
    {
        // 未被子view处理过，且触摸点不在此区域，不拦截
        if (!childHandled && !isTouchInside(ev, view)) return false;

        // A negative direction asks whether the view can scroll toward its top, a positive one
        // toward its bottom. Once any view in the tree says yes, childHandled stays true until the
        // next down, so later checks skip the touch-bounds test.
        if (ViewCompat.canScrollVertically(view, direction)) // 当前能滚动
        {
            childHandled = true;
            return true;
        }
        if (view instanceof ViewPager)
        { // 对viewPager特殊处理
            // For a ViewPager the answer comes from canPagerScroll, which returns false, so the
            // pager's own children are not searched.
            return canPagerScroll((ViewPager) view, direction, ev);
        }
        else if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            // Depth-first search: a child counts only if the touch falls inside it, unless
            // childHandled is already set, and the first child that can scroll ends the search.
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                // 遍历子view,判断是否有需要滚动的子view
                if (canViewScroll(viewGroup.getChildAt(i), direction, ev))
                {
                    childHandled = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ViewPager 不参与滚动判断，始终返回 false
     */
    private boolean canPagerScroll(ViewPager pager, int direction, MotionEvent ev)
    {
        pager.getAdapter();
        return false;
    }

    /**
     * 根据当前滑动高度，自动滚到顶部或底部
     */
    private void startAutoScroll()
    {
        // 当前整体滑动完成后的偏移量
        int scrollTargetY = 0;
        // 最大滚动高度
        int scrollMaxY = upperView.getMeasuredHeight();
        // 自动收起临界点
        int collapseFloor = (int) (scrollMaxY * percent);

        // 根据当前滑动方向,滚动至收起或展开
        if (ScrollDirection.UPSTAIRS == direction)
        {
            // 已是顶部的，无需滚动
            if (getScrollY() > 0)
            {
                // scrollTargetY is a delta for Scroller.startScroll, not an absolute position.
                // Example: upper height 1000 and percent 0.3 give collapseFloor 300; scrollY 400
                // is past 300, so the delta is 600 and the layout settles at 1000 showing the
                // lower pane.
                if (getScrollY() > collapseFloor)
                {
                    // 超过临界点，滚到底部
                    scrollTargetY = scrollMaxY - getScrollY();
                    direction = ScrollDirection.DOWNSTAIRS;
                }
                else if (isFlingUp())
                {
                    // Below the threshold, a fast upward fling still switches; otherwise, for
                    // example at scrollY 200, the delta is -200 back to the top.
                    scrollTargetY = scrollMaxY - getScrollY();
                    direction = ScrollDirection.DOWNSTAIRS;
                }
                else
                {
                    // 回到顶部
                    scrollTargetY = -getScrollY();
                }
            }
        }
        else if (ScrollDirection.DOWNSTAIRS == direction && scrollMaxY > getScrollY())
        {
            // Measured from the bottom. Example: with height 1000, scrollY 600 leaves 400 ≥ 300,
            // so the layout goes to the top; scrollY 800 leaves 200, so it returns to 1000 unless
            // a downward fling switches it.
            if (scrollMaxY - getScrollY() >= collapseFloor)
            {
                // 超过临界点，滚到顶部
                scrollTargetY = -getScrollY();
                direction = ScrollDirection.UPSTAIRS;
            }
            else if (isFlingUp())
            {
                scrollTargetY = -getScrollY();
                direction = ScrollDirection.UPSTAIRS;
            }
            else
            {
                // 回到底部
                scrollTargetY = scrollMaxY - getScrollY();
            }
        }

        // 执行自动滚动动画，以达到顶部或底部
        scroller.startScroll(0, getScrollY(), 0, scrollTargetY, scrollDuration);
        // Starts even when the delta is 0, for example when already at rest at either end;
        // postInvalidate leads to computeScroll driving the animation.
        postInvalidate();
    }

    /**
     * 是否要拦截此down以后的事件
     */
    private boolean shouldIntercept(MotionEvent ev)
    {
        // Offsets from the (possibly rebased) down point; a negative y means the finger moved up.
        float x = ev.getX() - downX;
        float y = ev.getY() - downY;

        // 当前目标view是否还能继续滚动
        boolean canvertmore = canTargetScroll((int) y, ev);

        // 唯一需要拦截的情况：滑动距离大于阈值，并且在竖直方向滑动
        if (!canvertmore)
        {
            // 当前移动点
            lastY = (int) ev.getY();

            // Takes over only when the vertical travel is past the slop and at least as large as
            // the horizontal travel; for example dx 10, dy -20 with slop 8 qualifies. lastY is set
            // just before this, so the drag starts from the current point without a jump.
            if (Math.abs(y) > touchSlop && Math.abs(y) >= Math.abs(x))
            {
                // 在ScrollView最顶部,向下滑动
                if ((direction == ScrollDirection.UPSTAIRS) && y > 0)
                {
                    // At the top pane, pulling down has nothing to reveal, so the event is left to
                    // the children.
                    return false;
                }
                // 在ScrollView最低部,向上滑动
                if (direction == ScrollDirection.DOWNSTAIRS && y < 0)
                {
                    // At the bottom pane, pushing up has nothing to reveal either.
                    return false;
                }
                // 拦截,父View onTouchEvent
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为朝切换方向的 Fling
     */
    private boolean isFlingUp()
    {
        // Velocity is in pixels per second, capped at maxFlingVelocity. It relies on the tracker
        // that onActionDown created and on the moves that scrollWithFinger fed into it.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

        if (direction == ScrollDirection.UPSTAIRS)
        {
            // A switch from the upper pane needs an upward (negative y) velocity; a switch from
            // the lower pane needs a downward one.
            return -velocityTracker.getYVelocity() > minFlingVelocity;
        }
        else
        {
            return velocityTracker.getYVelocity() > minFlingVelocity;
        }
    }

    private void onActionDown(MotionEvent ev)
    {
        downX = ev.getX();
        downY = ev.getY();

        // The tracker is reused across gestures and only cleared, until recycleVelocityTracker
        // releases it.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        else
        {
            velocityTracker.clear();
        }
        // Resetting childHandled makes canViewScroll check touch bounds again for the new gesture.
        childHandled = false;
        lastY = (int) ev.getY();
    }

    /**
     * 随手指滑动
     */
    private void scrollWithFinger(final MotionEvent ev)
    {
        // For the upper pane, scrollY = lastY - y, floored at 0; for example lastY 600 with the
        // finger at 450 gives scrollY 150.
        if (direction == ScrollDirection.UPSTAIRS)
        {
            //upstairs
            // 已在顶部且手指继续下移时，更新参考点
            if (getScrollY() <= 0 && ev.getY() >= lastY)
            {
                // At the top with the finger still moving down, lastY follows the finger, so
                // reversing direction starts scrolling at once instead of after retracing the
                // distance.
                lastY = (int) ev.getY();
            }
            scrollTo(0, lastY - ev.getY() >= 0 ? (int) (lastY - ev.getY()) : 0);
        }
        else
        {
            //downstairs
            if (getScrollY() >= upperView.getMeasuredHeight() && ev.getY() <= lastY)
            {
                lastY = (int) ev.getY();
            }
            // For the lower pane, scrollY = height + (lastY - y) when the finger is below lastY,
            // otherwise height; for example height 1000, lastY 300 and finger 450 give 850.
            scrollTo(0, ev.getY() <= lastY ? upperView.getMeasuredHeight() : (int) (lastY - ev.getY() + upperView.getMeasuredHeight()));
        }

        // The movement is recorded after scrolling; these are the only samples isFlingUp sees.
        velocityTracker.addMovement(ev);
    }

    /**
     * 当前方向下用于判断滚动的目标view
     */
    private View getCurrentTargetView()
    {
        return direction == ScrollDirection.UPSTAIRS ? upperView : lowerView;
    }

    /** 判断目标view能否随手指移动方向滚动 */
    protected boolean canTargetScroll(int y, MotionEvent ev)
    {
        // The finger offset is negated: a finger moving up (y < 0) becomes a positive direction,
        // which asks whether the content can scroll toward its bottom.
        return canViewScroll(getCurrentTargetView(), -y, ev);
    }

    /** 触摸点是否在 view 内 */
    protected boolean isTouchInside(MotionEvent ev, View view)
    {
        // Uses screen coordinates on both sides, so the test works for a view nested at any depth;
        // width and height come from its layout edges.
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        x = x - pos[0];
        y = y - pos[1];
        return x >= 0 && x < view.getRight() - view.getLeft() && y >= 0 && y < view.getBottom() - view.getTop();
    }
}
