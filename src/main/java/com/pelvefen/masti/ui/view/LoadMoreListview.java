/*
 * A list view built on ListViewForScrollView that adds an inflated footer layout and registers
 * itself as its own scroll listener. Every scroll callback is then relayed to a listener the
 * caller sets. When scrolling comes to rest, it redraws the visible rows. Any
 * IndexOutOfBoundsException raised during touch handling is absorbed.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.pelvefen.masti.R;

public class LoadMoreListview extends ListViewForScrollView implements
		AbsListView.OnScrollListener {
	private boolean isLoading = false;
	private LinearLayout footerView;
	private LinearLayout loadMoreView;
	private OnScrollListener scrollListener;
	private int scrollState;

	public interface ListViewLoadMoreListener {
	}
	
	/**
	 * Runs from both constructors, so the footer is attached before any setAdapter call.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (LinearLayout) inflater.inflate(R.layout.load_more_footer, this, false);
		loadMoreView = (LinearLayout) footerView.findViewById(R.id.load_more_layout);
		addFooterView(footerView);
		// Calls super's setter on purpose: this class overrides setOnScrollListener to store the
		// caller's listener, so calling the override would never register this view with the list.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(ListViewLoadMoreListener listener) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll (view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the list is idle, invalidateViews rebuilds and redraws every visible row.
		if(scrollState == SCROLL_STATE_IDLE )
			view.invalidateViews( );

		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged (view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that throws IndexOutOfBoundsException is reported as not consumed instead of
		// crashing.
		try {
			return super.onTouchEvent(event);
		} catch(IndexOutOfBoundsException e) {
			return false;
		}
	}
	
	/**
	 * Only stores the caller's listener. The list keeps this view as its real listener, and
	 * onScroll and onScrollStateChanged relay to the stored one; null stops the relaying.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public LoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
}
