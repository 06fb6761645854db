/*
 * Lists room kick-out records page by page from getRoomKickOutList. initView sets up the list and
 * fetches page 1. The list's load-more callback then advances mPage and fetches again only while
 * hasMore is true, and does nothing otherwise. The first page replaces the adapter contents and
 * shows the no-data view when it is empty, while later pages append. onCreate reports a page-show
 * usage event that carries the origin string given to start.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemRoomKickOut;
import com.prilelor.livevoice.model.bean.ResultList;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.resources2.IdResources;
import resources.LayoutResources;

import app.adapter.KickOutAdapter;

public class ActivityKickOutHistory extends BaseActivity {
    private KickOutAdapter mAdapterKickOutHistory;
    private LoadMoreRecyclerView mRecyclerView;

    /**
     * 1-based page number for getRoomKickOutList; it is incremented before each further fetch and
     * stepped back on error.
     */
    private int mPage = 1;
    /**
     * False until a non-empty page arrives, so load-more fetches nothing before the first page
     * succeeds.
     */
    private boolean hasMore;

    private static final String EXTRA_KICK_FROM = "extra_kick_from";

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ActivityKickOutHistory.class);
        intent.putExtra(EXTRA_KICK_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_kick_out_history);
        initView();
        //kick out page show
        UsageApiImpl.get().report(getApplicationContext(), "event_kick_out_page_show", getIntent().getStringExtra(EXTRA_KICK_FROM));
    }

    private void initView() {
        findViewById(IdResources.back).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(IdResources.recycler_view);
        mRecyclerView.setBeforeLoad(3);
        mRecyclerView.setLoadMoreListener(() -> {
            if (hasMore) {
                mPage++;
                loadData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterKickOutHistory = new KickOutAdapter();
        mRecyclerView.setAdapter(mAdapterKickOutHistory);
        // Because the fetch starts from initView, page 1 is requested before onCreate reports the
        // usage event.
        loadData();
    }

    private void loadData() {
        CommonLiveApiImpl.getRoomKickOutList(mPage).subscribe(new Observer<Gson_Result<ResultList<ItemRoomKickOut>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultList<ItemRoomKickOut>> result) {
                // A finishing screen or missing data leaves everything unchanged, including
                // hasMore. An error undoes the page advance so the same page is requested again.
                if (isFinishing() || result == null || result.data == null)
                    return;
                // An empty page ends paging. Only on page 1 does it show the no-data view, so an
                // empty later page keeps earlier rows visible; for example, an empty page 4 leaves
                // pages 1 to 3 in the list.
                if (CollectionUtils.isEmpty(result.data.list)) {
                    if (mPage == 1) {
                        findViewById(IdResources.no_data_view).setVisibility(View.VISIBLE);
                    }
                    hasMore = false;
                    return;
                }
                // Any non-empty page hides the no-data view, whichever page it is.
                findViewById(IdResources.no_data_view).setVisibility(View.GONE);
                if (mPage == 1) {
                    mAdapterKickOutHistory.setKickOuts(result.data.list);
                } else {
                    mAdapterKickOutHistory.addKickOuts(result.data.list);
                }
                hasMore = true;
            }

            @Override
            public void onError(Throwable e) {
                // A failed page 1 stays at 1, and because hasMore is still false, load-more never
                // requests it again.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
