/*
 * Shows a paged, pull-to-refresh list of one of two report kinds, chosen by the integer passed to
 * newInstance: 0 selects case entries and any other value selects history entries. onCreate reads
 * that argument, onCreateView builds the matching adapter and starts the first load at once. A
 * swipe resets the page to 1, and scrolling near the end asks for the next page; both paths go
 * through loadData. loadData replaces the rows on page 1 and appends them on later pages. The page
 * counter and the hasMore flag are shared by every request callback.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultList;
import com.prilelor.livevoice.model.liveroom.roominfo.ReportRoomApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.adapter.ReportCaseAdapter;
import app.adapter.ReportHistoryAdapter;

public class ReportListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;

    /**
     * Held under the generic type; each onNext casts it back to the concrete adapter created in
     * onCreateView, so argsType and the adapter kind must always agree.
     */
    private RecyclerView.Adapter adapter;
    private int argsType;
    /**
     * Starts false, so no next page is requested until a response arrives; it is set true whenever
     * a page returns at least one item, so paging stops only after an empty page.
     */
    private boolean hasMore ;
    private int page =1;

    /**
     * Example: on page 2 with hasMore true, page becomes 3 and page 3 is requested; if that
     * request fails, onError puts page back to 2.
     */
    private void loadNextPage() {
        if(hasMore) {
            page ++;
            loadData();
        }
    }

    private void refresh(){
        page=1;
        loadData();
    }

    public static ReportListFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("args_type", type);
        ReportListFragment fragment = new ReportListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void loadData() {
        // Only a first-page load shows the spinner; later pages load without it.
        if(page==1){
            refreshLayout.setRefreshing(true);
        }
        if(argsType == 0) {
            ReportRoomApiImpl.getCaseList(page).subscribe(new Observer<Gson_Result>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Gson_Result result) {
                    // isAdded drops responses that arrive after the fragment is detached; if the
                    // list is missing, the spinner is left to onComplete or onError to stop.
                    if (isAdded() && result != null && result.data != null && ((ResultList) result.data).list != null) {
                        ResultList data = (ResultList) result.data;
                        refreshLayout.setRefreshing(false);
                        ReportCaseAdapter adapter = (ReportCaseAdapter) ReportListFragment.this.adapter;
                        if (page == 1) {
                            adapter.setItems(data.list);
                        } else {
                            adapter.appendItems(data.list);
                        }
                        hasMore = data.list.size() > 0;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Rolling back lets the next load-more retry the same page; page 1 is never
                    // decremented.
                    if (page > 1) {
                        page--;
                    }
                    if (isAdded() && null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onComplete() {
                    if (isAdded() && null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }else{
            ReportRoomApiImpl.getReportHistoryList(page).subscribe(new Observer<Gson_Result>(){

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Gson_Result result) {
                    if (isAdded() && result != null && result.data != null && ((ResultList) result.data).list != null) {
                        ResultList data = (ResultList) result.data;
                        refreshLayout.setRefreshing(false);
                        ReportHistoryAdapter adapter = (ReportHistoryAdapter) ReportListFragment.this.adapter;
                        if (page == 1) {
                            adapter.setItems(data.list);
                        } else {
                            adapter.appendItems(data.list);
                        }
                        hasMore = data.list.size() > 0;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (page > 1) {
                        page--;
                    }
                    if (isAdded() && null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onComplete() {
                    if (isAdded() && null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument bundle must be set, as newInstance does; if the key is absent, getInt
        // returns 0, which selects the case list.
        argsType = getArguments().getInt("args_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = LayoutInflater.from(getContext()).inflate(ResourceIds2.fragment_report_list,null,false);
        LoadMoreRecyclerView recyclerView= layoutView.findViewById(IdResources.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setLoadMoreListener(this::loadNextPage);

        refreshLayout = layoutView.findViewById(IdResources.report_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.refresh_primary), getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple), getResources().getColor(android.R.color.holo_green_light));
        refreshLayout.setOnRefreshListener(this::refresh);

        if(argsType == 0){
        adapter =  new ReportCaseAdapter();
        }else{
            adapter = new ReportHistoryAdapter();
        }
        recyclerView.setAdapter(adapter);
        // The first load runs only after refreshLayout and the adapter are assigned, since
        // loadData and its callbacks use both.
        loadData();
        return layoutView;
    }
}
