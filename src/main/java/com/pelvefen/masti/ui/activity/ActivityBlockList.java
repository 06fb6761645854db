/*
 * Shows the user's block list page by page in a pull-to-refresh list and lets each row block or
 * unblock a user. A refresh resets to page 1 and replaces the adapter contents, while load-more
 * requests the next page and appends it. Toggles from the adapter go to UserApi.getBlockUpdate,
 * and a "true" reply pushes the new state into ChatUtils' receive map.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.entity.BlockItemResult;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.adatper.BlockListAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshBase;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.resources2.ResourceIds3;

public class ActivityBlockList extends BaseActivity implements View.OnClickListener
        , PullToRefreshBase.RefreshListener, PullToRefreshListView.OnLoadMoreListener
        , BlockListAdapter.OnBlockChangeListener {

    private ItemUserInfo selectedUser;
    private PullToRefreshListView listView;
    private PullToRefreshListView.InternalListView refreshableList;
    private BlockListAdapter adapter;
    /**
     * A 1-based page index shared by the refresh, load-more and error handlers.
     */
    private int pageNumber = 1;
    /**
     * Set to true whenever a page comes back non-empty, so load-more keeps asking until the server
     * returns an empty page.
     */
    private boolean hasMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_block_list);
        StatusBarUtils.setStatusBar(this);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.block_list_title));
        findViewById(R.id.iv_back).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setOnRefreshListener(this);

        refreshableList = listView.getrefreshableView();
        refreshableList.setOnLoadMoreListener(this);

        adapter = new BlockListAdapter(this);
        adapter.setListener(this);
        refreshableList.setAdapter(adapter);

        listView.setRefreshing();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes handleBlockListResult replace the list rather than append to it.
        pageNumber = 1;
        loadData();
    }

    @Override
    public void onBlockChanged(ItemUserInfo itemUserInfo) {
        // selectedUser is set to the tapped user; each update response is applied to the user it
        // was sent for.
        selectedUser = itemUserInfo;
        // The adapter has already flipped the flag, so it holds the state asked for: "1" blocks,
        // "2" unblocks.
        requestBlockUpdate(itemUserInfo.uid, itemUserInfo.isBlocked ? "1" : "2");
    }

    @Override
    public void onLoadMore() {
        if (hasMoreData) {
            pageNumber += 1;
            loadData();
        } else {
            // The load-more indicator still has to be closed even though no request is made.
            refreshableList.onLoadComplete();
            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.no_more_data));
        }
    }

    public void loadData() {
        requestBlockList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    private void requestBlockList() {
        UserApi.getBlockList(pageNumber).subscribe(this::handleBlockListResult, this::onBlockListError);
    }

    private void requestBlockUpdate(String uid, String block) {
        ItemUserInfo user = selectedUser;
        UserApi.getBlockUpdate(uid, block).subscribe(result -> handleBlockUpdateResult(user, result), ActivityBlockList::onBlockUpdateError);
    }

    private void handleBlockListResult(Gson_Result result) {
        BlockItemResult data = result != null ? (BlockItemResult) result.data : null;
        if (data != null && data.blacklistUserList != null && data.blacklistUserList.size() > 0) {
            // For example, refreshing loads 20 users with setUsers. A load-more on page 2 appends
            // with addUsers, and an empty page 3 sets hasMoreData to false while pageNumber stays
            // at 3.
            if (pageNumber == 1) {
                adapter.setUsers(data.blacklistUserList);
            } else {
                adapter.addUsers(data.blacklistUserList);
            }

            hasMoreData = true;
        } else {
            hasMoreData = false;
        }

        adapter.notifyDataSetChanged();
        // Both indicators are closed here because this handler serves both refresh and load-more.
        listView.refreshComplete();
        refreshableList.onLoadComplete();
    }


    private void onBlockListError(Throwable throwable) {
        // Undoes the load-more increment so the next attempt asks for the same page again. For
        // example, if page 3 fails, pageNumber goes back to 2, and page 1 stays 1.
        if (pageNumber > 1) {
            pageNumber -= 1;
        }
        listView.refreshComplete();
        refreshableList.onLoadComplete();
        throwable.printStackTrace();
    }

    private void handleBlockUpdateResult(ItemUserInfo user, Gson_Result result) {
        // Only a data string equal to "true" counts as success. Blank, null or other values leave
        // the receive map unchanged.
        if (result == null || MimeUtils.isBlank((String) result.data)) {
            return;
        }

        if (((String) result.data).equals("true")) {
            if (user != null) {
                ChatUtils.getInstance().updateReceiveMap(user.uid, user.isBlocked);
            }

            // The list is redrawn only on success; a failed or blank reply leaves the flipped flag
            // in the adapter as it is.
            adapter.notifyDataSetChanged();
        }

    }


    private static void onBlockUpdateError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
