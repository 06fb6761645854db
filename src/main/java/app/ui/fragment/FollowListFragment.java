/*
 * Shows the user's follow list in a paged RecyclerView and reports which rows the user has seen. A
 * FollowListAdapter loads the pages and calls back into onRefreshStarted, onPageLoaded and
 * loadFailed, which keep the users list in step with what was loaded and switch the loading, empty
 * and list views. The adapter is created only once the fragment has a non-empty type, has been
 * made visible and has a view, whichever of onCreateView or setUserVisibleHint comes last.
 * Exposure reports come from scroll-idle events and from one delayed pass after the first page.
 * They are batched per list type through AIDataHelper, and exposedPosition stops any row from
 * being reported twice until a refresh resets it.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUser;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUserList;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ColorResources;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.adapter.FollowListAdapter;
import app.event.model.RoomMessage;

import events.EventDispatcher;

public class FollowListFragment extends BaseFragment implements FollowListAdapter.FollowListCallback {
    private boolean userVisible = false;
    private LoadMoreRecyclerView recyclerView;
    private FollowListAdapter presenter;
    private String type;
    private View rootView;
    private View loadingView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Copy of the loaded rows in adapter order; reportExposure indexes into it, so page 1 rows
     * must sit at its head.
     */
    private List<FollowUser> users = new ArrayList<>();
    /**
     * Index in users of the last row already reported; -1 means nothing has been reported since
     * the last refresh.
     */
    private int exposedPosition = -1;
    /**
     * Highest adapter position seen at scroll idle, so that scrolling back up reports nothing new.
     */
    private int lastVisiblePosition;
    private String fromPage;
    private String source;
    /**
     * Two bits that must both be cleared before the first delayed exposure pass runs: a refresh
     * load keeps only 0x01, a non-refresh page 1 load keeps only 0x10. For example, 0x11 & 0x01 =
     * 0x01, and then 0x01 & 0x10 = 0.
     */
    private int exposureFlags = 0x11;
    /**
     * Running 1-based positions stamped on reported rows, kept separately for each list type and
     * reset on refresh.
     */
    private int position1005Counter = 1;
    private int position1011Counter = 1;

    /**
     * Arguments are read back in onAttach; the top value is stored under "setTop" and ends up in
     * source.
     */
    public static FollowListFragment newInstance(String type, String top, String fromPage) {
        FollowListFragment followListFragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("fromPage", fromPage);
        bundle.putString("setTop", top);
        followListFragment.setArguments(bundle);
        return followListFragment;
    }

    /**
     * Logs the click when a context exists, then posts a RoomMessage on the event bus for other
     * screens to act on.
     */
    private void onExploreClick(View v) {
        if (mContext != null) {
            UsageApiImpl.get().report(mContext, "event_follow_go_to_explore_click", "Click");
        }
        RoomMessage msg = RoomMessage.forCode(21L, 1);
        EventDispatcher.getInstance().post(msg);
    }

    /**
     * Reports rows not yet exposed up to adapter position end. The start index comes from
     * exposedPosition, not from the begin argument.
     */
    private void reportExposure(int begin, int end) {
        if (isAdded() && !CollectionUtils.isEmpty(users)) {
            List<AIReportItem> list1005 = new ArrayList<>();
            List<AIReportItem> list1011 = new ArrayList<>();
            // Adapter positions are shifted from users indexes by the first row's exposurePos.
            int exposureOffset = users.get(0).exposurePos;
            if (exposedPosition < 0) {
                begin = 0;
            } else {
                begin = exposedPosition + 1;
            }
            // Example: exposurePos 2 and end 7 give index 5; with only 4 users it is clamped to 3.
            int toIndex = end - exposureOffset;
            if (toIndex >= users.size() && users.size() > 0) {
                toIndex = users.size() - 1;
            }
            // Nothing new to report, or users is empty after the clamp.
            if (begin > toIndex || toIndex >= users.size()) {
                return;
            }

            // Set optimistically; the loop below pulls it back if it stops early.
            exposedPosition = toIndex;
            boolean hasItemExposed = false;
            for (int i = begin; i <= toIndex; i++) {
                FollowUser item = users.get(i);
                // Rows with neither a uid nor a funid carry no user and are skipped, but still
                // count as passed.
                if (item.getUid() == null && item.getFunid() == 0) {
                    continue;
                }
                // A row with no exposure time that comes after an exposed row ends the scan, so it
                // and the rest are retried on the next call. Leading rows like this are passed
                // over.
                if (item.exposureTime == 0) {
                    if (hasItemExposed) {
                        exposedPosition = i - 1;
                        break;
                    }
                } else {
                    AIReportItem aiReportItem = new AIReportItem();
                    int type = users.get(i).getListType();
                    aiReportItem.sessionId = CommonUtils.getOrGenerateId(item.getSessionId(), type);
                    aiReportItem.postUid = item.getUid();
                    aiReportItem.postId = item.getCurrentRoomId();
                    aiReportItem.roomId = item.getCurrentRoomId();
                    aiReportItem.time = FormatUtils.formatDate(item.exposureTime, FormatUtils.dateTimeFormat);
                    // Type 1005 goes to its own batch; every other list type is grouped under
                    // 1011.
                    if (type == 1005) {
                        aiReportItem.position = position1005Counter++;
                        list1005.add(aiReportItem);
                    } else {
                        aiReportItem.position = position1011Counter++;
                        list1011.add(aiReportItem);
                    }
                    hasItemExposed = true;
                }
            }
            // Each batch is sent in one call under the first item's session id, or a generated one
            // if that is missing.
            if (!CollectionUtils.isEmpty(list1005)) {
                String sessionId = list1005.get(0).sessionId;
                sessionId = CommonUtils.getOrGenerateId(sessionId, 1005);
                AIDataHelper.reportAIDataExposure(sessionId, 1005, list1005);
            }
            if (!CollectionUtils.isEmpty(list1011)) {
                String sessionId = list1011.get(0).sessionId;
                sessionId = CommonUtils.getOrGenerateId(sessionId, 1011);
                AIDataHelper.reportAIDataExposure(sessionId, 1011, list1011);
            }
        }
    }

    /**
     * Sends one AI event of type 1 for a freshly loaded list, tagged with its session id, list
     * type and the current user id.
     */
    private void reportAiData(String sessionString, int listType) {
        if (mContext == null) {
            return;
        }
        AIDataHelper aiDataHelper = new AIDataHelper();
        AIDataHelper.DataItem data = aiDataHelper.data;
        data.playPostFromListType = listType;
        data.sessionId = sessionString;
        data.eventType = 1;
        data.uid = GeneralPreference.getUserId();
        aiDataHelper.clearExtractMap();              // 清空数据
        UsageApiImpl.get().aiReport(mContext, aiDataHelper.getJsonStr());
    }


    /**
     * Reads the arguments before onCreateView needs type for the adapter check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            fromPage = getArguments().getString("fromPage");
            source = getArguments().getString("setTop");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view once and reuses rootView on later calls, so listeners and the adapter are
     * not set up again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = LayoutInflater.from(getContext()).inflate(IdResources.fragment_follow_list, null, false);
            recyclerView = rootView.findViewById(ResourceIds2.recycler_view);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            loadingView = rootView.findViewById(ResourceIds2.loading_view);
            loadingView.setVisibility(View.VISIBLE);
            emptyView = rootView.findViewById(ResourceIds2.empty_view);
            emptyView.findViewById(ResourceIds2.explore_button).setOnClickListener(this::onExploreClick);
            // Same guard as setUserVisibleHint; presenter == null keeps the adapter from being
            // built twice.
            if (!TextUtils.isEmpty(type) && userVisible && presenter == null && recyclerView != null) {
                presenter = new FollowListAdapter(mContext, source, type, fromPage, this);
                presenter.setRecyclerView(recyclerView);
                recyclerView.swapAdapter(presenter, false);
                recyclerView.setLoadMoreListener(presenter);
                initRefreshLayout();
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Works only at idle; the local named firstVisibleItem holds the last visible
                    // position, and only growth past lastVisiblePosition triggers a report.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                        if (firstVisibleItem > lastVisiblePosition) {
                            reportExposure(lastVisiblePosition + 1, firstVisibleItem);
                            lastVisiblePosition = firstVisibleItem;
                        }
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Rescans from the top after a load. reportExposure still skips rows up to exposedPosition.
     */
    private void reportVisibleExposure() {
        if (isAdded() && layoutManager != null) {
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            lastVisiblePosition = lastVisible;
            reportExposure(0, lastVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Can run before the view exists; in that case onCreateView creates the adapter instead.
     */
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        userVisible = isUserVisible;
        if (isUserVisible && !TextUtils.isEmpty(type) && presenter == null && recyclerView != null) {
            presenter = new FollowListAdapter(mContext, source, type, fromPage, this);
            presenter.setRecyclerView(recyclerView);
            recyclerView.swapAdapter(presenter, false);
            recyclerView.setLoadMoreListener(presenter);
            initRefreshLayout();
        }
    }

    /**
     * Called by the adapter before a refresh loads, so exposure tracking starts over with the new
     * data.
     */
    @Override
    public void onRefreshStarted() {
        users.clear();
        exposureFlags = 0x11;
        exposedPosition = -1;
        position1005Counter = 1;
        position1011Counter = 1;
    }

    /**
     * A refresh with no response and no rows still clears the 0x01 bit, so the first exposure pass
     * is not left waiting.
     */
    @Override
    public void onPageLoaded(BasicResponse response, List parsed, boolean isRefresh) {
        CommonUtils.logTrace("Load room info success");
        if (response == null && parsed == null && isRefresh && isAdded()) {
            exposureFlags &= 0x01;
            if (exposureFlags == 0) {
                firstReportExposure();
            }
        }
        // The listener is told before the isAdded check, so a swipe spinner stops even if the
        // fragment has been detached.
        if (refreshListener != null) {
            refreshListener.freshFinish();
        }
        if (!isAdded()) {
            return;
        }
        if (response != null) {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (response.data != null) {
                reportAiData(((FollowUserList) response.data).getSessionId(), ((FollowUserList) response.data).getListType());
            }
            if (response.data == null || ((FollowUserList) response.data).getUsers() == null
                    || ((FollowUserList) response.data).getUsers().size() == 0) {
                if (presenter != null && presenter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    if (mContext != null) {
                        UsageApiImpl.get().report(mContext, "event_follow_go_to_explore_display", "Display");
                    }
                }
            } else {
                // On page 1 a refresh appends to the users list that onRefreshStarted cleared. A
                // non-refresh load puts its rows at the front, ahead of any rows already held.
                if (presenter.getPage() == 1) {
                    if (isRefresh) {
                        exposureFlags &= 0x01;
                        users.addAll(parsed);
                    } else {
                        exposureFlags &= 0x10;
                        if (CollectionUtils.isEmpty(users)) {
                            users.addAll(parsed);
                        } else {
                            users.addAll(0, parsed);
                        }
                    }
                    if (exposureFlags == 0) {
                        firstReportExposure();
                    }
                } else {
                    users.addAll(parsed);
                }
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Storing the listener also starts a refresh; freshFinish is called when the load succeeds or
     * fails.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        if (null != presenter) {
            presenter.refresh();
        }
    }

    /**
     * Waits 500 ms so the RecyclerView can lay out the new rows before the last visible position
     * is read.
     */
    private void firstReportExposure() {
        new Handler().postDelayed(this::reportVisibleExposure, 500);
    }

    public void loadNextPage() {
        if (null != presenter) {
            presenter.reload();
        }
    }

    /**
     * Shows the empty view only if the adapter holds no rows; otherwise the existing list stays on
     * screen.
     */
    @Override
    public void loadFailed() {
        if (refreshListener != null) {
            refreshListener.freshFinish();
        }
        if (!isAdded()) {
            return;
        }
        if (presenter != null && presenter.getItemCount() == 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the swipe layout once; a swipe refreshes through setRefreshListener with stopRefresh
     * as the listener.
     */
    private void initRefreshLayout() {
        if (refreshLayout == null) {
            refreshLayout = rootView.findViewById(ResourceIds2.swipe_refresh_layout);
            refreshLayout.setColorSchemeColors(getResources().getColor(ColorResources.refresh_color),
                    getResources().getColor(android.R.color.holo_blue_bright),
                    getResources().getColor(android.R.color.holo_purple),
                    getResources().getColor(android.R.color.holo_green_light));
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }
    }

    /**
     * Reached only through onRefresh, which is registered after refreshLayout is assigned.
     */
    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void onRefresh() {
        setRefreshListener(this::stopRefresh);
    }

    /**
     * Lets callers learn when a load started by setRefreshListener has finished.
     */
    public interface RefreshListener {
        void freshFinish();
    }

    private RefreshListener refreshListener;
}
