/*
 * Shows a two-column grid of room cards for one list type, loading pages through a lazily created
 * RoomListPager and rendering them with a CardListAdapter. The adapter and first load are set up
 * only once the view exists, the fragment is visible and the type is non-empty. Pager results flow
 * into loadSuccess or onError, then into onRoomInfoLoaded or loadFailed, which switch the loading,
 * empty and error views. Swipe-to-refresh and scroll-to-end drive reloads and extra pages. Newly
 * seen cards are reported for exposure, tracked by lastVisiblePosition and lastReportedPosition.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoData;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources2.R;

import app.event.model.RoomMessage;

import events.EventBus;

import family.members.RoomListPager;

import room.list.RoomListener;
import room.list.RoomListRepo;

import app.adapter.CardListAdapter;

import app.analytics.AppEventLogger;

public class RoomListFragment extends BaseFragment implements CardListAdapter.CardCallback {
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private LoadMoreRecyclerView recyclerView;
    private View loadingView;
    private View errorView;
    private TextView emptyText;
    private CardListAdapter adapter;
    /**
     * Last value passed to setUserVisibleHint; onCreateView checks it so the adapter is only built
     * for a page the user can see.
     */
    private boolean userVisible = false;
    private String type, fromPage;
    /**
     * Volatile because getPresenter creates it with double-checked locking; onDetach clears it, so
     * a later attach builds a new pager.
     */
    private volatile RoomListPager presenter;
    /**
     * Rooms used for scroll-time exposure reports; cleared on a first page or an append, then
     * refilled in onRoomInfoLoaded.
     */
    private final List roomList = new ArrayList<>();
    /**
     * Read only when the view is first inflated, so setExploreHidden affects the explore button
     * only if called before onCreateView builds rootView.
     */
    private boolean hideExplore = false;

    private LinearLayoutManager layoutManager;
    /**
     * lastVisiblePosition only grows, so scrolling back up reports nothing new;
     * lastReportedPosition is the last list index already sent and decides where the next scroll
     * report starts.
     */
    private int lastVisiblePosition, lastReportedPosition;

    /**
     * Callers reach this only when adapter is null, so the adapter, load-more listener and refresh
     * layout are set up once per attached view. The first page load is then requested.
     */
    private void initAdapter() {

        // Inside ActivityRoomList the adapter is hosted by this fragment; elsewhere the parent
        // fragment is cast to BaseFragment and used as the host.
        adapter = new CardListAdapter(getActivity() instanceof ActivityRoomList ?
                this : (BaseFragment) getParentFragment(), type, fromPage, this);
        adapter.bindRecyclerView(recyclerView);
        recyclerView.swapAdapter(adapter, false);

        recyclerView.setLoadMoreListener(() -> loadMore());

        initRefreshLayout();

        getPresenter().loadPage(false, true);
    }

    /**
     * The 500 ms delay gives the RecyclerView time to lay out the new cards before the last
     * visible position is read.
     */
    private void reportExposureDelayed(List list){
        // report exposure after a short delay
        new Handler().postDelayed(() ->{
            reportExposureToLastVisible(list);
        },500);
    }

    /**
     * Lazily creates the pager with a listener that sends results back into this fragment. The
     * class-wide lock is shared by every instance of this fragment.
     */
    private RoomListPager  getPresenter(){
        if(presenter == null){
            synchronized(RoomListFragment.class)  {
                if(presenter == null) presenter = new RoomListPager(this,
                        RoomListRepo.Companion.getInstance(), new RoomListener() {
                    @Override
                    public boolean handleRoomInfo(RoomInfoData data) {
                        return false;
                    }

                    @Override
                    public boolean validate(String message) {

                        if (!TextUtils.isEmpty(message)) {
                            DialogHelper.showMultiButtonDialog(mActivity, null, message,
                                    mContext.getString(R.string.confirm), null,
                                    (dialog, which) -> finishActivity(dialog, which), false);
                        }

                        GeneralPreference.setValidateRequired(false);

                        return true;
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadFailed();
                    }

                    @Override
                    public void loadSuccess(BasicResponse response, ArrayList list,
                                            boolean append, boolean hasMore) {
                        if(append) {
                            adapter.addCards(list);
                        }
                        else {

                            adapter.setCards(list, hasMore);
                        }
                        onRoomInfoLoaded(response, adapter.getCards(), append);
                    }

                    private void finishActivity(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                }, type);
            }
        }
        return presenter;
    }

    /**
     * Reports every card from index 0 up to the last visible position, and moves
     * lastVisiblePosition there so later scrolls report only cards beyond it.
     */
    private void reportExposureToLastVisible(List list){

        if(isAdded() && layoutManager != null) {
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            reportExposure(true, 0, lastVisiblePosition, list);
        }
    }

    /**
     * The null check keeps the colors and listener from being set more than once per view.
     */
    private void initRefreshLayout() {
        if (refreshLayout == null) {
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_progress_color),
                    getResources().getColor(android.R.color.holo_blue_bright),
                    getResources().getColor(android.R.color.holo_purple),
                    getResources().getColor(android.R.color.holo_green_light));
            refreshLayout.setOnRefreshListener(() -> refresh());
        }

    }

    /**
     * Runs only from the load-more listener set in initAdapter, after getPresenter has created the
     * pager. The adapter shows its loading state only when the pager starts another page.
     */
    private void loadMore() {

        if(presenter.loadNextPage()) {
            adapter.onLoadMore();
        }

    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void onExploreClick(View view) {
         if (mContext != null) {
             UsageApiImpl.get().report(mContext, "event_follow_go_to_explore_click", "Click");
         }
        EventBus.getDefault().post(RoomMessage.forCode(21L, 1));
    }

    public RoomListFragment() {

    }

    public static RoomListFragment newInstance(String type, String fromPage) {
        RoomListFragment fragment = new RoomListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("fromPage", fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    public static RoomListFragment newInstanceWithBgColor(String type, String fromPage, int colorId) {
        RoomListFragment fragment = new RoomListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("fromPage", fromPage);
        args.putString("bgColor", "" + colorId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the report through AIDataHelper and sends its JSON; reportAiEvent logs the same
     * session, list type, uid and event type as a named analytics event.
     */
    private void reportAiSession(String sessionId, int type) {
        if (mContext == null) {
            return;
        }
        AIDataHelper aiDataHelper = new AIDataHelper();
        aiDataHelper.data.playPostFromListType = type;
        aiDataHelper.data.sessionId = sessionId;
        aiDataHelper.data.eventType = 1;
        aiDataHelper.data.uid = GeneralPreference.getUserId();
        aiDataHelper.clearExtractMap();
        UsageApiImpl.get().aiReport(mContext, aiDataHelper.getJsonStr());
    }

    private void reportAiEvent(String sessionId, int type) {

        if (mContext == null) {
            return;
        }
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("sessionId", sessionId);
        arguments.put("playPostFromListType", type + "");
        arguments.put("uid", GeneralPreference.getUserId());
        arguments.put("eventType", "1");
        AppEventLogger.logEventWithParams("fm_event_ai_report", arguments);
    }

    /**
     * Ends any pending pull-to-refresh first, even when the fragment is detached. Empty data
     * returns early after picking the view to show: a blank message sets the no-data text, a
     * non-blank one becomes the error text. The error view is shown only if the adapter has no
     * items. With rooms present, the exposure state resets on page 1 or an append.
     */
    public void onRoomInfoLoaded(BasicResponse response, List list, boolean append) {
        CommonUtils.logTrace("Load room info success");
        if (refreshCallback != null) {
            refreshCallback.freshFinish();
        }

        if (!isAdded() || response == null || response.data == null) {
            return;
        }
        reportAiSession(((RoomInfoData) response.data).getSessionId(),((RoomInfoData) response.data).getListType());
        reportAiEvent(((RoomInfoData) response.data).getSessionId(),((RoomInfoData) response.data).getListType());


        loadingView.setVisibility(View.GONE);
        if (response.data != null && ((RoomInfoData) response.data).shareWindows != null) {
            DialogHelper.showInviteDialog(getActivity(), ((RoomInfoData) response.data).shareWindows);
        }

        if (response.data == null || CollectionUtils.isEmpty(((RoomInfoData) response.data).getList())) {
            if(TextUtils.isEmpty(response.message)) {
                emptyText.setText(getString(R.string.no_data));
                emptyText.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);

            }else{
                ((TextView) errorView.findViewById(R.id.error_message)).setText(response.message);
            }
            if (adapter == null || adapter.getItemCount() < 1) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        if (adapter.getPage() == 1 || append) {
            lastReportedPosition = 0;
            roomList.clear();
        }

        // On an append the list passed in is the adapter's whole card list, which refills roomList
        // after the clear above.
        roomList.addAll(append ? list : ((RoomInfoData) response.data).getList());

        if (adapter.getPage() == 1 || append) {

            reportExposureDelayed(append ? list : ((RoomInfoData) response.data).getList());
        }

        emptyText.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

    }

    public void setExploreHidden(boolean hideExplore) {
        this.hideExplore = hideExplore;
    }
    /*
    refresh the list
    */
    public void refresh(){
        if (!isAdded() || refreshLayout == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
        refreshCallback = () -> {
            stopRefreshing();
        };

        CardListAdapter adapter = this.adapter;
        if(adapter != null)  {
            adapter.resetPage();
            getPresenter().reset();
        }

    }
    /*
    refresh the list and no reset page number
    */
    public void refreshCurrent() {

        CardListAdapter adapter = this.adapter;

        if(adapter != null) getPresenter().refresh();

    }

    /**
     * Called by onRoomInfoLoaded and loadFailed to end the refresh that refresh() started.
     */
    public static interface RefreshCallback{
        void freshFinish();
    }

    private RefreshCallback refreshCallback;

    /**
     * Ends any pending refresh, then shows the error view with the no-data text only if the
     * adapter exists and is empty. A short toast is added when there is no network.
     */
    public void loadFailed() {

        if (refreshCallback != null) {
            refreshCallback.freshFinish();
        }

        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);

        CardListAdapter adapter = this.adapter;

        if (adapter != null && adapter.getItemCount() == 0) {
            ((TextView) errorView.findViewById(R.id.error_message)).setText(getString(R.string.no_data));
            errorView.setVisibility(View.VISIBLE);
        }
        emptyText.setVisibility(View.GONE);
        if (!ChannelUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getContext(), getString(R.string.network_unavailable));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            fromPage = getArguments().getString("fromPage");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is kept until onDetach, so a recreated view reuses the earlier layout and its
     * listeners instead of inflating again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fm_fragment_room_list_layout, null, false);
            try {
                if (getArguments() != null) {
                    // bgColor holds the colorId from newInstanceWithBgColor as a decimal string,
                    // for example "-16777216", and is passed as a color value. A value that fails
                    // to parse is logged and the default background stays.
                    String bgColor = getArguments().getString("bgColor");
                    if (!TextUtils.isEmpty(bgColor)) {
                        rootView.setBackgroundColor(Integer.parseInt(bgColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.room_list);
            layoutManager = new GridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(layoutManager);

            loadingView = rootView.findViewById(R.id.loading_view);
            loadingView.setVisibility(View.VISIBLE);

            errorView = rootView.findViewById(R.id.error_view);
            errorView.setVisibility(View.GONE);
            View explore = errorView.findViewById(R.id.explore_button);

            if (hideExplore) {
                explore.setVisibility(View.GONE);
            } else {
                explore.setVisibility(View.VISIBLE);
            }

            explore.setOnClickListener(v -> onExploreClick(v));
            emptyText = rootView.findViewById(R.id.empty_text);
            // Covers the case where the visibility hint arrived before the view existed;
            // setUserVisibleHint covers the opposite order.
            if (!TextUtils.isEmpty(type) && userVisible && adapter == null && recyclerView != null) {
                initAdapter();
            }

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged (RecyclerView recyclerView, int newState){

                    super.onScrollStateChanged(recyclerView, newState);

                    // Reports only once scrolling settles, and only for positions past the
                    // furthest one reported so far. For example, with lastVisiblePosition 5 and a
                    // new last visible position of 9, positions 6 to 9 are reported and 9 is
                    // stored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int visiblePosition = layoutManager.findLastVisibleItemPosition();
                        if(visiblePosition > lastVisiblePosition) {
                            reportExposure(false, lastVisiblePosition + 1, visiblePosition, null);
                            lastVisiblePosition = visiblePosition;
                        }
                    }
                }
            });
        }


        return rootView;
    }

    @Override
    public void onDetach() {
        // Clears the adapter, views and pager, so a later attach starts from a new layout and a
        // new first-page load.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        rootView = null;
        refreshLayout = null;
        adapter = null;
        presenter = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        if (isVisibleToUser && !TextUtils.isEmpty(type) && adapter == null && recyclerView != null) {
            initAdapter();
        }
    }

    // reports AI exposure for the items between start and end
    private void reportExposure(boolean viewAll, int start, int end, List list){

        if (!isAdded()) {
            return;
        }

        List<RoomInfo> tempList = new ArrayList<>();
        tempList.addAll((list == null)? roomList : list);

        if(CollectionUtils.isEmpty(tempList)) {
            return;
        }

        int total = tempList.size();
        start = (viewAll) ? start : (lastReportedPosition == 0)? 0 : lastReportedPosition + 1 ;
        end = (end == (total +  tempList.get(0).exposurePos) && total > 0)?
                end - tempList.get(0).exposurePos - 1 : end - tempList.get(0).exposurePos;
        int type = tempList.get(0).getListType();
        if(start <= end && end < total) {

            List<AIReportItem> exposurePosList = new ArrayList<>();

            // Recorded before the loop, so skipped rooms in the range still count as handled.
            lastReportedPosition = end;

            AIReportItem item;
            RoomInfo roomInfo;

            for (int index = start; index <= end; ++index) {

                item = new AIReportItem();

                roomInfo = tempList.get(index);

                if(roomInfo.exposureTime == 0) continue;
                type = roomInfo.getListType();

                item.sessionId = CommonUtils.getOrGenerateId(roomInfo.sessionId, type);
                item.postUid = roomInfo.getId();
                item.postId = roomInfo.getId();
                item.roomId = roomInfo.getId();
                item.time = FormatUtils.formatDate(roomInfo.exposureTime, FormatUtils.dateTimeFormat);
                item.position = index + 1;

                exposurePosList.add(item);
            }

            if (!CollectionUtils.isEmpty(exposurePosList)) {

                String sessionId = CommonUtils.getOrGenerateId(exposurePosList.get(0).sessionId, type);
                AIDataHelper.reportAIDataExposure(sessionId, type,  exposurePosList);
            }

        }
    }
}
