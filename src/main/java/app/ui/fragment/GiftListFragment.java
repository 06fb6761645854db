/*
 * Shows one tab of a four-column gift grid. The tab name and id come from the fragment arguments;
 * onCreateView builds the grid once and calls initTab, which requests the first page through
 * GiftLoadApiImpl. The results reach onGiftsLoaded or onGiftsError, which switch between the
 * loading, list, empty and error views and set hasMore; onLoadMore fetches the next page only
 * while hasMore is true. Outside callers use onGiftUsed to subtract spent counts from the
 * adapter's gifts, and the adapter's countdown is started by resumeAdapter and cancelled in
 * onDestroy.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prilelor.livevoice.model.liveroom.gift.Gift;
import com.prilelor.livevoice.model.liveroom.gift.GiftList;
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.CommonUtils;

import bus.EventHub;

import app.event.model.RoomMessage;

import resources.R;

import app.adapter.GiftAdapter;

public class GiftListFragment extends BaseFragment implements LoadMoreRecyclerView.OnLoadMoreListener {

    private String tab = "";
    private int tabId;
    private View rootView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private LoadMoreRecyclerView giftRecyclerView;
    /**
     * Page index starting at 1. On the first page, an empty or failed result replaces the whole
     * list; on later pages it only stops paging.
     */
    private int page = 1;
    private GiftAdapter giftAdapter;
    /**
     * Set from the last response and cleared before each next-page request, so further scrolling
     * cannot start a second load while one is pending.
     */
    private boolean hasMore = false;

    private void onGiftsLoaded(GiftList giftList) {
        // A non-empty list goes to the adapter together with the current page. A null or empty
        // list shows the empty view on page 1, and on later pages only ends paging.
        if(giftList.getList() != null && giftList.getList().size() > 0) {
            giftAdapter.setGifts(giftList.getList(), page);
            loadingView.setVisibility(View.GONE);
            giftRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            hasMore = giftList.isMore();
        } else {
            if(page == 1) {
                loadingView.setVisibility(View.GONE);
                giftRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
            hasMore = false;
        }
    }

    private void onGiftsError(Throwable throwable) {
        throwable.printStackTrace();
        // A failure on a later page leaves the gifts already shown in place and just stops paging;
        // only a first-page failure shows the error view, which can be tapped.
        if(page == 1) {
            loadingView.setVisibility(View.GONE);
            giftRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        hasMore = false;
    }

    private void loadGifts() {
        // Each call requests the page held in page at that moment, for the current tabId and tab.
        GiftLoadApiImpl.get().getGiftListByTab(tabId, tab, page)
                .subscribe(
                        giftList -> GiftListFragment.this.onGiftsLoaded(giftList),
                        throwable -> GiftListFragment.this.onGiftsError(throwable));
    }

    /**
     * Stores tab and tabId in the argument bundle; onCreateView reads them back before it builds
     * the adapter.
     */
    public static GiftListFragment newInstance(String tab, int tabId) {
        CommonUtils.logDebug("GiftDebug", "New Instance");
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    public GiftAdapter getGiftAdapter() {
        return giftAdapter;
    }

    public int getTabId() {
        return tabId;
    }

    /**
     * Hides the error view and reruns initTab for the same tab, which shows the spinner and
     * requests the current page again.
     */
    private void onRetryClick(View view) {
        errorView.setVisibility(View.GONE);
        initTab(tabId, tab);
    }

    /**
     * loadingView is null until onCreateView has run, so an earlier call only records the tab and
     * starts the request without showing the spinner.
     */
    public void initTab(int tabId, String tab) {
        this.tabId = tabId;
        this.tab = tab;
        CommonUtils.logDebug("GiftDebug", "Init gift by " + tab);
        if(loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadGifts();
    }

    /**
     * Finds the first gift whose id, turned into a string, equals the notification's id and
     * subtracts count from it. Example: a stored count of 5 used 2 times leaves 3 and redraws only
     * that cell. A count of 2 used 2 times reaches 0, so the gift is removed, the whole list is
     * redrawn and a refresh RoomMessage is posted on EventHub.
     */
    public void onGiftUsed(NtGift nGift, int count) {
        if(giftAdapter != null) {
            for(int i = 0; i < giftAdapter.getGifts().size(); i++) {
                Gift gift = (Gift) giftAdapter.getGifts().get(i);
                if(nGift.getId().equals("" + gift.getId())) {
                    CommonUtils.logDebug("GiftDebug", "Before Count : " + gift.getCount());
                    CommonUtils.logDebug("GiftDebug", "Min useCount : " + count);
                    gift.setCount(gift.getCount()-count);
                    if(gift.getCount() == 0) {
                        giftAdapter.getGifts().remove(i);
                        giftAdapter.notifyDataSetChanged();
                        EventHub.getInstance().post(RoomMessage.ofRefresh());
                    } else {
                        giftAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
            // Runs after the loop whether or not a gift matched, so an adapter left with no gifts
            // switches to the empty view.
            if(giftAdapter.getGifts().size() == 0) {
                giftRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resumeAdapter() {
        if(giftAdapter != null) {
            giftAdapter.startCountDown();
        }
    }

    protected static final int SPAN_COUNT = 4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CommonUtils.logDebug("GiftDebug", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logDebug("GiftDebug", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CommonUtils.logDebug("GiftDebug", "onCreateView");
        // rootView is kept for the life of the instance, so the setup and the first load happen
        // once and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gift_list
                    , null);
            loadingView = rootView.findViewById(R.id.pb_gift_loading);
            emptyView = rootView.findViewById(R.id.tv_empty);
            errorView = rootView.findViewById(R.id.tv_error);
            giftRecyclerView = rootView.findViewById(R.id.gift_grid_rv);
            // With no change animation, the notifyItemChanged calls from onGiftUsed redraw a cell
            // at once.
            giftRecyclerView.getItemAnimator().setChangeDuration(0L);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(
                    LiveVoiceApplication.getInstance(), SPAN_COUNT);
            giftRecyclerView.setLayoutManager(gridLayoutManager);
            if (getArguments() != null) {
                tab = getArguments().getString("tab");
                tabId = getArguments().getInt("tabId");
            }

            errorView.setOnClickListener(view -> onRetryClick(view));

            giftAdapter = new GiftAdapter(
                    LiveVoiceApplication.getInstance().getResources().getString(
                            R.string.gift_store), tab, tabId);
            giftRecyclerView.swapAdapter(giftAdapter, false);
            // No recycled views of type 0 are kept, so cells that scroll back in are inflated
            // again instead of reused.
            giftRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            giftRecyclerView.setLoadMoreListener(this);
            // Starts the first load with the tab read from the arguments, then starts the adapter
            // countdown that onDestroy cancels.
            initTab(tabId, tab);
            resumeAdapter();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        if(giftAdapter != null) {
            giftAdapter.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CommonUtils.logDebug("GiftDebug", "onDetach");
    }

    @Override
    public void onLoadMore() {
        // Example: on page 1 with hasMore true, the first call moves to page 2 and sends one
        // request. Further calls do nothing until that response sets hasMore again.
        if(hasMore) {
            hasMore = false;
            page++;
            loadGifts();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter refreshes its exposure only when the tab becomes visible and the adapter
        // already exists.
        if (giftAdapter != null && isVisibleToUser) {
            giftAdapter.refreshExposure();
        }
    }
}
