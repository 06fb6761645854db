/*
 * A RecyclerView that calls an optional load-more listener each time scrolling stops with the last
 * adapter item visible. The check reads positions from a LinearLayoutManager, so the view must be
 * given one.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecyclerView extends RecyclerView {
    private RecyclerLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface RecyclerLoadingListener {
        public void onLoadingChanged (boolean isLoading);
    }

    public interface RecyclerLoadMoreListener {
        public void onLoadMore();
    }

    public RecyclerLoadMoreListener getLoadMoreListener ( ) {
        return loadMoreListener;
    }

    public void setLoadMoreListener (RecyclerLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
	public void onScrollStateChanged(int state) {
    	// Example: 20 items, 8 children attached, last visible position 19. Then 8 > 0, 19 >= 19
    	// and 20 >= 8, so onLoadMore fires. With an empty list the child count is 0 and nothing
    	// fires.
    	if(state == SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Requires a LinearLayoutManager; with any other manager this cast throws
            // ClassCastException.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibileItemPosition = linearLayoutManager.findLastVisibleItemPosition ( );
            if (layoutManager.getChildCount() > 0 &&
                    lastVisibileItemPosition >= layoutManager.getItemCount() - 1 &&
                    layoutManager.getItemCount() >= layoutManager.getChildCount()) {
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore ( );
            }
        }
    }
}
