/*
 * Runs a three-area Teen Patti betting panel: the constructor binds the layout and sends a join
 * request tagged with a random id, and onGameJoined applies balances, rank, chips and the first
 * round only for the response carrying that id. onGameStateChanged then switches between loading,
 * betting, card-opening and shutdown, skipping older rounds. Bet taps send messages, while
 * placeBet and syncAreaTotals keep per-area totals. Cards flip through chained listeners
 * (CardDealListener, then ResultAnimListener) or all at once, then the winning area and rank badge
 * show. A shared Handler carries delayed steps that the loading and betting states clear; release
 * stops the timer, history request and channel.
 */
package belrato.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.ResultTeenHistory;
import com.prilelor.livevoice.model.collectioncard.CollectionCardApiImpl;
import com.prilelor.livevoice.model.game.Poker;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.GameId;
import com.prilelor.livevoice.net.message.NtGameChip;
import com.prilelor.livevoice.net.message.NtGameJoinResponse;
import com.prilelor.livevoice.net.message.NtGameTpArea;
import com.prilelor.livevoice.net.message.NtGameTpBossUser;
import com.prilelor.livevoice.net.message.NtGameTpConfig;
import com.prilelor.livevoice.net.message.NtGameTpInfo;
import com.prilelor.livevoice.net.message.NtGameTpInit;
import com.prilelor.livevoice.net.message.NtUserGameChip;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.ui.activity.GameRecordActivity;
import com.prilelor.livevoice.ui.view.common.VerticalScrollTextView;
import com.prilelor.livevoice.utils.ChatUtils2;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import action.ActionRouter;

import app.game.ui.ChipAdapter;

import events.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.event.model.RoomMessage;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import resources.LayoutResources;
import app.resources2.ResourceIds;
import resources.StringResources;

import app.adapter.SeatAdapter;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Teen Patti game panel: bet areas, card reveal, boss list, chip selector and rank badge.
 */
public class BelraToView extends LinearLayout {

    /** Root view inflated from layout {@code layout_dialog_teen_patti} */
    private View rootView;
    /**
     * Used for inflation, resources, usage reports and starting screens; the card listeners also
     * read it through owner.context.
     */
    private Context context;
    /**
     * Receives dismiss() when the close button is tapped; with a null listener the close button
     * does nothing.
     */
    private DialogHelper actionListener;
    /**
     * Passed to the usage reports this view sends, such as the display, put-coin and bet events.
     */
    private String fromTag;
    // ── Text templates from resources ─────────────────────────────────────
    private String winTextFormat;    // pot value format string
    /**
     * winTextFormat and betTextFormat are read once in the constructor; each takes one area total,
     * the pot total for areaPotTexts and the user's own total for areaYouTexts.
     */
    private String betTextFormat;    // bet value format string

    // ── Per-area UI references ────────────────────────────────────────────
    private final List chipTargets    = new ArrayList(); // chip-drop target views per area
    /**
     * chipTargets above and the lists below hold one entry per bet area in the order 1, 2, 3,
     * filled in initViews, so index 0 means area 1 everywhere, including the long arrays and
     * animOffsets.
     */
    private final List areaPotTexts  = new ArrayList();
    private final List areaYouTexts  = new ArrayList();
    /**
     * cardSlots1 to cardSlots3 hold the three card images of one area each; cardGroups lists them
     * so cardGroups.get(area).get(card) addresses any of the nine cards.
     */
    private final List cardSlots1    = new ArrayList();
    private final List cardSlots2    = new ArrayList();
    private final List cardSlots3    = new ArrayList();
    private final List cardGroups   = new ArrayList();
    /**
     * Hidden by resetAreaBgs and shown with the localized hand name once the area's cards are
     * revealed.
     */
    private final List areaResultTexts= new ArrayList();
    /**
     * areaHighlights and areaBadges are made visible only for the winning area by showWinArea and
     * hidden again by resetAreaState.
     */
    private final List areaHighlights= new ArrayList();
    private final List areaBadges    = new ArrayList();

    // ── User data ─────────────────────────────────────────────────────────
    private final List myChips      = new ArrayList();
    /**
     * myChips holds the owned chips from the join response; a bet pays with an owned chip instead
     * of diamonds when an entry with the same money has a positive count. bossUsers is the list
     * re-posted by showLoadingState.
     */
    private final List bossUsers    = new ArrayList();

    // ── Async ─────────────────────────────────────────────────────────────
    private io.reactivex.disposables.Disposable historySubscription;
    /**
     * Created on the constructing thread's looper; it runs postBossList updates and every delayed
     * step (hiding text, dealing, round result, removing animated views), and
     * removeCallbacksAndMessages(null) drops all of them at once.
     */
    private final Handler uiHandler = new Handler();

    // ── Per-area totals ───────────────────────────────────────────────────
    /** Pot total per area */
    private final long[] areaPotTotals  = new long[3];
    /** The user's own bet total per area */
    private final long[] areaBetTotals = new long[3];

    // ── Diamond / beans balances ──────────────────────────────────────────
    private long myDiamonds = 0L;
    /**
     * myDiamonds is the balance a bet's amount is checked against; updateDiamonds replaces it with
     * the room user's diamond count when one is known. myBeans is refreshed the same way by
     * updateBeans.
     */
    private double myBeans     = 0.0;

    // ── Layout constants ──────────────────────────────────────────────────
    private float[] animOffsets = {0.14f, 0.46f, 0.78f};
    /**
     * animOffsets above are horizontal end points, as fractions of the parent width, for chips
     * floated to areas 1, 2 and 3. delayMs are start offsets in milliseconds for showChipEffect:
     * grid cell i uses entry i and the avatar effect uses entry 3.
     */
    private Long[]  delayMs    = {1100L, 650L, 950L, 500L, 800L};

    // ── Boss list split: first three go to the grid, the rest to the avatars ──
    private final List bossTop3 = new ArrayList();
    /**
     * Filled by onBossListUpdate: the first three boss users go to bossTop3 for the grid and the
     * rest to bossRest for the three avatar images.
     */
    private final List bossRest = new ArrayList();

    // ── Rank icon state ───────────────────────────────────────────────────
    private long tempRank;

    // ── Pending balance update ────────────────────────────────────────────
    private long tempDiamonds;
    /**
     * tempDiamonds and tempTodayWin hold winnings that reach the labels only when the round result
     * is shown or the next loading or betting state starts; tempDiamonds is set back to 0 once
     * added.
     */
    private long tempTodayWin;
    /**
     * Pending winner message; when non-empty it is shown with the round result and then cleared,
     * and only then are tempDiamonds and tempTodayWin applied by that step.
     */
    private String winnerText = "";
    // ── Join request id and RTM game channel ──────────────────────────────
    private String requestId;
    /**
     * requestId above pairs the join request with its response; gameChannel is the channel joined
     * in onGameJoined and left in release.
     */
    private String gameChannel;

    // ── Game state machine ────────────────────────────────────────────────
    private long roundId = -1L;
    /**
     * roundId starts at -1 so the first join or state message is accepted, and later messages with
     * a lower round id are dropped. gameState is 1 loading, 2 betting, 3 card opening or 4
     * shutdown; bets are sent only while it is 2.
     */
    private int gameState = 1;

    /**
     * One click handler shared by the three pot views; onPutChipClick tells them apart by view id.
     */
    private View.OnClickListener clickListener;

    /**
     * Constructor.
     *
     * @param context   Activity or Service context
     * @param fromTag   source tag reported with the events
     * @param listener  receives the close click
     */
    public BelraToView(Context context, String fromTag, DialogHelper listener) {
        super(context);
        // The listener must exist before initViews runs, because initViews hands clickListener to
        // the pot views; assigned later, the pots would get null and ignore taps.
        this.clickListener = view -> onPutChipClick(view);
        this.context       = context;
        this.actionListener       = listener;
        this.fromTag          = fromTag;

        // Both format strings are read once here and reused for every total shown by placeBet,
        // syncAreaTotals and resetAreaState.
        Resources res = context.getResources();
        winTextFormat   = res.getString(StringResources.teen_patti_pot_format);
        betTextFormat   = res.getString(StringResources.teen_patti_you_format);

        // Reported once per view, before the layout is built.
        UsageApiImpl.get().report(context, "event_teen_patti_dialog_display", fromTag);
        // initViews ends by sending the join request, so every view reference is bound before any
        // join response can be applied.
        initViews(context);
    }

    /** Resets all per-area bet/pot totals, highlights and card animations. */
    private void resetAreaState() {
        // Only the totals and the user's labels are zeroed here; the pot labels keep their text
        // until syncAreaTotals or placeBet writes them again.
        for (int index = 0; index < 3; index++) {
            areaPotTotals[index] = 0L; areaBetTotals[index] = 0L;
        }
        // The lists are raw, so each loop casts to the view type added in initViews; null entries
        // are skipped.
        for (View badge : (List<View>) areaBadges) {
            if (badge != null) badge.setVisibility(View.GONE);
        }
        for (View hl : (List<View>) areaHighlights) {
            if (hl != null) hl.setVisibility(View.GONE);
        }
        for (int index = 0; index < areaYouTexts.size(); index++) {
            ((TextView) areaYouTexts.get(index))
                    .setText(String.format(Locale.US, betTextFormat, 0));
        }
        // Stops any card flip still running from the previous deal on all nine cards.
        for (int i = 0; i < 3; i++) {
            List card = (List) cardGroups.get(i);
            for (int j = 0; j < 3; j++) {
                View cardView = (View) card.get(j);
                if (cardView != null) cardView.clearAnimation();
            }
        }
    }

    /**
     * Finds a user-owned chip entry by Money value.
     *
     * @param money NtGameChip Money value to search for
     * @return matching NtUserGameChip or {@code null} if not found
     */
    private NtUserGameChip findUserChip(int money) {
        // Returns the first owned chip with this money whatever its count, so callers check
        // getCount() themselves; null when the user owns none.
        for (NtUserGameChip userChip : (List<NtUserGameChip>) this.myChips) {
            if (userChip.getMoney() == money) return userChip;
        }
        return null;
    }

    /**
     * Returns the drawable resource ID for a chip type.
     *
     * @param type chip type 1, 2 or 3
     * @return drawable resource ID, or 0 for unknown types
     */
    private int chipBgForType(int type) {
        // The type also comes from boss chip-effect values in onBossListUpdate; any other value
        // gives 0, and setBackgroundResource(0) leaves the chip view without a background.
        switch (type) {
            case 1:  return ResourceIds._T_chip_bg_multi;
            case 2:  return ResourceIds._T_chip_bg_node;
            case 3:  return ResourceIds._T_chip_bg_money;
            default: return 0;
        }
    }

    /** Returns the badge resource for a rank number (1–10). */
    private int rankRes(long rank) {
        // Ranks 1 to 10 have whole badge images; showRankIcon only calls this for that range, and
        // any other value gives 0.
        if (rank == 1) return ResourceIds._T_rank_1;
        if (rank == 2) return ResourceIds._T_rank_2;
        if (rank == 3) return ResourceIds._T_rank_3;
        if (rank == 4) return ResourceIds._T_rank_4;
        if (rank == 5) return ResourceIds._T_rank_5;
        if (rank == 6) return ResourceIds._T_rank_6;
        if (rank == 7) return ResourceIds._T_rank_7;
        if (rank == 8) return ResourceIds._T_rank_8;
        if (rank == 9) return ResourceIds._T_rank_9;
        return rank == 10 ? ResourceIds._T_rank_10 : 0;
    }

    /**
     * Returns a bitmap resource for a single decimal digit (0–9).
     *
     * @param digit digit value 0–9
     * @return drawable resource ID
     */
    private int rankDigitRes(int digit) {
        // Used for the tens and ones of ranks 11 to 99, e.g. rank 47 asks for 4 and then 7; values
        // outside 0 to 9 give 0.
        if (digit == 0) return ResourceIds._T_rank_digit_0;
        if (digit == 1) return ResourceIds._T_rank_digit_1;
        if (digit == 2) return ResourceIds._T_rank_digit_2;
        if (digit == 3) return ResourceIds._T_rank_digit_3;
        if (digit == 4) return ResourceIds._T_rank_digit_4;
        if (digit == 5) return ResourceIds._T_rank_digit_5;
        if (digit == 6) return ResourceIds._T_rank_digit_6;
        if (digit == 7) return ResourceIds._T_rank_digit_7;
        if (digit == 8) return ResourceIds._T_rank_digit_8;
        return digit == 9 ? ResourceIds._T_rank_digit_9 : 0;
    }

    /**
     * Dismisses via the action listener.
     *
     * @param view clicked view
     */
    private void notifyBetAction(View view) {
        // Handles the close button: calls dismiss() on the listener given to the constructor, if
        // any; the view argument is not used.
        DialogHelper listener = this.actionListener;
        if (listener != null) listener.dismiss();
    }

    /**
     * Inflates the dialog layout and binds all view references.
     * Registers click handlers for close, records, recharge and the bet areas,
     * then sends the game join request.
     *
     * @param context Activity context used for layout inflation
     */
    private void initViews(Context context) {
        // ── inflate & bind top-level views ────────────────────────────────
        this.rootView = View.inflate(context, LayoutResources.layout_dialog_teen_patti, this);
        // Views are looked up under rootView, which is this view itself, since inflate attaches
        // the layout to it and returns the root.
        this.guideAnim  = rootView.findViewById(IdResources.f_vBet);
        this.bgArea4              = rootView.findViewById(IdResources.f_vBoss);
        this.boss1Avatar          = rootView.findViewById(IdResources.f_gifBoss1);
        this.boss2Avatar              = rootView.findViewById(IdResources.f_gifBoss2);
        this.boss3Avatar          = rootView.findViewById(IdResources.f_gifBoss3);
        this.onlineCountText            = rootView.findViewById(IdResources.f_tvOnlineNumber);
        // The boss grid sits inside the boss panel bgArea4, so it is looked up there.
        this.bossList           = bgArea4.findViewById(IdResources.f_rvBoss);
        // swallow touches on the boss grid
        bossList.setOnTouchListener((v, e) -> consumeTouch(v, e));

        // Five columns; the adapter is only ever given bossTop3, at most three users. The touch
        // listener above always returns true, so the grid neither scrolls nor passes touches to
        // its items.
        int spanCount = 5; // column count in boss panel grid

        // ── boss grid ─────────────────────────────────────────────────────
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        bossList.setLayoutManager(gridLayoutManager);
        bossList.hasFixedSize();
        bossAdapter = new SeatAdapter();
        // The adapter stays empty until onBossListUpdate calls setUsers.
        bossList.swapAdapter(bossAdapter, false);
        // ── click handlers + history marquee ──────────────────────────────
        rootView.findViewById(IdResources.f_vClose).setOnClickListener(vCloseView -> notifyBetAction(vCloseView));
        rootView.findViewById(IdResources.f_vRecord).setOnClickListener(vRecordView -> openRecord(vRecordView));
        this.marqueeText = rootView.findViewById(IdResources.f_vtvMarquee);
        marqueeText.setStyle(12f, 0, -1);
        marqueeText.setAnimTime(300L);
        marqueeText.setMaxLines(1);
        marqueeText.setTextStillTime(5000L);
        // Fetched here and again at every loading state; each result replaces the marquee list.
        getTeenHistory();
        this.bgArea1 = rootView.findViewById(IdResources.f_vBg1);
        this.bgArea2 = rootView.findViewById(IdResources.f_vBg2);
        this.bgArea3 = rootView.findViewById(IdResources.f_vBg3);

        // Drop targets for areas 1 to 3; showChipEffect reads their window positions as end points
        // and animateRankCoins as start points.
        chipTargets.add(rootView.findViewById(IdResources.f_vChipTarget1));
        chipTargets.add(rootView.findViewById(IdResources.f_vChipTarget2));
        chipTargets.add(rootView.findViewById(IdResources.f_vChipTarget3));
        // areaRoot holds the three inner overlays that showWinArea colours; it is hidden at
        // loading and shown with the result.
        this.areaRoot = rootView.findViewById(IdResources.f_vBorder1);
        this.innerArea1 = areaRoot.findViewById(IdResources.f_vInnerBorder1);
        this.innerArea2 = areaRoot.findViewById(IdResources.f_vInnerBorder2);
        this.innerArea3 = areaRoot.findViewById(IdResources.f_vInnerBorder3);

        this.todayWinText = rootView.findViewById(IdResources.f_tvTodayWinNumber);
        this.diamondText = rootView.findViewById(IdResources.f_tvDiamonds);
        // The label starts at 0 and updateDiamonds parses it back as its base, so it must always
        // hold a plain number.
        myDiamonds = 0L;
        diamondText.setText(String.valueOf(myDiamonds));
        rootView.findViewById(IdResources.f_vRecharge).setOnClickListener(vRechargeView -> openWallet(vRechargeView));

        // The waiting panel shows during loading and shutdown, the result panel during betting and
        // card opening.
        this.waitPanel = rootView.findViewById(IdResources.f_llWaiting);
        this.resultPanel = rootView.findViewById(IdResources.f_llResultText);
        this.winnerTextView = rootView.findViewById(IdResources.f_tvWinnerResult);
        this.countdownText = rootView.findViewById(IdResources.f_tvCountdown);

        // ── bind root view — 3 bet regions ─────────────────────────
        areaPotTexts.add(rootView.findViewById(IdResources.f_tvPot1));
        areaPotTexts.add(rootView.findViewById(IdResources.f_tvPot2));
        areaPotTexts.add(rootView.findViewById(IdResources.f_tvPot3));
        areaYouTexts.add(rootView.findViewById(IdResources.f_tvYou1));
        areaYouTexts.add(rootView.findViewById(IdResources.f_tvYou2));
        areaYouTexts.add(rootView.findViewById(IdResources.f_tvYou3));
        cardSlots1.add(rootView.findViewById(IdResources.f_ivCard1A));
        cardSlots1.add(rootView.findViewById(IdResources.f_ivCard1B));
        cardSlots1.add(rootView.findViewById(IdResources.f_ivCard1C));
        cardSlots2.add(rootView.findViewById(IdResources.f_ivCard2A));
        cardSlots2.add(rootView.findViewById(IdResources.f_ivCard2B));
        cardSlots2.add(rootView.findViewById(IdResources.f_ivCard2C));
        cardSlots3.add(rootView.findViewById(IdResources.f_ivCard3A));
        cardSlots3.add(rootView.findViewById(IdResources.f_ivCard3B));
        cardSlots3.add(rootView.findViewById(IdResources.f_ivCard3C));
        cardGroups.add(cardSlots1);
        cardGroups.add(cardSlots2);
        cardGroups.add(cardSlots3);
        areaResultTexts.add(rootView.findViewById(IdResources.f_tvResult1));
        areaResultTexts.add(rootView.findViewById(IdResources.f_tvResult2));
        areaResultTexts.add(rootView.findViewById(IdResources.f_tvResult3));

        // All three pots share clickListener; the bet only goes out while gameState is 2.
        rootView.findViewById(IdResources.f_vPot1).setOnClickListener(clickListener);
        rootView.findViewById(IdResources.f_vPot2).setOnClickListener(clickListener);
        rootView.findViewById(IdResources.f_vPot3).setOnClickListener(clickListener);
        areaHighlights.add(rootView.findViewById(IdResources.f_vHightlight1));
        areaHighlights.add(rootView.findViewById(IdResources.f_vHightlight2));
        areaHighlights.add(rootView.findViewById(IdResources.f_vHightlight3));
        areaBadges.add(rootView.findViewById(IdResources.f_ivWinner1));
        areaBadges.add(rootView.findViewById(IdResources.f_ivWinner2));
        areaBadges.add(rootView.findViewById(IdResources.f_ivWinner3));

        // effectLayer is the container every temporary flying chip and label is added to and
        // removed from.
        this.effectLayer          = rootView.findViewById(IdResources.f_flRank);
        this.rankContainer        = rootView.findViewById(IdResources.f_llRank);
        // The first digit image holds a whole badge or the tens digit, the second the ones digit,
        // and the third is shown only for ranks outside 0 to 99.
        this.rankDigitHigh             = rankContainer.findViewById(IdResources.f_ivRank1);
        this.rankDigitMid             = rankContainer.findViewById(IdResources.f_ivRank2);
        this.rankDigitLow             = rankContainer.findViewById(IdResources.f_ivRank3);
        this.rankIconSvga         = rootView.findViewById(IdResources.f_svgaRank);
        this.rankBoomSvga           = rootView.findViewById(IdResources.f_svgaRankEffect);

        // The chip list and card backs are set up before the join request goes out, so a response
        // finds the adapter ready and the cards face-down.
        initChipList();
        resetAreaBgs();
        // A fresh UUID per view; onGameJoined drops any join response whose request id differs, so
        // a response meant for another panel instance is not applied here.
        String reqTag = UUID.randomUUID().toString();
        this.requestId = reqTag;
        CommonUtils.logDebug("RequestDebug", reqTag);
        ChatUtils2.sendGameJoin(reqTag);
    }

    /** Resets all 9 card imageviews to the card-back drawable and hides the result texts. */
    private void resetAreaBgs() {
        Iterator ivIterator;
        // The same back image goes onto each of the nine card views; dealCards later replaces them
        // one by one with card faces.
        int backRes = ResourceIds._T_card_back;

        ivIterator = cardSlots1.iterator();
        while (true) {
            if (!ivIterator.hasNext()) break;
            ImageView imageView = (ImageView) ivIterator.next();
            imageView.setBackgroundResource(backRes);
        }

        ivIterator = cardSlots2.iterator();
        while (true) {
            if (!ivIterator.hasNext()) break;
            ImageView imageView = (ImageView) ivIterator.next();
            imageView.setBackgroundResource(backRes);
        }

        ivIterator = cardSlots3.iterator();
        while (true) {
            if (!ivIterator.hasNext()) break;
            ImageView imageView = (ImageView) ivIterator.next();
            imageView.setBackgroundResource(backRes);
        }

        // Result labels are emptied and hidden; they reappear only after their area's cards are
        // turned.
        ivIterator = this.areaResultTexts.iterator();
        while (true) {
            if (!ivIterator.hasNext()) break;
            TextView tView = (TextView) ivIterator.next();
            tView.setText("");
            tView.setVisibility(GONE);
        }
    }

    /** Configures the bottom chip-selector horizontal RecyclerView. */
    private void initChipList() {
        // Horizontal selector; scrollToLastChip fills it and scrolls to the last used chip, and
        // getSelectedGameChip reads the choice back for each bet.
        RecyclerView chipRv = this.rootView.findViewById(IdResources.f_rvChip);
        chipRv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chipRv.setLayoutManager(manager);
        chipAdapter = new ChipAdapter();
        // The adapter stays without chips until scrollToLastChip passes the configured list.
        chipRv.swapAdapter(chipAdapter, true);
    }

    /**
     * Teen-Patti history received — update marquee.
     *
     * @param history ResultTeenHistory list
     */
    private void onTeenHistory(ResultTeenHistory history) {
        // A null or empty result leaves the current marquee text running; after release
        // marqueeText is null and the result is ignored.
        if (history == null || CollectionUtils.isEmpty(history.list)) return;
        else if (this.marqueeText != null) {
            // Scrolling is paused while the list is swapped and resumed afterwards.
            this.marqueeText.stopScroll();
            this.marqueeText.setTeenTextList(history.list);
            this.marqueeText.resumeScroll();
        }
    }

    /**
     * API error.
     *
     * @param throwable error
     */
    private static void logError(Throwable throwable) {
        // A failed history request is only printed; the marquee keeps its previous content.
        throwable.printStackTrace();
    }

    /**
     * Boss grid touch handler
     *
     * @param v   view
     * @param ev  motionevent
     * @return true to consume the touch event
     */
    private static boolean consumeTouch(View v, MotionEvent ev) {
        // Always consuming the event means the boss grid ignores scrolling and item taps.
        return true;
    }

    /**
     * Rules click handler
     *
     * @param init   NtGameTpInit
     * @param view   View
     */
    private void onRuleClick(NtGameTpInit init, View view) {
        // Routes to the rule target with its default action as fallback; init is the join data
        // captured when onGameJoined set this listener.
        ActionRouter.startTarget(context, init.getConfig().getRuleAction().getAction(),
                init.getConfig().getRuleAction().getDefaultAction());
    }

    /**
     * Recharge button -- navigate to the wallet screen.
     *
     * @param vRechargeView clicked view
     */
    private void openWallet(View vRechargeView) {
        // FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity (the
        // constructor accepts a Service context), and Android requires the flag when starting an
        // activity from a non-Activity context.
        if (context == null) return;
        Intent intent = new Intent(context, ActivityWallet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records button -- open game history.
     *
     * @param vRecordView clicked view
     */
    private void openRecord(View vRecordView) {
        // Same launch rules as openWallet, opening the game record screen.
        if (context == null) return;
        Intent intent = new Intent(context, GameRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Rank icon click handler.
     *
     * @param init NtGameTpInit
     * @param view rank icon view
     */
    private void onRankClick(NtGameTpInit init, View view) {
        // Uses the Android entry of the rank action from the join data, with its default action as
        // fallback.
        ActionRouter.startTarget(context, init.getRankAction().getAndroid().getAction(),
                init.getRankAction().getAndroid().getDefaultAction());
    }

    /**
     * chipAdapter holds the selectable chips and the user's owned chips; it supplies the selected
     * chip for bets and for the floating chip image.
     */
    private ChipAdapter chipAdapter;
    private LottieAnimationView guideAnim;
    private SeatAdapter bossAdapter;
    /**
     * showBetGuide comes from the join response and turns off after the first bet; hasGesture
     * records that the guide was used and is sent once with the next bet report.
     */
    private boolean showBetGuide;
    private TextView diamondText;
    private boolean hasGesture;
    private TextView todayWinText;
    private VerticalScrollTextView marqueeText;
    private TextView winnerTextView;
    /**
     * Container for temporary animated views; each one is removed when its animation ends.
     */
    private FrameLayout effectLayer;
    private View waitPanel;
    private View resultPanel;
    private TextView onlineCountText;
    private RecyclerView bossList;
    private ImageView boss1Avatar;
    private ImageView boss2Avatar;
    private ImageView boss3Avatar;
    /**
     * rankIconSvga's tag marks that its animation was already loaded; rankBoomSvga plays the
     * one-shot effect after the rank coins arrive.
     */
    private SVGAImageView rankIconSvga;
    private SVGAImageView rankBoomSvga;
    private View rankContainer;
    private ImageView rankDigitHigh;
    private ImageView rankDigitMid;
    private ImageView rankDigitLow;
    private TextView countdownText;

    /**
     * bgArea1 to bgArea3 take the shade colour on the winning area; bgArea4, the boss panel, is
     * shaded with every result. showLoadingState clears all four.
     */
    private View bgArea1;
    private View bgArea2;
    private View bgArea3;

    /**
     * The inner views under areaRoot shade every area except the winner.
     */
    private View areaRoot;
    private View innerArea1;
    private View innerArea2;
    private View innerArea3;

    /**
     * At most one timer runs: startCountdown cancels the previous one and release cancels the
     * last.
     */
    private CountDownTimer countdownTimer;

    private View bgArea4;

    /**
     * Handles a tap on one of the three pots. It sends a bet for the selected chip's money and the
     * pot's area number, paying with an owned chip of the same money when one has a positive count
     * and with diamonds otherwise; when neither can pay it starts the recharge flow instead.
     * Totals, balance and the flying chip are not updated here; placeBet does that.
     */
    private void onPutChipClick(View v) {
        // bets are only accepted in the put-coin state
        if(gameState == 2) {
            // No chip selected means the tap is ignored.
            NtGameChip chip = getSelectedGameChip();
            if(chip == null) {
                return;
            }

            int betAmount = chip.getMoney();

            NtUserGameChip userChip = findUserChip(betAmount);
            CommonUtils.logDebug("DiamondDebug", "mDiamonds : " + myDiamonds);
            CommonUtils.logDebug("DiamondDebug", "money : " + betAmount);

            // The diamond check applies only when no owned chip can pay. Example: with no owned
            // 500 chip and 300 diamonds, a 500 bet reports the event and posts a room message
            // instead of betting; with 800 diamonds it is sent as a diamond bet.
            if ((userChip == null || userChip.getCount() <= 0) && myDiamonds < betAmount) {
                UsageApiImpl.get().report(v.getContext(), "event_no_diamonds_pop_dialog", "teen_patti");

                RechargeSource.setCurrentSource(RechargeSource.sourceBelraToPutCoin);

                EventBus.get().post(RoomMessage.forRatedAmountNoText(11L, myDiamonds, myBeans, betAmount));
                return;
            }

            // The area number sent is 1, 2 or 3 by pot view id, together with the current roundId.
            if(v.getId() == IdResources.f_vPot1) {
                if (userChip == null || userChip.getCount() <= 0) {
                    ChatUtils2.sendGameBet(betAmount,1,roundId);
                } else {
                    ChatUtils2.sendGameBetChip(betAmount, 1, roundId);
                }
            } else if (v.getId() == IdResources.f_vPot2){
                if (userChip == null || userChip.getCount() <= 0) {
                    ChatUtils2.sendGameBet(betAmount,2,roundId);
                } else {
                    ChatUtils2.sendGameBetChip(betAmount, 2, roundId);
                }
            } else if (v.getId() == IdResources.f_vPot3){
                if (userChip == null || userChip.getCount() <= 0) {
                    ChatUtils2.sendGameBet(betAmount,3,roundId);
                } else {
                    ChatUtils2.sendGameBetChip(betAmount, 3, roundId);
                }
            }


            // Reported only after a bet was sent, never in the recharge case.
            UsageApiImpl.get().report(context, "event_teen_patti_put_coin_from", fromTag);
            CommonUtils.logDebug("ChipDebug", "Money : " + chip.getMoney());
        }
    }

    /**
     * Posted 2000 ms after the betting prompt; a state change before then removes it through
     * removeCallbacksAndMessages.
     */
    private void hideWinnerText(){
        winnerTextView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the boss display from a user list: the online count, the three avatar images, the
     * grid and the chip-flight effects. It runs on uiHandler via postBossList.
     */
    private void onBossListUpdate(int onlineCount, List<NtGameTpBossUser> users) {
        // An online count of 0 leaves the previous label text in place.
        if (onlineCountText != null && onlineCount > 0) {
            onlineCountText.setText(String.format(Locale.US, context.getResources().getString(StringResources.online_count_format), String.valueOf(onlineCount)));
        }

        bossTop3.clear();
        bossRest.clear();

        // Order is kept: the first three users fill bossTop3 and every further user goes to
        // bossRest, e.g. five users split into 3 and 2.
        for(int i=0;i<users.size();i++) {
            NtGameTpBossUser user = users.get(i);
            if (bossTop3.size() < 3) {
                bossTop3.add(user);
            } else {
                bossRest.add(user);
            }
        }

        // With no users beyond three, all three avatars return to the default image.
        if (bossRest.size() == 0) {
            for (int m = 0; m < 3; m++) {
                loadBossAvatar(null, m);
            }
        } else {
            // board records, per area, the highest chip-effect value among avatar users who have a
            // positive bet; users without a bet still get an avatar but add no effect.
            int[] board = new int[3];

            for (int i = 0; i < bossRest.size(); i++) {
                NtGameTpBossUser user = (NtGameTpBossUser) bossRest.get(i);

                // Index 0 and 1 fill the first two avatars; index 2 and higher all write the
                // third, so the last such user ends up shown there.
                loadBossAvatar(user,i);

                // getChipEffects(j) is the value for area j; with <= an equal value simply
                // overwrites itself.
                for (int j = 0; j < user.getChipEffectsCount(); j++) {
                    int chipEffect = user.getChipEffects(j);
                    if(board[j] <= chipEffect && user.getBet() > 0) {
                        board[j] = chipEffect;
                    }
                }
            }

            // Each area with a positive value gets one flight from the middle avatar, with delay
            // entry 3 (500 ms) and chip type 3. Example: values 0, 2, 5 send chips to areas 2 and
            // 3 only.
            for(int i=0;i<3;i++) {
                if(board[i] > 0) {
                    showChipEffect(boss2Avatar, 3, i, 3);
                }
            }
        }

        // Only the first three users reach the grid.
        bossAdapter.setUsers(bossTop3);

        // Each grid user's effects fly from grid cell i to area j, using the effect value as chip
        // type and delay entry i (1100, 650, 950 ms) to stagger the cells. A cell that is not laid
        // out yet is null and showChipEffect returns early for it.
        for (int i = 0; i < bossTop3.size() ; i++) {
            NtGameTpBossUser user = (NtGameTpBossUser) bossTop3.get(i);
            if(user != null) {
                for (int j = 0; j < user.getChipEffectsCount(); j++) {
                    int chipEffect = user.getChipEffectsList().get(j);
                    if(bossList != null) {
                        showChipEffect(bossList.getChildAt(i), i, j, chipEffect);
                    }
                }
            }
        }


    }

    /**
     * Puts the view into the waiting look used for loading and shutdown: pending delayed steps are
     * cancelled, pending diamonds and today's win are applied, the result shading and cards are
     * reset, and the given message is shown.
     */
    private void showLoadingState(String string){
        // refresh marquee
        getTeenHistory();
        guideAnim.setVisibility(View.GONE);
        // Cancels delayed dealCards, round-result and hide-text steps left from the previous
        // round, so none of them runs over the new state.
        this.uiHandler.removeCallbacksAndMessages((Object)null);
        // Winnings still pending because the result step did not run are applied here;
        // updateDiamonds ignores 0, so an amount the result step already applied is not added
        // twice.
        this.updateDiamonds(this.getTempDiamonds(), false);
        this.setTempDiamonds(0L);
        this.setTodayWinText(this.getTempTodayWin());
        if (this.waitPanel != null) {
            this.waitPanel.setVisibility(View.VISIBLE);
        }

        if (this.resultPanel != null) {
            this.resultPanel.setVisibility(View.GONE);
        }

        if (this.countdownText != null) {
            this.countdownText.setVisibility(View.GONE);
        }

        if (this.areaRoot != null) {
            this.areaRoot.setVisibility(View.GONE);
        }

        // The message goes into the winner text view and stays until a later state hides or
        // replaces it.
        showWinnerText(string);
        // A colour of 0 is transparent, which removes the shading showWinArea set.
        if (this.bgArea1 != null) {
            this.bgArea1.setBackgroundColor(0);
        }

        if (this.bgArea2 != null) {
            this.bgArea2.setBackgroundColor(0);
        }

        if (this.bgArea3 != null) {
            this.bgArea3.setBackgroundColor(0);
        }

        if (this.bgArea4 != null) {
            this.bgArea4.setBackgroundColor(0);
        }

        // Totals, badges and highlights are zeroed, then all cards go face-down and the result
        // labels hide.
        this.resetAreaState();
        this.resetAreaBgs();
        // Re-posts bossUsers with an online count of 0, which keeps the online label but rebuilds
        // the avatars and grid from that list.
        this.postBossList(0, this.bossUsers);
    }

    /**
     * Applies the open-card game state: switches from betting view to result
     * view and schedules dealCards() to reveal the cards.
     *
     * @param info NtGameTpInfo containing winning region data
     */
    private void showOpenCardState(NtGameTpInfo info) {
        if (context == null) return;
        guideAnim.setVisibility(View.GONE);
        // The bet report reads areaBetTotals before syncAreaTotals below changes them.
        reportBetEvents();
        if (waitPanel != null) {
            waitPanel.setVisibility(View.GONE);
        }
        if (resultPanel != null) {
            resultPanel.setVisibility(View.VISIBLE);
        }
        if (this.countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        // Server totals are applied once more so the labels show the final pots before any card
        // turns.
        syncAreaTotals(info);
        if(winnerTextView != null) {
            String text = context.getString(StringResources.teen_patti_open_card);
            // The deal is scheduled only when the winner text view exists; dealCards hides this
            // text again when it starts.
            showWinnerText(text);

            // 2-second delay then deal cards
            uiHandler.postDelayed(() -> dealCards(info), 2000);
        }
    }

    /**
     * Applies the put-coin game state: shows the betting UI and starts the
     * countdown timer.
     *
     * @param info NtGameTpInfo with countdown seconds
     */
    private void showPutCoinState(NtGameTpInfo info) {
        // The guide animation shows at each betting round until the first bet turns showBetGuide
        // off.
        if (showBetGuide) {
            guideAnim.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(getContext(), "event_room_teen_patti_guide_show", "");
        }
        // Clears steps left from the previous round (deal, result, hide-text) before new ones are
        // posted below.
        this.uiHandler.removeCallbacksAndMessages((Object)null);
        this.updateDiamonds(this.getTempDiamonds(), false);
        this.setTempDiamonds(0L);
        // clear card backs and result texts
        this.resetAreaBgs();
        if (this.waitPanel != null) {
            this.waitPanel.setVisibility(View.GONE);
        }

        if (this.resultPanel != null) {
            this.resultPanel.setVisibility(View.VISIBLE);
        }
        if (this.winnerTextView != null) {
            this.showWinnerText(context.getString(StringResources.teen_patti_put_coin)); // hidden again after 2 seconds
            uiHandler.postDelayed(()->hideWinnerText(),2000);
        }

        // The number is set at once so it shows before the timer's first tick.
        if (this.countdownText != null) {
            int seconds = info.getCountdownSeconds();
            this.countdownText.setVisibility(View.VISIBLE);
            this.countdownText.setText(String.valueOf(seconds));
            startCountdown(seconds);
        }

        // resetAreaState zeroes the totals first, so syncAreaTotals can then take the server's
        // own-bet value for every area; in the other order the server values would be wiped.
        // Example: joining mid-round with 200 already bet on area 1 shows 200 again.
        this.resetAreaState();
        this.syncAreaTotals(info);
    }

    /** Reports the user's bets of this round per area, if there were any. */
    private void reportBetEvents() {
        // Areas are keyed A, B, C for indexes 0 to 2, and only areas with a positive bet appear.
        // Example: totals 100, 0, 50 give poke_diamond {A: "100", C: "50"}.
        Map<String, Object> betInfo = new LinkedHashMap<String, Object>();
        Map<String, Object> areaAmounts = new LinkedHashMap<String, Object>();
        boolean hasBets = false;
        for (int i = 0; i < this.areaBetTotals.length; ++i) {
            if (this.areaBetTotals[i] <= 0L) continue;
            hasBets = true;
            if (i == 0) {
                areaAmounts.put("A", String.valueOf(areaBetTotals[i]));
                continue;
            }
            if (i == 1) {
                areaAmounts.put("B", String.valueOf(areaBetTotals[i]));
                continue;
            }
            if (i != 2) continue;
            areaAmounts.put("C", String.valueOf(areaBetTotals[i]));
        }
        // Without any bet nothing is reported and hasGesture is kept for a later round.
        if (!hasBets) return;
        // The uid is empty when no room user is known.
        betInfo.put("uid", RoomState2.getInstance().getRoomUser() != null ? RoomState2.getInstance().getRoomUser().getUser().getUid() : "");
        betInfo.put("gameId", GameId.BelraTo.getNumber());
        betInfo.put("poke_diamond", areaAmounts);
        betInfo.put("roundId", roundId);
        betInfo.put("from", fromTag);
        betInfo.put("has_gesture", hasGesture ? "1" : "0");
        // Reset once reported, so a guide use counts for one report only.
        hasGesture = false;
        Gson gson = new Gson();
        UsageApiImpl.get().report(this.context, "event_teen_patti_bet", gson.toJson(betInfo));
    }

    /**
     * Finds the winning bet area and highlights it.
     *
     * @param info NtGameTpInfo
     */
    private void showWinArea(NtGameTpInfo info) {
        // Picks the first area flagged as won; if none is, area 1 (index 0) is treated as the
        // winner, the same rule as findWinningArea.
        if (context == null) return;
        int index = 0;
        for (int i = 0; i < info.getAreasList().size(); i++) {
            NtGameTpArea area = info.getAreasList().get(i);
            if (area.getWin()) {
                index = i;
                break;
            }
        }
        CommonUtils.logDebug("IndexDebug", "WinIndex: " + index);
        // The inner overlays shade the losing areas and leave the winner clear, while the outer
        // backgrounds do the reverse. Example: with index 1 the inner views get shade, clear,
        // shade and the backgrounds clear, shade, clear.
        innerArea1.setBackgroundColor(index == 0 ? 0 : context.getResources().getColor(ColorRes.area_shade));
        innerArea2.setBackgroundColor(index == 1 ? 0 : context.getResources().getColor(ColorRes.area_shade));
        innerArea3.setBackgroundColor(index == 2 ? 0 : context.getResources().getColor(ColorRes.area_shade));
        areaRoot.setVisibility(View.VISIBLE);
        bgArea1.setBackgroundColor(index == 0 ? context.getResources().getColor(ColorRes.area_shade) : 0);
        bgArea2.setBackgroundColor(index == 1 ? context.getResources().getColor(ColorRes.area_shade) : 0);
        bgArea3.setBackgroundColor(index == 2 ? context.getResources().getColor(ColorRes.area_shade) : 0);
        ((View) areaHighlights.get(index)).setVisibility(View.VISIBLE);
        ((View) areaBadges.get(index)).setVisibility(View.VISIBLE);
        // The boss panel is shaded with every result; showLoadingState clears it.
        bgArea4.setBackgroundColor(context.getResources().getColor(ColorRes.area_shade));
    }

    /** Returns the winning area, or the first area if none is marked as won. */
    private NtGameTpArea findWinningArea(NtGameTpInfo info) {
        // Used for the user's floating gain in the round result.
        List<NtGameTpArea> areas = info.getAreasList();
        int index = 0;
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getWin()) {
                index = i;
                break;
            }
        }
        return areas.get(index);
    }

    /** Hides the bet guide after the first bet and remembers that it was used. */
    private void hideGuide() {
        // Runs on every placeBet; after the first one it does nothing because showBetGuide is then
        // false.
        if (showBetGuide) {
            guideAnim.setVisibility(View.GONE);
            showBetGuide = false;
            hasGesture = true;
        }
    }

    /**
     * Floats the selected chip toward a bet area.
     *
     * @param area horizontal end position, as a fraction of the parent width
     */
    private void floatChipToArea(float area) {
        // Positions use relative-to-parent values (type 2): the chip moves from 46% to the given
        // fraction of the width and from 85% to 58% of the height, so a bet on area 2 (0.46) only
        // moves upward.
        if (context == null) return;
        final float areaIndex = area;
        // A 32 dp square label whose background becomes the chip image.
        int chipSize = DensityUtils.dpToPx(this.context, 32.0f);
        final RobotoRegularTextView label = new RobotoRegularTextView(this.context);
        ViewGroup.LayoutParams labelParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.width = labelParams.height = chipSize;
        label.setTextSize(10.5f);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(labelParams);
        // Returns before the label is added, so no empty view is left on the layer when no chip is
        // selected.
        NtGameChip selectedChip = chipAdapter.getSelectedChip();
        if (selectedChip == null) return;
        // The image arrives asynchronously while the animation starts at once, so a slow load
        // leaves the label blank for part of the flight.
        ImageLoader.loadKeyedUrlCallback(context, selectedChip.getUrl(), new SimpleTarget() {

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // Forwards the untyped callback to the Drawable overload below.
                onResourceReady((Drawable) resource, transition);
            }

            public void onResourceReady(Drawable resource, Transition transition) {
                if (resource != null) {
                    label.setBackground(resource);
                }
            }
        });
        effectLayer.addView(label);
        Animation translate = new TranslateAnimation(2, this.animOffsets[1], 2, areaIndex, 2, 0.85f, 2, 0.58f);
        translate.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the layer so it runs after the animation callback returns
                // rather than inside it.
                effectLayer.post(() -> removeLabel(label));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            private void removeLabel(RobotoRegularTextView ivIcon) {
                effectLayer.removeView(ivIcon);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // 888 ms flight with the default interpolator.
        translate.setDuration(888L);
        label.startAnimation(translate);
        CommonUtils.logDebug("BetDebug", "Start Animation");
    }

    /**
     * Starts (or restarts) the countdown CountDownTimer.
     *
     * @param seconds initial countdown value in seconds
     */
    private void startCountdown(int seconds) {
        // Any running timer is cancelled first, so each betting state has a single ticking timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTimer == null) {
            // Ticks every 1000 ms; the shown value is the remaining milliseconds divided by 1000
            // and truncated, e.g. 4800 ms left shows 4.
            countdownTimer = new CountDownTimer((long) (seconds * 1000), 1000) {

                public void onTick(long millisUntilFinished) {
                    if (countdownText != null) {
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                    }
                }

                // The label hides at the end instead of showing 0.
                public void onFinish() {
                    if (countdownText != null) {
                        countdownText.setVisibility(View.GONE);
                    }
                }
            };
            countdownTimer.start();
        }
    }

    /**
     * Animates three coins from the bet areas, then refreshes the rank badge
     * and plays the rank effect.
     */
    private void animateRankCoins() {
        // Skipped when the rank badge is hidden, which showRankIcon does for rank 0.
        if (context == null || rankContainer.getVisibility() == View.GONE) return;
        int chipSize = DensityUtils.dpToPx(this.context, 32.0f);
        int dotSpacing = DensityUtils.dpToPx(this.context, 22.0f);
        // One coin per area, with the type 3 chip image, flies from that area's drop target to the
        // badge corner.
        int i = 0;
        while (i < 3) {
            final ImageView ivIcon = new ImageView(this.context);
            ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.width = iconParams.height = chipSize;
            ivIcon.setLayoutParams(iconParams);
            ivIcon.setBackgroundResource(chipBgForType(3));
            int[] bossPos = new int[2];
            ((View) chipTargets.get(i)).getLocationInWindow(bossPos);
            this.effectLayer.addView(ivIcon);
            // Absolute coordinates (type 0): x runs from the target's window x plus dotSpacing/2.2
            // to half a chip, y from the target's y minus half a chip to half a chip; in
            // right-to-left locales both x values are negated.
            final Animation translate = new TranslateAnimation(0, GeneralPreference.isRtlLocale(getContext()) ? -(bossPos[0] + (float) dotSpacing / 2.2f) : bossPos[0] + (float) dotSpacing / 2.2f, 0, GeneralPreference.isRtlLocale(getContext()) ? -(chipSize / 2) : (float) (chipSize / 2), 0, bossPos[1] - chipSize / 2, 0, chipSize / 2);
            translate.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    uiHandler.post(() -> removeCoin(ivIcon));
                }

                public void onAnimationRepeat(Animation animation) {
                }

                private void removeCoin(ImageView ivIcon) {
                    effectLayer.removeView(ivIcon);
                    // Each of the three coins does this on arrival, so per call the badge is
                    // refreshed and the effect started three times, each time with tempRank as it
                    // is then.
                    showRankIcon(getTempRank());
                    showRankBoom();
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            // 1500 ms with decelerating motion; the coin fades in over its first 50 ms.
            translate.setDuration(1500L);
            translate.setInterpolator(new DecelerateInterpolator());
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(50L);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            ivIcon.startAnimation(set);
            ++i;
        }
    }

    /**
     * Shows a floating "+amount" label above the given anchor view.
     *
     * @param anchor the avatar view
     * @param win    amount to show
     */
    private void showFloatingGain(View anchor, int win) {
        // A zero amount or a missing anchor shows nothing.
        if (context == null || win == 0) return;
        int[] location = new int[2];
        if (anchor == null) return;
        // This 17 dp value in pixels is the distance unit for the rise; the text itself is 12 sp.
        int textSize = DensityUtils.dpToPx(this.context, 17.0f);
        anchor.getLocationInWindow(location);
        final RobotoBoldTextView tvBet = new RobotoBoldTextView(this.context);
        ViewGroup.LayoutParams betParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvBet.setTextSize(12.0f);
        tvBet.setTextColor(-5120);
        tvBet.setGravity(Gravity.CENTER);
        tvBet.setLayoutParams(betParams);
        tvBet.setText("+" + win);
        tvBet.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds._T_chip_rank, 0);
        this.effectLayer.addView(tvBet);
        // The label stays at the anchor's x and rises from 2.5 to 3.7 units above its y; e.g. with
        // a unit of 51 px and y 600 it moves from 472.5 to 411.3.
        Animation translate = new TranslateAnimation(0, location[0], 0, location[0], 0, location[1] - (float) textSize * 2.5f, 0, location[1] - (float) textSize * 3.7f);
        translate.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                uiHandler.post(() -> removeLabel(tvBet));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            private void removeLabel(RobotoBoldTextView label) {
                effectLayer.removeView(label);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translate.setDuration(1500L);
        translate.setInterpolator(new DecelerateInterpolator());
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // The fade starts at 1300 ms and lasts 200 ms, ending with the 1500 ms rise;
        // AnimationSet(false) lets each part keep its own interpolator.
        fadeOut.setStartOffset(1300L);
        fadeOut.setDuration(200L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate);
        set.addAnimation(fadeOut);
        tvBet.startAnimation(set);
    }

    /**
     * Flies a chip from the given view to a bet area.
     *
     * @param view start view
     * @param in   index into the start delays
     * @param out  target area index
     * @param type chip type
     */
    private void showChipEffect(View view, int in, int out, int type) {
        // Without a context, or with a null start view such as a grid cell not yet laid out,
        // nothing is added.
        if (context == null) {
            return;
        }

        // The target position is read before the null check on view, so out must be an area index
        // from 0 to 2.
        int[] boardLocation = new int[2];
        ((View) chipTargets.get(out)).getLocationInWindow(boardLocation);
        int[] from = new int[2];
        if (view == null) return;
        view.getLocationInWindow(from);
        final int chipSize = DensityUtils.dpToPx(this.context, 32.0f);
        int dotSpacing = DensityUtils.dpToPx(this.context, 22.0f);
        final ImageView ivIcon = new ImageView(this.context);
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.width = iconParams.height = chipSize;
        ivIcon.setLayoutParams(iconParams);
        ivIcon.setBackgroundResource(chipBgForType(type));
        this.effectLayer.addView(ivIcon);
        // Absolute coordinates: x runs from the start view's x plus half a chip to the target's x
        // plus dotSpacing/2.2, y from the start view's y to the target's y minus half a chip; both
        // x values are negated in right-to-left locales.
        Animation translate = new TranslateAnimation(0, GeneralPreference.isRtlLocale(getContext()) ? -(from[0] + (float) chipSize / 2.0f) : from[0] + (float) chipSize / 2.0f, 0, GeneralPreference.isRtlLocale(getContext()) ? -(boardLocation[0] + (float) dotSpacing / 2.2f) : boardLocation[0] + (float) dotSpacing / 2.2f, 0, from[1], 0, boardLocation[1] - chipSize / 2);
        translate.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                uiHandler.post(() -> removeCoin(ivIcon));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            private void removeCoin(ImageView ivIcon) {
                effectLayer.removeView(ivIcon);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translate.setDuration(1500L);
        translate.setInterpolator(new DecelerateInterpolator());
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(50L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        // The start offset staggers flights by source, e.g. in 1 waits 650 ms and in 3 waits 500
        // ms; in must stay within the five delayMs entries.
        set.setStartOffset(delayMs[in]);
        ivIcon.startAnimation(set);
    }

    /**
     * Shows a floating win label (+amount) using a long value.
     *
     * @param anchor the avatar view
     * @param amount win amount
     */
    private void showFloatingGainLong(View anchor, long amount) {
        // Works like showFloatingGain but takes a long, starts one unit right of the anchor and
        // rises from 1 to 2.5 units above it; the round result uses it for each boss's winnings.
        if (context == null || amount == 0L) return;
        int[] location = new int[2];
        if (anchor == null) return;
        int textSize = DensityUtils.dpToPx(this.context, 17.0f);
        anchor.getLocationInWindow(location);
        final RobotoBoldTextView tvWin = new RobotoBoldTextView(this.context);
        ViewGroup.LayoutParams winParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvWin.setTextSize(12.0f);
        tvWin.setTextColor(-5120);
        tvWin.setGravity(Gravity.CENTER);
        tvWin.setLayoutParams(winParams);
        tvWin.setText("+" + amount);
        tvWin.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds._T_chip_rank, 0);
        this.effectLayer.addView(tvWin);
        Animation translate = new TranslateAnimation(0, location[0] + textSize, 0, location[0] + textSize, 0, location[1] - textSize, 0, (float) location[1] - (float) textSize * 2.5f);
        translate.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                uiHandler.post(() -> removeLabel(tvWin));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            private void removeLabel(RobotoBoldTextView label) {
                effectLayer.removeView(label);
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translate.setDuration(1500L);
        translate.setInterpolator(new DecelerateInterpolator());
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setStartOffset(1300L);
        fadeOut.setDuration(200L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate);
        set.addAnimation(fadeOut);
        tvWin.startAnimation(set);
    }

    /**
     * Returns the currently selected chip from the chip selector.
     *
     * @return selected NtGameChip, or {@code null}
     */
    private NtGameChip getSelectedGameChip() {
        // Read on every tap, so each bet follows the latest selection; null when nothing is
        // selected.
        return chipAdapter.getSelectedChip();
    }

    /**
     * Fetches the latest rounds history and populates the marquee text.
     */
    private void getTeenHistory() {
        // No scheduler is chosen here, so both callbacks run wherever the returned stream
        // delivers; the field keeps only the latest subscription, which release disposes.
        historySubscription = CollectionCardApiImpl.get().getTeenHistory().subscribe((result) -> onTeenHistory(result), (err) -> logError(err));
    }

    /**
     * Reveals all cards of the round. With at least 9 seconds left it animates each card;
     * otherwise it sets faces, results and the winning area at once and skips the floating gains.
     */
    private void dealCards(NtGameTpInfo info){

        winnerTextView.setVisibility(View.GONE);

        // The count comes from the info captured when the open-card state began, not from time
        // left after the 2 s delay.
        int countdown = info.getCountdownSeconds();

        // enough time left: animate the deal, otherwise show the result at once
        if (countdown >= 9){
            // The number of areas must stay within the three entries of cardGroups and
            // areaResultTexts.
            for (int i=0;i<info.getAreasList().size();i++){
                NtGameTpArea area = info.getAreas(i);

                TextView tvResult = (TextView) areaResultTexts.get(i);
                if(area!=null){
                    for (int j=0;j<area.getCardsCount();j++){
                        Poker card = new Poker(area.getCards(j));
                        ImageView ivCard = (ImageView) ((List)cardGroups.get(i)).get(j);
                        Animation dealAnim = AnimationUtils.loadAnimation(context, AnimRes.card_turn_start);
                        // The listener swaps in the face when the first half ends and chains the
                        // second half with a ResultAnimListener.
                        dealAnim.setAnimationListener(new CardDealListener(this,ivCard,card,j,tvResult,area,i,info));
                        // Start offset is (area*3 + card)*250 + area*1000 ms: area 1 flips at 0,
                        // 250, 500, area 2 at 1750, 2000, 2250 and area 3 at 3500, 3750, 4000.
                        dealAnim.setStartOffset((i*3+j)*250+i*1000);
                        ivCard.startAnimation(dealAnim);
                    }
                }
            }
        }else {
            for (int i=0;i<info.getAreasList().size();i++){
                NtGameTpArea area = info.getAreas(i);
                TextView tvResult = (TextView) areaResultTexts.get(i);

                // Immediate path: no flip animation, each result label and card image is set
                // directly.
                tvResult.setText(localizeResult(area.getResultMessage()));
                tvResult.setVisibility(View.VISIBLE);

                for (int j=0;j<area.getCardsCount();j++){
                    Poker card = new Poker(area.getCards(j));

                    ImageView ivCard = (ImageView) ((List)cardGroups.get(i)).get(j);

                    ivCard.setBackgroundResource(Poker.getPokerResource(card));
                }
            }

            // The same result steps as ResultAnimListener.applyRoundResult, except the floating
            // gains for bosses and the user.
            showWinArea(info);

            if(!TextUtils.isEmpty(getWinnerText())){
                showWinnerText(getWinnerText());
                setWinnerText("");
                updateDiamonds(getTempDiamonds(),false);
                setTempDiamonds(0);
                setTodayWinText(getTempTodayWin());
            }
            animateRankCoins();
        }
    }

    /**
     * Loads or clears the boss avatar ImageView at the given index.
     *
     * @param bossUser NtGameTpBossUser or {@code null} to clear
     * @param index    boss slot (0, 1, or any other for the third)
     */
    private void loadBossAvatar(NtGameTpBossUser bossUser, int index) {
        // A null user resets the slot to the default avatar; index 2 and above all map to the
        // third slot.
        if (index == 0) {
            if (bossUser != null) {
                ImageLoader.loadKeyedUrl(context, bossUser.getAvatar(), boss1Avatar);
            } else {
                boss1Avatar.setImageResource(ResourceIds._T_boss_avatar_default);
            }
        } else if (index == 1) {
            if (bossUser != null) {
                ImageLoader.loadKeyedUrl(context, bossUser.getAvatar(), boss2Avatar);
            } else {
                boss2Avatar.setImageResource(ResourceIds._T_boss_avatar_default);
            }
        } else if(bossUser != null) {
            ImageLoader.loadKeyedUrl(context, bossUser.getAvatar(), this.boss3Avatar);
        }else{
            boss3Avatar.setImageResource(ResourceIds._T_boss_avatar_default);
        }
    }

    /**
     * Scrolls the chip RecyclerView to the chip matching {@code lastMoney}.
     *
     * @param config    NtGameTpConfig containing the chip list
     * @param lastMoney money amount of the previously selected chip
     */
    private void scrollToLastChip(NtGameTpConfig config, int lastMoney) {
        // The adapter always receives the chips and lastMoney, even when no scroll follows.
        if (context == null) return;
        CommonUtils.logDebug("BelraToDebug", "Last Chip Money : " + lastMoney);
        if (this.chipAdapter != null) {
            this.chipAdapter.setChips(config.getChipsList(), lastMoney);
        }
        // No scroll for a missing root, an empty chip list or a lastMoney of 0 or less.
        if (this.rootView == null || CollectionUtils.isEmpty(config.getChipsList()) || lastMoney <= 0)
            return;
        int count = config.getChipsList().size();
        // Scrolls to the first chip with that money, e.g. chips 10, 100, 1000 and lastMoney 100
        // scroll to position 1; no match means no scroll.
        for (int i = 0; i < count; ++i) {
            if (config.getChipsList().get(i).getMoney() != lastMoney) continue;
            RecyclerView rv = rootView.findViewById(IdResources.f_rvChip);
            rv.smoothScrollToPosition(i);
            break;
        }
    }

    /**
     * Stops the timer and marquee, disposes the history request and leaves the game channel.
     */
    public void release() {
        // Meant for the end of the panel's life: it stops the timer, the history request, all
        // posted steps and the marquee, then leaves the game channel stored by onGameJoined.
        CommonUtils.logTrace("Exit belrato");
        if (this.countdownTimer != null) this.countdownTimer.cancel();
        if (this.historySubscription != null) this.historySubscription.dispose();
        this.uiHandler.removeCallbacksAndMessages((Object)null);
        if (this.marqueeText != null) {
            this.marqueeText.stopScroll();
            // Nulled so a later history result is ignored by onTeenHistory.
            this.marqueeText = null;
        }

        RtmManager.get().leaveGameChannel(gameChannel);
    }

    /**
     * Maps English result names from the server to localized labels.
     *
     * @param key server-sent result name (e.g. "Flush")
     * @return translated display string
     */
    public String localizeResult(String key) {
        // Names outside the six cases fall through the switch and are returned unchanged.
        String result = key;
        switch (key) {
            case "Straight":
                result = this.context.getString(StringResources.result_straight);
                break;
            case "Straight Flush":
                result = this.context.getString(StringResources.result_straight_flush);
                break;
            case "Flush":
                result = this.context.getString(StringResources.result_flush);
                break;
            case "Tail":
                result = this.context.getString(StringResources.result_tail);
                break;
            case "Pair":
                result = this.context.getString(StringResources.result_pair);
                break;
            case "High Card":
                result = this.context.getString(StringResources.result_high_card);
                break;
        }
        return result;
    }

    /**
     * Applies the initial game data of a join response, if it answers this
     * view's request and is not older than the current round.
     */
    public void onGameJoined(NtGameJoinResponse joinResponse) {
        // The response is dropped when this view has no request id, when its round is older than
        // the current one, or when its request id is not this view's.
        if (joinResponse == null) return;
        NtGameTpInit init = joinResponse.getTeenPartti();
        CommonUtils.logDebug("RequestDebug", this.requestId);
        CommonUtils.logDebug("RequestDebug", joinResponse.getRequestId());
        if (TextUtils.isEmpty(this.requestId) || init.getInfo().getRoundId() < this.roundId || !joinResponse.getRequestId().equals(this.requestId)) return;

        // roundId is set before onGameStateChanged below, which accepts the same round because it
        // drops only lower ids.
        this.roundId = init.getInfo().getRoundId();
        this.showBetGuide = init.getShowBetGuide();
        // The label is reset to 0 so updateDiamonds adds the join balance to 0; when a room user
        // is known the label then takes that user's diamond count instead.
        this.myDiamonds = 0L;
        this.diamondText.setText(String.valueOf(myDiamonds));

        // The rank and rule tap handlers keep this init and read their actions from it.
        rankContainer.setOnClickListener(v -> onRankClick(init,v));

        rootView.findViewById(IdResources.f_ivRule).setOnClickListener(vRuleView -> onRuleClick(init, vRuleView));

        // Stored as tempRank so the coin animation after each round shows the same rank unless
        // setTempRank changes it.
        tempRank = init.getRank();
        showRankIcon(getTempRank());

        updateDiamonds(init.getMyDiamonds(), false);
        CommonUtils.logDebug("BeansDebug", "Beans : " + init.getMyBeans());
        updateBeans(init.getMyBeans());

        // Applies the round state now; the boss list below is posted and runs later on uiHandler.
        this.onGameStateChanged(init.getInfo());
        CommonUtils.logDebug("BossDebug", init.getInfo().getBossUsersList().toString());
        this.postBossList(init.getInfo().getOnlineUserCount(),init.getInfo().getBossUsersList());

        // The configured chips reach the adapter before the owned chips are merged in.
        this.scrollToLastChip(init.getConfig(), init.getLastChipMoney());
        if (init.getMyChipsCount() > 0) {
            // Owned chips are appended to myChips and the whole list is then passed to the
            // adapter.
            this.myChips.addAll(init.getMyChipsList());
            this.refreshChipAdapter();
        }
        this.tempTodayWin = init.getTodayWin();
        this.setTodayWinText(init.getTodayWin());

        // The channel is kept so release can leave it.
        gameChannel = joinResponse.getGameChannel();
        RtmManager.get().joinGameChannel(joinResponse.getGameChannel());
    }

    /**
     * Shows the winner/state message in the result TextView.
     * Supports both plain-text and HTML (for inline images).
     *
     * @param text plain text or HTML string; empty text is ignored
     */
    public void showWinnerText(String text) {
        // The text is parsed as HTML and every image tag in it is drawn with the same bundled
        // bitmap, because BitmapImageGetter ignores the source; the bitmap is decoded on each
        // call.
        if (context == null) {
            return;
        }
        // Empty text leaves the previous message on screen.
        if(!TextUtils.isEmpty(text)) {
            if(winnerTextView != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds._T_html_icon);
                winnerTextView.setText(Html.fromHtml(text, 63, new BitmapImageGetter(context, bitmap), null));
                winnerTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the beans balance last read from the current user.
     *
     * @return beans amount
     */
    public double getCurrentBeans() {
        // Taken from the room user by updateBeans; 0 until then.
        return this.myBeans;
    }

    /**
     * Pending winnings; the result step or the next loading or betting state adds them to the
     * balance and sets them back to 0.
     */
    public long getTempDiamonds() {
        return tempDiamonds;
    }

    /**
     * Read after each rank coin arrives and at join to choose the badge.
     */
    public long getTempRank() {
        return tempRank;
    }

    public long getTempTodayWin() {
        return tempTodayWin;
    }

    /**
     * Non-empty text here is shown with the next result and then cleared.
     */
    public String getWinnerText() {
        return winnerText;
    }

    /**
     * Updates UI after a bet is placed in a region.
     *
     * @param areaIdx  area index (1, 2, 3)
     * @param betAmount     bet amount
     * @param isSelf   {@code true} if this bet belongs to the current user
     */
    public synchronized void placeBet(int areaIdx, long betAmount, boolean isSelf) {
        // Called for each bet of the round; areaIdx is 1-based, and 0 or negative values are
        // clamped to area 1.
        CommonUtils.logDebug("AreaDebug", "AreaId : " + areaIdx);
        // Example: areaIdx 2 gives index 1.
        int index = areaIdx - 1;
        if (index <= 0) {
            index = 0;
        }
        // Example: a 100 bet on area 2 by the user raises both totals at index 1 by 100, passes
        // 100 to updateDiamonds for subtraction and floats a chip to 0.46 of the width.
        areaPotTotals[index] += betAmount; // total of this area
        // user's bet total for this area
        if (isSelf) {
            areaBetTotals[index] += betAmount;
        }
        // update totals
        ((TextView) areaPotTexts.get(index)).setText(String.format(Locale.US, winTextFormat, areaPotTotals[index]));
        ((TextView) areaYouTexts.get(index)).setText(String.format(Locale.US, betTextFormat, areaBetTotals[index]));
        if (isSelf) {
            updateDiamonds(betAmount, true);
        }
        // Any bet, the user's own or not, hides the guide.
        hideGuide();
        // Every bet shown floats a chip with the user's currently selected chip image.
        floatChipToArea(animOffsets[index]);
    }

    /** Applies the server's pot totals and, where not yet known, the user's own bets. */
    public void syncAreaTotals(NtGameTpInfo info) {
        // Pot totals always take the server value; the user's own total is taken only while the
        // local total is 0, so bets counted by placeBet are kept. Example: a local 300 stays 300
        // even if the server sends 200.
        List<NtGameTpArea> areas = info.getAreasList();
        for (int i = 0; i < areas.size(); i++) {
            if(i >= 4) {
                continue;
            }
            NtGameTpArea area2 = areas.get(i);
            if (area2 != null) {
                if(area2.getYou() > 0 && areaBetTotals[i] == 0) {
                    areaBetTotals[i] = area2.getYou();
                    ((TextView) areaYouTexts.get(i)).setText(String.format(Locale.US, betTextFormat, area2.getYou() + ""));
                }
                areaPotTotals[i] = area2.getPot();
                ((TextView) areaPotTexts.get(i)).setText(String.format(Locale.US, winTextFormat, area2.getPot() + ""));
            }
        }
    }

    /**
     * Applies a diamond change, reports it and then shows the current user's balance.
     *
     * @param ratedSub   amount of the change
     * @param isSubtract {@code true} to subtract, {@code false} to add
     */
    public void updateDiamonds(long ratedSub, boolean isSubtract) {
        // A change of 0 does nothing, which lets callers pass pending values that may be 0.
        if (ratedSub == 0L) {
            return;
        }
        if (diamondText != null) {
            try {
                // The base is the number currently on the label; an empty label counts as 0, and a
                // non-number throws NumberFormatException, which is caught and leaves everything
                // unchanged.
                long currentSub = diamondText.getText().toString().isEmpty() ? 0L : Long.valueOf(diamondText.getText().toString());
                // Example: label 1000 and a subtraction of 100 give 900.
                myDiamonds = isSubtract ? currentSub - ratedSub : currentSub + ratedSub;
                // With a room user the computed value is reported along with that user's diamond
                // count, then myDiamonds and the label take the user's count; without a room user
                // myDiamonds keeps the computed value and the label stays as it was.
                if (RoomState2.getInstance() != null && RoomState2.getInstance().getRoomUser() != null) {
                    if (myDiamonds >= 0) {
                        // Negative computed values are not reported.
                        UsageApiImpl.get().reportAsset("BottomBelraTo", 1, myDiamonds, RoomState2.getInstance().getRoomUser().getUser().getDiamond());
                    }
                    myDiamonds = RoomState2.getInstance().getRoomUser().getUser().getDiamond();
                    diamondText.setText(String.valueOf(myDiamonds));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the whole owned-chip list to the adapter after each change.
     */
    private void refreshChipAdapter() {
        if(chipAdapter != null) {
            chipAdapter.setUserChips(myChips);
        }
    }

    /**
     * Lowers the count of the owned chip with this money; an equal or higher count is ignored. The
     * entry is rebuilt through its builder, removed and appended, so it moves to the end of
     * myChips; e.g. 3 owned 100 chips and count 2 give a new entry with 2.
     */
    public void updateChipCount(long chipMoney, long count) {
        for(NtUserGameChip userChip : (List<NtUserGameChip>) myChips) {
            if(userChip.getMoney() == chipMoney) {
                if(userChip.getCount() > count) {
                    NtUserGameChip newChip = NtUserGameChip.newBuilder().mergeFrom(userChip).setCount(count).build();
                    myChips.remove(userChip);
                    myChips.add(newChip);
                    refreshChipAdapter();
                }
                // Only the first match is handled, and the loop stops right after the list was
                // changed.
                break;
            }
        }
    }

    /**
     * Drops rounds older than the current one, then dispatches on the state; an unknown state
     * still updates roundId but leaves gameState and the view as they were. Loading and shutdown
     * share showLoadingState with different messages.
     */
    public void onGameStateChanged(NtGameTpInfo info) {
        if(info.getRoundId() < roundId) {
            return;
        }
        roundId = info.getRoundId();
        switch (info.getState()) {
            case 1 -> {
                CommonUtils.logDebug("BelraToDebug", "State Loading");
                gameState = info.getState();
                showLoadingState(context.getString(StringResources.teen_patti_loading));
            }
            case 2 -> {
                CommonUtils.logDebug("BelraToDebug", "State Put Coin");
                gameState = info.getState();
                showPutCoinState(info);
            }
            case 3 -> {
                CommonUtils.logDebug("BelraToDebug", "State Open Card");
                gameState = info.getState();
                showOpenCardState(info);
            }
            case 4 -> {
                CommonUtils.logDebug("BelraToDebug", "State Shutdown");
                gameState = info.getState();
                showLoadingState(context.getString(StringResources.teen_patti_shutdown));
            }
        }
    }

    /** Plays the rank effect once. */
    public void showRankBoom() {
        // The effect is loaded from assets on each call and played once; a failed load shows
        // nothing.
        SvgaLoader.loadSvgaFromAssets(context, "teen_patti_rank_boom_coin.svga", new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity entity, SVGADynamicEntity dynamicEntity) {
                SVGADrawable drawable = new SVGADrawable(entity);
                rankBoomSvga.setImageDrawable(drawable);
                rankBoomSvga.setLoops(1);
                rankBoomSvga.startAnimation();
            }
        });
    }

    /**
     * Skipped when the label is not bound.
     */
    public void setTodayWinText(long todayWin) {
        if (todayWinText != null) {
            todayWinText.setText(String.valueOf(todayWin));
        }
    }

    /**
     * Posts to uiHandler, so the update runs on the view's looper after the current work; a
     * loading or betting state that clears the handler also drops a boss update still waiting.
     */
    public void postBossList(int onlineCount, List users) {
        uiHandler.post(() -> onBossListUpdate(onlineCount, users));
    }

    /**
     * Shows the rank badge; rank 0 hides it.
     *
     * @param rank the user's rank
     */
    public void showRankIcon(long rank) {
        CommonUtils.logDebug("TpRankDebug", "Rank : " + rank);
        // Rank 0 hides the whole badge.
        if (rank == 0L) {
            rankContainer.setVisibility(View.GONE);
        } else {
            rankContainer.setVisibility(View.VISIBLE);
            // the icon animation is loaded only once; the tag marks it as loaded
            if (rankIconSvga.getTag() == null) {
                SvgaLoader.loadSvgaFromAssets(context, "teen_patti_rank_icon.svga", new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity entity, SVGADynamicEntity dynamicEntity) {
                        SVGADrawable drawable = new SVGADrawable(entity);
                        rankIconSvga.setImageDrawable(drawable);
                        rankIconSvga.startAnimation();
                        rankIconSvga.setTag("teen_patti_rank_icon");
                    }
                });
            }
            // Ranks 1 to 10 show one whole badge image; 11 to 99 show two digits, e.g. 47 shows 4
            // and 7 with the third image hidden.
            if (rank <= 99L && rank >= 0L) {
                if (rank > 0L && rank <= 10L) {
                    rankDigitHigh.setVisibility(View.VISIBLE);
                    rankDigitMid.setVisibility(View.GONE);
                    rankDigitLow.setVisibility(View.GONE);
                    rankDigitHigh.setImageResource(rankRes(rank));
                } else {
                    rankDigitHigh.setVisibility(View.VISIBLE);
                    rankDigitMid.setVisibility(View.VISIBLE);
                    rankDigitLow.setVisibility(View.GONE);
                    int tens = (int) (rank / 10L % 10L);
                    rankDigitHigh.setImageResource(rankDigitRes(tens));
                    int ones = (int) (rank % 10L);
                    rankDigitMid.setImageResource(rankDigitRes(ones));
                }
            } else {
                // out of range: "99" plus the third badge
                rankDigitHigh.setVisibility(View.VISIBLE);
                // Negative ranks also end up here.
                rankDigitHigh.setImageResource(ResourceIds._T_rank_digit_9);
                rankDigitMid.setVisibility(View.VISIBLE);
                rankDigitMid.setImageResource(ResourceIds._T_rank_digit_9);
                rankDigitLow.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Reports the beans change and takes the current user's beans balance. */
    public void updateBeans(double beans) {
        // The beans argument is only reported; the stored value is the room user's bean count, and
        // nothing changes without a room user.
        if (RoomState2.getInstance() != null && RoomState2.getInstance().getRoomUser() != null) {
            UsageApiImpl.get().reportAsset("BottomBelraTo", 2, beans, RoomState2.getInstance().getRoomUser().getUser().getFunnyBean());
            myBeans = RoomState2.getInstance().getRoomUser().getUser().getFunnyBean();
        }
    }

    /**
     * Stores winnings to add at the next result, loading or betting step.
     */
    public void setTempDiamonds(long tempDiamonds) {
        this.tempDiamonds = tempDiamonds;
    }

    /**
     * The next rank coin animation shows this rank.
     */
    public void setTempRank(long tempRank) {
        this.tempRank = tempRank;
    }

    /**
     * Shown in the today-win label at the next result or loading state.
     */
    public void setTempTodayWin(long tempTodayWin) {
        this.tempTodayWin = tempTodayWin;
    }

    /**
     * A non-empty text is shown with the next result and then cleared.
     */
    public void setWinnerText(String winnerText) {
        this.winnerText = winnerText;
    }

    /**
     * Supplies the same bitmap for every image tag in the winner text.
     */
    public class BitmapImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public BitmapImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        /**
         * Wraps the bitmap in a one-level LevelListDrawable sized to the bitmap; with no bitmap
         * the drawable is empty and has no bounds.
         */
        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable drawable = new LevelListDrawable();
            if (bitmap != null) {
                Resources resource = context.getResources();
                Drawable d = new BitmapDrawable(resource, bitmap);
                drawable.addLevel(1, 1, d);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
            }
            return drawable;
        }
    }

    /**
     * Runs after the second half of a card flip and reads all its data from the CardDealListener
     * that created it.
     */
    class ResultAnimListener implements Animation.AnimationListener{

        CardDealListener cardDeal;
        ResultAnimListener(CardDealListener cardDealListener){
            this.cardDeal = cardDealListener;
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // the area's result text appears with its last card
            if(cardDeal.cardIndex > 0 && cardDeal.cardIndex % 2 == 0){
                // With three cards per area only card index 2 passes the test above, so the label
                // fades in over 300 ms together with the last card.
                if(cardDeal.resultText != null) {
                    cardDeal.resultText.setText(cardDeal.owner.localizeResult(cardDeal.area.getResultMessage()));
                    cardDeal.resultText.setVisibility(View.VISIBLE);

                    Animation fadeAnim = new AlphaAnimation(0.0f,1.0f);
                    fadeAnim.setDuration(300);
                    cardDeal.resultText.startAnimation(fadeAnim);
                }
            }
            // after the last card of the last area, show the round result
            if(cardDeal.areaIndex == 2 && cardDeal.cardIndex == 2){
                // Only after area 3's last card: the round result runs 2000 ms later through
                // uiHandler, so a state change in between removes it.
                cardDeal.owner.uiHandler.postDelayed(()->applyRoundResult(cardDeal.info), 2000);
            }
        }

        /**
         * Shows the winning area and any pending winner text and winnings, floats each boss's win
         * over its grid cell, shows the user's gain and starts the rank coins.
         */
        private void applyRoundResult(NtGameTpInfo info) {
            showWinArea(info);
            if (!TextUtils.isEmpty(getWinnerText())) {
                showWinnerText(getWinnerText());
                setWinnerText("");
                updateDiamonds(getTempDiamonds(), false);
                setTempDiamonds(0L);
                setTodayWinText(getTempTodayWin());
            }
            for (int i = 0; i < info.getBossUsersCount(); i++) {
                NtGameTpBossUser bossUser = info.getBossUsers(i);
                final View bossView;
                if (bossUser != null && bossList != null) {
                    // Boss users are matched to grid cells by index; a missing cell is null and
                    // showFloatingGainLong returns for it.
                    bossView = bossList.getChildAt(i);
                    showFloatingGainLong(bossView, bossUser.getWinMoney());
                }
            }
            NtGameTpArea winArea = findWinningArea(info);
            if (winArea != null) {
                // The shown gain is the winning area's pot times 2.9, truncated; e.g. a pot of
                // 1000 shows +2900 over the middle avatar, and a pot of 0 shows nothing.
                int userWin = (int) ((float) winArea.getPot() * 2.9f);
                showFloatingGain(boss2Avatar, userWin);
            }
            animateRankCoins();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Carries one card's data through its flip: when the first half ends it sets the card face and
     * starts the second half with a ResultAnimListener.
     */
    class CardDealListener implements Animation.AnimationListener{

        BelraToView owner;
        ImageView cardView;
        Poker poker;
        int cardIndex;
        TextView resultText;

        NtGameTpArea area;
        int areaIndex;
        NtGameTpInfo info;

        CardDealListener(BelraToView owner,ImageView cardView,Poker poker,int cardIndex,TextView resultText,NtGameTpArea area,int areaIndex,NtGameTpInfo info){
            this.owner = owner;
            this.cardView = cardView;
            this.poker = poker;
            this.cardIndex = cardIndex;
            this.resultText = resultText;
            this.area = area;
            this.areaIndex = areaIndex;
            this.info = info;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The face is set between the halves, so the first half turns the back away and the
            // second half brings the face in.
            cardView.setBackgroundResource(Poker.getPokerResource(poker));

            Animation resultAnim = AnimationUtils.loadAnimation(owner.context, AnimRes.card_turn_end);
            resultAnim.setAnimationListener(new BelraToView.ResultAnimListener(this));
            cardView.startAnimation(resultAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
