/*
 * Feeds a paged room list into a card-based RecyclerView adapter. Every room lives in one
 * RoomListCard, which is created for the first page and then extended by setCards or addCards.
 * bindRecyclerView must run before the first page arrives, because creating the card reads the
 * weakly held LoadMoreRecyclerView. The page counter starts at 1, and onLoadMore only advances it,
 * so the caller reads getPage to decide what to fetch.
 */
package app.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.roomcard.RoomListCard;

public class CardListAdapter extends BaseCardAdapter implements LoadMoreRecyclerView.OnLoadMoreListener {

    private final String category;
    private final String source;
    // 当前卡片，所有的房间信息都存放到此卡片中
    private RoomListCard card;
    // 当前 Recycler的引用
    private WeakReference<LoadMoreRecyclerView> recyclerRef;
    // 当前加载的页数
    private int page = 1;

    public CardListAdapter(BaseFragment frag, String category, String source, CardCallback actionCallback) {
        this.category = category;
        this.source = source;
    }

    // 设置房间列表
    public void setCards(List roomList, boolean isFirst) {
        // A fresh card is built when none exists or when isFirst is true; later pages reuse the
        // current card.
        if (null == card || isFirst) {
            card = new RoomListCard(roomList, category, source, 2);
            // recyclerRef.get() is dereferenced here, so bindRecyclerView must already have been
            // called and the view must still be alive.
            recyclerRef.get().setMaxLastVisiblePosition(-1);
            card.setRecyclerView(recyclerRef.get());
            addCard(card);
        } else {
            card.removeLoadMoreItem();
            card.addUniqueRooms(roomList);
        }
        notifyDataSetChanged();
    }

    // 加载新一页房间列表时调用
    public void addCards(List roomList) {
        if (null == card) {
            card = new RoomListCard(roomList, category, source, 2);
            recyclerRef.get().setMaxLastVisiblePosition(-1);
            card.setRecyclerView(recyclerRef.get());
            addCard(card);
        } else {
            // oldData is a copy, so it stays a snapshot of the current rooms even if mergeRooms
            // changes the card's own list.
            List oldData = new ArrayList<>(card.getCardData());
            card.mergeRooms(roomList, oldData);
        }
        notifyDataSetChanged();
    }

    // 得到当前加载的页数
    public int getPage() {
        return page;
    }

    public List getCards() {
        if (null == card) {
            return new ArrayList<>();
        }
        return card.getCardData();
    }

    // 保存当前 recyclerView 的引用
    public void bindRecyclerView(LoadMoreRecyclerView listView) {
        recyclerRef = new WeakReference<>(listView);
    }

    public void resetPage() {
        page = 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type is looked up through the adapter currently set on the RecyclerView,
                    // not through this instance.
                    int viewType = recyclerView.getAdapter().getItemViewType(position);
                    // 房间条目占一列，其余占满两列
                    if (viewType == 106)
                        return 1;
                    else
                        return 2;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    // 加载更多事件
    @Override
    public void onLoadMore() {
        // Only the counter moves and nothing is fetched here, so the caller must read getPage
        // afterwards to request the next page.
        page++;
    }

    public interface CardCallback {
    }
}
