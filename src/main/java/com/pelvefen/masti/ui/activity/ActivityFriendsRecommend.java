/*
 * Shows a list of recommended friends under a header view and reports the list pull and the items
 * users see for analysis. onCreate builds the RecyclerView with its header, then
 * requestRecommendList fills the adapter and schedules a first exposure report. Afterwards each
 * scroll stop reports only rows beyond mLastExposedPosition, so no row is sent twice while the
 * list is unchanged. Reports are built in the shared AIDataHelper instance and sent through
 * BaseListFragment.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.item.entity.ItemContacts;
import com.pelvefen.masti.model.item.entity.PostSessionItem;
import com.pelvefen.masti.model.item.entity.ResultRecommendFollowList;
import com.pelvefen.masti.model.item.entity.SessionItem;
import com.pelvefen.masti.model.retrofit.ContactsFollowApi;
import com.pelvefen.masti.ui.adatper.FriendRecommendAdapter;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ResourceIds3;

public class ActivityFriendsRecommend extends BaseActivity implements View.OnClickListener {

    private LinearLayoutManager mLayoutManager;
    private FriendRecommendAdapter mAdapter;
    /**
     * Highest adapter position already reported as exposed, counted with the header included.
     */
    private int mLastExposedPosition;

    private void reportVisibleExposure() {
        if (mLayoutManager != null) {
            mLastExposedPosition = mLayoutManager.findLastVisibleItemPosition();
            reportAIDataExposure(0, mLastExposedPosition);
        }
    }

    /**
     * from and to are adapter positions that include header rows, so both are shifted into item
     * indexes before reading the item list.
     */
    private void reportAIDataExposure(int from, int to){
        if (isFinishing()) return;
        if (mAdapter != null) {
            List<ItemContacts> itemContacts = mAdapter.getItems();
            int headerPosition = mAdapter.getHeaderCount();
            // A start of 0 stays 0 instead of going negative; with one header and a last visible
            // position of 5, from 0 and to 5 become items 0 to 4.
            int fromReal = from == 0 ? 0 : from - headerPosition;
            to = to - headerPosition;
            int size = itemContacts.size();
            // Nothing is sent when the shifted range is empty or runs past the loaded items.
            if (fromReal <= to && to < size) {
                List<SessionItem> dataList = new ArrayList<>();
                while (fromReal <= to) {
                    PostSessionItem item = new PostSessionItem();
                    ItemContacts itemContact = itemContacts.get(fromReal);
                    item.sessionId = itemContact.sessionId;
                    item.postUid = String.valueOf(itemContact.funid);
                    item.postId =  String.valueOf(itemContact.funid);
                    item.roomId = itemContact.roomId;
                    item.time = FormatUtils.formatDate(itemContact.exposureTime, FormatUtils.isoDateTimeFormat);
                    // Positions are sent 1-based and the increment also moves the loop to the next
                    // item.
                    item.position = ++fromReal;
                    dataList.add(item);
                }
                AIDataHelper helper = AIDataHelper.getInstance();
                // The singleton's data object is overwritten on each report, so its fields hold
                // whatever the latest report set.
                AIDataHelper.DataItem item = helper.data;
                item.eventType = 2;
                // The batch is filed under the first item's session id, with an empty postUid and
                // event type 2.
                item.sessionId = dataList.get(0).sessionId;
                item.playPostFromListType = 54;
                item.postUid = "";
                helper.setType2Data(String.valueOf(2), dataList);
                BaseListFragment.requestReportAIDataNew(this,
                        helper.getJsonStr());
            }
        }
    }

    public void firstReportExposure() {
        // The 500 ms delay lets the RecyclerView lay out the new items before the last visible
        // position is read.
        new Handler().postDelayed(() -> reportVisibleExposure(), 500);
    }

    private void requestRecommendList() {
        ContactsFollowApi.getContactRecommend()
                .subscribe(new Observer<ResultRecommendFollowList>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ResultRecommendFollowList result) {
                        if (isFinishing()) return;
                        // Only a non-empty list replaces the adapter contents; an empty or null
                        // result leaves the list as it was.
                        if (result != null && !CollectionUtils.isEmpty(result.list)) {
                            mAdapter.replaceItems(result.list);
                            // The pull is reported with the first item's session id before the
                            // delayed exposure report runs.
                            BaseListFragment.reportAIDataPullPost(result.list.get(0).sessionId, 54);
                            firstReportExposure();
                        }
                    }

                    // onComplete does not follow an error, so the loading view is hidden here.
                    @Override
                    public void onError(Throwable t) {
                        if (isFinishing()) return;
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) return;
                        // Hides the loading view once the stream completes, whether or not a list
                        // arrived.
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_recommend);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(ResourceIds3.friends_recommend);
        //数据列表
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.list_content));
        // The layout manager is kept in a field because the exposure code reads the last visible
        // position from it.
        recyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(getApplicationContext()));
        mAdapter = new FriendRecommendAdapter(this, false, false);
        View headerContent = getLayoutInflater().inflate(R.layout.header_friends_recommend, null);
        // Adding the header here is what makes getHeaderCount non-zero in the exposure code.
        mAdapter.addHeaderView(headerContent);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentLastExposedPosition = mLayoutManager.findLastVisibleItemPosition();
                    // Only rows past the last reported one are sent; the mark then moves to the
                    // current last visible row.
                    if (currentLastExposedPosition > mLastExposedPosition) {
                        reportAIDataExposure(mLastExposedPosition + 1, currentLastExposedPosition);
                        mLastExposedPosition = currentLastExposedPosition;
                    }
                }
            }
        });
        // One request per screen open; this screen offers no refresh or paging.
        requestRecommendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
