/*
 * Card-based adapter that holds at most one BannerCard and one ListCard. Each card is created when
 * its first data arrives and updated in place afterwards. When the adapter is attached to a grid,
 * it installs a span lookup so rows of one view type share a line while every other row takes a
 * wider span.
 */
package app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import app.banner.BannerCard;
import app.cards.holders.ListCard;

public class ListCardAdapter extends BaseCardAdapter {

    /**
     * Weak reference to the fragment's activity, so this adapter does not keep the activity alive.
     */
    private WeakReference activityRef;
    private BannerCard listCard;
    private ListCard gridCard;
    private BaseFragment host;

    public ListCardAdapter(BaseFragment activity) {
        this.activityRef = new WeakReference(activity.mActivity);
        this.host = activity;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Items of view type 106 take one span, all others two.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Asks the RecyclerView for its current adapter on each lookup instead of
                    // using this instance.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter.getItemViewType(position) == 106) {
                        return 1;
                    }
                    return 2;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public void setListData(List listItems) {
        // The first call creates the card with 0 and adds it. Later calls only swap its data, so
        // the card is never added twice.
        if (this.listCard == null) {
            this.listCard = new BannerCard(listItems, 0);
            addCard(this.listCard);
        } else {
            this.listCard.setCardData(listItems);
        }
        notifyDataSetChanged();
    }

    public void setGridData(List gridItems) {
        // Same lazy pattern as setListData, with a ListCard created with 1.
        if (this.gridCard == null) {
            this.gridCard = new ListCard(gridItems, 1);
            addCard(this.gridCard);
        } else {
            this.gridCard.setCardData(gridItems);
        }
        notifyDataSetChanged();
    }
}
