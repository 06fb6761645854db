/*
 * Base adapter that lays out registered header views, then a data list, then registered footer
 * views, so adapter positions run as headers, data, footers. Header views get view types 100000
 * plus their index and footer views 200000 plus theirs. Subclasses supply data view types and
 * holders, and onBindDataViewHolder receives the data index with the header count already
 * subtracted. Header and footer views are wrapped in FixedViewHolder and never bound. When the
 * list uses a grid or staggered grid, those rows take the full width.
 */
package com.pelvefen.masti.ui.adatper;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T, D> extends RecyclerView.Adapter {
    private boolean isFooterPosition(int position) {
        // Example: with 2 headers and 5 data items, positions 0 and 1 are headers, 2 to 6 are
        // data, and 7 and beyond are footers.
        return position >= getHeaderCount() + getDataCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int dataPosition, int position, D data, List<Object> payloads);

    public abstract int getDataItemViewType(int position);

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    /**
     * Uses the holder's layout position, which can differ from the adapter position while updates
     * are pending.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - getHeaderCount();
    }

    /**
     * Filled by subclasses; onBindViewHolder casts each element to D without a check, so T and D
     * must match at runtime.
     */
    protected ArrayList<T> items = new ArrayList<>();

    // footer view types start at 200000
    public void addFooterView(View view) {
        // The key depends on the current count: the first footer gets 200000 and the second
        // 200001. Removing only from the end keeps keys contiguous, so keyAt(i) stays the i-th
        // footer.
        footerViews.put(200000 + footerViews.size(), view);
        notifyItemInserted(getItemCount() - 1);
    }

    // header view types start at 100000
    public void addHeaderView(View view) {
        // The first header gets 100000 and the second 100001; SparseArrayCompat keeps keys sorted,
        // so keyAt(i) returns headers in the order they were added.
        headerViews.put(100000 + headerViews.size(), view);
        notifyItemInserted(0);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }


    public int getDataCount() {
        return items.size();
    }

    public void removeFooterView() {
        if (getFooterCount() > 0) {
            footerViews.removeAt(footerViews.size() - 1);
            // After removal getItemCount equals the old last index, e.g. 2 headers, 5 items and 1
            // footer give a count of 8 before and 7 after, and position 7 is reported removed.
            notifyItemRemoved(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 items, position 8 gives footer index 1 and type 200001.
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        } else {
            // Receives the full adapter position, not the data index.
            return getDataItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = HeaderFooterAdapter.this.getItemViewType(position);
                    // Header and footer types take the whole row; each data cell takes a single
                    // span.
                    if (headerViews.get(itemViewType) != null) {
                        return gridManager.getSpanCount();
                    }
                    if (footerViews.get(itemViewType) != null) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes through the payload overload, so subclasses can receive a null payload list on a
        // full bind.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new FixedViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new FixedViewHolder(footerViews.get(viewType));
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // header and footer items span the full width
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            // The single 100000 threshold covers header and footer types, so data view types must
            // stay below 100000 or data cells would also span the full width.
            p.setFullSpan(holder.getItemViewType() >= 100000);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position,
                                 List payloads) {
        // Header and footer views are fixed and need no binding.
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }

        // The data index comes from the position argument, not the holder's layout position.
        int dataPosition = position - getHeaderCount();
        D data = (D) items.get(dataPosition);
        onBindDataViewHolder(holder, dataPosition, position, data, payloads);
    }


    public class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
