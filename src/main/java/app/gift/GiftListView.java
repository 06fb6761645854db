/*
 * Runs the room's bottom gift panel, with one pager page per gift tab, a row of receiver seats, a
 * quantity spinner and a send button. The send button checks stock, unlock state, receivers and
 * diamond balance before sending through RoomCommandHelper. Sending a combo-enabled gift starts or
 * continues a streak. All sends in a streak share one session id and count toward milestone texts,
 * and the streak's end is reported when the combo panel is hidden with reset. Balances arrive from
 * the gift top bar fetch, setDiamonds, updateDiamonds and updateBeans, and are kept in
 * diamondBalance and beanCount for the price check and asset reports. giftTabs, pageFragments and
 * currentTabIndex share one index space, and refreshView reads the current page's adapter to set
 * the count list, the choice mode, the banner and the send tip.
 */
package app.gift;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.dailybuy.DailyBuyWindowManager;
import com.prilelor.livevoice.model.liveroom.gift.Gift;
import com.prilelor.livevoice.model.liveroom.gift.GiftBanner;
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl;
import com.prilelor.livevoice.model.liveroom.gift.GiftTopBar;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftTab;
import com.prilelor.livevoice.net.message.NtItem;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.utils.ChannelUtil;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.textview.StrokeRobotoCustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.analytics.AnalyticsUtils;
import app.adapter.GiftAdapter;
import app.adapter.GiftSpinnerAdapter;
import app.adapter.MicSeatAdapter;
import app.event.EventBus;
import app.event.model.RoomMessage;
import app.gift.action.ActionRouter;
import app.resources2.AnimRes;
import app.resources2.ArrayRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import app.ui.fragment.EntranceListFragment;
import app.ui.fragment.GiftListFragment;
import live.notice.NoticeDispatcher;

/**
 * 直播间底部礼物面板控件。
 * 包含礼物列表 ViewPager、发送区域、Combo 动画、余额显示等 UI 与逻辑。
 */
public class GiftListView extends LinearLayout {

    private static final String FISHKEET = "GiftDebug";
    /**
     * Own copy of the gift list, refilled in place by the constructor and updateData; the same
     * list object is handed to the seat adapter.
     */
    private List gifts = new ArrayList<>();
    private Activity activity;
    private NtUser user;
    private FragmentManager fragmentManager;
    private TextView sendTextView;
    private SVGAImageView rechargeIconView;
    private View rootView;
    private ViewPager giftPager;
    private Spinner countSpinner;
    private GiftSpinnerAdapter countAdapter;
    private GiftSpinnerAdapter luckyCountAdapter;
    private View sendAreaView;
    private MicSeatAdapter giftAdapter;
    private RecyclerView giftRecyclerView;
    private View sendButton;
    /**
     * First selected receiver of the most recent free gift send, recorded just before that send
     * and readable through getFreeGiftUser.
     */
    private NtUser freeGiftUser;
    private boolean freeGiftSent = false;
    private View panelTopView;
    private View panelBottomView;
    private View bannerView;
    private TextView diamondCountView;
    /**
     * Tab descriptors in display order; index i here matches tab i in tabLayout and page i in
     * pageFragments, which switchTab relies on when it maps a tab id to a pager position.
     */
    private List<NtGiftTab> giftTabs = new ArrayList<>();
    /**
     * One fragment per tab, built once in initViews: entrance pages for tab type 1 and gift pages
     * for every other type.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Pager position that the send button, refreshView and the tab listener treat as the current
     * page; the tab listener, switchTab and a non-zero selectedTabIndex overwrite it.
     */
    private int currentTabIndex = 0;
    private boolean multiSelectEnabled;
    private TabLayout tabLayout;
    /**
     * Its click action is swapped by the seat adapter's onAllSelectedChanged callback, so one
     * click selects every seat and the next clears them.
     */
    private TextView sendAllButton = null;
    private View comboPanel;
    private View comboAnimView;
    private StrokeRobotoCustomTextView comboCounterView;
    /**
     * Number of combo sends in the current streak; onComboHit raises it before checking
     * milestones, and resetCombo sets it back to 0.
     */
    private int comboCount = 0;
    /**
     * Milestone texts for the combo counter, read from resources once per view so onComboHit can
     * set them without a context.
     */
    private String comboText5;
    private String comboText10;
    private String comboText20;
    private String comboText30;
    private String comboText40;
    private String comboText50;
    /**
     * This is null until the first send of a streak and is cleared by resetCombo and updateData.
     */
    private String comboSessionId = null;
    /**
     * Gift id of the streak, set together with comboSessionId so that reportComboSession can name
     * the gift whose combo ended.
     */
    private String comboGiftId = null;
    private ImageView comboImageView;
    private NtItem dailyBuyItem;
    private NtLuckyRecharge luckyRecharge;
    /**
     * Bean baseline from the last top bar or updateBeans call, used as the starting value in the
     * next asset report.
     */
    private double beanCount;
    /**
     * Diamond count used for the send price check; every writer except updateDiamonds clamps
     * negative input to 0.
     */
    private long diamondBalance;
    private GiftListView.GiftListCloseListener closeListener;
    /**
     * Adapter of the gift page last used. It is replaced on tab selection and on each send, and
     * filled lazily by refreshView, so it can point at a page other than the current one.
     */
    private GiftAdapter selectedGiftItem;

    /**
     * Copies the gift and tab lists instead of keeping the caller's lists, then builds the whole
     * view; the fragment manager must be able to host the pager's fragments.
     */
    public GiftListView(Activity activity, FragmentManager fragmentManager,
                        List gifts, List giftTabs, NtUser user,
                        NtItem dailyBuyItem, NtLuckyRecharge luckyRecharge,
                        boolean multiSelectEnabled, int selectedTabIndex) {
        super(activity);
        this.activity = activity;
        this.user = user;
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.fragmentManager = fragmentManager;
        this.multiSelectEnabled = multiSelectEnabled;
        this.dailyBuyItem = dailyBuyItem;
        this.luckyRecharge = luckyRecharge;
        this.giftTabs.clear();
        this.giftTabs.addAll(giftTabs);
        // An index of 0 means "no preference" and keeps the current tab, so updateData with 0
        // stays on the tab already showing.
        if (selectedTabIndex != 0) {
            currentTabIndex = selectedTabIndex;
        }
        comboSessionId = null;
        comboGiftId = null;
        initViews(activity);
    }

    private void initViews(Context context) {
        loadComboTexts(context);
        // Inflating with this view as root attaches the layout directly, so every later
        // findViewById looks inside this panel.
        rootView = View.inflate(context, IdResources.view_gift_list, this);
        sendTextView = rootView.findViewById(ResourceIds2.send_tip);
        rechargeIconView = rootView.findViewById(ResourceIds2.recharge_icon);
        panelTopView = rootView.findViewById(ResourceIds2.seat_panel_top);
        panelBottomView = rootView.findViewById(ResourceIds2.seat_panel_bottom);
        bannerView = rootView.findViewById(ResourceIds2.gift_banner);
        diamondCountView = rootView.findViewById(ResourceIds2.diamond_count);
        giftPager = rootView.findViewById(ResourceIds2.gift_pager);
        tabLayout = rootView.findViewById(ResourceIds2.gift_tabs);
        pageFragments.clear();
        tabLayout.removeAllTabs();
        // Each tab gets a custom title view and a matching fragment at the same index, so tab i,
        // page i and giftTabs entry i always describe the same tab.
        for (NtGiftTab tab : giftTabs) {
            TabLayout.Tab tabItem = tabLayout.newTab();
            View tabView = createTabView(getContext(), tab.getName());
            tabItem.setCustomView(tabView);
            tabLayout.addTab(tabItem);
            if (tab.getType() == 1) {
                EntranceListFragment jumpFragment = EntranceListFragment.Companion
                        .newInstance(tab.getName(), tab.getId());
                pageFragments.add(jumpFragment);
            } else {
                GiftListFragment giftFragment = GiftListFragment.newInstance(
                        tab.getName(), tab.getId());
                pageFragments.add(giftFragment);
            }
        }
        // Asks the pager to keep as many off-screen pages as there are tabs, so pages stay loaded
        // instead of being dropped when they leave the neighbourhood of the current page.
        giftPager.setOffscreenPageLimit(giftTabs.size());
        // The pager adapter only returns the fragments built above; it never creates new ones, so
        // pageFragments must not change size while the pager uses it.
        giftPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }
        });
        // Pager swipes move the tab selection, and the tab listener below moves the pager, keeping
        // both on the same index.
        giftPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CommonUtils.updateTabIndicator(tabLayout, tab, 14, 14);
                Fragment fragment = pageFragments.get(tab.getPosition());
                currentTabIndex = tab.getPosition();
                giftPager.setCurrentItem(tab.getPosition());
                if (fragment instanceof GiftListFragment) {
                    selectedGiftItem = ((GiftListFragment) fragment)
                            .getGiftAdapter();
                    selectedGiftItem.notifyItemChanged(selectedGiftItem
                            .getSelectedPosition());
                }
                EventBus.getInstance().post(RoomMessage.ofRefresh());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        CommonUtils.logDebug(FISHKEET, "mGiftListAdapter : " + selectedGiftItem);
        // Jumps straight to the starting tab without a scroll animation, then draws the indicator
        // for it.
        giftPager.setCurrentItem(currentTabIndex, false);
        CommonUtils.updateTabIndicator(tabLayout,
                tabLayout.getTabAt(currentTabIndex), 14, 14);
        countSpinner = rootView.findViewById(ResourceIds2.count_spinner);
        sendAreaView = rootView.findViewById(ResourceIds2.count_area);
        // A tap anywhere in the count area opens the spinner's dropdown, so the spinner itself
        // needs no direct touch.
        sendAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countSpinner != null) {
                    countSpinner.performClick();
                }
            }
        });
        // Two count lists exist: lucky counts for lucky box and type-1 gifts, and regular counts
        // for everything else; refreshView swaps between them.
        String[] luckyCounts = getResources().getStringArray(ArrayRes.lucky_gift_counts);
        luckyCountAdapter = new GiftSpinnerAdapter(context, luckyCounts);
        String[] counts = getResources().getStringArray(ArrayRes.gift_counts);
        countAdapter = new GiftSpinnerAdapter(context, counts);
        countSpinner.setAdapter(countAdapter);
        // Preselects the last entry of the count list, and refreshView repeats this each time it
        // sets an adapter.
        countSpinner.setSelection(countAdapter.getCount() - 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sendAllButton = rootView.findViewById(ResourceIds2.select_all);
        // This first listener only selects all; once the seat adapter reports a selection change,
        // the callback below replaces it with a toggle.
        sendAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftAdapter.updateSelection(true);
            }
        });
        // The adapter is built with the application context and the shared gifts list;
        // panelTopView and panelBottomView are handed to it as well.
        giftAdapter = new MicSeatAdapter(
                (Context) LiveVoiceApplication.getInstance(), gifts, user,
                multiSelectEnabled, new MicSeatAdapter.SeatListener() {
            @Override
            public void onSeatToggled() {
                setComboVisible(GONE, true);
            }

            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                if (isAllSelected) {
                    sendAllButton.setText(ResourceIds3.select_all);
                    sendAllButton
                            .setBackgroundResource(ResourceIds.bg_select_all_on);
                    sendAllButton
                            .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            giftAdapter.updateSelection(false);
                        }
                    });
                } else {
                    sendAllButton.setText(ResourceIds3.select_all);
                    sendAllButton
                            .setBackgroundResource(ResourceIds.bg_select_all_off);
                    sendAllButton
                            .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            giftAdapter.updateSelection(true);
                        }
                    });
                }
            }
        }, panelTopView, panelBottomView);
        giftRecyclerView = rootView.findViewById(ResourceIds2.seat_list);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(
                LiveVoiceApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        giftRecyclerView.swapAdapter(giftAdapter, true);
        TextView rechargeBtn = rootView.findViewById(ResourceIds2.recharge_label);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWallet("recharge_click");
            }
        });
        sendButton = rootView.findViewById(ResourceIds2.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            // Send flow: gift-type checks first, then receiver count, then the send itself, then
            // either the combo UI or a plain event. Only gift pages send; on an entrance page the
            // click does nothing.
            @Override
            public void onClick(View view) {
                try {
                    Fragment fragment = pageFragments
                            .get(currentTabIndex);
                    if (fragment instanceof GiftListFragment) {
                        UsageApiImpl.get().report(view.getContext(),
                                "event_click_send_gift", "");
                        selectedGiftItem = ((GiftListFragment) fragment)
                                .getGiftAdapter();
                        // Gifts with count type 1 are limited by their own stock. If the chosen
                        // quantity exceeds getCount, for example 10 chosen with 3 in stock, a
                        // toast is shown and nothing is sent. These gifts skip the diamond check
                        // below.
                        if (selectedGiftItem.getSelectedGift().getCountType() == 1) {
                            int spinnerValue = Integer.parseInt(
                                    (String) countSpinner.getSelectedItem());
                            if (selectedGiftItem.getSelectedGift().getCount() < spinnerValue) {
                                ToastUtils.showToast(
                                        view.getContext(), "Gift is not enough", 1);
                                return;
                            }
                        } else if (selectedGiftItem.getSelectedGift().getCountType() == 2
                                && !selectedGiftItem.getSelectedGift().isCanSendGift()) {
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                new NoticeDispatcher().fetchLiveNotices(
                                        activity, "" + selectedGiftItem.getSelectedGift().getFrom(),
                                        selectedGiftItem.getSelectedGift().getArgs());
                            }
                            return;
                        } else if (diamondCountView != null
                                && !TextUtils.isEmpty(diamondCountView.getText())) {
                            int spinnerValue = Integer.parseInt(
                                    (String) countSpinner.getSelectedItem());
                            long totalPrice = selectedGiftItem.getSelectedGift().getPrice() * spinnerValue
                                    * (giftAdapter != null && giftAdapter.getSelectedUids().size() > 0
                                            ? giftAdapter.getSelectedUids().size() : 1);
                            if (diamondBalance < totalPrice) {
                                UsageApiImpl.get().report(
                                        LiveVoiceApplication.getInstance(),
                                        "event_no_diamonds_pop_dialog", "");
                                RechargeSource.setCurrentSource(RechargeSource.sourceSendGift);
                                EventBus.getInstance().post(RoomMessage.forTotals(
                                        54L, diamondBalance, beanCount, totalPrice,
                                        selectedGiftItem.getSelectedGift().getId()));
                                return;
                            }
                        }
                        if (giftAdapter != null) {
                            // At least one receiver must be selected; with none, a toast asks for
                            // a receiver and nothing is sent.
                            if (giftAdapter.getSelectedUids().size() == 0) {
                                ToastUtils.showToast(context,
                                        context.getString(ResourceIds3.select_receiver_tip), 1);
                                return;
                            }
                            boolean isMultiple = giftAdapter.getSelectedUids().size() > 1;
                            // A new random UUID is made for every single send, while the combo
                            // session id stays the same across the sends of a streak.
                            String uuid = UUID.randomUUID().toString();
                            if (selectedGiftItem != null && selectedGiftItem.getSelectedGift() != null) {
                                int spinnerValue = Integer.parseInt(
                                        (String) countSpinner.getSelectedItem());
                                NtGift ntGift = NtGift.newBuilder()
                                        .setId("" + selectedGiftItem.getSelectedGift().getId())
                                        .setCount(spinnerValue).build();
                                // A free gift is type 1 with no countdown left. It can only go out
                                // one at a time: a quantity above 1 shows a toast, and a quantity
                                // of 1 records the first receiver before sending.
                                if (selectedGiftItem.getSelectedGift().getType() == 1
                                        && selectedGiftItem.getRemainingMillis() == 0L) {
                                    if (spinnerValue > 1) {
                                        ToastUtils.showToast(
                                                LiveVoiceApplication.getInstance(),
                                                LiveVoiceApplication.getInstance()
                                                        .getString(ResourceIds3.free_gift_send_one), 1);
                                        return;
                                    } else {
                                        freeGiftSent = true;
                                        setFreeGiftUser(giftAdapter.getFirstSelectedUser());
                                        RoomCommandHelper.sendGift(ntGift,
                                                giftAdapter.getSelectedUids(),
                                                selectedGiftItem.getSubtitle(),
                                                isMultiple, selectedGiftItem.getTabType(),
                                                uuid, getComboSessionId());
                                    }
                                } else {
                                    RoomCommandHelper.sendGift(ntGift,
                                            giftAdapter.getSelectedUids(),
                                            selectedGiftItem.getSubtitle(),
                                            isMultiple, selectedGiftItem.getTabType(),
                                            uuid, getComboSessionId());
                                }
                                // Type-7 gifts above the user's super-VIP level are still sent,
                                // but they skip both the combo UI and the event that other gifts
                                // post.
                                if (selectedGiftItem.getSelectedGift().getType() == 7
                                        && RoomState2.getInstance().getRoomUser().getUser().getSuperVipLevel()
                                        < selectedGiftItem.getSelectedGift().getGiftLimitSvipLevel()) {
                                    return;
                                }
                                // Combo gifts on a channel that allows combos count a hit, show
                                // the combo panel without resetting, and restart its animation.
                                // Other gifts post event 113 instead.
                                if (selectedGiftItem.getSelectedGift().getComboSwitch()
                                        && ChannelUtil.isComboEnabled(context)) {
                                    onComboHit();
                                    setComboVisible(VISIBLE, false);
                                    playViewAnimation(comboAnimView);
                                    showComboIcon();
                                    LottieAnimationView comboLottie = comboAnimView
                                            .findViewById(ResourceIds2.combo_lottie);
                                    // Old update listeners are removed so that repeated taps do
                                    // not stack listeners; only the newest one waits for the end
                                    // of the animation.
                                    comboLottie.removeAllUpdateListeners();
                                    comboLottie.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            // When the animation reaches its last frame without
                                            // another tap restarting it, the panel hides with
                                            // reset, which reports the streak's end and clears the
                                            // counter.
                                            if ((double) animation.getAnimatedFraction() == 1.0) {
                                                setComboVisible(GONE, true);
                                            }
                                        }
                                    });
                                    // Cancel-then-play restarts the animation from the beginning
                                    // on every send, so each tap extends the window for the next
                                    // combo tap.
                                    comboLottie.cancelAnimation();
                                    comboLottie.playAnimation();
                                } else {
                                    EventBus.getInstance().post(RoomMessage.forType(113L));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        comboPanel = rootView.findViewById(ResourceIds2.combo_panel);
        comboAnimView = rootView.findViewById(ResourceIds2.combo_button);
        comboCounterView = rootView.findViewById(ResourceIds2.combo_text);
        // The combo button reruns the full send listener, so every combo tap goes through the same
        // stock, price and receiver checks; performClick calls the listener even while the send
        // button is invisible.
        comboAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(activity, "event_combo_click", "");
                sendButton.performClick();
            }
        });
        comboImageView = rootView.findViewById(ResourceIds2.combo_image);
        // Tapping the send tip text also triggers a send.
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendButton.performClick();
            }
        });
        // Fetches the top bar asynchronously; on success applyTopBar fills in the balances and the
        // recharge icon, and on failure the error is only printed.
        GiftLoadApiImpl.get().getGiftTopBar().subscribe(
                topBar -> onTopBarRefreshed(topBar),
                throwable -> logGiftLoadError(throwable));
    }

    private void loadComboTexts(Context context) {
        comboText5 = context.getString(ResourceIds3.combo_5);
        comboText10 = context.getString(ResourceIds3.combo_10);
        comboText20 = context.getString(ResourceIds3.combo_20);
        comboText30 = context.getString(ResourceIds3.combo_30);
        comboText40 = context.getString(ResourceIds3.combo_40);
        comboText50 = context.getString(ResourceIds3.combo_50);
    }

    private void onTopBarRefreshed(GiftTopBar topBar) {
        applyTopBar(topBar);
    }

    private static void logGiftLoadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void openWallet(String source) {
        // The wallet is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
        // because it is not an Activity.
        Intent intent = new Intent(LiveVoiceApplication.getInstance(), ActivityWallet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", source);
        intent.putExtra("extra_user_token",
                RoomState2.getInstance().loadUserToken(LiveVoiceApplication.getInstance()));
        LiveVoiceApplication.getInstance().startActivity(intent);
    }

    /**
     * Records a JSON recharge source naming this list and bizType 1 before routing to the top
     * bar's recharge action, then asks the host to close the panel if a close listener is set.
     */
    private void onRechargeBannerClick(GiftTopBar giftTopBar, View view) {
        Map<String, String> rechargeMap = new HashMap<>();
        rechargeMap.put("from", "GiftList");
        rechargeMap.put("bizType", "1");
        String currentSource = new Gson().toJson(rechargeMap);
        RechargeSource.setCurrentSource(currentSource);
        String rechargeIcon = giftTopBar.getGiftListRecharge().getRechargeAction();
        ActionRouter.startTarget(getContext(), rechargeIcon, rechargeIcon);
        if (closeListener != null) {
            closeListener.close();
        }
    }

    private static void logTopBarError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onBannerClick(GiftBanner banner, Gift gift, View view) {
        // Banner type 0 prefers the lucky recharge offer. It uses the offer's web action when
        // there is one, and otherwise posts event 24 with the source "bottomBoxRecharge". With no
        // offer, it falls back to the daily-buy dialog when a named daily-buy item exists.
        if (banner.getType() == 0) {
            if (luckyRecharge != null && !TextUtils.isEmpty(luckyRecharge.toString())) {
                if (!TextUtils.isEmpty(luckyRecharge.getWebAction())) {
                    Map<String, String> rechargeMap = new HashMap<>();
                    rechargeMap.put("from", "GiftBanner");
                    rechargeMap.put("bizType", "" + luckyRecharge.getLuckyBizType());
                    RechargeSource.setCurrentSource(new Gson().toJson(rechargeMap));
                    ActionRouter.startTarget(LiveVoiceApplication.getInstance(),
                            luckyRecharge.getWebAction(), luckyRecharge.getWebAction());
                } else {
                    EventBus.getInstance().post(RoomMessage.forTypeAndFrom(24L, "bottomBoxRecharge"));
                    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),
                            "event_gift_banner_click", "FistRecharge");
                }
            } else if (dailyBuyItem != null && !TextUtils.isEmpty(dailyBuyItem.getName())) {
                new DailyBuyWindowManager(activity).showDailyBuyDialog();
                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),
                        "event_gift_banner_click", "DailyBuy");
            }
        } else if (banner.getType() == 1) {
            if (gift.isLuckyWheel()) {
                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),
                        "event_gift_banner_click", "LuckyWheel");
                new NoticeDispatcher().fetchLiveNotices(activity, "9", "" + gift.getId());
                GeneralPreference.setShowLuckyWheelTip(false);
            }
            if (gift.isRewardPoint()) {
                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),
                        "event_gift_banner_click", "RewardPoint");
                new NoticeDispatcher().fetchLiveNotices(activity, "9", "" + gift.getId());
                GeneralPreference.setShowRewardPointTip(false);
            }
        } else if (banner.getType() == 2) {
            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),
                    "event_gift_banner_click", "Action");
            ActionRouter.startTarget(LiveVoiceApplication.getInstance(),
                    banner.getAction(), banner.getAction());
        }
    }

    // 连击次数到达阈值时切换描边颜色并弹出对应的连击文字
    private void onComboHit() {
        // The count rises on every combo send, but a text appears only at milestones. A send that
        // is not a milestone, such as the 7th, changes nothing on screen.
        comboCount++;
        StrokeRobotoCustomTextView comboCounter;
        if (comboCount == 5) {
            comboCounterView.updateStroke(Color.parseColor("#45A53A"));
            showComboText(comboText5);
        } else if (comboCount == 10) {
            comboCounter = comboCounterView;
            comboCounter.updateStroke(Color.parseColor("#00A199"));
            showComboText(comboText10);
        } else if (comboCount == 20) {
            comboCounter = comboCounterView;
            comboCounter.updateStroke(Color.parseColor("#3A89FF"));
            showComboText(comboText20);
        } else if (comboCount == 30) {
            comboCounter = comboCounterView;
            comboCounter.updateStroke(Color.parseColor("#D756FF"));
            showComboText(comboText30);
        } else if (comboCount == 40) {
            comboCounter = comboCounterView;
            comboCounter.updateStroke(Color.parseColor("#E7498D"));
            showComboText(comboText40);
        } else if (comboCount == 50) {
            comboCounter = comboCounterView;
            comboCounter.updateStroke(Color.parseColor("#FF7B00"));
            showComboText(comboText50);
        } else if (comboCount >= 60 && comboCount % 10 == 0) {
            comboCounter = comboCounterView;
            String counterText = comboCounter.getText().toString();
            if (!TextUtils.isEmpty(counterText)) {
                if (counterText.equals(comboText40)) {
                    comboCounterView.updateStroke(Color.parseColor("#FF7B00"));
                    showComboText(comboText50);
                    return;
                }
            }
            comboCounterView.updateStroke(Color.parseColor("#E7498D"));
            showComboText(comboText40);
        }
    }

    /**
     * Sets the text, then plays a pop-in, a fade-in and a 100-pixel upward slide over 300 ms,
     * followed by a fade-out that starts 1100 ms in; when the fade-out ends, the counter hides.
     */
    private void showComboText(String comboText) {
        comboCounterView.setText(comboText);
        comboCounterView.setVisibility(VISIBLE);
        ScaleAnimation scaleAnim = new ScaleAnimation(
                0.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
        TranslateAnimation translateAnim = new TranslateAnimation(
                0.0F, 0.0F, 100.0F, 0.0F);
        // The shared duration set on the group applies to its children, so the start offset alone
        // delays the fade-out.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setDuration(300L);
        AlphaAnimation hideAnim = new AlphaAnimation(1.0F, 0.0F);
        hideAnim.setStartOffset(1100L);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                comboCounterView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(hideAnim);
        comboCounterView.startAnimation(animSet);
    }

    private void showComboIcon() {
        // The effect image is shown while its resource loads through ImageLoader, and the loaded
        // callback hides it again.
        comboImageView.setVisibility(VISIBLE);
        ImageLoader.loadResIdWithCallback(activity, ResourceIds.combo_effect,
                new ImageLoader.OnLoadedCallback() {
                    @Override
                    public void onLoaded() {
                        comboImageView.setVisibility(GONE);
                    }
                }, comboImageView);
    }

    /**
     * Builds a copy of the shared room user with only the diamond count changed and stores it
     * back; if there is no room user, nothing is written.
     */
    private void updateLocalDiamonds(long diamonds) {
        if (RoomState2.getInstance().getRoomUser() != null) {
            NtUser updatedUser = NtUser.newBuilder()
                    .mergeFrom(RoomState2.getInstance().getRoomUser().getUser())
                    .setDiamond(diamonds).build();
            NtVoiceRoomUser updatedRoomUser = NtVoiceRoomUser.newBuilder()
                    .mergeFrom(RoomState2.getInstance().getRoomUser())
                    .setUser(updatedUser).build();
            RoomState2.getInstance().setRoomUser(updatedRoomUser);
        }
    }

    private void onTopBarLoaded(GiftTopBar topBar) {
        applyTopBar(topBar);
    }

    private String getComboSessionId() {
        // The session id is created lazily on the first send of a streak as funId:giftId:millis,
        // for example "<funId>:42:<millis>", and comboGiftId is set at the same time. Without a
        // selected gift it returns null and no id is stored.
        if (TextUtils.isEmpty(comboSessionId)) {
            if (selectedGiftItem == null) {
                return null;
            }
            Gift gift = selectedGiftItem.getSelectedGift();
            if (gift == null) {
                return null;
            }
            comboSessionId = new StringBuilder(GeneralPreference.getFunId())
                    .append(":").append(gift.getId()).append(":")
                    .append(System.currentTimeMillis()).toString();
            comboGiftId = "" + gift.getId();
        }
        return comboSessionId;
    }

    private void refreshDiamondLabel() {
        TextView rechargeBtn = rootView.findViewById(ResourceIds2.recharge_label);
        // Balances of 10,000,000,000 or more show a background image instead of text; below that,
        // the label reads the recharge string followed by ">".
        if (diamondBalance >= 10000000000L) {
            rechargeBtn.setText("");
            rechargeBtn.setBackgroundResource(ResourceIds.ic_recharge_max);
        } else {
            rechargeBtn.setText(activity.getString(ResourceIds3.recharge) + ">");
            rechargeBtn.setBackground(null);
        }
    }

    /**
     * Reports before clearing, because reportComboSession needs the session and gift ids that the
     * next lines erase.
     */
    public void resetCombo() {
        reportComboSession();
        comboSessionId = null;
        comboGiftId = null;
        comboCount = 0;
    }

    /**
     * Only the first gift page that has an adapter is asked to select the id, even if the gift
     * sits on another tab.
     */
    public void selectGift(String giftId) {
        if (pageFragments != null) {
            for (Fragment fragment : pageFragments) {
                if (fragment != null && fragment instanceof GiftListFragment) {
                    GiftAdapter adapter = ((GiftListFragment) fragment).getGiftAdapter();
                    if (adapter != null) {
                        adapter.selectGiftById(giftId);
                        return;
                    }
                }
            }
        }
    }

    public View createTabView(Context context, String tabName) {
        // Inflated without a parent, so TabLayout lays the view out when it is set as the tab's
        // custom view.
        View tabView = LayoutInflater.from(context).inflate(
                IdResources.item_gift_tab, null);
        ((TextView) tabView.findViewById(ResourceIds2.tab_title)).setText(tabName);
        return tabView;
    }

    /**
     * Forces every loaded page, gift or entrance, to rebind all its rows; pages whose adapter is
     * still null are skipped.
     */
    public void notifyFragmentsChanged() {
        if (pageFragments != null) {
            for (Fragment fragment : pageFragments) {
                if (fragment != null) {
                    if (fragment instanceof GiftListFragment) {
                        RecyclerView.Adapter adapter = ((GiftListFragment) fragment).getGiftAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (fragment instanceof EntranceListFragment) {
                        RecyclerView.Adapter adapter = ((EntranceListFragment) fragment).getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    public void reportComboSession() {
        // A report needs an active streak, a gift page adapter and the seat adapter. Receivers are
        // joined with a trailing comma, so uids 7 and 9 give "7,9,". The report is sent only while
        // VoiceRoomState holds a room.
        if (!TextUtils.isEmpty(comboSessionId)
                && !TextUtils.isEmpty(comboGiftId)
                && selectedGiftItem != null
                && giftAdapter != null) {
            StringBuilder idList = new StringBuilder();
            for (String uid : giftAdapter.getSelectedUids()) {
                idList.append(uid).append(",");
            }
            if (!TextUtils.isEmpty(comboGiftId)
                    && VoiceRoomState.getInstance().getRoom() != null) {
                RoomCommandHelper.sendGiftComboEnded(
                        comboGiftId, idList.toString(), getComboSessionId(),
                        VoiceRoomState.getInstance().getRoom().getId());
            }
        }
    }

    public void setComboVisible(int visibility, boolean shouldReset) {
        // Only a hide that asks for reset ends the streak; showing the panel or hiding it without
        // reset keeps the count and session id.
        if (visibility == GONE && shouldReset) {
            resetCombo();
        }
        if (comboAnimView != null && comboPanel != null) {
            // The display event is logged only when the panel goes from not visible to visible, so
            // repeated combo taps log it once.
            if (visibility == VISIBLE && comboPanel.getVisibility() != VISIBLE) {
                AnalyticsUtils.logEvent(activity, "event_combo_display", "");
            }
            ((LottieAnimationView) comboAnimView.findViewById(ResourceIds2.combo_lottie)).cancelAnimation();
            comboPanel.setVisibility(visibility);
        }
        // Send controls are the inverse of the combo panel: hidden while it shows and shown again
        // when it hides.
        setSendControlsVisible(visibility != VISIBLE);
    }

    /**
     * Replaces the gift, tab, user and offer data, repositions the seat adapter, refetches the top
     * bar and moves the pager. The existing tabs and page fragments are kept as they are.
     */
    public void updateData(List newGifts, List newGiftTabs,
                            NtUser user, NtItem dailyBuyItem,
                            NtLuckyRecharge luckyRecharge,
                            boolean multiSelectEnabled, int selectedTabIndex) {
        this.user = user;
        gifts.clear();
        gifts.addAll(newGifts);
        this.multiSelectEnabled = multiSelectEnabled;
        this.dailyBuyItem = dailyBuyItem;
        this.luckyRecharge = luckyRecharge;
        if (selectedTabIndex != 0) {
            currentTabIndex = selectedTabIndex;
        }
        giftTabs.clear();
        giftTabs.addAll(newGiftTabs);
        giftAdapter.updatePositions(user, newGifts, multiSelectEnabled,
                panelTopView, panelBottomView);
        GiftLoadApiImpl.get().getGiftTopBar().subscribe(
                topBar -> onTopBarLoaded(topBar),
                throwable -> logTopBarError(throwable));
        giftPager.setCurrentItem(currentTabIndex, false);
        // Because the ids are cleared before setComboVisible runs resetCombo, that reset finds no
        // session and sends no combo-ended report; it only zeroes the count.
        comboSessionId = null;
        comboGiftId = null;
        setComboVisible(GONE, true);
    }

    /**
     * As with selectGift, only the first gift page with an adapter receives the setting.
     */
    public void setComboEnabled(boolean enabled) {
        if (pageFragments != null) {
            for (Fragment fragment : pageFragments) {
                if (fragment != null && fragment instanceof GiftListFragment) {
                    GiftAdapter adapter = ((GiftListFragment) fragment).getGiftAdapter();
                    if (adapter != null) {
                        adapter.setAutoSelect(enabled);
                        return;
                    }
                }
            }
        }
    }

    public void setSendControlsVisible(boolean visible) {
        if (visible) {
            sendAreaView.setVisibility(VISIBLE);
            sendButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the controls' space in the layout while the combo
            // panel is shown.
            sendAreaView.setVisibility(INVISIBLE);
            sendButton.setVisibility(INVISIBLE);
        }
    }

    public void playViewAnimation(View target) {
        // Plays the combo button animation resource on the given view; the listener reacts to no
        // animation event.
        Animation fadeInAnim = AnimationUtils.loadAnimation(activity, AnimRes.combo_button_anim);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        target.startAnimation(fadeInAnim);
    }

    /**
     * Reports the expected beans (baseline plus the beans just credited) next to the room user's
     * actual count, then takes the actual count as the new baseline. Baseline 100 and 20 credited
     * give an expected 120.
     */
    public void updateBeans(double currentBeans) {
        if (RoomState2.getInstance() != null
                && RoomState2.getInstance().getRoomUser() != null) {
            UsageApiImpl.get().reportAsset("BottomGiftListView", 2,
                    beanCount + currentBeans,
                    RoomState2.getInstance().getRoomUser().getUser().getFunnyBean());
            beanCount = RoomState2.getInstance().getRoomUser().getUser().getFunnyBean();
        }
    }

    /**
     * Runs only when the current page is a gift page. It fills selectedGiftItem if empty, then
     * sets the send-all button, banner, count list, choice mode and send tip from that adapter's
     * selected gift.
     */
    public void refreshView() {
        if (pageFragments.size() > currentTabIndex
                && pageFragments.get(currentTabIndex) instanceof GiftListFragment) {
            GiftListFragment giftFragment = (GiftListFragment) pageFragments.get(currentTabIndex);
            if (selectedGiftItem == null) {
                selectedGiftItem = giftFragment.getGiftAdapter();
            }
            sendTextView.setVisibility(GONE);
            if (selectedGiftItem != null) {
                Gift gift = selectedGiftItem.getSelectedGift();
                if (gift != null) {
                    // Type-1 gifts hide the send-all button, and the block below makes the seats
                    // single choice for them, so they can only have one receiver.
                    if (gift.getType() == 1) {
                        sendAllButton.setVisibility(GONE);
                    } else {
                        sendAllButton.setVisibility(VISIBLE);
                    }
                    GiftBanner giftBanner = gift.getApiGiftBanner();
                    if (giftBanner != null) {
                        if (bannerView != null) {
                            // The click handler captures this banner and gift, so a later click
                            // still acts on the gift that was selected when refreshView last ran.
                            bannerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBannerClick(giftBanner, gift, view);
                                }
                            });
                            // The banner stays in its previous state until the image arrives; only
                            // then are the description, text colour and image filled in, the
                            // banner shown and a display event logged by banner type.
                            ImageLoader.loadKeyedUrlCallback(
                                    LiveVoiceApplication.getInstance(),
                                    giftBanner.getImageUrl(),
                                    new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(
                                                Drawable drawable,
                                                com.bumptech.glide.request.transition.Transition transition) {
                                            ((TextView) bannerView
                                                    .findViewById(ResourceIds2.banner_desc))
                                                    .setText(giftBanner.getDesc());
                                            ((TextView) bannerView
                                                    .findViewById(ResourceIds2.banner_desc))
                                                    .setTextColor(giftBanner.getTextColor());
                                            ((ImageView) bannerView
                                                    .findViewById(ResourceIds2.banner_image))
                                                    .setImageDrawable(drawable);
                                            bannerView.setVisibility(VISIBLE);
                                            if (giftBanner.getType() == 0) {
                                                if (luckyRecharge != null
                                                        && !TextUtils.isEmpty(luckyRecharge.toString())) {
                                                    UsageApiImpl.get().report(
                                                            LiveVoiceApplication.getInstance(),
                                                            "event_banner_display", "FistRecharge");
                                                } else if (dailyBuyItem != null
                                                        && !TextUtils.isEmpty(dailyBuyItem.getName())) {
                                                    UsageApiImpl.get().report(
                                                            LiveVoiceApplication.getInstance(),
                                                            "event_banner_display", "DailyBuy");
                                                }
                                            } else if (giftBanner.getType() == 1) {
                                                if (gift.isLuckyWheel()) {
                                                    UsageApiImpl.get().report(
                                                            LiveVoiceApplication.getInstance(),
                                                            "event_banner_display", "LuckyWheel");
                                                }
                                                if (gift.isRewardPoint()) {
                                                    UsageApiImpl.get().report(
                                                            LiveVoiceApplication.getInstance(),
                                                            "event_banner_display", "RewardPoint");
                                                }
                                            } else if (giftBanner.getType() == 2) {
                                                UsageApiImpl.get().report(
                                                        LiveVoiceApplication.getInstance(),
                                                        "event_banner_display", "Action");
                                            }
                                        }
                                    });
                        }
                    } else {
                        bannerView.setVisibility(GONE);
                    }
                    // Lucky box and type-1 gifts get the lucky count list and single-choice seats;
                    // all other gifts get the regular counts with multiple choice, and each swap
                    // preselects the list's last entry.
                    if (gift.isLuckyBoxGift() || gift.getType() == 1) {
                        if (countSpinner != null && luckyCountAdapter != null) {
                            countSpinner.setAdapter(luckyCountAdapter);
                            countSpinner.setSelection(luckyCountAdapter.getCount() - 1);
                        }
                        if (giftAdapter != null) {
                            giftAdapter.setSingleChoice(true);
                        }
                    } else {
                        if (countSpinner != null && countAdapter != null) {
                            countSpinner.setAdapter(countAdapter);
                            countSpinner.setSelection(countAdapter.getCount() - 1);
                        }
                        if (giftAdapter != null) {
                            giftAdapter.setSingleChoice(false);
                        }
                    }
                    sendTextView.setText(gift.getSendBtnMessage());
                    // The send tip is shown only when the user's super-VIP level is below the
                    // gift's limit, where it explains why the send will not go out.
                    if (RoomState2.getInstance().getRoomUser().getUser().getSuperVipLevel()
                            >= gift.getGiftLimitSvipLevel()) {
                        sendTextView.setVisibility(GONE);
                    } else {
                        sendTextView.setVisibility(VISIBLE);
                    }
                    return;
                }
                // With an adapter but no selected gift, the panel falls back to regular counts and
                // multiple choice, and the banner keeps its previous state.
                if (countSpinner != null && countAdapter != null) {
                    countSpinner.setAdapter(countAdapter);
                    countSpinner.setSelection(countAdapter.getCount() - 1);
                }
                if (giftAdapter != null) {
                    giftAdapter.setSingleChoice(false);
                }
            } else {
                bannerView.setVisibility(GONE);
                if (countSpinner != null && countAdapter != null) {
                    countSpinner.setAdapter(countAdapter);
                    countSpinner.setSelection(countAdapter.getCount() - 1);
                }
                if (giftAdapter != null) {
                    giftAdapter.setSingleChoice(false);
                }
            }
        }
    }

    /**
     * Passes the request to the cached gift adapter's startCountDown; it does nothing before any
     * gift page adapter has been cached.
     */
    public void cancelSelectedGift() {
        if (selectedGiftItem != null) {
            selectedGiftItem.startCountDown();
        }
    }

    public NtUser getFreeGiftUser() {
        return freeGiftUser;
    }

    /**
     * Finds the first gift page whose selected gift is stock-counted (count type 1), passes the
     * used quantity to it and stops, so at most one page is updated per call.
     */
    public void updateGiftCount(NtGift gift, int quantity) {
        for (Fragment fragment : pageFragments) {
            if (!(fragment instanceof GiftListFragment)) {
                continue;
            }
            GiftListFragment giftFragment = (GiftListFragment) fragment;
            GiftAdapter adapter = giftFragment.getGiftAdapter();
            if (adapter != null && adapter.getSelectedGift() != null) {
                if (adapter.getSelectedGift().getCountType() == 1) {
                    CommonUtils.logDebug(FISHKEET, "getCountType() == 1");
                    giftFragment.onGiftUsed(gift, quantity);
                    return;
                }
            }
        }
    }

    /**
     * Sends new tab content to every page whose tab id matches; entrance pages also need a
     * non-empty tab name before they reload.
     */
    public void updateGiftStatus(int tabId, String tabContent) {
        for (Fragment fragment : pageFragments) {
            if (fragment != null) {
                if (fragment instanceof GiftListFragment) {
                    GiftListFragment giftFragment = (GiftListFragment) fragment;
                    if (giftFragment.getTabId() == tabId) {
                        giftFragment.initTab(tabId, tabContent);
                    }
                } else if (fragment instanceof EntranceListFragment) {
                    EntranceListFragment jumpFragment = (EntranceListFragment) fragment;
                    if (!TextUtils.isEmpty(jumpFragment.getTab())
                            && jumpFragment.getTabId().intValue() == tabId) {
                        jumpFragment.loadJumpList(tabId, tabContent);
                    }
                }
            }
        }
    }

    public void applyTopBar(GiftTopBar topBar) {
        // A null top bar changes nothing. A negative diamond count is shown and stored as 0, while
        // updateLocalDiamonds receives the raw value.
        if (topBar != null) {
            if (diamondCountView != null) {
                diamondCountView.setText(FormatUtils.formatLong(
                        topBar.getMyDiamonds() < 0L ? 0L : topBar.getMyDiamonds()));
            }
            diamondBalance = topBar.getMyDiamonds() >= 0L ? topBar.getMyDiamonds() : 0L;
            updateLocalDiamonds(topBar.getMyDiamonds());
            refreshDiamondLabel();
            // The bean count from the top bar becomes the baseline for updateBeans.
            beanCount = topBar.getMyBeans();
            if (rechargeIconView != null) {
                // The click handler keeps this top bar, so the recharge banner routes to the
                // action from the most recent applyTopBar call.
                rechargeIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRechargeBannerClick(topBar, view);
                    }
                });
            }
            // The animated recharge icon loads only when the top bar has a recharge icon URL; on
            // success it is shown and started, and a failed load leaves the icon as it was.
            if (topBar.getGiftListRecharge() != null
                    && !TextUtils.isEmpty(topBar.getGiftListRecharge().getRechargeIcon())) {
                SvgaLoader.loadSvgaFromUrl(LiveVoiceApplication.getInstance(),
                        topBar.getGiftListRecharge().getRechargeIcon(),
                        new SvgaLoader.LoadListener() {
                            @Override
                            public void loadFinished(
                                    SVGAVideoEntity videoEntity,
                                    SVGADynamicEntity dynamicEntity) {
                                if (rechargeIconView != null) {
                                    rechargeIconView.setVisibility(VISIBLE);
                                    rechargeIconView.setImageDrawable(
                                            new SVGADrawable(videoEntity, dynamicEntity));
                                    rechargeIconView.startAnimation();
                                }
                            }

                            @Override
                            public void loadFailed() {
                            }
                        });
            }
        }
    }

    /**
     * Accepts a pushed balance with the same clamping as applyTopBar, but leaves the shared room
     * user unchanged.
     */
    public void setDiamonds(long diamonds) {
        diamondCountView.setText(FormatUtils.formatLong(diamonds < 0L ? 0L : diamonds));
        diamondBalance = diamonds >= 0L ? diamonds : 0L;
        refreshDiamondLabel();
    }

    /**
     * Takes the balance from the shared room user rather than from the arguments, and shows it
     * without clamping; a NumberFormatException while formatting is printed and leaves the label
     * unchanged.
     */
    public void updateDiamonds(long freeDiamonds, boolean sendContinue) {
        if (diamondCountView != null) {
            try {
                String diamondStr = FormatUtils.formatLong(
                        RoomState2.getInstance().getRoomUser().getUser().getDiamond());
                diamondBalance = RoomState2.getInstance().getRoomUser().getUser().getDiamond();
                diamondCountView.setText(diamondStr);
                refreshDiamondLabel();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /** Selects every receiver seat, or clears the selection. */
    public void setDefaultSelectAll(boolean selectAll) {
        if (giftAdapter != null) {
            giftAdapter.updateSelection(selectAll);
        }
    }

    /** Shows the tab with this id; an id no tab has leaves the current tab. */
    public void switchTab(int tabId, boolean smoothScroll) {
        for (int i = 0; i < giftTabs.size(); i++) {
            if (giftTabs.get(i).getId() == tabId) {
                currentTabIndex = i;
                giftPager.setCurrentItem(i, smoothScroll);
                return;
            }
        }
    }

    /**
     * Also called by the send flow just before a free gift goes out, so callers can read the
     * receiver back afterwards with getFreeGiftUser.
     */
    public void setFreeGiftUser(NtUser user) {
        freeGiftUser = user;
    }

    public void setListCloseListener(GiftListView.GiftListCloseListener listener) {
        closeListener = listener;
    }

    public void setPagerSelectedListener(GiftListView.GiftPagerListener listener) {
    }

    /**
     * Called by onRechargeBannerClick after it routes to the recharge action, so the host can
     * dismiss the panel; with no listener set, nothing is closed.
     */
    public interface GiftListCloseListener {
        void close();
    }

    public interface GiftPagerListener {
    }
}
