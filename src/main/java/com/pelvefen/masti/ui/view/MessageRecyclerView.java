/*
 * A RecyclerView for messages with two position checks, both of which need a LinearLayoutManager.
 * isNearBottom reports whether the last visible item lies within the final three adapter
 * positions. The load-more callback fires when scrolling stops at the very top of a list too long
 * to fit on screen.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageRecyclerView extends RecyclerView {
    private MessageLoadMoreListener loadMoreListener;

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: with 50 items, a last visible position of 47 gives 47 >= 47, so true; a position of
     * 46 gives false. With fewer than three items the threshold is negative, so any attached child
     * makes it true.
     */
    public boolean isNearBottom ( ) {
        LayoutManager layoutManager = getLayoutManager ( );
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastVisibileItemPosition = linearLayoutManager.findLastVisibleItemPosition ( );
        if (layoutManager.getChildCount() > 0 &&
                getAdapter ( ) != null &&
                lastVisibileItemPosition >= getAdapter ( ).getItemCount() - 3) {
            return true;
        }
        return false;
    }

    public interface MessageLoadMoreListener {
        public void onLoadMore();
    }

    public MessageLoadMoreListener getLoadMoreListener ( ) {
        return loadMoreListener;
    }

    public void setLoadMoreListener (MessageLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
	public void onScrollStateChanged(int state) {
    	if(state == SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Returns NO_POSITION (-1) when no item is fully shown, so a partly visible first row
            // never triggers loading. Example: first 0, last 9 and 30 items give 10 < 30, so it
            // fires; if all 30 fit, 30 < 30 fails.
            int firstVisibileItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition ( );
            int lastVisibileItemPosition = linearLayoutManager.findLastVisibleItemPosition ( );
            // Scrolled to the very top of a list that does not fit on screen
            if (firstVisibileItemPosition == 0 &&
                    layoutManager.getChildCount() > 0 &&
                    (lastVisibileItemPosition - firstVisibileItemPosition + 1) < getAdapter().getItemCount()) {
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore ( );
            }
        }
    }
}
