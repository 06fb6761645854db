/*
 * Supplies a RecyclerView as the pull-to-refresh target. The base pulls when the adapter has fewer
 * than three items, or when the lowest first-visible position across spans is 0 and the first
 * child's top is at or below the recycler's top. InternalRecyclerView computes those positions
 * from a StaggeredGridLayoutManager and asks parents not to intercept when a LinearLayoutManager
 * overscrolls at its top. It also catches IndexOutOfBoundsException from touch and accessibility
 * handling.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    PullToRefreshRecyclerView pullView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Touches keep working while refreshing.
        setDisableScrollingWhileRefreshing(false);

        pullView = this;
    }

    /**
     * 判断第0项是否可见
     */
    private boolean isFirstItemVisible() {
        boolean result = true;

        // Fewer than 3 items always allows a pull, whatever the scroll position.
        if (getrefreshableView().getCount() < 3) {

            result = true;

        } else if (getrefreshableView().getFirstVisiblePosition() == 0) {

            // Compares the first child, index 0, with the view's top.
            View firstVisibleChild = ((RecyclerView) refreshableView).getChildAt(0);

            if (null != firstVisibleChild) {
                Log.e("PullToRefresh", "----------isFirstItemVisible = " + firstVisibleChild.getTop() + "---" + ((RecyclerView) refreshableView).getTop());

                // getChildAt(0) is the first attached child, compared with the recycler's own top;
                // a missing child means no pull.
                result = firstVisibleChild.getTop() >= ((RecyclerView) refreshableView).getTop();

            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected boolean isReadyForPull() {
        return isFirstItemVisible();
    }

    @Override
    protected final InternalRecyclerView createRefreshableView(Context context,
                                                               AttributeSet attrs) {
        InternalRecyclerView lv;

        lv = new InternalRecyclerView(context, attrs);

        // Runs from the base constructor; the view takes the android.R.id.list id.
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * RecyclerViewview嵌套组件
     */
    public class InternalRecyclerView extends RecyclerView {

        private boolean isLoadingMore = false;

        /**
         * final items
         */
        private int itemThreshold = 10;

        public InternalRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            addScrollListener(context);
        }

        private void addScrollListener(Context context) {

            super.addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        }


        /**
         * Returns the smallest entry of the array, so [4, 2, 7] gives 2; an empty array returns
         * Integer.MAX_VALUE.
         */
        private int minPosition(int[] positions) {
            int size = positions.length;
            int minPosition = Integer.MAX_VALUE;
            for (int i = 0; i < size; i++) {
                minPosition = Math.min(minPosition, positions[i]);
            }
            return minPosition;
        }

        /**
         * Zero when no adapter is set, otherwise the adapter's item count.
         */
        public int getCount() {
            return getAdapter() == null ? 0 : getAdapter().getItemCount();
        }

        /**
         * Requires a StaggeredGridLayoutManager, since any other manager fails the cast. One slot
         * per span is filled, and the smallest position is taken as the first visible item.
         */
        public int getFirstVisiblePosition() {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int positions[] = new int[staggeredGridLayoutManager.getSpanCount()];
            int firstVisibleItemPositions[] = staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);

            return minPosition(firstVisibleItemPositions);
        }


        @Override
        public void onInitializeAccessibilityNodeInfo(
                AccessibilityNodeInfo info) {
            // An IndexOutOfBoundsException from the superclass is dropped, leaving the node info
            // as far as it got.
            try {
                super.onInitializeAccessibilityNodeInfo(info);
            } catch (IndexOutOfBoundsException e) {
            }
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY,
                                      boolean clampedX, boolean clampedY) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Starts at 1 so managers other than LinearLayoutManager never trigger the disallow
            // request below.
            int firstVisiblePosition = 1;
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }
            // At the top, parents are asked not to intercept; onTouchEvent clears the request on
            // the next event.
            if (scrollY <= 0 && firstVisiblePosition == 0) {
                requestDisallowInterceptTouchEvent(true);
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Clears any request from onOverScrolled so the pull layout can intercept again.
            requestDisallowInterceptTouchEvent(false);
            try {
                return super.onTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {

            }
            // Reached only after an IndexOutOfBoundsException, and then the event is reported as
            // not handled.
            return false;

        }

        public void setOnCustomScollListener(RecyclerScrollListener listener) {
        }

        public void setOnLoadMoreListener(RecyclerLoadMoreListener listener) {
        }

        public void setOnScollListener(RecyclerScrollMarker listener) {
        }
    }

    /**
     * 加载更多监听事件
     */
    public interface RecyclerLoadMoreListener {
    }


    /**
     * 滑动事件
     */
    public interface RecyclerScrollMarker {
    }

    /**
     * Returns the same view as getRefreshableView, typed as InternalRecyclerView.
     */
    public InternalRecyclerView getrefreshableView() {
        return (InternalRecyclerView) refreshableView;
    }

    /**
     * 自定义滚动监听器
     */
    public interface RecyclerScrollListener {

    }

}
