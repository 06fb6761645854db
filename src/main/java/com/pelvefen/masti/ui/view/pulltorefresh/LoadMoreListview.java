/*
 * Extends ListViewForScrollView with a footer row that both constructors inflate and append, with
 * the footer's inner layout starting invisible, and registers the list as its own scroll listener.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.ListViewForScrollView;

/**
 * Custom ListView with a hidden load-more footer
 **/
public class LoadMoreListview extends ListViewForScrollView implements AbsListView.OnScrollListener {

	private LinearLayout footerView;

	public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	public LoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	/**
	 * Inflates with this list as parent so the footer's layout params resolve, but leaves the
	 * attaching to addFooterView.
	 */
	private void initFooter(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = (LinearLayout) inflater.inflate(R.layout.o000O0oo, this, false);
		footerView = (LinearLayout) view.findViewById(R.id.o00ooOo0);
		// INVISIBLE rather than GONE keeps the inner layout's space in the footer row while
		// nothing is drawn.
		footerView.setVisibility(View.INVISIBLE);
		addFooterView(view);
		// Registers this view through the superclass method as the receiver of its own scroll
		// callbacks.
		LoadMoreListview.super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
