/*
 * Lists who visited a user's profile and reports which visitor rows were shown. loadData fetches
 * the page in mPageIndex, and the response picks one of three layouts: an avatar summary of
 * others, an empty hint, or a list with a total line. Paging happens only when the response allows
 * viewing all. The first load happens in onResume, and each resume reloads until viewing all is
 * allowed. Exposure reporting shares mLastExplorePos: after a first page, firstReportExposure
 * reports rows 0 through the last visible row, and each scroll stop then reports only rows beyond
 * that position.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.model.bean.ItemUserVisitor;
import com.prilelor.livevoice.model.bean.ResultUserVisitor;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;

import app.adapter.VisitorAdapter;

import app.analytics.AppEventLogger;

import app.router.ActionRouter;

public class ActivityVisitors extends BaseActivity implements LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Pages are 1-based. Page 1 replaces the adapter contents and later pages append to them.
     */
    private int mPageIndex = 1;
    private String mUid;
    private VisitorAdapter mAdapterVisitors;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set only on the view-all path, so in every other layout onLoadMore does nothing.
     */
    private boolean hasMore;
    /**
     * Once true, onResume stops reloading, so a list paged past page 1 is not reset on return.
     */
    private boolean mCanViewAll;
    public final static String EXTRA_USER_ID = "userId";
    public final static String EXTRA_USER_FROM = "from";

    /**
     * Highest adapter position already reported. The scroll listener reports only positions after
     * it.
     */
    private int mLastExplorePos;

    /**
     * Runs after 500 ms so the new rows are laid out first. If nothing is laid out yet, end is -1:
     * the report returns early and mLastExplorePos becomes -1, so the next scroll stop reports
     * from row 0. Each page-1 load restarts reporting from row 0.
     */
    private void firstReportExposure() {
        new Handler().postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            if (mLinearLayoutManager != null) {
                int end = mLinearLayoutManager.findLastVisibleItemPosition();
                reportAIDataExposure(0, end);
                mLastExplorePos = end;
            }
        }, 500);
    }

    private void initView() {
        findViewById(ResourceIds2.back).setOnClickListener(v -> ActivityVisitors.this.finish());
        LoadMoreRecyclerView mReceyclerView = findViewById(ResourceIds2.recycler_view);
        mReceyclerView.setLayoutManager(mLinearLayoutManager =
                new LinearLayoutManager(this));
        mReceyclerView.setBeforeLoad(5);
        mReceyclerView.setLoadMoreListener(this);
        mReceyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops, so a fling is reported once. Example: with 7
                // already reported and 12 now last visible, rows 8 to 12 are reported and 12 is
                // stored. Scrolling back up reports nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int end = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (end > mLastExplorePos) {
                        reportAIDataExposure(mLastExplorePos + 1, end);
                        mLastExplorePos = end;
                    }
                }
            }
        });
        mReceyclerView.setAdapter(mAdapterVisitors = new VisitorAdapter());
    }

    /**
     * Reports the inclusive adapter range start..end. An end equal to the visitor count is pulled
     * back to the last index only when the last visitor has an empty uid. Any remaining end at or
     * past the count, or an empty range, sends nothing.
     */
    private void reportAIDataExposure(int start, int end) {
        if (isFinishing()) {
            return;
        }
        List<ItemUserVisitor> visitors = mAdapterVisitors.getVisitors();
        int size = visitors.size();
        if (end == size && size > 0) {
            if (TextUtils.isEmpty(visitors.get(size - 1).uid)) {
                end = size - 1;
            }
        }
        if (start > end || end >= size) {
            return;
        }

        // do data report
        List<AIReportItem> reportData = new ArrayList<>();

        // Positions go out 1-based because ++start both advances the loop and sets the position.
        // For example, indexes 8 to 10 are sent as positions 9, 10 and 11.
        while (start <= end) {
            AIReportItem aiReportItem = new AIReportItem();
            ItemUserVisitor visitor = visitors.get(start);
            aiReportItem.sessionId = CommonUtils.getOrGenerateId(
                    visitor.sessionId, 54);
            // Both the post id and the post uid carry the visitor's uid.
            aiReportItem.postId = visitor.visitorUid;
            aiReportItem.postUid = visitor.visitorUid;
            aiReportItem.time = FormatUtils.formatDate(visitor.exposureTime,
                    FormatUtils.dateTimeFormat);
            aiReportItem.position = ++start;
            reportData.add(aiReportItem);
        }

        // The list here is never empty, because start <= end was checked. The first row's session
        // id tags the whole batch.
        AIDataHelper.reportAIDataExposure(CommonUtils.getOrGenerateId(
                reportData.get(0).sessionId, 54),
                54, reportData);
    }

    /**
     * Sends a pull event (event type 1) for list type 54, the same list type used for the exposure
     * reports, with the logged-in user's id.
     */
    private void reportAIDataPull(String sid) {
        AIDataHelper dataHelper = new AIDataHelper();
        AIDataHelper.DataItem data = dataHelper.data;
        data.playPostFromListType = 54;
        data.sessionId = CommonUtils.getOrGenerateId(sid, 54);
        data.eventType = 1;
        data.uid = GeneralPreference.getUserId();
        dataHelper.clearExtractMap();
        UsageApiImpl.get().aiReport(getApplicationContext(), dataHelper.getJsonStr());
    }

    private void loadData() {
        CommonFunApiImpl.getUserVisitor(mPageIndex, mUid, GeneralPreference.getToken())
                .subscribe(result -> {
                    if (isFinishing()) {
                        return;
                    }
                    // Only the result itself is checked for null. Every branch below reads
                    // result.data without a check.
                    if (result == null) {
                        return;
                    }
                    View vDataPage = findViewById(ResourceIds2.data_page);

                    //profile level
                    TextView profileLevelTv = findViewById(ResourceIds2.profile_level);
                    if (!TextUtils.isEmpty(result.data.level)) {
                        profileLevelTv.setText(String.format(getString(ResourceIds3.visitor_level),
                                result.data.level));
                    }
                    // Bound again on each load, so a click always routes to the latest response's
                    // action.
                    profileLevelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionRouter.startTarget(ActivityVisitors.this, result.data.action
                                    , "");
                        }
                    });
                    View visitorDescGroup = findViewById(ResourceIds2.visitor_desc_group);
                    View profileVisitorsGroup = findViewById(ResourceIds2.profile_visitors_group);
                    //empty group
                    View emptyTipsTv = findViewById(ResourceIds2.empty_tips);
                    View listContent = findViewById(ResourceIds2.recycler_view);
                    View feListContent = findViewById(ResourceIds2.empty_list_content);
                    View btnViewAll = findViewById(ResourceIds2.btn_view_all);
                    // Both views are hidden at the start of each load. Only the list layout shows
                    // the total description again.
                    btnViewAll.setVisibility(View.GONE);
                    //use for total data desc text
                    TextView visitorDescTv = findViewById(ResourceIds2.visitor_desc);
                    visitorDescTv.setVisibility(View.GONE);
                    // If the first visitor has no session id, one generated id is given to every
                    // visitor on the page. That way the pull report and the later exposure reports
                    // share it. A pull is reported for every non-empty page.
                    if (!CollectionUtils.isEmpty(result.data.result)) {
                        if (TextUtils.isEmpty(result.data.result.get(0).sessionId)) {
                            //后台返回是空的将用来update本地数据
                            String sid = CommonUtils.getOrGenerateId(null,
                                    54);
                            for (ItemUserVisitor vor : result.data.result) {
                                vor.sessionId = sid;
                            }
                        }
                        reportAIDataPull(result.data.result.get(0).sessionId);
                    }
                    // Three layouts follow. Non-empty others gives an avatar summary. Zero total
                    // without view-all gives the empty hint. Everything else gives the list.
                    if (!CollectionUtils.isEmpty(result.data.others)) {
                        vDataPage.setVisibility(View.VISIBLE);
                        profileVisitorsGroup.setVisibility(View.VISIBLE);
                        emptyTipsTv.setVisibility(View.GONE);
                        visitorDescGroup.setVisibility(View.GONE);
                        List<CircleImageView> avatars = new ArrayList<>();
                        avatars.add(findViewById(ResourceIds2.avatar1));
                        avatars.add(findViewById(ResourceIds2.avatar2));
                        avatars.add(findViewById(ResourceIds2.avatar3));
                        avatars.add(findViewById(ResourceIds2.avatar4));
                        avatars.add(findViewById(ResourceIds2.avatar5));

                        int size = result.data.others.size();
                        // Fills at most five avatars, to match the five views. With three others,
                        // avatars 1 to 3 are shown and 4 and 5 keep their layout visibility.
                        for (int i = 0; i < size && i <= 4; i++) {
                            CircleImageView imgView = avatars.get(i);
                            imgView.setVisibility(View.VISIBLE);
                            ImageLoader.loadUrlKeyed(ActivityVisitors.this,
                                    result.data.others.get(i).avatar, imgView);
                        }

                        TextView nameView = findViewById(ResourceIds2.visitor_total);
                        nameView.setText(Html.fromHtml(String.format(getString(ResourceIds3.visitor_total_html),
                                result.data.total + "")));
                    } else if (result.data.total <= 0 && !result.data.viewAll) {
                        vDataPage.setVisibility(View.VISIBLE);
                        visitorDescGroup.setVisibility(View.GONE);
                        profileVisitorsGroup.setVisibility(View.GONE);
                        emptyTipsTv.setVisibility(View.VISIBLE);
                        TextView nameView = findViewById(ResourceIds2.visitor_total);
                        nameView.setText(Html.fromHtml(String.format(getString(ResourceIds3.visitor_total_html),
                                result.data.total + "")));
                    } else {
                        vDataPage.setVisibility(View.GONE);
                        visitorDescGroup.setVisibility(View.VISIBLE);
                        visitorDescTv.setVisibility(View.VISIBLE);
                        visitorDescTv.setText(String.format(getString(ResourceIds3.visitor_total_desc),
                                result.data.total + ""));
                        //可以查看所有访客
                        if (result.data.viewAll) {
                            mCanViewAll = true;
                            // An empty first page shows the empty-list view and returns before
                            // hasMore is touched.
                            if (mPageIndex == 1 && (result.data.result == null
                                    || result.data.result.size() == 0)) {
                                // 后台返回空数据，则不展示列表数据
                                listContent.setVisibility(View.GONE);
                                feListContent.setVisibility(View.VISIBLE);
                                return;
                            }
                            vDataPage.setVisibility(View.GONE);
                            // Only page 1 restarts exposure reporting. Appended pages are reported
                            // as the user scrolls to them.
                            if (mPageIndex == 1) {
                                mAdapterVisitors.setVisitors(result.data.result);
                                firstReportExposure();
                            } else {
                                mAdapterVisitors.appendVisitors(result.data.result);
                            }
                            hasMore = result.data.more;
                        } else if (result.data.total > 5) {
                            mAdapterVisitors.setVisitors(result.data.result);
                            firstReportExposure();
                            vDataPage.setVisibility(View.VISIBLE);

                            vDataPage.setOnClickListener(v -> {
                                if (!TextUtils.isEmpty(result.data.action)) {
                                    ActionRouter.startTarget(this, result.data.action, null);
                                }
                            });
                        } else {
                            // Reached without view-all when the total is 1 to 5: the visitors are
                            // shown with no link and no paging.
                            mAdapterVisitors.setVisitors(result.data.result);
                            firstReportExposure();
                            vDataPage.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Steps the page back so the next onLoadMore asks for the same page again. A
                    // failure on page 1 leaves the index at 1.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                });
    }

    /**
     * The from value is used only for the page-show event in onCreate.
     */
    public static void start(Context context, String userId, String from) {
        Intent it = new Intent(context, ActivityVisitors.class);
        it.putExtra(EXTRA_USER_ID, userId);
        it.putExtra(EXTRA_USER_FROM, from);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_visitors);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mUid = getIntent().getStringExtra(EXTRA_USER_ID);
        String from = getIntent().getStringExtra(EXTRA_USER_FROM);
        AppEventLogger.logSimpleEvent("fm_event_visitor_page_show", from);
        // No load starts here. onResume, which follows onCreate, makes the first request.
        initView();
    }

    @Override
    public void onLoadMore() {
        // Without hasMore the page index stays put, so repeated load-more calls at the end of the
        // list send no request.
        if (hasMore) {
            mPageIndex++;
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume until a response grants view-all.
        if (!mCanViewAll) {
            loadData();
        }
    }
}
