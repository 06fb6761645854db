/*
 * Shows a room page: it fetches the current user's "me" info, then shows either the user's own
 * room card or a create-room entry above a tab strip whose pages are built from the server's tab
 * list. The first load starts from onCreateView or setUserVisibleHint, once a type argument is
 * present, the fragment is visible and the view pager has not yet been looked up; loadMeInfo shows
 * a login prompt instead when no one is logged in. onMeInfoLoaded rebuilds the tabs and
 * fragmentMap, which the inner pager adapter reads by position, and then sends session analytics.
 * Pull-to-refresh and refreshIfVisible both go through setFreshListener, which either reloads
 * everything with a completion callback or reloads the card and asks each child page to refresh.
 */
package com.prilelor.livevoice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfoExtraKt;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomMeInfoData;
import com.prilelor.livevoice.model.liveroom.roominfo.Tab;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.util.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import resources.ColorIds;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import resources.ViewIds;
import resources.StringIds;

import app.ui.fragment.FollowListFragment;
import app.ui.fragment.RoomListFragment;

import app.analytics.AppEventLogger;

import action.ActionRouter;

/**
 * The view is inflated once per instance and cached, so all view fields below stay bound for the
 * fragment's lifetime once onCreateView has run.
 */
public class RoomTabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Keys are Integer tab positions 0..size-1 and values are the page fragments; it is cleared
     * and refilled on each tab rebuild and read live by TabPagerAdapter, so its keys must stay
     * contiguous from 0.
     */
    private Map fragmentMap = new HashMap();
    /**
     * Bumped by every new TabPagerAdapter and shifted into the high 32 bits of its item ids, so
     * each rebuilt tab set gets ids distinct from the previous one.
     */
    private int pagerGeneration;
    /**
     * Created on the first tab build and then kept, which stops rebuilds from stacking duplicate
     * listeners on the pager and tab layout.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * Tab to open after a build; comes from the arguments and is reset to 0 when it is past the
     * last tab.
     */
    private int selectedIndex;
    private View rootView;
    private View contentView;
    private View backgroundView;
    private String type;
    private String fromPage;
    private String setTop;
    /**
     * Recorded by setUserVisibleHint and checked in onCreateView, so a hint that arrives before
     * the view exists still triggers the first load later.
     */
    private boolean userVisible = false;
    private SwipeRefreshLayout swipeRefresh;
    private View createRoomView;
    private View myRoomView;
    /**
     * Non-null only during a full refresh; called when the me-info request finishes, on success
     * with a tab rebuild or on error.
     */
    private FreshListener freshListener;
    private TextView errorText;
    private View loginPromptView;

    public interface FreshListener {
        void freshFinish();
    }

    /**
     * Packs the arguments that onAttach reads back; superSelectIndex is only read in onCreateView,
     * where 0 lets the first load start right away.
     */
    public static RoomTabsFragment newInstance(String type, String setTop, int superSelectIndex, int selectedIndex, String fromPage) {
        RoomTabsFragment fragment = new RoomTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("superSelectIndex", superSelectIndex);
        bundle.putInt("selectedIndex", selectedIndex);
        bundle.putString("fromPage", fromPage);
        bundle.putString("setTop", setTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflated without a parent so the tab's own container supplies layout params when it is set
     * as a custom view.
     */
    public View createTabView(Context context, String value) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(IdResources.item_room_tab, null);
        TextView title = view.findViewById(ViewIds.tab_title);
        title.setText(value);
        return view;
    }




    /**
     * Does nothing before the view exists. While the login prompt is showing, it asks for a load
     * with a tab rebuild and then clears the listener, which also refreshes each child page;
     * otherwise it only reloads me info, which rebuilds tabs only if none exist yet.
     */
    public void refreshIfVisible() {
        if (loginPromptView != null) {
            if (loginPromptView.getVisibility() == View.VISIBLE) {
                loadMeInfo(true);
                setFreshListener(null);
            } else {
                loadMeInfo(false);
            }
        }
    }

    /**
     * Arguments are read here so type and selectedIndex are set before onCreateView and
     * setUserVisibleHint test them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            selectedIndex = getArguments().getInt("selectedIndex");
            fromPage = getArguments().getString("fromPage");
            setTop = getArguments().getString("setTop");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls, such as after the view is destroyed and recreated, reuse the cached tree
        // and skip all binding below.
        if (rootView == null) {
            rootView = inflater.inflate(IdResources.fragment_room_tabs, null, false);
            contentView = rootView.findViewById(ViewIds.content_layout);
            contentView.setVisibility(View.GONE);
            tabLayout = rootView.findViewById(ViewIds.tab_layout);
            backgroundView = rootView.findViewById(ViewIds.background_view);
            backgroundView.setVisibility(View.VISIBLE);
            createRoomView = rootView.findViewById(ViewIds.create_room_layout);
            myRoomView = rootView.findViewById(ViewIds.my_room_layout);
            loginPromptView = rootView.findViewById(ViewIds.login_prompt_layout);
            //AppBar有透明渐变色
            AppBarLayout appBarLayout = rootView.findViewById(ViewIds.app_bar);
            appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                onOffsetChanged(appBarLayout, appBarLayout1, verticalOffset);
            });
            loginPromptView.findViewById(ViewIds.login_button).setOnClickListener(view -> onLoginClick(view));
            errorText = rootView.findViewById(ViewIds.error_text);
            initRefresh();
            // The viewPager reference doubles as a loaded-once flag: it is looked up only together
            // with the first load, here or in setUserVisibleHint, whichever runs once the view
            // exists and the fragment is visible.
            if (!TextUtils.isEmpty(type) && userVisible && viewPager == null) {
                viewPager = (ViewPager) rootView.findViewById(ViewIds.view_pager);
                // The first load starts here only when the superSelectIndex argument is 0.
                if (getArguments().getInt("superSelectIndex") == 0) {
                    loadMeInfo(true);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * May run before onCreateView; then only userVisible is stored and onCreateView starts the
     * load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!TextUtils.isEmpty(type) && userVisible && viewPager == null) {
            if (rootView != null){
                viewPager = (ViewPager) rootView.findViewById(ViewIds.view_pager);
                loadMeInfo(true);
            }
        }
    }

    /**
     * Fills the own-room card and hides the create entry; a null room leaves every view untouched.
     */
    private void bindMyRoom(RoomInfo myRoom, String requestId) {
        if (myRoom != null) {
            myRoomView.setVisibility(View.VISIBLE);
            createRoomView.setVisibility(View.GONE);
            View rtv = myRoomView.findViewById(ViewIds.room_type_tag);
            ImageView roomPoster = (ImageView) myRoomView.findViewById(ViewIds.room_poster);
            TextView roomName = myRoomView.findViewById(ViewIds.room_name);
            TextView roomOnlineUserCount = myRoomView.findViewById(ViewIds.room_online_count);
            ImageView roomLocaleMedalUrl = myRoomView.findViewById(ViewIds.room_country_flag);
            ImageLoader.loadKeyedUrl(mContext, myRoom.countryUrl, roomLocaleMedalUrl);
            final ImageView roomBorder = myRoomView.findViewById(ViewIds.room_border);
            final View roomBg = myRoomView.findViewById(ViewIds.room_bg);

            ImageView iv_poster = myRoomView.findViewById(ViewIds.room_level_badge);
            // Four avatar slots plus a fifth "more" slot that shows the overflow count.
            List<View> vAvatars = new ArrayList<>(5);
            vAvatars.add(myRoomView.findViewById(ViewIds.avatar_layout_1));
            vAvatars.add(myRoomView.findViewById(ViewIds.avatar_layout_2));
            vAvatars.add(myRoomView.findViewById(ViewIds.avatar_layout_3));
            vAvatars.add(myRoomView.findViewById(ViewIds.avatar_layout_4));
            vAvatars.add(myRoomView.findViewById(ViewIds.avatar_more_layout));
            List<ImageView> vAvatarImgs = new ArrayList<>(4);
            vAvatarImgs.add((ImageView) myRoomView.findViewById(ViewIds.avatar_image_1));
            vAvatarImgs.add((ImageView) myRoomView.findViewById(ViewIds.avatar_image_2));
            vAvatarImgs.add((ImageView) myRoomView.findViewById(ViewIds.avatar_image_3));
            vAvatarImgs.add((ImageView) myRoomView.findViewById(ViewIds.avatar_image_4));

            if (myRoom.roomType == 1) {
                rtv.setVisibility(View.VISIBLE);
            } else {
                rtv.setVisibility(View.GONE);
            }
            // All five slots are hidden first so slots from an earlier bind with more avatars
            // disappear.
            for (View a : vAvatars) {
                a.setVisibility(View.GONE);
            }
            if (myRoom.getAvatarList() != null && myRoom.getAvatarList().size() > 0) {
                int index = 0;
                for (String url : myRoom.getAvatarList()) {
                    // At most four avatars are drawn; with 6 urls, slots 0 to 3 are filled and the
                    // rest are skipped.
                    if (index > 3) {
                        break;
                    } else {
                        View a = vAvatars.get(index);
                        ImageView au = vAvatarImgs.get(index);
                        ImageLoader.loadKeyedUrl(mContext, url, au);
                        a.setVisibility(View.VISIBLE);
                        index++;
                    }
                }
                View v5 = vAvatars.get(4);
                // Overflow is the in-position user count minus the full avatar list size; with 7
                // users and 4 urls the slot reads "3", and at 0 or below it stays hidden.
                if (myRoom.getInPositionUserCount() - myRoom.getAvatarList().size() > 0) {
                    ((TextView) v5.findViewById(ViewIds.avatar_more_count)).setText(myRoom.getInPositionUserCount() - myRoom.getAvatarList().size() + "");
                    v5.setVisibility(View.VISIBLE);
                } else {
                    v5.setVisibility(View.GONE);
                }
            }
            if (RoomInfoExtraKt.isShowLevelBadge(myRoom)) {
                iv_poster.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(mContext, myRoom.roomLevelMedal, iv_poster);
            } else {
                iv_poster.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(myRoom.roomListBorderUrl)) {
                roomBorder.setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(mContext, myRoom.roomListBorderUrl, roomBorder);
            } else {
                // The background is cleared too, so no border from an earlier bind remains.
                roomBorder.setVisibility(View.GONE);
                roomBorder.setBackground(null);
            }

            if (!TextUtils.isEmpty(myRoom.getItemBgUrl())) {
                ImageLoader.loadKeyedUrlCallback(
                        mContext,
                        myRoom.getItemBgUrl(),
                        new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                onResourceReady((Drawable) resource, transition);
                            }


                            public void onResourceReady(Drawable resource, Transition transition) {
                                roomBg.setBackground(resource);
                            }
                        });
            } else {
                roomBg.setBackground(null);
            }

            // The announcement is set only when non-empty; otherwise the view keeps whatever text
            // it already had.
            if (!TextUtils.isEmpty(myRoom.getAnnouncementContent())) {
                TextView announcement = myRoomView.findViewById(ViewIds.room_announcement);
                announcement.setText(myRoom.getAnnouncementContent());
            }

            // Poster is drawn with corner radius 4, using the placeholder until it loads.
            ImageLoader.loadRoundedKeyedUrl(mContext, myRoom.getPosterUrl(), ResourceIds.room_poster_placeholder, roomPoster, 4);
            TextViewUtils.setCustomText(roomName, myRoom.getName());
            roomOnlineUserCount.setText(myRoom.getOnlineUserCount() + "");

            // report when the returned room or request id does not match the local state
            if (!GeneralPreference.getFunId().equals(myRoom.getId())
                    || requestId != null && !requestId.equals(GeneralPreference.getCachedAppString())) {
                Map<String, String> params = new HashMap<>();
                params.put("client_requestId", GeneralPreference.getCachedAppString());
                params.put("server_requestId", requestId);
                params.put("error_room", myRoom.getId());
                Gson gson = new Gson();
                UsageApiImpl.get().report(myRoomView.getContext(), "DissMyRoom", gson.toJson(params));
            }
            // The listener captures this room object, and each rebind replaces it with the newer
            // one.
            myRoomView.setOnClickListener(v -> onMyRoomClick(myRoom, v));
        }
    }

    /**
     * Swaps the card for the create entry; a click first asks the server before any navigation
     * happens.
     */
    private void showCreateRoom(boolean canRealCreate) {
        myRoomView.setVisibility(View.GONE);
        createRoomView.setVisibility(View.VISIBLE);
        createRoomView.setOnClickListener(this::onCreateRoomClick);
    }

    private void initRefresh() {
        // Guarded so repeated calls keep one listener; a pull starts refreshData.
        if (swipeRefresh == null) {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_refresh);
            swipeRefresh.setColorSchemeColors(getResources().getColor(ColorIds.refresh_primary),
                    getResources().getColor(android.R.color.holo_blue_bright),
                    getResources().getColor(android.R.color.holo_purple),
                    getResources().getColor(android.R.color.holo_green_light));
            swipeRefresh.setOnRefreshListener(() -> refreshData());
        }
    }

    /**
     * Passing true forces the tab strip to be rebuilt; false rebuilds it only when it has no tabs.
     * The else branch touches view fields, so this must run after onCreateView. It shows only the
     * login prompt when there is no context or no logged-in user.
     */
    public void loadMeInfo(boolean nextSearchPush) {
        if (mContext != null && GeneralPreference.isLogined()) {
            RoomApiImpl.get().getMeInfo()
                    .subscribe(data -> onMeInfoLoaded(nextSearchPush, data), e -> onMeInfoError(e));
        } else {
            backgroundView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loginPromptView.setVisibility(View.VISIBLE);
        }
    }

    private void onMeInfoLoaded(boolean nextSearchPush, RoomMeInfoData data) {
        // The response can arrive after the fragment is detached; touching views or resources then
        // would fail, so it returns early.
        if (!isAdded()) {
            return;
        }
        if (data != null) {
            if (data.getMy() != null) {
                bindMyRoom(data.getMy(), data.getRequestId());
            } else {
                // With no own room and no permission to create one, both the card and the create
                // entry are hidden.
                if (data.canCreate()) {
                    showCreateRoom(data.canRealCreate());
                } else {
                    myRoomView.setVisibility(View.GONE);
                    createRoomView.setVisibility(View.GONE);
                }
            }
            // The tab rebuild, the visibility swap, the listener callback and the reports below
            // all happen only in this branch; a plain reload with existing tabs updates only the
            // card.
            if (nextSearchPush || tabLayout.getTabCount() == 0){
                tabLayout.removeAllTabs();
                List<Tab> tabs = data.getTab();
                if (tabs != null && tabs.size() > 0) {
                    // The map is cleared only when the new list has tabs, so an empty list removes
                    // the tab headers but keeps the old page fragments in the map.
                    fragmentMap.clear();
                    for (int i = 0; i < tabs.size(); i++) {
                        Tab tab = tabs.get(i);
                        TabLayout.Tab tabItem = tabLayout.newTab();
                        tabItem.setCustomView(createTabView(getContext(), tab.getTitle()));
                        tabLayout.addTab(tabItem);
                        BaseFragment baseFragment;
                        // A tab of type "USER" becomes a follow list; every other type becomes a
                        // room list on the page background colour.
                        if (tab.getType().equals("USER")) {
                            baseFragment = FollowListFragment.newInstance(tab.getId(), setTop, fromPage);
                        } else {
                            baseFragment = RoomListFragment.newInstanceWithBgColor(tab.getId(), fromPage, LiveVoiceApplication.getInstance().getResources().getColor( ColorIds.page_background));
                        }
                        // The key i is boxed to Integer, which matches the adapter's get(position)
                        // lookup.
                        fragmentMap.put(i, baseFragment);
                    }
                    // A new adapter bumps pagerGeneration, so its item ids differ from the old
                    // fragments' ids.
                    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
                    // Every page stays alive offscreen; with 3 tabs, the limit is 3.
                    viewPager.setOffscreenPageLimit(tabs.size());
                    if (pageChangeListener == null) {
                        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                        tabLayout.addOnTabSelectedListener(new TabSelectListener());
                    }
                    // Clamps a stale index: selectedIndex 5 with 3 tabs becomes 0.
                    if (selectedIndex >= tabLayout.getTabCount()) {
                        selectedIndex = 0;
                    }
                    viewPager.setCurrentItem(selectedIndex);
                    // The initial indicator uses 15, 15; later selections through
                    // TabSelectListener use 16, 16.
                    CommonUtils.updateTabIndicator(tabLayout, tabLayout.getTabAt(selectedIndex), 15, 15);
                }
                swipeRefresh.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                loginPromptView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Runs after the content is visible; during pull-to-refresh this stops the
                // spinner.
                if (freshListener != null) {
                    freshListener.freshFinish();
                }

                // Both session reports use event type 1 with the session id and list type from the
                // response.
                reportSessionAi(data.getSessionId(), data.getListType());

                reportPlayEvent(data.getSessionId(), data.getListType());
            }

        }
    }

    /**
     * Asks the server whether a room may be created; any failure is only printed.
     */
    private void onCreateRoomClick(View view) {
        RoomApiImpl.get().canCreateRoom()
                .subscribe(
                        response -> showCanCreateMessage(response),
                        e -> logError(e)
                );
    }

    private void showCanCreateMessage(BasicResponse response) {
        if (!TextUtils.isEmpty(response.message)) {
            // A non-empty message is passed to the router as both arguments; an empty one does
            // nothing.
            ActionRouter.startTarget(mContext, response.message, response.message);
        }
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }


    /**
     * Null means a light refresh: reload the card without forcing a rebuild and refresh each
     * existing child page. Non-null means a full reload with a tab rebuild; the callback then
     * fires from onMeInfoLoaded or onMeInfoError.
     */
    public void setFreshListener(FreshListener freshListener) {
        this.freshListener = freshListener;
        if (freshListener == null) {
            loadMeInfo(false);
            // Walks keys 0..size-1, matching how onMeInfoLoaded fills the map.
            for (int i = 0; i < fragmentMap.size(); i++) {
                Fragment baseFragment = (Fragment) fragmentMap.get(i);
                if (baseFragment != null) {
                    if (baseFragment instanceof RoomListFragment) {
                        ((RoomListFragment) baseFragment).refreshCurrent();
                    }
                    if (baseFragment instanceof FollowListFragment) {
                        ((FollowListFragment) baseFragment).loadNextPage();
                    }
                }
            }
        } else {
            loadMeInfo(true);
        }
    }

    /**
     * The callback runs before the isAdded check, so the spinner stops even after the fragment is
     * detached. The error text and the refresh layout are then shown so the user can pull to
     * retry, and the content's visibility is left as it was.
     */
    private void onMeInfoError(Throwable t) {
        t.printStackTrace();
        if (freshListener != null) {
            freshListener.freshFinish();
        }
        if (!isAdded()) {
            return;
        }
        backgroundView.setVisibility(View.GONE);
        loginPromptView.setVisibility(View.GONE);
        errorText.setText(getString(StringIds.load_failed));
        swipeRefresh.setVisibility(View.VISIBLE);
    }

    private void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Fades the tab background from transparent to the page colour as the app bar collapses. With
     * height 200 and offset -50, alpha is 255*50/200 = 63. Below API 26 the colour is 0, fully
     * transparent, until the bar is fully collapsed. A zero height always takes the first branch,
     * so the division never runs with 0.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, AppBarLayout appBarLayout1, int verticalOffset) {
        int scrollRange = appBarLayout.getHeight();
        int color = mContext.getResources().getColor(ColorIds.page_background);

        if (Math.abs(verticalOffset) >= scrollRange) {
            tabLayout.setBackgroundColor(color);
        } else {
            int newAlpha = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 255 * Math.abs(verticalOffset) / scrollRange : 0;
            int newColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Color.argb(newAlpha, Color.red(color), Color.green(color), Color.blue(color)) : 0;
            tabLayout.setBackgroundColor(newColor);
        }
    }

    /**
     * A pull installs a callback that stops the spinner, which also starts a full reload.
     */
    private void refreshData() {
        setFreshListener(() -> stopRefresh());
    }

    /**
     * Inside the room-list activity the login screen is started from the activity; otherwise it is
     * started from the parent fragment so the result goes there. Each case sends its own "from"
     * extra.
     */
    private void onLoginClick(View view) {
        Intent loginIntent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mActivity instanceof ActivityRoomList) {
                loginIntent.putExtra("from", "room_list_me_empty_page");
                mActivity.startActivityForResult(loginIntent, 312);
            } else {
                loginIntent.putExtra("from", "tabs_live_click");
                getParentFragment().startActivityForResult(loginIntent, 312);
            }

        }
    }

    /**
     * Logs event type 1 with the session, the list type and the current user id.
     */
    private void reportPlayEvent(String sessionId, int type) {
        if (mContext == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("playPostFromListType", type + "");
        params.put("uid", GeneralPreference.getUserId());
        params.put("eventType", 1 + "");
        AppEventLogger.logEventWithParams("fm_event_ai_report", params);
    }

    /**
     * Uses event type 13 for the own room and 2 otherwise; postUid is filled with the room id.
     */
    private void reportRoomEvent(RoomInfo roomInfo, boolean isMyRoom) {
        if (mContext == null || roomInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomInfo.getId());
        params.put("sessionId", roomInfo.getSessionId());
        params.put("playPostFromListType", roomInfo.getListType() + "");
        params.put("postUid", roomInfo.getId());
        params.put("uid", GeneralPreference.getUserId());
        if (isMyRoom) {
            params.put("eventType", 13 + "");
        } else {
            params.put("eventType", 2 + "");
        }

        AppEventLogger.logEventWithParams("fm_event_ai_report", params);
    }


    /**
     * Drops rapid repeat taps, sends both reports, and stores the room's session id in RoomState2
     * before entering the room.
     */
    private void onMyRoomClick(RoomInfo myRoom, View view) {
        if (CommonUtils.isRapidClick()) return;

        reportRoomAi(myRoom, true);
        reportRoomEvent(myRoom, true);

        RoomState2.getInstance().setSessionId( myRoom.getSessionId());
        RoomCommandHelper.enterRoomNoOpen(
                myRoomView.getContext(),
                myRoom.getId(),
                "live_square_me_my_room_item");

    }

    /**
     * Builds an AI report with a single extract entry holding the room and session ids, listed
     * under the event type as a string: "13" for the own room, "2" otherwise.
     */
    private void reportRoomAi(RoomInfo room, boolean isMyRoom) {
        if (mContext == null || room == null) {
            return;
        }
        AIDataHelper aiDataHelper = new AIDataHelper();

        aiDataHelper.data.playPostFromListType = room.getListType();
        aiDataHelper.data.sessionId = room.getSessionId();
        aiDataHelper.data.postUid = room.getId();
        try {
            // A room id that is not numeric throws here; the exception is printed and postId keeps
            // whatever value the helper already held.
            aiDataHelper.data.postId = Long.parseLong(room.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        aiDataHelper.data.uid = GeneralPreference.getUserId();

        Map<String, String> extractMap = new HashMap<>();
        extractMap.put("roomId", room.getId());
        extractMap.put("sessionId", room.getSessionId());

        List<Map<String, String>> extractList = new ArrayList<>();
        extractList.add(extractMap);
        if (isMyRoom) {
            aiDataHelper.data.eventType = 13;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("13", extractList);
        } else {
            aiDataHelper.data.eventType = 2;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("2", extractList);
        }
        UsageApiImpl.get().aiReport(mContext, aiDataHelper.getJsonStr());
    }

    /**
     * Sends only the session-level fields with event type 1 and no extract list.
     */
    private void reportSessionAi(String sessionId, int type) {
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

    /**
     * Reads fragmentMap on every call, so its count and pages always reflect the latest rebuild.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter tags fragments by item id. The second adapter gets idBase 2<<32 =
         * 8589934592, so position 1 has id 8589934593, and it creates the new fragments instead of
         * reattaching older ones from an earlier tab set.
         */
        private final long idBase = (long) (++pagerGeneration) << 32;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentMap.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return idBase + position;
        }
    }

    /**
     * Saves the chosen position to preferences and moves the pager. Swipes reach this through
     * pageChangeListener, which selects the matching tab.
     */
    private class TabSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CommonUtils.updateTabIndicator(tabLayout, tab, 16, 16);
            GeneralPreference.setLastOutMeIndex(tab.getPosition());
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }


}
