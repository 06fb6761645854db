/*
 * Shows posts as a vertical, snap-paged RecyclerView, with a bottom-sheet comment panel, like
 * handling, prefetching and play-time reporting. onCreate builds the `posts` list from intent
 * extras (a single post id, a hot list seeded with the static `pendingPosts`, or a paged list
 * passed in by the caller) and then calls initView to wire the adapter, snap helper and sheet.
 * Each page change goes through pageChangeListener, then bindPostAt and bindCurrentPost, which
 * report and reset the previous holder through resetPlayback before recording the new one in
 * `currentHolder`. More posts arrive through loadData or loadMoreForYou, depending on `listType`,
 * `isHotList` and `followListMode`. Every exit path calls finishWithResult before finishPlayback,
 * which tears down handlers and observers and then finishes.
 */
package com.pelvefen.masti.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.item.entity.LikeChangedResult;
import com.pelvefen.masti.model.item.entity.ListDataChangedResult;
import com.pelvefen.masti.model.item.entity.PostSessionItem;
import com.pelvefen.masti.model.item.entity.ResultDataListHot;
import com.pelvefen.masti.model.item.entity.ResultGetMoreForYouList;
import com.pelvefen.masti.model.item.entity.ResultShareResult;
import com.pelvefen.masti.model.item.entity.SessionItem;
import com.pelvefen.masti.model.item.moment.ItemMoment;
import com.pelvefen.masti.model.retrofit.AccelerateApi;
import com.pelvefen.masti.model.retrofit.CommentApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.adatper.PostAdapter;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.fragment.FragmentBase;
import com.pelvefen.masti.ui.fragment.ResultListener;
import com.pelvefen.masti.ui.view.SnapScrollHelper;
import com.pelvefen.masti.util.TrackingManager;
import com.pelvefen.masti.util.tools.RecallNotifier;
import com.prilelor.base.util.AnalyticsUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.ShareHelper;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.comment.CommentPanel;

import app.floatview.FloatViewManager;

import com.trello.rxlifecycle3.android.ActivityEvent;

import overlay.GuideOverlay;

import snap.PageChangeListener;

import app.resources2.ResourceIds3;

import app.storage.ScreenMetrics;

import app.ui.slider.Direction;
import app.ui.slider.SlideListener;
import app.ui.slider.SlideOptions;

/**
 * A full-screen pager over `posts` that also listens for follow-state changes through
 * ResultListener; of the gesture callbacks, only onFling acts.
 */
public class ViewPagerVerticalActivity extends BaseActivity implements ResultListener, GestureDetector.OnGestureListener {
    public static int openCount;
    /**
     * Shared by all instances; likePost counts up to 3, logs "like_3" and starts again from 0.
     */
    private static int likeClickCount;
    /**
     * A static stack of FragmentBase objects, with the top at the last index; pushFragment and
     * popFragment keep only the top fragment showing.
     */
    public static ArrayList fragmentStack = new ArrayList<>();
    /**
     * Hands hot-list posts from one instance to the next: triggerPendingCollect fills it with the
     * posts past the furthest one viewed, and onCreate appends them after the entry post and then
     * clears it.
     */
    public static ArrayList pendingPosts = new ArrayList<>();
    private ItemUserProfile userProfile;
    private BottomSheetBehavior bottomSheet;
    /**
     * Goes up once per real page change; finishPlayback logs it as the value of the "video_play"
     * event.
     */
    private int navigationCount;
    /**
     * The post on screen; it is replaced on page selection, in bindHolder, and by the full detail
     * object in onPostDetailLoaded.
     */
    private ItemPost activePost;
    private CommentPanel commentPanel;
    /**
     * Set only by markLiveStart; resetPlayback reports the elapsed time once it passes 5000 ms.
     */
    private long videoStartTime;
    /**
     * The source-list code taken from the intent; it picks the load path in loadData (2, 3, 5, 9),
     * the report type and the shape of the result in finishWithResult.
     */
    private int listType;
    private PostAdapter postAdapter;
    private RecyclerView recyclerView;
    /**
     * The index opened first: 0 for hot lists, or the "start_pos" extra for lists passed in by the
     * caller.
     */
    private int startPosition;
    private boolean whatsappRewardPending;
    /**
     * Offset between this screen's indices and the caller's list; it is added to every position
     * reported back.
     */
    private int intervalPos;
    private ValueAnimator heartAnimator;
    /**
     * Page number sent with each for-you request; the post-increment means the first request sends
     * 1.
     */
    private int forYouPage = 1;
    private GestureDetector gestureDetector;
    /**
     * Runs on the looper of the thread that builds the activity. Message 1 ticks itself and
     * message 3 starts the scroll guide. finishPlayback sets this to null, so later users check it
     * first.
     */
    Handler pollHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Requeues itself every 1000 ms until resetPlayback or finishPlayback removes
                    // all messages.
                    sendEmptyMessageDelayed(1, 1000L);
                    break;

                case 3:
                    // The guide runs only outside list type 0, while the activity is not
                    // finishing, and while the vertical-guide preference (default true) is still
                    // set.
                    if (listType == 0 || isFinishing() || !SharedPrefs.getShowGuideVertical(getApplicationContext(), true)) {
                        break;
                    }
                    if (pollHandler == null) {
                        break;
                    }
                    // Detaching the snap helper lets the guide scroll part of a page without
                    // snapping; dispatchTouchEvent reattaches it on the first drag.
                    snapHelper.attachToRecyclerView(null);
                    startGuideAnimation();
                    // Cleared so that the guide shows at most once per install.
                    SharedPrefs.setShowGuideVertical(getApplicationContext(), false);
                    break;
            }
        }
    };
    /**
     * Registered in onCreate and removed in finishPlayback or onDestroy. A success for event 1
     * refetches the detail of the post on screen.
     */
    Api.ApiObserver apiObserver = new Api.ApiObserver() {
        @Override
        public void onApiSuccess(int i, Api.ApiResult apiResult) {
            // The event can arrive while the list is shorter than `currentPosition`; the size
            // check avoids an index error.
            if (i == 1 && posts.size() > currentPosition) {
                fetchPostDetail(posts.get(currentPosition));
            }
        }

        @Override
        public void onApiError(int i, int i2, String s) {
        }
    };
    /**
     * Built in initView over `recyclerView`; it settles each swipe on one page and reports it to
     * pageChangeListener.
     */
    SnapScrollHelper snapHelper;
    private int listSubType;
    /**
     * The same list object is passed to PostAdapter, so every append here must be followed by an
     * adapter notify.
     */
    private List<ItemPost> posts = new ArrayList<>();
    private FollowingDao followingDao;
    /**
     * Cursor for the following list (type 3): it starts at 0 and onFollowingListLoaded moves it to
     * the id of the last post in each batch.
     */
    private long lastPostIdCursor = 0L;
    private int currentPosition;
    /**
     * All its pending work is cleared on each page change and in finishPlayback.
     */
    private Handler guideHandler = new Handler();
    private int scrollState;
    /**
     * True for list types 1, 11, 6 and 12, and for post-id entries that are not "follow". It
     * routes paging to loadMoreForYou and changes how the source type is reported.
     */
    private boolean isHotList;
    /**
     * Set when the post-id entry has businessType "follow". Paging then loads the poster's own
     * posts, and finishPlayback opens that user's page on exit.
     */
    private boolean followListMode;
    private boolean inPlayback;
    private ImageView whatsappIcon;
    private long tagId;
    /**
     * Highest index prefetchThumb has preloaded, so prefetchAround can continue from the next
     * index.
     */
    private int prefetchIndex;
    /**
     * The post whose play time resetPlayback reports; bindCurrentPost sets it only after that
     * report has run.
     */
    private ItemPost previousPost;
    private long resumeTime;
    private int likeFlag;
    /**
     * Holder of the post being shown. bindHolder acts only while this is null, and resetPlayback
     * does nothing without it.
     */
    private PostAdapter.PostViewHolder currentHolder;
    /**
     * Number of specialType 999 items passed while moving forward; it is subtracted from the
     * reported position. Example: at index 6 after passing two such items, with intervalPos 10,
     * current_pos is 6 - 2 + 10 = 14.
     */
    private int sourceOffset;
    private int prefetchBase;
    private int playState;
    private Runnable guideShowRunnable;
    private View overlayView;
    /**
     * Consecutive for-you attempts. After five, loadMoreForYou stops and shows a toast; success
     * and each forward page change reset it to 0.
     */
    private int loadMoreCount;
    /**
     * Page counter for the paged sources. It is pre-incremented before each request, so a failed
     * page is not asked for again.
     */
    private int pageNum = 1;
    private int playTicks;
    private Runnable guideHideRunnable;
    private String currentUserId;
    private boolean wasPaused;
    private boolean isPaused;
    private LottieAnimationView guideAnimation;
    private boolean dataLoaded = false;
    /**
     * Overrides the list type once in reportPlayStart: 998 for a string list-type extra, 999 for
     * the flagged first item. It is reset to 0 after use and in resetPlayback.
     */
    private int playReportType;
    private int lastPosition;
    private ImageView heartIcon;
    /**
     * Where the last ACTION_DOWN landed; dispatchTouchEvent compares moves against it to spot
     * leftward horizontal drags.
     */
    float touchDownX, touchDownY;
    /**
     * Created lazily by startGuideAnimation; all its steps are dropped on any drag and in onStop.
     */
    Handler animHandler;
    private LottieAnimationView whatsappGuideView;
    /**
     * Callbacks from PostAdapter's views; each acts on `activePost` and `currentPosition` instead
     * of the tapped holder.
     */
    private PostAdapter.PostActionListener postActionListener = new PostAdapter.PostActionListener() {
        @Override
        public void onItemClick() {
            commentPanel.hideKeyboard();
        }

        @Override
        public void onDubsClick() {
            commentPanel.hideKeyboard();
        }

        @Override
        public void onUserInfoClick() {
            triggerFollowCheck();
            // The partial-update payload hides that item's chat guide without a full rebind.
            postAdapter.notifyItemChanged(currentPosition, "guide_chat_gone");
        }

        @Override
        public void onUserLiveClick(boolean fromAvatar) {
            if (activePost == null || activePost.apiPostUser == null)
                return;
            // `userProfile` is non-null only when fetchUserProfile found a current room for this
            // poster, so the tap enters that room; otherwise it opens the user's page.
            if (userProfile != null) {
                RoomCommandHelper.enterRoomNoOpen(ViewPagerVerticalActivity.this, userProfile.currentRoomId, "video_play_page");
            } else {
                ActivityUserPage.startUserPageForTab(ViewPagerVerticalActivity.this, "fullscreen_head_name",
                        String.valueOf(activePost.apiPostUser.funid),
                        activePost.apiPostUser.uid,
                        activePost.apiPostUser.uIco);
                prefetchBase = 1;
            }
            commentPanel.hideKeyboard();
            postAdapter.notifyItemChanged(currentPosition, "guide_chat_gone");
        }

        @Override
        public void onDanmaClick() {
            // Opens the comment sheet at the top level, with no root comment and no input reset.
            showCommentSheet(null, false);
        }

        @Override
        public void onCommentClick() {
            // Runs shareCurrentPost, which refuses when the post forbids download.
            shareCurrentPost();
        }

        @Override
        public void onShareClick() {
            // When the panel's openCommentDialog returns false, the dim overlay is shown over the
            // page.
            if (!commentPanel.openCommentDialog("out_comment", false)) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTagClick() {

        }

        @Override
        public void onLikeClick() {
            toggleLike(false);
        }

        @Override
        public void onAvatarClick() {
        }

        @Override
        public void onDoubleTap() {
            if (activePost == null) return;
            // A double tap likes only type 5 posts, and is ignored while the heart animation runs
            // so that rapid taps do not restart it.
            if (activePost.type == 5 && (heartAnimator == null || !heartAnimator.isRunning())) {
                toggleLike(true);
            }
        }

        @Override
        public void onSingleTap() {
            if (activePost == null)
                return;
            checkSpecialType2(activePost);
        }

        @Override
        public void onCommentClickAlt() {
            // The result must be set before finishPlayback calls finish().
            finishWithResult();
            finishPlayback(true);
        }
    };
    /**
     * Called by SnapScrollHelper each time a page settles. It updates counters and prefetching
     * relative to the old `currentPosition` before replacing it.
     */
    private PageChangeListener pageChangeListener = new PageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            ItemPost newPost = posts.get(pos);
            if (newPost != null && newPost.apiPostUser != null) {
                // fetchUserProfile clears `userProfile` first, so the live indicator never shows
                // the previous poster's room.
                fetchUserProfile(null, String.valueOf(newPost.apiPostUser.funid));
            }
            // Read before `currentPosition` changes; the backward branch needs the page being
            // left.
            ItemPost previous = posts.get(currentPosition);
            boolean changed;
            boolean backward;
            // Reselecting the same page skips the counters and loading, but still rebinds and
            // resets comments below.
            if (currentPosition != pos) {
                backward = pos < currentPosition;
                guideHandler.removeCallbacksAndMessages(null);
                if (SharedPrefs.getShowGuideSearch(ViewPagerVerticalActivity.this.getApplicationContext(), true)) {
                    int watchCount = SharedPrefs.getWatchVideos(getApplicationContext(), 0) + 1;
                    SharedPrefs.setWatchVideos(getApplicationContext(), watchCount);
                }
                whatsappIcon.setVisibility(View.GONE);
                // Session reports go only to hot lists and list type 7, and skip 999 items.
                if ((isHotList || listType == 7) && newPost.specialType != 999) {
                    reportPlaySession(newPost);
                }
                if (SharedPrefs.getShowGuideVertical(ViewPagerVerticalActivity.this.getApplicationContext(), true)) {
                    SharedPrefs.setShowGuideVertical(ViewPagerVerticalActivity.this.getApplicationContext(), false);
                }
                navigationCount += 1;
                // Moving forward on a hot list: record the furthest index for
                // triggerPendingCollect, reset the retry count, and fetch more at the last item or
                // cache the next one. Other lists fetch the next post's detail.
                if (pos > currentPosition) {
                    if (newPost.specialType == 999) {
                        sourceOffset += 1;
                    }
                    if (isHotList) {
                        if (pos > lastPosition) {
                            lastPosition = pos;
                        }
                        loadMoreCount = 0;
                        if (pos == posts.size() - 1) {
                            loadMoreForYou();
                        } else {
                            ItemPost next = posts.get(pos + 1);
                            cacheVideo(next, true);
                        }
                    } else {
                        checkWatermarkAt(pos + 1);
                    }
                } else {
                    // Leaving a 999 item backwards undoes its forward count. Example: stepping
                    // onto a 999 at index 3 makes sourceOffset 1, and stepping back to 2 returns
                    // it to 0.
                    if (pos < currentPosition && previous.specialType == 999) {
                        sourceOffset -= 1;
                    }
                    if (!isHotList) {
                        // Going backwards on lists other than hot ones fetches the detail of the
                        // page just reached.
                        checkWatermarkAt(pos);
                    }
                }
                postAdapter.notifyItemChanged(pos, "animation_view");
                if (listType == 14) {
                    postAdapter.notifyItemChanged(0, "guide_whatsapp_gone");
                }
                currentPosition = pos;
                changed = true;
            } else {
                changed = false;
                backward = false;
            }
            activePost = newPost;
            // Live items (specialType 7) start their play-time clock here.
            if (activePost.specialType == 7) {
                markLiveStart(activePost.streamUrl);
            }
            if (whatsappRewardPending && activePost.whatsappReward) {
                activePost.whatsappReward = false;
                postAdapter.notifyItemChanged(currentPosition, "whatsapp_layout");
            }
            commentPanel.setPost(activePost);
            // Binding and the load check run after `currentPosition` and `activePost` are updated,
            // since both read them.
            bindPostAt(changed, backward, pos);
            ensureLoadMore(pos);
            commentPanel.resetComments(true);
            if (posts.size() == 2 && pos == posts.size() - 1) {
                recyclerView.scrollBy(0, 5);
            }
        }
    };

    private void initView() {
        guideAnimation = (LottieAnimationView) findViewById(R.id.o00ooO0o);
        // The panel owns the comment sheet's views. After a post it refreshes the item's content
        // section and scrolls the comment list to the top.
        commentPanel = new CommentPanel(this, getWindow().getDecorView(), new CommentPanel.CommentListener() {
            @Override
            public void onCommentSubmit(String text) {
            }

            @Override
            public void onCommentPosted() {
                if (isFinishing())
                    return;
                if (postAdapter != null) {
                    postAdapter.notifyItemChanged(currentPosition, "content_layout");
                }
                NestedScrollView scroller = (NestedScrollView) findViewById(R.id.o0O00o);
                scroller.scrollTo(0, 0);
            }
        });
        commentPanel.bindViews();

        findViewById(R.id.o0000O).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 5 is STATE_HIDDEN, so this control closes the sheet.
                bottomSheet.setState(5);
            }
        });
        NestedScrollView scroller = (NestedScrollView) findViewById(R.id.o0O00o);
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // maxScroll is the content height minus the viewport. Reaching it while the sheet
                // is expanded loads the next comment page; for example, 3000 px of content in a
                // 1500 px view loads at scrollY 1500.
                int maxScroll = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                if (scrollY == maxScroll && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    commentPanel.loadNextPage(0);
                }
            }

        });
        // Bottom sheet setup
        View sheet = findViewById(R.id.o00ooo);
        if (sheet != null) {
            // The sheet takes 75% of the screen height; a 2000 px screen gives 1500 px.
            int sheetHeight = (int) (0.75f * (float) ScreenMetrics.getScreenHeight());
            sheet.getLayoutParams().height = sheetHeight;
            bottomSheet = BottomSheetBehavior.from(sheet);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View v, float slideOffset) {
                // Sliding below the halfway point hides the dim overlay before the sheet finishes
                // closing.
                if (slideOffset < 0.5f && overlayView.getVisibility() == View.VISIBLE) {
                    overlayView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(View v, int state) {
                // Hidden (5) or collapsed (4) resets the comments, hides the overlay and refreshes
                // the item. Expanded (3) shows the overlay and finishes the panel's loading state.
                if (state != 5 && state != 4) {
                    if (state == 3) {
                        overlayView.setVisibility(View.VISIBLE);
                        commentPanel.onLoadComplete();
                    }
                } else {
                    commentPanel.resetComments(false);
                    overlayView.setVisibility(View.GONE);
                    postAdapter.notifyItemChanged(currentPosition, "content_layout");
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.o0OOOO0o);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The position is set before the layout manager is attached, so the first layout opens at
        // `startPosition` without a visible scroll.
        layoutManager.scrollToPositionWithOffset(startPosition, 0);
        currentPosition = startPosition;
        overlayView = findViewById(R.id.o0000o0);
        whatsappIcon = (ImageView) findViewById(R.id.o0O0ooo0);
        heartIcon = (ImageView) findViewById(R.id.o00oo0OO);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The bind callback lets bindHolder catch the first holder laid out for the start
        // position.
        postAdapter = new PostAdapter(posts, (position, holder) -> bindHolder(position, holder), postActionListener);
        recyclerView.setAdapter(postAdapter);
        snapHelper = new SnapScrollHelper(48, false, pageChangeListener);
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setSnapEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // MIN_VALUE means no scroll delta has been recorded yet.
            int lastDy = Integer.MIN_VALUE;

            @Override
            public void onScrollStateChanged(RecyclerView r, int state) {
                super.onScrollStateChanged(r, state);
                // Reads as (idle and the last delta was 0) or (only one post), meaning the list
                // can go no further. Hot lists then mark `isPaused`, fetch if no attempt is
                // counted, and show the loading animation, which loadMoreForYou hides once it
                // scrolls on. List type 5 shows a toast instead.
                if (state == RecyclerView.SCROLL_STATE_IDLE && lastDy == 0 || posts.size() == 1) {
                    if (isHotList) {
                        isPaused = true;
                        if (loadMoreCount == 0)
                            loadMoreForYou();
                        guideAnimation.setVisibility(View.VISIBLE);
                    } else if (listType == 5) {
                        ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o0O0o0));
                    }
                }
                scrollState = state;
            }

            @Override
            public void onScrolled(RecyclerView r, int dx, int dy) {
                super.onScrolled(r, dx, dy);
                // A delta is stored once real scrolling has happened, or from the start when the
                // opening item is the last one, so the first idle check cannot treat the first
                // layout as the end of the list.
                if (lastDy != Integer.MIN_VALUE || dy != 0 || startPosition == posts.size() - 1) {
                    lastDy = dy;
                }
            }
        });
    }

    /**
     * Fetches the next page for the list types that page through the caller's source. Hot lists
     * fall into the default branch, because they page through loadMoreForYou. Failures are only
     * printed.
     */
    private void loadData() {
        if (followListMode) {
            // Follow mode pages through the poster's own posts as type 1.
            loadUserPagePosts(1, ++pageNum, currentUserId);
            return;
        }

        switch (listType) {
            // The nearby list pages from the last post's id and stops when that id is blank;
            // specialType 6 items are dropped before appending.
            case 2: { // nearby
                ItemPost anchor = posts.get(posts.size() - 1);
                if (MimeUtils.isBlank(anchor.postId))
                    break;
                ItemPost next = posts.get(posts.size() - 1);
                ReportApi.getPostList(1, Long.valueOf(next.postId), 2, 0).subscribe(new Consumer<Gson_Result>() {
                            @Override
                            public void accept(Gson_Result r) {
                                if (r == null || r.data == null)
                                    return;
                                ArrayList<ItemPost> batch = new ArrayList<ItemPost>();
                                for (ItemPost p : (List<ItemPost>) r.data) {
                                    if (p.specialType != 6) {
                                        batch.add(p);
                                    }
                                }
                                if (batch.size() > 0) {
                                    appendPosts(batch);
                                }

                            }
                        },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                e.printStackTrace();
                            }
                        });
                break;
            }
            case 3: { // following list
                UserApi.getFollowingListPost(lastPostIdCursor, 2, 0).subscribe(new Consumer<Gson_Result>() {
                            @Override
                            public void accept(Gson_Result r) {
                                onFollowingListLoaded(r);
                            }
                        },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                e.printStackTrace();
                            }
                        });
                break;
            }
            case 5: {
                // Maps the list subtype to the user-page request type: 1 gives 3, 2 gives 2, and
                // anything else gives 1. onUserPagePosts turns these into broadcast codes 52, 51
                // and 50 in that order of request types 3, 2, 1 (3 to 51, 2 to 52, 1 to 50).
                int member = listSubType;
                int type = 1;
                if (member == 1)
                    type = 3;
                if (member == 2)
                    type = 2;
                loadUserPagePosts(type, ++pageNum, currentUserId);
                break;
            }
            case 9: {
                // Tag pages send the tag id, the next page number and the last post's id; empty
                // results append nothing.
                CommentApi.getClassifyPostList(tagId, ++pageNum, posts.get(posts.size() - 1).postId)
                        .subscribe(new Consumer<Gson_Result>() {
                            @Override
                            public void accept(Gson_Result r) {
                                if (r != null && r.data != null && ((ResultDataListHot) r.data).datalist != null && ((ResultDataListHot) r.data).datalist.size() > 0)
                                    appendPosts(((ResultDataListHot) r.data).datalist);
                            }
                        },

                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) {
                                        e.printStackTrace();
                                    }
                                });
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Sets `follow` from the app-wide id list in HapiApp only when that list is non-empty; an
     * empty list leaves the post's flag as it was.
     */
    private void applyFollowState(ItemPost post) {
        String uid = (post == null || post.apiPostUser == null) ? "" : post.apiPostUser.uid;
        HapiApp app = (HapiApp) getApplicationContext();
        if (app.resourceList.size() > 0) {
            if (app.resourceList.contains(uid)) {
                if (post != null)
                    post.follow = true;
            } else {
                if (post != null)
                    post.follow = false;
            }
        }
    }

    private void triggerFollowCheck() {
        // Starts the login screen when the user is signed out; signed-in users pass the checks
        // with no further effect here.
        if (!requireLogin("follow"))
            return;
        if (activePost == null || activePost.apiPostUser == null) {
            return;
        }
    }

    /**
     * Runs on every page selection in the last five. With 20 posts, each of indices 15 to 19 calls
     * loadData; with fewer than six posts every index qualifies.
     */
    private void ensureLoadMore(int pos) {
        // Load more once within five items of the end.
        if (pos >= posts.size() - 5) {
            loadData();
        }
    }

    private void toggleBottomSheet() {
        // Expanded goes to hidden (5); any other state goes to expanded (3).
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(5);
        } else {
            bottomSheet.setState(3);
        }
    }

    /**
     * On the opening page it preloads the thumbnails two and three ahead. Elsewhere it continues
     * from `prefetchIndex` + 1 through pos + 3, skipping what is already loaded: with
     * prefetchIndex 5 and pos 4, indices 6 and 7 load.
     */
    private void prefetchAround(int pos) {
        int count = posts.size();
        if (pos != startPosition) {
            int i = prefetchIndex;
            while (true) {
                i += 1;
                if (i > pos + 3) {
                    break;
                }
                prefetchThumb(count, i);
            }
        } else {
            for (int k = pos + 2; k <= pos + 3; k += 1) {
                prefetchThumb(count, k);
            }
        }
    }

    /**
     * Copies the posts after the furthest one viewed, minus those with blank ids, into the static
     * hand-off list. When nothing lies past `lastPosition`, the old contents stay. Example: 10
     * posts with lastPosition 6 hand over indices 7 to 9.
     */
    private void triggerPendingCollect() {
        int size = posts.size();
        if (size <= lastPosition + 1)
            return;
        pendingPosts.clear();
        int p = lastPosition + 1;
        while (p < size) {
            ItemPost item = posts.get(p);
            if (!MimeUtils.isBlank(item.postId)) {
                pendingPosts.add(item);
            }
            p += 1;
        }
    }

    private void maybeShowRateDialog() {
        // A value of -1 in either counter marks the dialog as done or turned off.
        if (SharedPrefs.getUpvotesNum(this, 0) != -1 && SharedPrefs.getEnterAppNum(this, 0) != -1) {
            int upvotes = SharedPrefs.getUpvotesNum(this, 0);
            // A zero threshold is treated as unset and becomes 3.
            if (AdminConfig.rateAppThreshold == 0) {
                AdminConfig.rateAppThreshold = 3;
            }
            // With threshold 3, stored counts 0, 1 and 2 are incremented and a count of 3 shows
            // the dialog; storing -1 then keeps it from showing again.
            if (upvotes >= AdminConfig.rateAppThreshold) {
                ActivityUtils.popRateAppDialog(this, this);
                SharedPrefs.setUpvotesNum(this, -1);
            } else if (upvotes >= 0) {
                int newCount = upvotes + 1;
                SharedPrefs.setUpvotesNum(this, newCount);
            }
        }
    }

    /**
     * Returns the login state, and opens the login screen tagged with `from` when the user is
     * signed out.
     */
    private boolean requireLogin(String from) {
        boolean ok = UserManager.getInstance(getApplicationContext()).getIsLogin();
        if (!ok) {
            Intent loginIntent = new Intent(this, ActivityLogin.class);
            loginIntent.putExtra("from", from);
            startActivity(loginIntent);
        }
        return ok;
    }

    private void toggleLike(boolean byDoubleTap) {
        ItemPost post = activePost;
        if (post == null)
            return;
        // A double tap always plays the heart and only ever adds a like; it never removes one.
        if (byDoubleTap) {
            startHeartAnimation();
            if (!post.hasLike) {
                likePost(post);
            }
            return;
        }
        // Unliking broadcasts the change, sends the request, clears the flag, and lowers the count
        // but never below 0.
        if (post.hasLike) {
            if (!requireLogin("like_details")) {
                return;
            }
            postLikeChanged(false);
            sendLikeRequest(activePost.postId);
            activePost.hasLike = false;
            ItemPost cur = activePost;
            if (cur.like > 0) {
                cur.like -= 1;
            }
            postAdapter.notifyItemChanged(currentPosition, "like_layout");
        } else {
            // The heart starts before likePost's login check, so it plays even when login is then
            // required.
            startHeartAnimation();
            likePost(post);
        }
    }

    private void clearCommentListener() {
        CommentPanel panel = commentPanel;
        if (panel != null) {
            panel.clearListener();
        }
    }

    /**
     * Loads the comments for `rootId`, then toggles the sheet, so an expanded sheet closes.
     */
    private synchronized void showCommentSheet(String rootId, boolean resetInput) {
        commentPanel.loadComments(rootId, resetInput, 0);
        toggleBottomSheet();
    }

    /** For the delayed tasks beside this screen (ShowGuideTask). */
    static void showCommentSheet(ViewPagerVerticalActivity activity, String rootId, boolean resetInput) {
        activity.showCommentSheet(rootId, resetInput);
    }

    /** For the delayed tasks beside this screen (the WhatsApp guide tasks). */
    static RecyclerView.Adapter getAdapter(ViewPagerVerticalActivity activity) {
        return activity.postAdapter;
    }

    /**
     * Reports which entry path (`stage`) lacked a post, with the request tied to the DESTROY
     * event, then toasts and finishes. It runs before setContentView, so initView never runs on
     * this path.
     */
    private void finishInvalidPost(String stage) {
        ReportServerApi.getReportPostIdNull(stage).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new
                Observer<Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Gson_Result result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        ToastUtils.showShortToast(getApplicationContext(), "invalid post");
        finish();
    }

    /**
     * The order matters: resetPlayback needs `currentHolder` to report play time, so it runs
     * before the holder is cleared. pollHandler is set to null so later posts to it are skipped.
     * Because `currentHolder` ends as null, onDestroy does not run this a second time.
     */
    private void finishPlayback(boolean notify) {
        if (UserManager.getInstance(getApplicationContext()).getIsLogin()) {
            FloatViewManager.getInstance().enabled = true;
        }
        // Reverses the remote-audio mute set in onResume, unless the engine's local-silence state
        // is on.
        if (!VoiceEngine.Companion.get().isLocalSilence()) {
            VoiceEngine.Companion.get().muteAllRemoteAudioStreams(false);
        }
        popFragment();
        releaseRes();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
        resetPlayback();
        clearPlayback();
        guideHandler.removeCallbacksAndMessages(null);
        currentHolder = null;
        BaseListFragment.distach(this);
        Api.removeObserver(apiObserver);
        if (commentPanel != null) {
            commentPanel.detach();
        }
        if (postAdapter != null) {
            postAdapter.release();
        }
        AnalyticsUtils.logEvent(getApplicationContext(), "video_play", String.valueOf(navigationCount));
        TrackingManager.flush();
        // Only an exit with notify set (back or close, not the slide-away drag) hands remaining
        // hot posts to the next instance.
        if (isHotList && notify) {
            triggerPendingCollect();
        }
        if (followListMode) {
            ActivityUserPage.startUserPageWithHead(this, "full_screen_notification", activePost.apiPostUser.uid, activePost.apiPostUser.uIco);
        }
        finish();
    }

    private static void logLikeError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Acts once, for the first non-null holder bound while none is current, and only when it sits
     * at `startPosition`. That first holder sets up the opening page the way onPageSelected does
     * for later ones.
     */
    private void bindHolder(final int position, PostAdapter.PostViewHolder holder) {
        if (currentHolder != null || holder == null) {
            return;
        }

        if (startPosition == position) {
            if (SharedPrefs.getShowGuideSearch(getApplicationContext(), true)) {
                int watchCount = SharedPrefs.getWatchVideos(getApplicationContext(), 0) + 1;
                SharedPrefs.setWatchVideos(getApplicationContext(), watchCount);
            }

            lastPosition = startPosition;
            currentPosition = startPosition;
            ItemPost first = posts.get(startPosition);
            activePost = first;
            if (activePost != null && activePost.apiPostUser != null) {
                String uid = String.valueOf(activePost.apiPostUser.funid);
                fetchUserProfile(null, uid);
            }
            // Reads as (hot list and not type 1) or type 7.
            if (isHotList && listType != 1 || listType == 7)
                reportPlaySession(activePost);
            float ratio = activePost.heighDivideWidth;
            commentPanel.setPost(activePost);
            bindCurrentPost(true, false, position, holder);
            checkWatermarkAt(startPosition);
            // Lists other than hot ones also prefetch the next post's detail, matching the forward
            // branch of onPageSelected.
            if (!isHotList)
                checkWatermarkAt(startPosition + 1);
            boolean openComment = getIntent().getBooleanExtra("extra_open_comment", false);
            // A comment id on the post or the open-comment extra opens the sheet 500 ms later
            // through ShowGuideTask.
            if (!TextUtils.isEmpty(activePost.commentId) || openComment) {
                String cid = activePost.commentId;
                pollHandler.postDelayed(new ShowGuideTask(this, openComment, cid), 500L);
            }
        }
    }

    private void checkSpecialType2(ItemPost post) {
        int type = post.specialType;
    }

    /**
     * Appends the batch without specialType 6 items, then moves the cursor to the id of the raw
     * batch's last element. The cursor moves only when that element is non-null and the list's
     * last post has a non-blank id.
     */
    private void onFollowingListLoaded(Gson_Result r) {
        if (r != null && r.data != null && ((List) r.data).size() > 0) {
            ArrayList<ItemPost> batch = new ArrayList<ItemPost>();
            for (ItemPost p : (List<ItemPost>) r.data) {
                if (p.specialType != 6) {
                    batch.add(p);
                }
            }
            if (batch.size() > 0) {
                appendPosts(batch);
            }
            if (((List) r.data).get(((List) r.data).size() - 1) != null) {
                ItemPost last = posts.get(posts.size() - 1);
                if (!MimeUtils.isBlank(last.postId)) {
                    ItemPost cursorSource = (ItemPost) (((List) r.data).get(((List) r.data).size() - 1));
                    lastPostIdCursor = Long.valueOf(cursorSource.postId);
                }
            }
        }
    }

    /**
     * Accepts only code 200 with data. The response is used only if its id matches the current
     * post or the next one; any other response (for example one that arrives after a swipe) is
     * dropped.
     */
    private void onPostDetailLoaded(Gson_Result r) {
        if (r.code != 200 || r.data == null) {
            return;
        }
        ItemPost loaded = (ItemPost) r.data;
        if (loaded != null && loaded.type == 5 && !CollectionUtils.isEmpty(loaded.apiPostAtList)) {
            for (ItemMoment.ApiPostAt at : loaded.apiPostAtList) {
                // For type 5 posts each mention "@" plus the funid in the title becomes "@" plus
                // that entry's name; for example "@42" turns into "@" followed by the name given
                // for funid 42.
                loaded.title = loaded.title.replace("@" + at.funid, "@" + at.name);
            }
        }
        applyFollowState(loaded);
        // On the first page in follow mode, the poster's uid becomes the source, and loadData
        // pre-increments pageNum to 2.
        if (followListMode && pageNum == 1) {
            if (loaded.apiPostUser != null) {
                currentUserId = loaded.apiPostUser.uid;
                loadData();
            }
        }

        int size = posts.size();
        if (size > currentPosition && posts.get(currentPosition).postId != null && posts.get(currentPosition).postId.equals(loaded.postId)) {
            if (activePost != null) {
                // Keeps the session id from the post being replaced, because play reports read
                // sessionId from the list entry.
                loaded.sessionId = activePost.sessionId;
            }

            activePost = loaded;
            if (commentPanel == null)
                return;
            commentPanel.setPost(loaded);
            if (currentPosition == startPosition) {
                if (loaded.whatsappReward) {
                    SharedPrefs.setHiShowMoney(getApplicationContext(), true);
                } else {
                    SharedPrefs.setHiShowMoney(getApplicationContext(), false);
                }

            }

            posts.set(currentPosition, loaded);
            // Entries opened by post id start from a placeholder, so the full detail is bound
            // again here.
            if (!MimeUtils.isBlank(getIntent().getStringExtra("postId"))) {
                bindPostAt(true, false, currentPosition);
            }

            postAdapter.notifyItemChanged(currentPosition, "content_layout");
            // For list type 14 the guide shows once: the flag is cleared, the guide is shown on
            // the next frame and hidden 4000 ms later.
            if (listType == 14 && SharedPrefs.getBoolean2(getApplicationContext(), "common", "key_preffer_share_guide_whatsapp", true)) {
                SharedPrefs.putBoolean2(getApplicationContext(), "common", "key_preffer_share_guide_whatsapp", false);
                recyclerView.post(new ShowWhatsappGuideTask(this));
                recyclerView.postDelayed(new HideWhatsappGuideTask(this), 4000L);
            }
        } else if (size > currentPosition + 1 && posts.get(currentPosition + 1).postId != null && posts.get(currentPosition + 1).postId.equals(loaded.postId)) {
            // The next post is swapped for its detail ahead of time, and its thumbnail is
            // preloaded at the scaled size.
            ItemPost second = posts.get(currentPosition + 1);
            if (second != null) {
                loaded.sessionId = second.sessionId;
            }
            cacheVideo(loaded, true);
            if (whatsappRewardPending) {
                loaded.whatsappReward = false;
            }
            posts.set(currentPosition + 1, loaded);
            ScreenMetrics.Dimensions dim = ScreenMetrics.getScaledSize(loaded.heighDivideWidth);
            ImageLoadUtils.preloadImage(getApplicationContext(), loaded.thumbnail, dim.width, dim.height);
            postAdapter.notifyItemChanged(currentPosition + 1, "content_layout");
        }
    }

    private static void logPostDetailError(Throwable t) {
        t.printStackTrace();
    }

    private static void onShareResult(Gson_Result r) {
        ResultShareResult result = (ResultShareResult) r.data;
    }

    private static void logReportActionError(Throwable t) {
        t.printStackTrace();
    }

    private static void logUserPagePostsError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Appends the page, then broadcasts it as event 3: type 1 is sent as 50, type 3 as 51 and
     * anything else as 52.
     */
    private void onUserPagePosts(int type, Gson_Result r) {
        if (r != null && r.data != null && ((ResultUserPagePost) r.data).apiPostList != null && ((ResultUserPagePost) r.data).apiPostList.size() > 0) {
            addAllPosts(((ResultUserPagePost) r.data).apiPostList);
            if (type == 1) {
                postListChanged(((ResultUserPagePost) r.data).apiPostList, 50);
            } else if (type == 3) {
                postListChanged(((ResultUserPagePost) r.data).apiPostList, 51);
            } else {
                postListChanged(((ResultUserPagePost) r.data).apiPostList, 52);
            }
        }
    }

    private void startHeartAnimation() {
        // The keyframes overshoot and settle (0.5, 1.2, 0.8, 1.1, 0.9, 1.0) over 500 ms after a
        // 150 ms delay, with linear steps between them. A new animator is built on every call, and
        // onDoubleTap checks the latest one.
        heartAnimator = ValueAnimator.ofFloat(0.5f, 1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
        heartAnimator.setInterpolator(new LinearInterpolator());
        heartAnimator.setDuration(500L);
        heartAnimator.setStartDelay(150L);
        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                float scale = (Float) anim.getAnimatedValue();
                heartIcon.setScaleX(scale);
                heartIcon.setScaleY(scale);
            }
        });

        heartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator anim) {
                heartIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // The heart stays 300 ms at its final scale before hiding; cancel takes the same
                // path.
                heartIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        heartIcon.setVisibility(View.GONE);
                    }
                }, 300L);
            }

            @Override
            public void onAnimationCancel(Animator anim) {
                heartIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        heartIcon.setVisibility(View.GONE);
                    }
                }, 300L);
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
            }
        });
        heartAnimator.start();
    }

    /**
     * Requires login, then broadcasts, sends the request and counts toward the rate dialog before
     * changing the local like state and count. In toggleLike, `target` and `activePost` are the
     * same object.
     */
    private void likePost(ItemPost target) {
        if (!requireLogin("like_details")) {
            return;
        }
        likeFlag = 1;
        postLikeChanged(true);
        sendLikeRequest(activePost.postId);
        maybeShowRateDialog();
        target.hasLike = true;
        activePost.hasLike = true;
        ItemPost cur = activePost;
        cur.like += 1;
        postAdapter.notifyItemChanged(currentPosition, "like_layout");
        AnalyticsUtils.logEvent(getApplicationContext(), "like", null);
        likeClickCount += 1;
        // On the third like across all instances "like_3" is logged and the count starts again
        // from 0.
        if (likeClickCount == 3) {
            likeClickCount = 0;
            AnalyticsUtils.logEvent(getApplicationContext(), "like_3", null);
        }

    }

    /**
     * Rebinds only when the holder changed or `fromPos` forces it, and only when both the post and
     * the holder exist. A holder that is not laid out yet (null) leaves the old one current.
     */
    private void bindCurrentPost(boolean fromPos, boolean force, int position, PostAdapter.PostViewHolder holder) {
        ItemPost target = posts.get(position);
        // The live clock check looks at the next post's type, and clearPlayback runs otherwise.
        if (currentPosition < posts.size() - 1 && posts.get(currentPosition + 1).specialType == 7) {
            markLiveStart(posts.get(currentPosition + 1).streamUrl);
        } else {
            clearPlayback();
        }
        if ((currentHolder != holder || fromPos) && target != null && holder != null) {
            if (holder.dubsLayout.getVisibility() == View.VISIBLE) {
                holder.dubsText.stopScroll();
            }

            // Reports the play time of the post being left and resets its holder before
            // `previousPost` and `currentHolder` move on.
            resetPlayback();
            String uid = (target.apiPostUser == null) ? "" : target.apiPostUser.uid;
            commentPanel.onTextUpdated(uid);
            commentPanel.setPostId(target.postId);
            if (target.type != 5) {
                if (listType != 1) {
                    prefetchAround(position);
                }
                if (target.specialType == 0 || target.specialType == 1) {
                    whatsappGuideView = holder.likeAnimation;
                    whatsappGuideView.setVisibility(View.GONE);
                    // The flagged first item sets 999 after resetPlayback has cleared the field,
                    // and the extra is cleared so this happens once. The next resetPlayback then
                    // reports this post even if it played under 5000 ms.
                    if (currentPosition == 0 && getIntent().getBooleanExtra("extra_the_first", false)) {
                        playReportType = 999;
                        getIntent().putExtra("extra_the_first", false);
                    }
                }
            }
            previousPost = activePost;
            currentHolder = holder;
        }
    }

    /**
     * Fetches detail only for an in-range post with watermarkType 0 and a non-blank id;
     * fetchPostDetail also skips specialTypes 2, 3, 4 and 7.
     */
    private void checkWatermarkAt(int idx) {
        if (posts.size() > idx) {
            ItemPost target = posts.get(idx);
            if (target.watermarkType == 0 && !MimeUtils.isBlank(target.postId)) {
                fetchPostDetail(target);
            }
        }
    }

    /**
     * The request is tied to the DESTROY event. A reply is ignored while finishing or when its
     * funid no longer matches the active poster, for example after a quick swipe.
     */
    private void fetchUserProfile(String roomId, String uid) {
        userProfile = null;
        BillingApiImpl.getUserProfile(roomId, uid).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new
                Observer<com.prilelor.livevoice.model.bean.Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(com.prilelor.livevoice.model.bean.Gson_Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null || result.data == null || activePost == null || activePost.apiPostUser == null) {
                            return;
                        }
                        if (((ItemUserProfile) result.data).funid != activePost.apiPostUser.funid) {
                            return;
                        }
                        // A non-blank room id keeps the profile for onUserLiveClick, shows the
                        // live indicator and reports it with code 53; otherwise the indicator is
                        // hidden.
                        if (!MimeUtils.isBlank(((ItemUserProfile) result.data).currentRoomId)) {
                            userProfile = (ItemUserProfile) result.data;
                            postAdapter.notifyItemChanged(currentPosition, "user_live_visible");
                            BaseListFragment.requestReportAILiveExplore(getApplicationContext(), (ItemUserProfile) result.data, 53);
                        } else {
                            postAdapter.notifyItemChanged(currentPosition, "user_live_gone");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Live items (specialType 7) only reset the previous holder. Other items look up the holder at
     * `position`, which is null when it is not laid out, and bindCurrentPost then changes nothing.
     */
    private void bindPostAt(boolean fromPos, boolean force, int position) {
        if (activePost != null && activePost.specialType == 7) {
            resetPlayback();
            return;
        }
        bindCurrentPost(fromPos, force, position, (PostAdapter.PostViewHolder) recyclerView.findViewHolderForAdapterPosition(position));
    }

    private void onShareDone() {

    }

    /**
     * Hides and removes the top fragment; on an empty stack it only logs the size.
     */
    public static void popFragment() {
        int size = fragmentStack.size();
        if (size > 0) {
            FragmentBase current = (FragmentBase) fragmentStack.get(size - 1);
            current.hideFragment();
            fragmentStack.remove(size - 1);
        }
        LogUtils2.log("=========pop fragment size = " + fragmentStack.size());
    }

    /**
     * `i` is the list size and `i2` the index; only indices below the size preload, at a size
     * scaled from the post's height/width ratio.
     */
    private void prefetchThumb(int i, int i2) {
        if (i > i2) {
            prefetchIndex = i2;
            ItemPost post = posts.get(i2);
            ScreenMetrics.Dimensions dim = ScreenMetrics.getScaledSize(post.heighDivideWidth);
            ImageLoadUtils.preloadImage(getApplicationContext(), post.thumbnail, dim.width, dim.height);

        }
    }

    private void cacheVideo(ItemPost post, boolean cacheOnWifi) {
        if (post != null) {
            MimeUtils.isBlank(post.url);
        }
    }

    /**
     * Plays the swipe hint: `guideShowRunnable` is posted at 2000 and 5000 ms, so it plays twice,
     * and `guideHideRunnable` at 7300 ms. Any drag cancels it through dispatchTouchEvent.
     */
    private void startGuideAnimation() {
        if (animHandler == null) {
            animHandler = new Handler();
        }
        guideShowRunnable = new Runnable() {
            @Override
            public void run() {
                postAdapter.notifyItemChanged(currentPosition, "guide_layout_visible");
                // Moves down 40% of the screen at constant speed; on a 2000 px screen that is 800
                // px.
                recyclerView.smoothScrollBy(0, (int) (ScreenMetrics.getScreenHeight() * 0.4f), new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return input;
                    }
                });
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView view, int newState) {
                        super.onScrollStateChanged(view, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                            // The listener removes itself on idle, so each run returns the list
                            // only once.
                            view.removeOnScrollListener(this);
                            animHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (recyclerView == null)
                                        return;
                                    recyclerView.smoothScrollBy(0, (int) -(ScreenMetrics.getScreenHeight() * 0.4f), new Interpolator() {
                                        @Override
                                        public float getInterpolation(float input) {
                                            // Ease-in-out: 2t² for the first half and 1 - 2(1-t)²
                                            // for the second; t = 0.25 gives 0.125 and t = 0.75
                                            // gives 0.875.
                                            if (input < 0.5) {
                                                return input * input * 2;
                                            } else {
                                                input = 1 - input;
                                                return 1 - (input * input * 2);
                                            }
                                        }
                                    });
                                }
                            }, 300L);
                        }
                    }
                });
            }
        };

        guideHideRunnable = new Runnable() {
            @Override
            public void run() {
                if (postAdapter == null)
                    return;
                postAdapter.notifyItemChanged(currentPosition, "guide_layout_gone");
                // Cleared after running; the drag check in dispatchTouchEvent looks only at
                // guideShowRunnable.
                guideHideRunnable = null;
            }
        };

        animHandler.postDelayed(guideShowRunnable, 2000L);
        animHandler.postDelayed(guideShowRunnable, 5000L);
        animHandler.postDelayed(guideHideRunnable, 7300L);
    }

    /**
     * Prepares the new fragment, hides the current top, then pushes, so only the newest fragment
     * shows.
     */
    public static void pushFragment(FragmentBase fragment) {
        fragment.prepareShow();
        int size;
        size = fragmentStack.size();
        if (size > 0) {
            FragmentBase current = (FragmentBase) fragmentStack.get(size - 1);
            current.hideFragment();
        }
        fragmentStack.add(fragment);
        LogUtils2.log("=========push fragment size = " + fragmentStack.size());
    }

    /**
     * Recomputes `follow` from the app-wide list and refreshes only the follow section.
     */
    private void refreshFollowState() {
        applyFollowState(activePost);
        RecyclerView.Adapter adapter = postAdapter;
        if (adapter != null) {
            adapter.notifyItemChanged(currentPosition, "follow_layout");
        }
    }

    private void shareCurrentPost() {
        if (activePost == null) {
            return;
        }
        // A post that forbids download also blocks sharing: a usage event is reported and a toast
        // is shown.
        if (activePost.forbitDownloadVideo) {
            UsageApiImplFun.get().report(getApplicationContext(), "event_forbid_video_click", "share");
            ToastUtils.showShortToast(getApplicationContext(), "The owner has disabled share for this video");
            return;
        }
        AnalyticsUtils.logEvent(getApplicationContext(), "share", null);
        onShareDone();
    }

    /**
     * Skipped once finishing; only postId and action are sent.
     */
    private void reportPostAction(String token, String postId, String action) {
        if (isFinishing()) {
            return;
        }
        ReportApi.getReportAction(postId, action, "").subscribe(new Consumer<Gson_Result>() {

            @Override
            public void accept(Gson_Result r) throws Exception {
                onShareResult(r);
            }
        },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        logReportActionError(t);
                    }
                });

    }

    /**
     * Uses the first post's id as the seed. Each call counts one attempt, empty pages and errors
     * call this again, and the fifth failure stops with a toast. Example: four empty replies give
     * counts 1 to 4, and a fifth empty reply calls with count 5 and shows the toast.
     */
    private void loadMoreForYou() {
        if (posts == null) {
            return;
        }
        if (posts.size() == 0) {
            return;
        }
        if (!NetworkInfoUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o0O0o0O));
            return;
        }
        int i = loadMoreCount;
        loadMoreCount += 1;
        if (i < 5) {
            ItemPost p = posts.get(0);
            AccelerateApi.getForYouMoreList(p.postId, String.valueOf(forYouPage++), listType).compose(bindUntilEvent
                            (ActivityEvent.DESTROY))
                    .subscribe(new Observer<ResultGetMoreForYouList>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResultGetMoreForYouList r) {
                            if (isFinishing()) {
                                return;
                            }
                            if (postAdapter == null)
                                return;
                            if (r == null || r.datalist == null || r.datalist.size() <= 0) {
                                loadMoreForYou();
                                return;
                            }
                            loadMoreCount = 0;
                            int size = posts.size();
                            posts.addAll(r.datalist);
                            int size2 = posts.size();
                            int index = size;
                            // Each new post gets its thumbnail preloaded and its follow flag set
                            // from the app-wide list.
                            while (index < size2) {
                                prefetchThumb(posts.size(), index);
                                applyFollowState(posts.get(index));
                                index++;
                            }
                            postAdapter.notifyItemInserted(size);
                            ItemPost next = r.datalist.get(0);
                            cacheVideo(next, true);
                            // When the user was held at the end of the list, the list scrolls on
                            // to the first new post and the loading animation is hidden.
                            if (isPaused) {
                                isPaused = false;
                                recyclerView.smoothScrollToPosition(currentPosition + 1);
                                guideAnimation.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isFinishing() && postAdapter != null) {
                                loadMoreForYou();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(ResourceIds3.o0O0o0O), 1);
        }
    }

    private void clearPlayback() {
        inPlayback = false;
    }

    /**
     * Detail is never fetched for specialTypes 2, 3, 4 and 7. The current list type is sent with
     * the request.
     */
    private void fetchPostDetail(ItemPost target) {
        int specialType = target.specialType;
        if (specialType == 2 || specialType == 3 || specialType == 4 || specialType == 7)
            return;
        ReportApi.getPostDetails(target.postId, listType).subscribe(new Consumer<Gson_Result>() {

            @Override
            public void accept(Gson_Result r) throws Exception {
                onPostDetailLoaded(r);
            }
        },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        logPostDetailError(t);
                    }
                });

    }

    private void reportPlayStart(String event, ItemPost post, long startTime, long endTime, String fromPostId) {
        int type = playReportType;

        // A pending override is used once and then cleared. On hot lists the entry post (index 0)
        // reports `listType` and every other post reports 10; for example, with listType 11 the
        // third post reports 10.
        if (type > 0) {
            playReportType = 0;
        } else if (!isHotList || posts.size() <= 0 || post == null) {
            type = listType;
        } else if (post.postId != null) {
            type = (post.postId.equals(posts.get(0).postId)) ? listType : 10;
        } else {
            type = listType;
        }
        ReportServerApi.getReportPlayStartTime(event, type, startTime, endTime, fromPostId).compose(bindUntilEvent
                        (ActivityEvent.DESTROY))
                .subscribe(new Observer<Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Gson_Result result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts the clock only when the active post is a live item (specialType 7).
     */
    private void markLiveStart(String url) {
        if (activePost.specialType == 7) {
            videoStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns a holder to its resting look: thumbnail shown, and like animation, bullet comments
     * and user info hidden.
     */
    private void resetHolder(PostAdapter.PostViewHolder holder) {
        holder.thumbnailView.setVisibility(View.VISIBLE);
        holder.likeAnimation.setVisibility(View.GONE);
        holder.danmaView.clear();
        holder.danmaView.setVisibility(View.GONE);
        holder.dubsText.stopScroll();
        holder.userInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Sends a type 2 event for one post's session. The source type follows the same hot-list rule
     * as reportPlayStart: the entry post keeps `listType` and the rest report 10.
     */
    private void reportPlaySession(ItemPost post) {
        ArrayList<SessionItem> batch = new ArrayList<SessionItem>();
        PostSessionItem item = new PostSessionItem();
        item.postId = post.postId;
        item.sessionId = post.sessionId;
        batch.add(item);
        AIDataHelper helper = AIDataHelper.getInstance();
        helper.data.eventType = 2;
        helper.data.sessionId = post.sessionId;

        if (!isHotList || posts.size() <= 0) {
            helper.data.playPostFromListType = listType;
        } else {
            helper.data.playPostFromListType = posts.get(0).postId.equals(post.postId) ? listType : 10;
        }
        helper.data.postUid = "";
        helper.setType2Data(String.valueOf(2), batch);
        helper.setPlayVideoFromType(listType);
        BaseListFragment.requestReportAIDataNew(getApplicationContext(), helper.getJsonStr());
    }

    /**
     * Broadcasts event 2 with the caller's index, so the source list can update its copy;
     * currentPosition 3 with intervalPos 10 gives pos 13.
     */
    private void postLikeChanged(boolean hasLike) {
        LikeChangedResult r = new LikeChangedResult();
        r.postId = activePost.postId;
        r.hasLike = hasLike;
        r.pos = currentPosition + intervalPos;
        Api.notifyApiSuccess(2, r);
    }

    /**
     * Broadcasts event 3 so the source list can append the same page; `type` tells it which
     * user-page tab the page belongs to.
     */
    private void postListChanged(List newPosts, int type) {
        ListDataChangedResult result = new ListDataChangedResult();
        result.pageNum = pageNum;
        result.listData = newPosts;
        result.type = type;
        Api.notifyApiSuccess(3, result);
    }

    private void loadUserPagePosts(int type, int page, String uid) {
        ReportApi.getPostListUserPage(type, page, uid).subscribe(new Consumer<Gson_Result>() {
            @Override
            public void accept(Gson_Result r) throws Exception {
                onUserPagePosts(type, r);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                logUserPagePostsError(t);
            }
        });
    }

    private static void onPostLiked(Gson_Result r) {
    }

    /**
     * Builds the caller's result. List type 1 returns the start position and a post: when the
     * current item is 999 or live, the one before it, used only past index 1; otherwise the
     * current one, past index 0. List type 15 returns both. Other lists return the index mapped
     * back to the caller's list, along with intervalPos.
     */
    private void finishWithResult() {
        Intent out = new Intent();
        if (listType == 1) {
            if (posts.get(currentPosition).specialType == 999 || posts.get(currentPosition).specialType == 7) {
                if (currentPosition > 1) {
                    out.putExtra("hot_current_item", posts.get(currentPosition - 1));
                }
            } else {
                if (currentPosition > 0) {
                    out.putExtra("hot_current_item", posts.get(currentPosition));
                }
            }
            out.putExtra("current_pos", getIntent().getIntExtra("start_pos", 0));
        } else {
            if (listType == 15) {
                out.putExtra("current_pos", getIntent().getIntExtra("start_pos", 0));
                out.putExtra("hot_current_item", posts.get(currentPosition));
            } else {
                int finalResult = currentPosition - sourceOffset;
                out.putExtra("current_pos", finalResult + intervalPos);
                out.putExtra("start_pos", intervalPos);
            }
        }
        // Result code 0 is RESULT_CANCELED; the caller reads the extras anyway.
        setResult(0, out);
    }

    private void detachComments() {
        if (commentPanel != null) {
            commentPanel.onDetach();
        }
    }

    private void sendLikeRequest(String postId) {
        PostActionApi.getPostLike(postId).subscribe(new Consumer<Gson_Result>() {
            @Override
            public void accept(Gson_Result r) throws Exception {
                onPostLiked(r);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                logLikeError(t);
            }
        });
    }

    /**
     * Reports the previous post when it played more than 5000 ms or was flagged 999; 7000 ms of
     * play reports 7000. It then clears the flag, restores the holder, detaches the comment
     * observer, stops the tick messages and zeroes the counters.
     */
    private void resetPlayback() {
        if (currentHolder == null) {
            return;
        }
        ItemPost target;
        if (videoStartTime > 0L) {
            long timePlayed = System.currentTimeMillis() - videoStartTime;
            boolean shouldReport;
            if (timePlayed > 5000L) {
                shouldReport = true;
            } else {
                shouldReport = playReportType == 999;
            }
            if (shouldReport) {
                target = previousPost;
                String postId = (target == null) ? "" : target.postId;
                reportPlayStart("startPlayTime", previousPost, timePlayed, -1L, postId);
            }
        }
        playReportType = 0;
        resetHolder(currentHolder);
        commentPanel.setCommentObserver(null);
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        likeFlag = 0;
        playTicks = 0;
        prefetchBase = 0;
        playState = 0;
        commentPanel.resetPostingState();
    }

    /**
     * Sends a type 12 event for the opening post with its duration. A non-numeric id is skipped
     * and the postId field keeps its previous value.
     */
    private void reportInitialPlay(ItemPost post) {
        if (post == null) {
            return;
        }
        AIDataHelper helper = AIDataHelper.getInstance();
        helper.data.eventType = 12;
        String sessionId = post.sessionId;
        helper.data.sessionId = sessionId;
        helper.data.playPostFromListType = listType;
        helper.data.postUid = (post.apiPostUser == null) ? "" : post.apiPostUser.uid;
        helper.data.sessionId = sessionId;
        helper.data.videoTime = post.durationValue;
        try {
            if (!MimeUtils.isBlank(post.postId)) {
                helper.data.postId = Long.valueOf(post.postId);
            }
        } catch (NumberFormatException e) {
        }
        BaseListFragment.requestReportAIDataNew(getApplicationContext(), helper.getJsonStr());
    }

    private void appendPosts(List batch) {
        // `oldCount` is the index of the first appended post.
        int oldCount = posts.size();
        posts.addAll(batch);
        postAdapter.notifyItemInserted(oldCount);
    }

    private void addAllPosts(List batch) {
        int oldCount = posts.size();
        for (ItemPost post : (List<ItemPost>) batch) {
            posts.add(post);
        }
        postAdapter.notifyItemInserted(oldCount);
    }

    /**
     * Type 0 carries a uid and state; it applies only when it matches the active poster. Types 1
     * and 2 recompute the state from the app-wide list.
     */
    @Override
    public void onResultChanged(int type, String uid, boolean followed) {
        if (type == 0) {
            if (activePost != null && activePost.apiPostUser != null) {
                if (activePost.apiPostUser.uid.equals(uid)) {
                    activePost.follow = followed;
                    postAdapter.notifyItemChanged(currentPosition, "follow_layout");
                }
            }
        } else {
            if (type == 1) {
                refreshFollowState();
            } else {
                if (type == 2) {
                    refreshFollowState();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The detector sees every event first, so onFling can open the user page even when this
        // method consumes the move.
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Any drag cancels the scroll guide.
            if (animHandler != null && guideShowRunnable != null && postAdapter != null) {
                if (recyclerView != null) {
                    snapHelper.attachToRecyclerView(recyclerView);
                }
                animHandler.removeCallbacksAndMessages(null);
                postAdapter.notifyItemChanged(currentPosition, "guide_layout_gone");
                guideShowRunnable = null;
            }

            // A leftward drag that is more horizontal than vertical is consumed; for example, a
            // move from x 500 to 420 with a 10 px vertical change never reaches the RecyclerView.
            if (touchDownX > event.getX() && Math.abs(touchDownX - event.getX()) > Math.abs(touchDownY - event.getY())) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful share, or one allowed by the AdminConfig.shareAllowed setting, is reported
        // as action "3" for the active post. Otherwise a toast is shown unless the activity is
        // finishing.
        if (requestCode == ShareHelper._SHARE_REQUEST) {
            if (resultCode == RESULT_OK || AdminConfig.shareAllowed) {
                if (activePost != null) {
                    reportPostAction(UserManager.getInstance(getApplicationContext()).getToken(), activePost.postId, "3");
                    RecallNotifier.getInstance().setInForeground(true);
                    return;
                }
            }
            if (!isFinishing()) {
                ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o0oo00Oo));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the sheet and overlay first, then leaves the same way as the close button.
        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(5);
        }
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
        }
        finishWithResult();
        finishPlayback(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseListFragment.attach(this);
        Api.addObserver(apiObserver);
        Intent intent = getIntent();
        String postId = intent.getStringExtra("postId");
        // Post-id entry: a placeholder post holding only the id and comment id starts the list.
        // The list type comes from the int extra 13, or else from a numeric string (which also
        // sets `playReportType` 998); a non-numeric string, or a bad ratio string, gives type 1.
        if (!MimeUtils.isBlank(postId)) {
            String commentId = intent.getStringExtra("commentId");
            String businessType = intent.getStringExtra("businessType");
            listType = -1;
            ItemPost post = new ItemPost();
            post.postId = postId;
            post.commentId = commentId;
            String strListType = intent.getStringExtra("data_list_type");
            if (intent.getIntExtra("data_list_type", -1) == 13) {
                listType = 13;
            } else if (!TextUtils.isEmpty(strListType)) {
                try {
                    String heightStr = intent.getStringExtra("heighDivideWidth");
                    if (!TextUtils.isEmpty(heightStr)) {
                        post.heighDivideWidth = Float.valueOf(heightStr);
                    }
                    listType = Integer.valueOf(strListType);
                    playReportType = 998;
                } catch (NumberFormatException e) {
                    listType = 1;
                }
            } else {
                post.heighDivideWidth = intent.getFloatExtra("heighDivideWidth", 0.0f);
            }
            posts.add(post);
            if ("follow".equals(businessType)) {
                followListMode = true;
            } else {
                isHotList = true;
                posts.addAll(pendingPosts);
                // With one pending post or none, the next for-you page is requested right away.
                if (pendingPosts.size() <= 1) {
                    loadMoreForYou();
                }
                pendingPosts.clear();
            }
        } else {
            int listTypeValue = intent.getIntExtra("data_list_type", 1);
            listType = listTypeValue;
            if (listTypeValue == 15) {
                Serializable hotPost = intent.getSerializableExtra("hot_current_item");
                posts.add((ItemPost) hotPost);
                if (posts.size() > startPosition) {
                    reportInitialPlay(posts.get(startPosition));
                }
            } else {
                boolean hotListMode;
                // Types 1, 11, 6 and 12 are hot lists that start at index 0 from one serialized
                // post plus the pending posts; other types read paging extras and the caller's
                // whole list.
                if (listTypeValue != 1 && listTypeValue != 11 && listTypeValue != 6 && listTypeValue != 12) {
                    hotListMode = false;
                } else {
                    hotListMode = true;
                }
                isHotList = hotListMode;
                if (hotListMode) {
                    startPosition = 0;
                    Serializable hotPost = intent.getSerializableExtra("hot_current_item");
                    if (hotPost == null) {
                        finishInvalidPost("internal_list");
                        return;
                    }
                    posts.add((ItemPost) hotPost);
                    posts.addAll(pendingPosts);
                    if (pendingPosts.size() <= 1) {
                        loadMoreForYou();
                    }
                    pendingPosts.clear();
                } else {
                    tagId = intent.getLongExtra("current_tagid", 0L);
                    pageNum = intent.getIntExtra("current_page", 1);
                    currentUserId = intent.getStringExtra("current_userid");
                    listSubType = intent.getIntExtra("data_list_sub_type", 0);
                    startPosition = intent.getIntExtra("start_pos", 0);
                    intervalPos = intent.getIntExtra("interval_pos", 0);
                    Serializable otherPost = intent.getSerializableExtra("data_list");
                    if (otherPost == null) {
                        finishInvalidPost("other_list");
                        return;
                    }
                    posts.addAll((Collection) otherPost);
                    if (listType == 2) {
                        // Nearby posts have their `nearby` text cleared before display.
                        for (ItemPost nearbyPost : posts) {
                            nearbyPost.nearby = "";
                        }
                    }
                }
                if (posts.size() > startPosition) {
                    reportInitialPlay(posts.get(startPosition));
                }
            }
        }
        followingDao = new FollowingDao(this);
        // The layout must exist before GuideOverlay and initView look up views.
        setContentView(R.layout.OoooOoo);
        GuideOverlay.attach(this, new SlideOptions.Builder().setPosition(getResources().getColor(R.color.OooO0o0)).setCount(getResources().getColor(R.color.OooO0o)).setDirection(Direction.LEFT).setScale(1.0f).setColor(Color.BLACK).setAlpha(0.8f).setOffset(0.0f).setRadius(2400.0f).setRatio(0.25f).setEnabled(false).setFactor(0.18f).setListener(new SlideListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragProgress(float progress) {
            }

            // The slide-away drag hands off hot posts and sets the result, then finishes 500 ms
            // later through pollHandler with notify off, so triggerPendingCollect does not run
            // again.
            @Override
            public void onDragEnd() {
                if (isHotList)
                    triggerPendingCollect();
                finishWithResult();
                pollHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishPlayback(false);
                    }
                }, 500L);
            }
        }).build());
        gestureDetector = new GestureDetector(this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // A bound holder means full teardown is still due; otherwise only the observers registered
        // in onCreate are removed.
        if (currentHolder != null) {
            finishPlayback(false);
        } else {
            BaseListFragment.distach(this);
            Api.removeObserver(apiObserver);
        }
        super.onDestroy();
    }

    private void releaseRes() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRes();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null)
            return false;
        // Opens the user page for a leftward fling longer than 50 dp, with less than 50 dp of
        // upward travel and more horizontal than vertical movement. It returns false so other
        // handlers still see the gesture.
        if ((e1.getX() - e2.getX()) > ScreenMetrics.dpToPx(50.0f) && (e1.getY() - e2.getY()) < ScreenMetrics.dpToPx(50.0f) && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
            if (activePost != null && activePost.apiPostUser != null) {
                ActivityUserPage.startUserPageForTab
                        (this, "fullscreen_fling", String.valueOf(activePost.apiPostUser.funid), activePost.apiPostUser
                                .uid, activePost.apiPostUser.uIco);
            }

        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the comment listener and pauses the bullet comments while the screen is hidden.
        clearCommentListener();
        wasPaused = true;
        PostAdapter.PostViewHolder holder = currentHolder;
        if (holder != null && holder.danmaView != null) {
            holder.danmaView.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        // The profile is fetched again only when the poster was live before, so the room state
        // stays current after returning.
        if (userProfile != null && activePost != null && activePost.apiPostUser != null) {
            String uid = String.valueOf(activePost.apiPostUser.funid);
            fetchUserProfile(null, uid);
        }
        // Remote voice audio is muted while videos play, unless the engine's local-silence state
        // is on, and the floating window is turned off; finishPlayback reverses both.
        if (!VoiceEngine.Companion.get().isLocalSilence()) {
            VoiceEngine.Companion.get().muteAllRemoteAudioStreams(true);
        }
        FloatViewManager.getInstance().enabled = false;
        super.onResume();
        detachComments();
        wasPaused = false;
        PostAdapter.PostViewHolder holder = currentHolder;
        if (holder != null && holder.danmaView != null) {
            holder.danmaView.startScroll();
        }
        if (resumeTime > 0L) {
            System.currentTimeMillis();
            resumeTime = 0L;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the guide steps so they do not scroll a list that is no longer visible.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

}
