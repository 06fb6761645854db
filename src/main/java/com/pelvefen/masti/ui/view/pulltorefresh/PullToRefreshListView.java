/*
 * Supplies a ListView as the pull-to-refresh target and adds load-more paging to it. The base
 * pulls only when the list is empty or its first row sits at the list's top. InternalListView
 * forces itself as its own scroll listener and records the end of the visible range on each
 * scroll. When scrolling goes idle with that end equal to the item count, it shows its footer and
 * asks OnLoadMoreListener for more, blocked until onLoadComplete; scroll events are also passed to
 * an optional OnCustomScrollListener.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelvefen.masti.R;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    PullToRefreshListView pullView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Touches keep working while refreshing, because the base blocks them only when this flag
        // is set.
        setDisableScrollingWhileRefreshing(false);

        pullView = this;
    }

    /**
     * 判断第0项是否可见
     */
    private boolean isFirstItemVisible() {
        boolean result = true;

        // An empty list always allows a pull; otherwise the first position must be 0 and its first
        // child's top at least the list's own getTop, and a missing child means no pull.
        if (((ListView) refreshableView).getCount() == 0) {

            result = true;

        } else if (((ListView) refreshableView).getFirstVisiblePosition() == 0) {

            View firstVisibleChild = ((ListView) refreshableView).getChildAt(0);

            if (null != firstVisibleChild) {

                result = firstVisibleChild.getTop() >= ((ListView) refreshableView).getTop();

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

    /**
     * Runs from the base constructor; the list takes the android.R.id.list id.
     */
    @Override
    protected final InternalListView createRefreshableView(Context context,
                                                           AttributeSet attrs) {
        InternalListView lv;

        lv = new InternalListView(context, attrs);

        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * ListView嵌套组件
     */
    public class InternalListView extends ListView implements AbsListView.OnScrollListener {

        private OnLoadMoreListener onLoadMoreListener;
        private OnCustomScrollListener customScrollListener;
        private LinearLayout footerView;

        private ProgressBar footerProgressBar;

        /**
         * 第一条显示的记录
         */
        private int firstVisibleRecord;

        /**
         * 总数量
         */
        private int totalItemCount;
        /**
         * Blocks a second load request until onLoadComplete clears it.
         */
        private boolean isLoadingMore = false;

        /**
         * END items
         */
        private int endPosition = 10;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initFooter(context);

        }

        private void initFooter(Context context) {
            // Set before the footer is added; the override below turns any listener argument into
            // this view.
            this.setOnScrollListener(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            footerView = (LinearLayout) inflater.inflate(R.layout.o000O0oo, this,
                    false);

            // The footer starts GONE and is shown only while more data is loading.
            footerView.setVisibility(View.GONE);

            footerProgressBar = (ProgressBar) footerView.findViewById(R.id.o00ooO0O);

            this.addFooterView(footerView);
        }

        /**
         * 加载更多
         */
        public void loadMore() {
            if (onLoadMoreListener != null) {
                footerView.setVisibility(View.VISIBLE);
                onLoadMoreListener.onLoadMore();
            }
        }

        /**
         * 加载完毕
         */
        public void onLoadComplete() {
            // The host must call this after each load, or isLoadingMore stays true and no further
            // load starts.
            isLoadingMore = false;
            hideFooter();
        }


        /**
         * 隐藏加载更多页
         */
        public void hideFooter() {

            footerView.setVisibility(View.GONE);
            footerProgressBar.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY,
                                      boolean clampedX, boolean clampedY) {
            // At the top of the list, parents are asked not to intercept; onTouchEvent clears that
            // request again on the next touch event.
            if (scrollY <= 0 && this.getFirstVisiblePosition() == 0) {
                requestDisallowInterceptTouchEvent(true);
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (onLoadMoreListener != null) {
                // When every item, footer included, fits on screen, the method returns here:
                // endPosition is not updated and the custom listener is not called.
                if (visibleItemCount == totalItemCount) {
                    footerProgressBar.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    if (firstVisibleRecord > firstVisibleItem) {
                        firstVisibleRecord = 0;
                    } else {
                        firstVisibleRecord = firstVisibleItem;
                    }
                    // Example: a first visible position of 15 with 6 visible gives endPosition 21;
                    // with 20 rows plus the footer, totalItemCount is 21 and the next idle state
                    // triggers a load.
                    endPosition = firstVisibleItem + visibleItemCount;
                    this.totalItemCount = totalItemCount;

                }

            }
            if (customScrollListener != null) {
                customScrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A load starts only when scrolling has come to rest with the last position visible, a
            // load listener is set, no load is running and the pull view is not refreshing.
            if(totalItemCount == endPosition && scrollState == SCROLL_STATE_IDLE) {
                if (onLoadMoreListener == null || isLoadingMore || PullToRefreshListView.this.pullView.isRefreshing()) {
                    // Nothing to do
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    isLoadingMore = true;
                    loadMore();
                }
            }

            if(customScrollListener != null) {
                customScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Clears any disallow request from onOverScrolled so the pull layout can intercept
            // again.
            requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(ev);
        }

        public void setOnCustomScollListener(OnCustomScrollListener listener) {
            customScrollListener = listener;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            onLoadMoreListener = listener;
        }

        /**
         * The argument is ignored; other listeners attach through setOnCustomScollListener.
         */
        @Override
        public void setOnScrollListener(OnScrollListener l) {
            // 始终使用自身作为滚动监听
            super.setOnScrollListener(this);
        }

        public void setOnScollListener(ScrollEventMarker listener) {
        }
    }

    /**
     * 加载更多监听事件
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * 滑动事件
     */
    public interface ScrollEventMarker {
    }

    /**
     * Returns the same view as getRefreshableView, typed as InternalListView.
     */
    public InternalListView getrefreshableView() {
        return (InternalListView) refreshableView;
    }

    /**
     * 自定义滚动监听器
     */
    public interface OnCustomScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);
    }

}
