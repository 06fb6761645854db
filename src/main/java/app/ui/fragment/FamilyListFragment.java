/*
 * Shows a paged list of a family's online members, fetched 15 per request, with pull-to-refresh
 * and loading of further pages on scroll. The family id comes from the "fid" argument that
 * newInstance sets and onCreate reads, and onCreateView builds the list and loads page 1.
 * loadData, onLoadMore and refresh share the page and hasMore fields. Each reply is applied only
 * if page still equals the page it was requested for.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilelor.livevoice.model.bean.ResultFamilyList;
import com.prilelor.livevoice.model.family.FamilyLiveApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView.OnLoadMoreListener;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.ConsumerBase;

import app.adapter.FamilyOnlineAdapter;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.resources2.StringResources;

public class FamilyListFragment extends BaseFragment implements OnLoadMoreListener {

    private String familyId;
    private FamilyOnlineAdapter adapter;
    /**
     * True while the server reports further pages. onLoadMore clears it before requesting, so a
     * second scroll event cannot start a duplicate request while one is in flight.
     */
    private boolean hasMore;
    /**
     * 1-based number of the last page requested; when it is 1, the reply replaces the adapter
     * content instead of being appended.
     */
    private int page = 1;
    /**
     * Stays set after refresh returns, so later successful loads also call it, not just the one
     * refresh starts.
     */
    private RefreshCallback refreshCallback;

    private static void printError(Throwable e) {
        e.printStackTrace();
    }

    // Reloads the first page and stops the refresh indicator once it has arrived
    private void postStopRefreshing(SwipeRefreshLayout layout) {
        refresh(() -> stopRefreshing(layout));
    }

    private static void stopRefreshing(SwipeRefreshLayout layout) {
        layout.setRefreshing(false);
    }

    public static FamilyListFragment newInstance(String familyId) {
        Bundle args = new Bundle();
        args.putString("fid", familyId);
        FamilyListFragment fragment = new FamilyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resetting page to 1 makes the reply replace the list and drops any pending load-more reply,
     * whose requestPage no longer matches.
     */
    public void refresh(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
        page = 1;
        loadData();
    }

    public void loadData() {
        // Without a family id no request is made and no callback fires.
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        // Captured so the reply handlers can tell whether page has moved on since this request was
        // sent.
        final int requestPage = page;
        FamilyLiveApiImpl.getFamilyOnlineList(familyId, page, 15).subscribe(new ConsumerBase() {
            public void handleResult(ResultFamilyList resultFamilyList) {
                if (isAdded() && resultFamilyList != null && requestPage == page) {
                    if (refreshCallback != null) {
                        refreshCallback.freshFinish();
                    }
                    hasMore = resultFamilyList.more;
                    if (page == 1) {
                        adapter.setMembers(resultFamilyList.result);
                    } else {
                        adapter.addMembers(resultFamilyList.result);
                    }
                }
            }

            // The Object overload forwards to the typed handler, and the cast assumes the API
            // emits ResultFamilyList.
            @Override
            public void handleResult(Object obj) {
                handleResult((ResultFamilyList) obj);
            }
        }, e -> {
            printError(e);
            // When a later page fails, page is rolled back and hasMore restored so the next scroll
            // retries it: if page 3 fails, page goes back to 2 and the next onLoadMore asks for
            // page 3 again. A failed first page only ends the refresh.
            if (requestPage == page) {
                if (page > 1) {
                    page--;
                    hasMore = true;
                } else if (refreshCallback != null) {
                    refreshCallback.freshFinish();
                }
            }
        });
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getArguments().getString("fid");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
            .inflate(LayoutResources.fragment_family_list, null, false);
        LoadMoreRecyclerView familyList = (LoadMoreRecyclerView) view.findViewById(
            IdResources.familyList);
        familyList.setLayoutManager(new LinearLayoutManager(getContext()));
        familyList.setLoadMoreListener(this);
        familyList.setBeforeLoad(5);
        familyList.setAdapter(adapter = new FamilyOnlineAdapter());
        SwipeRefreshLayout swipeRefreshLayout =
            (SwipeRefreshLayout) view.findViewById(IdResources.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(
            ColorRes.colorPrimary), getResources().getColor(
            android.R.color.holo_blue_bright), getResources().getColor(
            android.R.color.holo_purple), getResources().getColor(
            android.R.color.holo_green_light));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            postStopRefreshing(swipeRefreshLayout);
        });
        // A recreated view gets a new empty adapter, so the first page is loaded again.
        page = 1;
        loadData();
        return view;
    }

    @Override public void onLoadMore() {
        if (hasMore) {
            hasMore = false;
            page++;
            loadData();
        } else if (page > 1) {
            ToastUtils.showShort(getContext(), getString(StringResources.noMoreData));
        }
    }

    public interface RefreshCallback {
        void freshFinish();
    }
}
