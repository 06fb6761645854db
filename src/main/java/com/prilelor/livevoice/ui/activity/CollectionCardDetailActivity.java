/*
 * Shows a collection card detail screen. onCreate inflates the layout, registers with the EventBus
 * and wires the views in init. When the intent carries a non-empty activeId, it starts two
 * independent CollectionCardApiImpl requests: one fills a vertical text ticker and the other fills
 * the header, reward title, point icon and count, and the two-column card grid. The page response
 * seeds a local point count, and each matching TimedValue event subtracts from it so the label and
 * the adapter stay in step.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.collectioncard.CollectionCardApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.view.common.VerticalScrollTextView;
import com.prilelor.livevoice.utils.ImageLoader;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import app.adapter.CollectionCardAdapter;

import action.ActionRouter;

import events.EventBus;
import events.EventHandler;

import app.event.model.TimedValue;

public class CollectionCardDetailActivity extends BaseActivity implements EventHandler {

    private RecyclerView mCollectionChangeList;
    private CollectionCardAdapter mAdapter;
    private View mScrollTextContainer;
    private VerticalScrollTextView mScrollTextView;
    private View mLoadingView;
    private View mMainView;
    private ImageView mHeaderImage;
    private TextView mTitleText;
    private TextView mCardTitleText;
    private ImageView mCardIcon;
    private TextView mCardCountText;
    /**
     * Seeded from the page's user points and lowered by each matching event; e.g. 10 points
     * followed by an event with count 3 shows "x7" and passes 7 to the adapter.
     */
    private int mCardCount;

    /**
     * Relies on setContentView having run first, because every view is looked up by id here.
     */
    private void init() {
        mLoadingView = findViewById(ResourceIds2.loading_view);
        // The loading view stays up until page data arrives; a failed or null page response leaves
        // it showing and the main view hidden.
        mLoadingView.setVisibility(View.VISIBLE);

        mMainView = findViewById(ResourceIds2.main_view);
        mMainView.setVisibility(View.GONE);

        findViewById(ResourceIds2.back_button).setOnClickListener(v -> finish());
        mTitleText = findViewById(ResourceIds2.title_text);

        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(title)) {
                mTitleText.setText(title);
            }
            // The display event is reported only when the caller supplied a non-empty "from"
            // extra.
            if (!TextUtils.isEmpty(from)) {
                UsageApiImpl.get().report(this, "event_collection_card_detail_display", from);
            }
        }

        mCardTitleText = findViewById(ResourceIds2.card_title_text);
        mHeaderImage = findViewById(ResourceIds2.header_image);
        mCardIcon = findViewById(ResourceIds2.card_icon);
        mCardCountText = findViewById(ResourceIds2.card_count_text);

        mScrollTextContainer = findViewById(ResourceIds2.scroll_text_container);
        // Hidden until the exchange request returns at least one tip.
        mScrollTextContainer.setVisibility(View.GONE);

        mScrollTextView = findViewById(ResourceIds2.scroll_text_view);
        mScrollTextView.setStyle(12, 0, 0xff616366);
        mScrollTextView.setAnimTime(200);
        mScrollTextView.setMaxLines(1);
        mScrollTextView.setTextStillTime(5000);

        mCollectionChangeList = findViewById(ResourceIds2.collection_change_list);

        GridLayoutManager cardGridMagnager = new GridLayoutManager(this, 2);

        mCollectionChangeList.setLayoutManager(cardGridMagnager);
        // A zero change duration makes item refreshes, such as an asset count change, redraw
        // immediately.
        mCollectionChangeList.getItemAnimator().setChangeDuration(0);

        mAdapter = new CollectionCardAdapter();

        mCollectionChangeList.swapAdapter(mAdapter, false);
    }

    /**
     * A null or empty tip list leaves the ticker hidden; errors are only printed.
     */
    private void initExchangeData(String activeId) {
        addDisposable(CollectionCardApiImpl.get().getExchangeInfoList(activeId).subscribe(exchangeTips -> {
            if (exchangeTips != null && exchangeTips.size() > 0) {
                if (mScrollTextView != null && mScrollTextContainer != null) {
                    mScrollTextContainer.setVisibility(View.VISIBLE);
                    mScrollTextView.setTextList(exchangeTips);
                    mScrollTextView.resumeScroll();
                }
            }
        }, throwable -> throwable.printStackTrace()));
    }

    /**
     * Fills the page and then swaps the loading view for the main view; a null page changes
     * nothing.
     */
    private void initPageData(String activeId) {
        addDisposable(CollectionCardApiImpl.get().getCollectionCardPage(activeId).subscribe(collectionCardPage -> {
            if (collectionCardPage != null) {
                ImageLoader.loadUrlKeyed(this, collectionCardPage.getImgUrl(), mHeaderImage);
                mHeaderImage.setOnClickListener(v -> ActionRouter.startTarget(this, collectionCardPage.getTarget(), collectionCardPage.getDefaultTarget()));
                mCardTitleText.setText(collectionCardPage.getRewardTitle());

                if (mAdapter != null) {
                    // The adapter receives the same point total that seeds mCardCount, so later
                    // event subtractions keep both consistent.
                    mAdapter.setAssetCount(collectionCardPage.getUserInfo().getPoints());
                    mAdapter.setCards(collectionCardPage.getItemList());
                }
                ImageLoader.loadUrlKeyed(this, collectionCardPage.getUserInfo().getPointIcon(), mCardIcon);
                mCardCount = collectionCardPage.getUserInfo().getPoints();
                mCardCountText.setText("x" + collectionCardPage.getUserInfo().getPoints());

                mLoadingView.setVisibility(View.GONE);
                mMainView.setVisibility(View.VISIBLE);
            }
        }, throwable -> throwable.printStackTrace()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede init(), which looks up views in this layout.
        setContentView(IdResources.activity_collection_card_detail);

        // Registered before any request starts so no deduction event is missed; the matching
        // unregister is in onDestroy.
        EventBus.get().register(this);

        init();

        // Without a non-empty activeId, no request is made and the screen stays on the loading
        // view.
        if (getIntent() != null) {
            String id = getIntent().getStringExtra("activeId");
            if (!TextUtils.isEmpty(id)) {
                initExchangeData(id);
                initPageData(id);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        // Only TimedValue events whose timeMillis equals 1 are accepted; handleEvent repeats the
        // same check.
        return (event instanceof TimedValue) && (((TimedValue) event).timeMillis == 1);
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof TimedValue) {
            if (((TimedValue) event).timeMillis == 1) {
                int costCount = ((TimedValue) event).count;
                // Deductions are applied to the local count without re-fetching the page.
                mCardCount = mCardCount - costCount;
                if (mCardCountText != null) {
                    mCardCountText.setText("x" + mCardCount);
                    mAdapter.setAssetCount(mCardCount);
                }
            }

        }
    }

    @Override
    public void handleError(Throwable error) {

    }

    @Override
    public boolean asyncObserver() {
        return false;
    }
}
