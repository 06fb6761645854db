/*
 * A RecyclerView that calls a listener when scrolling stops near the end of the list, and records
 * the furthest last-visible position it has seen. Both happen in onScrollStateChanged. beforeLoad
 * sets how close to the end counts as near. The recorded maximum persists until a caller resets it
 * through its setter.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.utils.CommonUtils;

public class LoadMoreRecyclerView extends RecyclerView {
    public LoadMoreRecyclerView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number of trailing items that trigger loading. The default of 1 means only reaching the
     * last item does.
     */
    private int beforeLoad = 1;
    private OnLoadMoreListener loadMoreListener;
    private int maxLastVisiblePosition = -1;

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public int getMaxLastVisiblePosition() {
        return maxLastVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        final LayoutManager lm = getLayoutManager();
        // This requires a LinearLayoutManager or a subclass of it; any other layout manager fails
        // the cast on the first state change.
        int position = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // For example, with 20 items and beforeLoad 1, going idle with item 19 visible calls
        // onLoadMore, while item 18 does not. At least one child must be attached.
        if (state == RecyclerView.SCROLL_STATE_IDLE && lm.getChildCount() > 0
                && position >= lm.getItemCount() - beforeLoad
                && lm.getItemCount() >= lm.getChildCount()) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
        // The maximum is updated on every state change, not only when scrolling goes idle.
        if (maxLastVisiblePosition < position) {
            CommonUtils.logDebug("LastDebug", "Position : " + maxLastVisiblePosition);
            maxLastVisiblePosition = position;
        }
    }

    public void setBeforeLoad(int beforeLoad) {
        this.beforeLoad = beforeLoad;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMaxLastVisiblePosition(int maxLastVisiblePosition) {
        this.maxLastVisiblePosition = maxLastVisiblePosition;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
