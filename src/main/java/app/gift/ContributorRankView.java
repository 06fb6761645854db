/*
 * Builds a three-tab contributor ranking panel (daily, weekly, monthly) inside a LinearLayout.
 * Each period has its own paged list and adapter, and all three share one "my rank" row below
 * them. A tab click goes through selectTab, which recolours the labels, switches indicators and
 * content, records the period in currentType and rebinds the shared row from that period's cached
 * entry. Callers push server responses in through setData along with their period. setData
 * refreshes that period's adapter, chooses between list and empty view, caches the response's me
 * entry and rebinds the row only if that period is on screen. Clicking the row asks for the user's
 * info and dismisses the host dialog.
 */
package app.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ContributorAdapter;
import app.badge.HonorBadgeAdapter;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import com.prilelor.livevoice.net.message.NtGetRoomContributorListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListResponse;
import com.prilelor.livevoice.net.message.NtRoomContributor;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;

public class ContributorRankView extends LinearLayout {

    private Context context;
    /**
     * Host dialog helper, handed to all three adapters as their chat click listener and dismissed
     * after the my-rank row is clicked; it may be null, which onContributorClick checks before
     * dismissing.
     */
    private DialogHelper dismissCallback;
    /**
     * Attached only to the close button, and only when non-null.
     */
    private View.OnClickListener externalClickListener;
    private View dailyContent;
    private View weeklyContent;
    private LoadMoreRecyclerView dailyList;
    private LoadMoreRecyclerView weeklyList;
    private LoadMoreRecyclerView monthlyList;
    private View monthlyContent;
    /**
     * Both colours are read once in the constructor; selectTab gives selectedColor to the active
     * tab label and normalColor to the other two.
     */
    private int normalColor;
    private int selectedColor;
    private TextView dailyTab;
    private TextView weeklyTab;
    private TextView monthlyTab;
    private View dailyIndicator;
    private View weeklyIndicator;
    private View monthlyIndicator;
    private ContributorAdapter dailyAdapter;
    private ContributorAdapter weeklyAdapter;
    private ContributorAdapter monthlyAdapter;
    private View rootView;
    /**
     * Last me entry received per period, set only by a non-empty setData response for that period
     * and read back by selectTab, so switching tabs restores the row without a new request; each
     * stays null until its first non-empty response.
     */
    private NtRoomContributor dailyMe;
    private NtRoomContributor weeklyMe;
    private NtRoomContributor monthlyMe;
    /**
     * Period currently on screen, changed only by selectTab; setData reads it to decide whether
     * the shared row belongs to the period being updated, and bindMyRank reads it to pick the
     * top-rank background.
     */
    private NtGetRoomContributorListRequest.Type currentType;
    private View dailyTabView;
    private View weeklyTabView;
    private View monthlyTabView;
    private View dailyEmptyView;
    private View weeklyEmptyView;
    private View monthlyEmptyView;
    /**
     * One listener is shared by the three tab containers; onTabClick tells them apart by view id.
     */
    private View.OnClickListener tabClickListener = ContributorRankView.this::onTabClick;

    public ContributorRankView(Context context, DialogHelper dismissCallback, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.externalClickListener = clickListener;
        this.dismissCallback = dismissCallback;
        // The colours are read before initViews because initViews ends with selectTab(0), which
        // applies them to the tab labels.
        this.selectedColor = context.getResources().getColor(ColorRes.tab_selected);
        this.normalColor = context.getResources().getColor(ColorRes.tab_normal);
        this.currentType = NtGetRoomContributorListRequest.Type.NEW_DAILY;
        initViews(context);
    }

    private void initViews(Context context) {
        // With this view passed as root, inflate attaches the layout to it and returns it, so
        // rootView is this view and every later lookup searches the inflated layout.
        this.rootView = View.inflate(context, IdResources.contributor_rank_view, this);
        final LinearLayout contentLayout = rootView.findViewById(ResourceIds2.content_layout);
        int screenHeight = ScreenMetrics.getCachedHeight(context);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The content area gets 500/640 of the cached screen height, multiplied before dividing to
        // keep integer precision; for example a 1280 px screen gives 1280 * 500 / 640 = 1000 px.
        params.height = screenHeight * 500 / 640;

        this.dailyEmptyView = rootView.findViewById(ResourceIds2.daily_empty_view);
        this.weeklyEmptyView = rootView.findViewById(ResourceIds2.weekly_empty_view);
        this.monthlyEmptyView = rootView.findViewById(ResourceIds2.monthly_empty_view);

        this.weeklyContent = rootView.findViewById(ResourceIds2.weekly_content);
        this.dailyContent = rootView.findViewById(ResourceIds2.daily_content);
        this.monthlyContent = rootView.findViewById(ResourceIds2.monthly_content);
        this.dailyTab = rootView.findViewById(ResourceIds2.daily_tab_text);
        this.dailyIndicator = rootView.findViewById(ResourceIds2.daily_indicator);
        this.weeklyTab = rootView.findViewById(ResourceIds2.weekly_tab_text);
        this.weeklyIndicator = rootView.findViewById(ResourceIds2.weekly_indicator);
        this.monthlyIndicator = rootView.findViewById(ResourceIds2.monthly_indicator);
        this.monthlyTab = rootView.findViewById(ResourceIds2.monthly_tab_text);

        this.dailyTabView = rootView.findViewById(ResourceIds2.daily_tab);
        dailyTabView.setOnClickListener(tabClickListener);

        this.weeklyTabView = rootView.findViewById(ResourceIds2.weekly_tab);
        weeklyTabView.setOnClickListener(tabClickListener);

        this.monthlyTabView = rootView.findViewById(ResourceIds2.monthly_tab);
        monthlyTabView.setOnClickListener(tabClickListener);

        // Each list gets a fixed size, no nested scrolling and a vertical manager, and its adapter
        // is built for its own period type. The adapter is also registered as the list's load-more
        // listener, so paging callbacks reach it; the weekly and monthly blocks below repeat this
        // with their own types.
        this.dailyList = rootView.findViewById(ResourceIds2.daily_list);
        this.dailyList.setHasFixedSize(true);
        this.dailyList.setNestedScrollingEnabled(false);
        LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(context);
        dailyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.dailyList.setLayoutManager(dailyLayoutManager);

        this.dailyAdapter = new ContributorAdapter(NtGetRoomContributorListRequest.Type.NEW_DAILY);
        this.dailyAdapter.setChatClickListener(this.dismissCallback);
        this.dailyList.swapAdapter(this.dailyAdapter, false);
        this.dailyList.setLoadMoreListener(this.dailyAdapter);

        this.weeklyList = rootView.findViewById(ResourceIds2.weekly_list);
        this.weeklyList.setHasFixedSize(true);
        this.weeklyList.setNestedScrollingEnabled(false);
        LinearLayoutManager weeklyLayoutManager = new LinearLayoutManager(context);
        weeklyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.weeklyList.setLayoutManager(weeklyLayoutManager);
        this.weeklyAdapter = new ContributorAdapter(NtGetRoomContributorListRequest.Type.NEW_WEEKLY);
        this.weeklyAdapter.setChatClickListener(this.dismissCallback);
        this.weeklyList.swapAdapter(this.weeklyAdapter, false);
        weeklyList.setLoadMoreListener(this.weeklyAdapter);

        this.monthlyList = rootView.findViewById(ResourceIds2.monthly_list);
        monthlyList.setHasFixedSize(true);
        monthlyList.setNestedScrollingEnabled(false);
        LinearLayoutManager monthlyLayoutManager = new LinearLayoutManager(context);
        monthlyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.monthlyList.setLayoutManager(monthlyLayoutManager);
        this.monthlyAdapter = new ContributorAdapter(NtGetRoomContributorListRequest.Type.NEW_MONTHLY);
        this.monthlyAdapter.setChatClickListener(this.dismissCallback);
        this.monthlyList.swapAdapter(this.monthlyAdapter, false);
        monthlyList.setLoadMoreListener(this.monthlyAdapter);

        // The panel opens on the daily tab; no me entry is cached yet, so bindMyRank hides the
        // shared row at this point.
        selectTab(0);

        // Without an external listener the close button is left with no click handler.
        if (this.externalClickListener != null) {
            // close
            rootView.findViewById(ResourceIds2.close_button).setOnClickListener(this.externalClickListener);
        }
    }

    /**
     * Maps the three tab container ids to positions 0, 1 and 2; clicks from any other id fall
     * through and change nothing.
     */
    private void onTabClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.daily_tab) {
            selectTab(0);
            return;
        } else if (id == ResourceIds2.weekly_tab) {
            selectTab(1);
            return;
        } else if (id == ResourceIds2.monthly_tab) {
            selectTab(2);
            return;
        }
    }

    /**
     * Every branch sets all three labels, indicators and content views, so the result does not
     * depend on which tab was active before. currentType is assigned before bindMyRank because
     * bindMyRank reads it to choose the top-rank badge. Positions outside 0 to 2 change nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            this.dailyTab.setTextColor(this.selectedColor);
            this.weeklyTab.setTextColor(this.normalColor);
            this.dailyIndicator.setVisibility(VISIBLE);
            this.weeklyIndicator.setVisibility(INVISIBLE);
            this.weeklyContent.setVisibility(GONE);
            this.dailyContent.setVisibility(VISIBLE);
            this.monthlyTab.setTextColor(this.normalColor);
            this.monthlyIndicator.setVisibility(INVISIBLE);
            this.monthlyContent.setVisibility(GONE);
            this.currentType = NtGetRoomContributorListRequest.Type.NEW_DAILY;
            this.bindMyRank(this.dailyMe);
        } else if (position == 1) {
            this.dailyTab.setTextColor(this.normalColor);
            this.weeklyTab.setTextColor(this.selectedColor);
            this.dailyIndicator.setVisibility(View.INVISIBLE);
            this.weeklyIndicator.setVisibility(View.VISIBLE);
            this.dailyContent.setVisibility(GONE);
            this.weeklyContent.setVisibility(VISIBLE);
            this.monthlyTab.setTextColor(this.normalColor);
            this.monthlyIndicator.setVisibility(View.INVISIBLE);
            this.monthlyContent.setVisibility(GONE);
            this.currentType = NtGetRoomContributorListRequest.Type.NEW_WEEKLY;
            this.bindMyRank(this.weeklyMe);
        } else if (position == 2) {
            this.monthlyTab.setTextColor(this.selectedColor);
            this.monthlyIndicator.setVisibility(View.VISIBLE);
            this.monthlyContent.setVisibility(View.VISIBLE);
            this.dailyTab.setTextColor(this.normalColor);
            this.weeklyTab.setTextColor(this.normalColor);
            this.dailyIndicator.setVisibility(View.INVISIBLE);
            this.weeklyIndicator.setVisibility(View.INVISIBLE);
            this.dailyContent.setVisibility(View.GONE);
            this.weeklyContent.setVisibility(View.GONE);
            this.currentType = NtGetRoomContributorListRequest.Type.NEW_MONTHLY;
            this.bindMyRank(this.monthlyMe);
        }
    }

    /**
     * Issues a user-info command for the clicked contributor's uid with the source tag
     * "chat_item", then dismisses the host dialog when one was given.
     */
    private void onContributorClick(NtRoomContributor contributor, View view) {
        // search user info
        RoomCommandHelper.getUserInfo(contributor.getUser().getUid(), "chat_item");

        if (this.dismissCallback != null) {
            this.dismissCallback.dismiss();
        }
    }

    /**
     * Shared by selectTab and setData: the row is looked up on each call and fully rebound from
     * the given entry, so stale values from another period are overwritten.
     */
    private void bindMyRank(NtRoomContributor me) {
        View meView = rootView.findViewById(ResourceIds2.my_rank_layout);
        // The row is shown only for a non-null entry whose user uid equals RoomState2's
        // getRoomUid() value. Otherwise it is hidden and nothing else is bound.
        if (me == null || !me.getUser().getUid().equals(RoomState2.getInstance().getRoomUid())) {
            meView.setVisibility(GONE);
            return;
        }
        meView.setVisibility(View.VISIBLE);
        TextView rank = (TextView) meView.findViewById(ResourceIds2.my_rank_text);
        ImageView avatar = (ImageView) meView.findViewById(ResourceIds2.my_avatar);
        NenoRobotoRegularTextView name = (NenoRobotoRegularTextView) meView.findViewById(ResourceIds2.my_name);
        // Name style: SVIP level above 0 with colour-name type 2 uses the drawable style, type 1
        // uses gold text, and any other type or a non-SVIP user gets normal text.
        if (me.getUser().getNewSvipLevel() > 0) {
            if (me.getUser().getNewSvipLimits().getColorNameType() == 2) {
                name.setNeedDrawable(true);
            } else {
                name.setNeedDrawable(false);
                if (me.getUser().getNewSvipLimits().getColorNameType() == 1) {
                    name.setDrawGoldText();
                } else {
                    name.setNormalText();
                }
            }
        } else {
            name.setNormalText();
        }
        RecyclerView honorList = (RecyclerView) meView.findViewById(ResourceIds2.my_badge_list);
        // The badge strip is hidden for a null or empty list. Otherwise a new horizontal manager
        // and HonorBadgeAdapter are built on every bind, with 16 passed to setBadges, and
        // swapAdapter with true lets the list drop the views held for the previous adapter.
        if (me.getUser().getBadgeListList() == null || me.getUser().getBadgeListList().size() <= 0) {
            honorList.setVisibility(View.GONE);
        } else {
            honorList.setHasFixedSize(true);
            LinearLayoutManager honorListLayoutManager = new LinearLayoutManager(context);
            honorListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            honorList.setLayoutManager(honorListLayoutManager);
            HonorBadgeAdapter adapter = new HonorBadgeAdapter();
            adapter.setBadges(me.getUser().getBadgeListList(), 16);
            honorList.swapAdapter(adapter, true);
            honorList.setVisibility(View.VISIBLE);
        }
        TextView contribution = (TextView) meView.findViewById(ResourceIds2.my_contribution);
        LevelItemView level = (LevelItemView) meView.findViewById(ResourceIds2.my_level);
        ImageView vipMedalsIcon = (ImageView) meView.findViewById(ResourceIds2.my_vip_medal);
        ImageView levelTagUrl = (ImageView) meView.findViewById(ResourceIds2.my_level_tag);
        TextView rankForTop3 = (TextView) meView.findViewById(ResourceIds2.my_top_rank);
        // A rank above 100 or a zero contribution shows "99+". For example rank 120 gives "99+",
        // rank 7 with contribution 500 gives "7", and rank 3 with contribution 0 gives "99+".
        if (me.getRank() > 100 || me.getCountibute() == 0) {
            rank.setText("99+");
        } else {
            rank.setText(me.getRank() + "");
        }
        name.setText(me.getUser().getName());
        contribution.setText(FormatUtils.formatCompactLong(me.getCountibute()));
        ImageLoader.loadKeyedUrl(this.context, me.getUser().getAvatar(), avatar);
        // The level badge appears only for a level above 0.
        if (me.getUser().getLevel() > 0) {
            level.setVisibility(View.VISIBLE);
            level.setLevel(me.getUser().getLevel());
        } else {
            level.setVisibility(View.GONE);
        }
        // Each image view is shown and loaded only when its URL is non-empty; otherwise it is
        // hidden, so an earlier bind's image cannot stay visible.
        if (!TextUtils.isEmpty(me.getUser().getVipMedalsIcon())) {
            vipMedalsIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(this.context, me.getUser().getVipMedalsIcon(), vipMedalsIcon);
        } else {
            vipMedalsIcon.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(me.getUser().getNewSvipLimits().getLevelTagUrl())) {
            levelTagUrl.setVisibility(View.VISIBLE);
            ImageLoader.loadKeyedUrl(this.context, me.getUser().getNewSvipLimits().getLevelTagUrl(), levelTagUrl);
        } else {
            levelTagUrl.setVisibility(View.GONE);
        }
        // The top-rank badge appears only for ranks 1 to 5 on the daily or weekly tab, with a
        // background chosen by period. For example rank 3 on weekly shows "3" on the weekly
        // background, while rank 3 on monthly, or rank 0 on any tab, hides it.
        if (me.getRank() < 6 && me.getRank() > 0 && !this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)) {
            if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)) {
                rankForTop3.setBackgroundResource(ResourceIds.bg_daily_top_rank);
            } else if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)) {
                rankForTop3.setBackgroundResource(ResourceIds.bg_weekly_top_rank);
            }
            rankForTop3.setText(me.getRank() + "");
            rankForTop3.setVisibility(View.VISIBLE);
        } else {
            rankForTop3.setVisibility(GONE);
        }

        // The listener captures this bind's entry and replaces the one from the previous bind, so
        // a click always acts on the entry last shown.
        ContributorRankView chatRoot = this;
        meView.setOnClickListener(view -> chatRoot.onContributorClick(me, view));
    }

    /**
     * The type argument picks which period's adapter receives the page; a type matching none of
     * the three is ignored. Total coins and duration are passed to updateData as strings, along
     * with the page number and more flag.
     */
    public void setData(NtGetRoomContributorListResponse contributorList, NtGetRoomContributorListRequest.Type type) {
        // a trailing null entry marks that more pages can be loaded
        List contributorListList = new ArrayList<>();
        contributorListList.addAll(contributorList.getContributorListList());
        if (contributorList.getMore()) {
            contributorListList.add(null);
        }
        if (type.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)) {
            if (this.dailyAdapter != null) {
                this.dailyAdapter.updateData(contributorListList, String.valueOf(contributorList.getTotalCoins()), String.valueOf(contributorList.getDuration()),
                        contributorList.getPage(), contributorList.getMore());
                // An empty result hides the list, hides the shared my-rank row when this tab is
                // current, and shows the empty view. That tab's cached me entry keeps its previous
                // value.
                if (this.dailyAdapter.getItemCount() == 0) {
                    this.dailyList.setVisibility(GONE);
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)) {
                        this.rootView.findViewById(ResourceIds2.my_rank_layout).setVisibility(GONE);
                    }
                    this.dailyEmptyView.setVisibility(VISIBLE);
                } else {
                    this.dailyList.setVisibility(VISIBLE);
                    this.dailyEmptyView.setVisibility(GONE);
                    // The me entry is cached only for a non-empty result, and the row is rebound
                    // only when this period is on screen; otherwise selectTab binds the cached
                    // entry later.
                    this.dailyMe = contributorList.getMe();
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)) {
                        bindMyRank(this.dailyMe);
                    }
                }
            }
        } else if (type.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)) {
            // Same flow as the daily branch, applied to the weekly adapter, list, empty view and
            // cached entry.
            if (this.weeklyAdapter != null) {
                this.weeklyAdapter.updateData(contributorListList, String.valueOf(contributorList.getTotalCoins()), String.valueOf(contributorList.getDuration()),
                        contributorList.getPage(), contributorList.getMore());
                if (this.weeklyAdapter.getItemCount() == 0) {
                    this.weeklyList.setVisibility(GONE);
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)) {
                        this.rootView.findViewById(ResourceIds2.my_rank_layout).setVisibility(GONE);
                    }
                    this.weeklyEmptyView.setVisibility(VISIBLE);
                } else {
                    this.weeklyList.setVisibility(VISIBLE);
                    this.weeklyEmptyView.setVisibility(GONE);
                    this.weeklyMe = contributorList.getMe();
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)) {
                        bindMyRank(this.weeklyMe);
                    }
                }
            }
        } else if (type.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)) {
            // Same flow as the daily branch, applied to the monthly adapter, list, empty view and
            // cached entry.
            if (this.monthlyAdapter != null) {
                this.monthlyAdapter.updateData(contributorListList, String.valueOf(contributorList.getTotalCoins()), String.valueOf(contributorList.getDuration()),
                        contributorList.getPage(), contributorList.getMore());
                if (this.monthlyAdapter.getItemCount() == 0) {
                    this.monthlyList.setVisibility(GONE);
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)) {
                        this.rootView.findViewById(ResourceIds2.my_rank_layout).setVisibility(GONE);
                    }
                    this.monthlyEmptyView.setVisibility(VISIBLE);
                } else {
                    this.monthlyList.setVisibility(VISIBLE);
                    this.monthlyEmptyView.setVisibility(GONE);
                    this.monthlyMe = contributorList.getMe();
                    if (this.currentType.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)) {
                        bindMyRank(this.monthlyMe);
                    }
                }
            }
        }
    }
}
