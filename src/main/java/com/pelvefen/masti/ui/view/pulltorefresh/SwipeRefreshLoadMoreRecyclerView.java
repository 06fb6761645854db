/*
 * Extends RecyclerView with scroll-driven callbacks for automatic paging and scroll direction.
 * Both constructors attach one internal OnScrollListener. On each downward scroll it checks
 * whether the last visible item is near the end of the adapter and, if so, calls LoadMoreListener.
 * It also adds up scroll distance per direction to fire ScrollListener's up and down callbacks,
 * and reports the last visible position when scrolling stops. The loadingMore flag blocks repeat
 * triggers, so callers must call finishLoadMore after each load to allow the next one.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeRefreshLoadMoreRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    private int lastLoadPosition;
    /**
     * True from the moment a load is triggered until finishLoadMore or setLoadingMore clears it;
     * while true, onScrolled starts no further load however far the list moves.
     */
    private boolean loadingMore;
    /**
     * Pixels scrolled down since the last reversal, zero dy or onScrollDown; reset in each of
     * those cases.
     */
    private int scrollDownDistance;
    private ScrollListener scrollListener;
    /**
     * Sum of negative dy values, so it becomes more negative while scrolling up and is compared
     * against -100.
     */
    private int scrollUpDistance;
    private boolean autoLoadMoreEnabled = true;

    public interface LoadMoreListener {
        void onLoadMore();
    }
    public interface ScrollListener {
        void onLastVisibleItemChanged(int position);

        void onScrollDown();

        void onScrollUp();
    }

    public SwipeRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
    }


    /**
     * Used for staggered grids, where each span reports its own first position; an empty array
     * yields Integer.MAX_VALUE.
     */
    private int findMinPosition(int[] array) {
        int min = Integer.MAX_VALUE;
        for (int num : array) {
            min = Math.min(min, num);
        }
        return min;
    }

    private int findMaxPosition(int[] array) {
        int max = Integer.MIN_VALUE;
        for (int num : array) {
            max = Math.max(max, num);
        }
        return max;
    }

    /**
     * The public listeners are read from their fields on every event, so listeners set after
     * construction still take effect.
     */
    private void registerScrollListener() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports the last visible position only once scrolling settles, not on every
                // frame.
                if (newState == SCROLL_STATE_IDLE && scrollListener != null) {
                    scrollListener.onLastVisibleItemChanged(getLastVisiblePosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A load can start only on a downward scroll, with a listener set, auto-loading
                // enabled and no load already in progress.
                if (loadMoreListener != null && autoLoadMoreEnabled && !loadingMore && dy > 0) {
                    int lastVisiblePos = getLastVisiblePosition();
                    // Start loading more when within 8 items of the end
                    if (lastVisiblePos + 8 >= getCount()) {
                        // The flag is set before the callback so a scroll event raised during
                        // onLoadMore cannot start a second load; with 50 items, position 42
                        // triggers (42 + 8 = 50) but 41 gives 49 and does not.
                        setLoadingMore(true);
                        lastLoadPosition = lastVisiblePos;
                        loadMoreListener.onLoadMore();
                    }
                }
                if (dy > 0) {
                    scrollUpDistance = 0;
                    scrollDownDistance += dy;
                    // Down steps of 40, 40 and 30 pixels sum to 110, which fires onScrollDown once
                    // and restarts the count at 0.
                    if (scrollDownDistance > 100 && scrollListener != null) {
                        scrollListener.onScrollDown();
                        scrollDownDistance = 0;
                    }
                } else if (dy < 0) {
                    scrollDownDistance = 0;
                    scrollUpDistance += dy;
                    if (scrollUpDistance < -100 && scrollListener != null) {
                        scrollListener.onScrollUp();
                        scrollUpDistance = 0;
                    }
                } else {
                    // A zero dy, as in a purely horizontal scroll, clears both running sums.
                    scrollUpDistance = 0;
                    scrollDownDistance = 0;
                }
            }
        });
    }

    /**
     * Call when a load finishes to re-arm triggering; passing false also stops automatic loads
     * until setAutoLoadMoreEnable(true).
     */
    public void finishLoadMore(boolean isEnableAutoLoadMore) {
        setAutoLoadMoreEnable(isEnableAutoLoadMore);
        loadingMore = false;
    }

    public int getCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /**
     * Linear and grid managers answer directly, staggered grids give the smallest per-span
     * position, and any other manager gives 0.
     */
    public int getFirstVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) getLayoutManager();
            return findMinPosition(manager.findFirstVisibleItemPositions(new int[manager.getSpanCount()]));
        }
        return 0;
    }

    /**
     * Staggered grids give the largest per-span position; any other non-linear manager reports its
     * last item as visible, which always satisfies the near-end check in onScrolled.
     */
    public int getLastVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) getLayoutManager();
            return findMaxPosition(manager.findLastVisibleItemPositions(new int[manager.getSpanCount()]));
        }
        return getLayoutManager().getItemCount()-1;
    }

    public void setAutoLoadMoreEnable(boolean isEnableAutoLoadMore) {
        autoLoadMoreEnabled = isEnableAutoLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Setting this to true by hand blocks automatic triggering the same way a started load does.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setOnScollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public SwipeRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
    }
}
