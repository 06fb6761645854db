/*
 * Shows the details screen for one moment post. It takes a serialized post from the launching
 * intent or, when none is given, fetches the post by id. It then binds author, text, counts, media
 * and follow state to the layout and attaches a comment panel. Like, follow, delete and report
 * actions change the in-memory post, and refreshPostInfo broadcasts the updated post through the
 * event dispatcher. On back or delete, setResultWithPost returns the possibly modified post and
 * the caller's list position as the activity result. Every handler reads the shared post field, so
 * bindViews and initCommentBar run only after post is assigned.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.UserInfoSimple;
import com.pelvefen.masti.model.retrofit.MomentApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.adatper.MomentImageAdapter;
import com.pelvefen.masti.ui.adatper.MomentListAdapter;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import bus.EventDispatcher;

import app.comment.CommentPanel;

import app.model.ItemPostEntry;

import app.resources2.ResourceIds3;

import app.storage.ScreenMetrics;

public class ActivityMomentDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned either from the intent extra in onCreate or from the fetched result in
     * loadMomentDetail. Until then it is null, and the click handlers and reportAiData dereference
     * it directly.
     */
    private ItemPost post;
    private FollowingDao followingDao;
    /**
     * Stays null until initCommentBar runs, which is why the scroll listener checks it before
     * asking for another page.
     */
    private CommentPanel commentBar;

    @Override
    public void onClick(View v) {
        // Result code 0 still carries the current post, so the caller picks up like, comment and
        // follow changes even though nothing was deleted.
        if (v.getId() == R.id.iv_back) {
            setResultWithPost(0);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_details);

        View btnBack = findViewById(R.id.iv_back);
        btnBack.setOnClickListener(this);

        // When the caller passes a full post, the screen binds at once. Otherwise only an id under
        // another key is expected, and the post is fetched asynchronously.
        post = (ItemPost) getIntent().getSerializableExtra("current_moment");

        if (post != null) {
            bindViews();
            if (post.apiPostUser != null) {
                TextView tvWhoPost = findViewById(R.id.tv_who_post);
                tvWhoPost.setText(post.apiPostUser.userName + "'s " + getString(ResourceIds3.moments));
            }
            // When the boolean extra is true, the comment input dialog opens right after the first
            // page of comments is requested.
            initCommentBar(getIntent().getBooleanExtra("current_moment_comment_click", false));
        } else {
            String momentId = getIntent().getStringExtra("current_moment_id");
            // A blank or missing id makes no request, so the screen stays unbound with only the
            // back button working.
            if (!MimeUtils.isBlank(momentId)) {
                loadMomentDetail(momentId);
            }
        }

        NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
        // The bottom is reached when scrollY equals the child's height minus the viewport height.
        // For example, a 3000 px content child in an 1800 px scroll view triggers at scrollY 1200.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // load more comments once scrolled to the bottom
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && commentBar != null) {
                commentBar.loadNextPage(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it on this
        // path too.
        setResultWithPost(0);
        super.onBackPressed();
    }

    /**
     * Requires post to be non-null. The panel is configured in this order: views bound, post set,
     * author uid passed (or "" when there is no author), post id set, then the first comment page
     * is requested with a null cursor.
     */
    private void initCommentBar(boolean click) {
        commentBar = new CommentPanel(this, findViewById(R.id.comment_panel), new CommentPanel.CommentListener() {

            @Override
            public void onCommentSubmit(String content) {
            }

            @Override
            public void onCommentPosted() {
                // Event type 7 marks a posted comment; refreshPostInfo then redraws the comment
                // count and rebroadcasts the post.
                reportAiData(getApplicationContext(), post, 7);
                refreshPostInfo();
            }
        });
        commentBar.bindViews();
        commentBar.setPost(post);
        commentBar.onTextUpdated(post.apiPostUser == null ? "" : post.apiPostUser.uid);
        commentBar.setPostId(String.valueOf(post.postId));
        commentBar.loadComments(null, false, 0);
        // The dialog opens only for launches that came from a comment tap; the fetched-post path
        // always passes false.
        if (click) {
            commentBar.openCommentDialog("moment_list", false);
        }
    }

    /**
     * Looks up each view and overwrites its visibility, text and listeners, so the same method
     * serves both the intent path and the fetch callback. All clicks go through one listener that
     * dispatches on view id.
     */
    private void bindViews() {
        ImageView ivCover = findViewById(R.id.iv_cover);
        View rlCover = findViewById(R.id.rl_cover);
        RecyclerView rvImages = findViewById(R.id.rv_images);
        ImageView ivUcoImage = findViewById(R.id.iv_user_icon);
        ImageView ivOnline = findViewById(R.id.iv_online);
        TextView tvNickName = findViewById(R.id.tv_nick_name);
        TextView tvFooterName = findViewById(R.id.tv_footer_name);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvCatagory = findViewById(R.id.tv_category);
        TextView tvLocation = findViewById(R.id.tv_location);
        TextView tvDistance = findViewById(R.id.tv_distance);
        TextView tvCommentCount = findViewById(R.id.tv_comment_count);

        LottieAnimationView ivLike = findViewById(R.id.iv_like);
        TextView tvLikeCount = findViewById(R.id.tv_like_count);
        TextView tvFollowing = findViewById(R.id.tv_following);
        ImageView ivMore = findViewById(R.id.iv_more);

        View vPlayBg = findViewById(R.id.v_play_bg);
        ImageView ivPlay = findViewById(R.id.iv_play);

        // The author views, like, category, cover, follow and more-menu controls share this
        // listener. Category and comment-count taps fall through to empty branches.
        View.OnClickListener listener = (view) -> {
            int onclickId = view.getId();
            if (onclickId == R.id.iv_user_icon || onclickId == R.id.tv_nick_name
                    || onclickId == R.id.tv_footer_name) {
                // Event type 5 marks opening the author's page. The author views get this listener
                // only when apiPostUser is non-null, so user cannot be null here.
                reportAiData(getApplicationContext(), post, 5);
                UserInfoSimple user = post.apiPostUser;
                ActivityUserPage.startUserPageWithHead(this, "nearby_moment_list", user.uid, user.uIco);
            } else if (onclickId == R.id.iv_like) {
                // A logged-out user is sent to the login screen and the like state is left
                // untouched.
                if (ensureLoggedIn(this, "nearby_moment_list")) {
                    if (post.hasLike) {
                        unlikePost(tvLikeCount, ivLike);
                    } else {
                        likePost(tvLikeCount, ivLike);
                    }
                }
            } else if (onclickId == R.id.tv_category) {
                // tag clicks have no action here
            } else if (onclickId == R.id.rl_cover) {
                // Type 5 posts open the full-size image list at index 0. Every other post with a
                // cover opens the vertical pager instead.
                if (post.type == 5) {
                    reportAiData(getApplicationContext(), post, 16);
                    // Event type 16 is reported first. The author's funid goes along as a string,
                    // or "" when there is no author.
                    ActivityBigImageList.start(this, post.momentVO.momentResourceVOList, post.apiPostUser == null ? "" : String.valueOf(post.apiPostUser.funid), 0);
                } else {
                    openPagerActivity(this, false);
                }
            } else if (onclickId == R.id.tv_comment_count) {
                // comment count clicks have no action here
            } else if (onclickId == R.id.tv_following) {
                toggleFollow(tvFollowing);
            } else if (onclickId == R.id.iv_more) {
                showMoreMenu(this, post);
            }
        };

        // A blank title hides the view entirely, so no empty line takes up space.
        if (MimeUtils.isBlank(post.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(post.title);
        }
        if (post.apiPostUser != null) {
            tvNickName.setOnClickListener(listener);
            tvFooterName.setOnClickListener(listener);
            ivUcoImage.setOnClickListener(listener);
            ImageLoadUtils.loadCroppedImage(getApplicationContext(), post.apiPostUser.uIco, ivUcoImage);
            tvNickName.setText(post.apiPostUser.userName);
            tvFooterName.setVisibility(View.GONE);
            // The follow button is hidden on the viewer's own post. Otherwise its style comes from
            // whether the author's uid is in the app-wide resourceList, the same list toggleFollow
            // checks.
            if (post.apiPostUser.uid != null && post.apiPostUser.uid.equals(UserManager.getInstance(
                    getApplicationContext()).getUserId())) {
                tvFollowing.setVisibility(View.GONE);
            } else {
                if (((HapiApp) getApplicationContext()).resourceList.contains(post.apiPostUser.uid)) {
                    styleFollowingButton(tvFollowing);
                } else {
                    styleFollowButton(tvFollowing);
                }
                tvFollowing.setOnClickListener(listener);
            }
        }
        // The online dot is touched only when momentVO exists; without it the dot keeps its layout
        // default.
        if (post.momentVO != null) {
            if (post.momentVO.online) {
                ivOnline.setVisibility(View.VISIBLE);
            } else {
                ivOnline.setVisibility(View.GONE);
            }
        }

        tvTime.setText(FormatUtils.timeAgo(post.createTime));

        // Progress 1 shows the final liked frame without playing the animation, whereas likePost
        // plays it.
        if (post.hasLike) {
            ivLike.setProgress(1);
        } else {
            ivLike.setProgress(0);
        }
        ivLike.setOnClickListener(listener);
        tvCommentCount.setOnClickListener(listener);
        // Counts are passed through abbreviateCount before display, and unlikePost and likePost
        // reuse it.
        tvLikeCount.setText(FormatUtils.abbreviateCount(post.like));
        tvCommentCount.setText(FormatUtils.abbreviateCount(post.comment));
        if (!MimeUtils.isBlank(post.tagName)) {
            tvCatagory.setText("#" + post.tagName);
            tvCatagory.setOnClickListener(listener);
            tvCatagory.setVisibility(View.VISIBLE);
        } else {
            tvCatagory.setVisibility(View.GONE);
        }
        // Location and distance differ: a blank location hides its view, while a blank distance
        // just shows empty text.
        if (!MimeUtils.isBlank(post.nearby)) {
            tvLocation.setText(post.nearby);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
        String distance = "";
        if (!MimeUtils.isBlank(post.distanceDesc)) {
            distance = post.distanceDesc;
        }
        tvDistance.setText(distance);

        // Type 5 posts show images without the play overlay. More than one resource gives a
        // 3-column grid with 2 dp spacing, exactly one gives a single sized cover, and zero leaves
        // rlCover visible but empty and without a click listener.
        if (post.type == 5) {
            rlCover.setVisibility(View.VISIBLE);
            vPlayBg.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            if (post.momentVO.momentResourceVOList.size() > 1) {
                rvImages.setVisibility(View.VISIBLE);
                GridLayoutManager layout = new GridLayoutManager(getApplicationContext(), 3);
                rvImages.setLayoutManager(layout);
                MomentImageAdapter adapter = new MomentImageAdapter(-1, post);
                rvImages.setAdapter(adapter);
                rvImages.addItemDecoration(new MomentListAdapter.GridSpacingItemDecoration(ScreenMetrics.dpToPx(2f)));
                // The adapter receives the full resource list and the author's funid as a string,
                // or "" when there is no author.
                adapter.setImages(post.momentVO.momentResourceVOList, post.apiPostUser == null ? "" : String.valueOf(post.apiPostUser.funid));
            } else {
                rvImages.setVisibility(View.GONE);
                if (!CollectionUtils.isEmpty(post.momentVO.momentResourceVOList)) {
                    ivCover.setVisibility(View.VISIBLE);
                    float heghtToWidth = post.momentVO.momentResourceVOList.get(0).heightDivideWidth;
                    // The inner image is fitted with factor 0.8 and the outer container with
                    // factor 1, both from the first resource's height-to-width ratio. The
                    // thumbnail is therefore fitted smaller than its frame.
                    ScreenMetrics.Dimensions innerSize = ScreenMetrics.getFittedSize(heghtToWidth, 0.8F);
                    ImageLoadUtils.loadThumbnailWithCorner(this, post.momentVO.momentResourceVOList.get(0).smallUrl, ivCover, innerSize.width, innerSize.height);
                    ScreenMetrics.Dimensions outerSize = ScreenMetrics.getFittedSize(heghtToWidth, 1f);
                    ViewGroup.LayoutParams lp = rlCover.getLayoutParams();
                    lp.width = outerSize.width;
                    lp.height = outerSize.height;
                    rlCover.setLayoutParams(lp);
                    ivCover.setAdjustViewBounds(false);
                    // Only the single-image case makes the cover clickable; grid taps are left to
                    // MomentImageAdapter.
                    rlCover.setOnClickListener(listener);
                }
            }
        } else if (!MimeUtils.isBlank(post.thumbnail)) {
            rlCover.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.GONE);
            vPlayBg.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            ScreenMetrics.Dimensions innerSize = ScreenMetrics.getFittedSize(post.heighDivideWidth, 0.8F);
            ImageLoadUtils.loadThumbnailWithCorner(this, post.thumbnail, ivCover, innerSize.width, innerSize.height);
            // A positive ratio gives the container a fitted fixed size. A zero or negative ratio
            // gives a wrap-content width and a fixed 220 dp height, and adjustViewBounds lets the
            // image keep its own aspect inside that.
            if (post.heighDivideWidth > 0) {
                ScreenMetrics.Dimensions outerSize = ScreenMetrics.getFittedSize(post.heighDivideWidth, 1f);
                ViewGroup.LayoutParams lp = rlCover.getLayoutParams();
                lp.width = outerSize.width;
                lp.height = outerSize.height;
                rlCover.setLayoutParams(lp);
                ivCover.setAdjustViewBounds(false);
            } else {
                ViewGroup.LayoutParams lp = rlCover.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ScreenMetrics.dpToPx(220f);
                rlCover.setLayoutParams(lp);
                ivCover.setAdjustViewBounds(true);
            }
            rlCover.setOnClickListener(listener);
        } else {
            // Posts with neither type 5 nor a thumbnail hide the whole cover area.
            rlCover.setVisibility(View.GONE);
        }
        ivMore.setOnClickListener(listener);
    }

    /**
     * Skips the update once the activity is finishing, because the views may already be going
     * away. It redraws only the comment count from post.comment and leaves the like count to the
     * like handlers.
     */
    private void refreshPostInfo() {
        if (isFinishing()) {
            return;
        }
        TextView tvCommentCount = findViewById(R.id.tv_comment_count);
        tvCommentCount.setText(FormatUtils.abbreviateCount(post.comment));
        // broadcast the updated post
        ItemPostEntry ipe = ItemPostEntry.of(3000L, post);
        // The wrapped post is sent to any dispatcher subscribers so other screens can sync their
        // copy of it.
        EventDispatcher.getInstance().post(ipe);
    }

    /**
     * Opens the pager with this post and list type 15 under request code 3. openComment is passed
     * as false from the cover click.
     */
    private void openPagerActivity(Activity activity, boolean openComment) {
        Intent intent = new Intent(activity, ViewPagerVerticalActivity.class);
        if (openComment) {
            intent.putExtra("extra_open_comment", true);
        }
        intent.putExtra("hot_current_item", post);
        intent.putExtra("data_list_type", 15);
        this.startActivityForResult(intent, 3);
    }

    /**
     * Updates the UI before the request. The count never drops below zero: like 5 becomes 4 and
     * shows its abbreviation, while like 0 stays 0 and shows "0".
     */
    private void unlikePost(TextView tvLikeCount, LottieAnimationView ivLike) {
        post.hasLike = false;
        ivLike.setProgress(0f);
        String likeString = "0";
        if (post.like > 0) {
            post.like--;
            likeString = FormatUtils.abbreviateCount(post.like);
        }
        tvLikeCount.setText(likeString);
        requestLike(false, post.postId);
    }

    /**
     * Like and unlike both call the same getPostLike endpoint with only the post id; the flag
     * chooses just the toast text. The response contents are not inspected, and on error the trace
     * is printed while the local change stays as set.
     */
    private void requestLike(boolean like, String postId) {
        PostActionApi.getPostLike(postId)
                .subscribe(new Consumer<Gson_Result>() {
                    @Override
                    public void accept(Gson_Result gsonResult) throws Exception {
                        showLikeToast(like, gsonResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        printError(throwable);
                    }
                })
        ;
    }

    private static void printError(Throwable t) {
        t.printStackTrace();
    }

    private static void showLikeToast(boolean like, Gson_Result res) {
        if (like) {
            ToastUtils.showShortToast(AppBase.getInstance(), "like success");
        } else {
            ToastUtils.showShortToast(AppBase.getInstance(), "unlike success");
        }
    }

    /**
     * Sets the liked state, plays the animation and increments the count before the request. It
     * then reports event type 3.
     */
    private void likePost(TextView tvLikeCount, LottieAnimationView ivLike) {
        post.hasLike = true;
        ivLike.playAnimation();
        post.like++;
        tvLikeCount.setText(FormatUtils.abbreviateCount(post.like));
        requestLike(true, post.postId);
        reportAiData(getApplicationContext(), post, 3);
    }

    /**
     * On a non-null result it repeats onCreate's intent path: it replaces post, binds views, sets
     * the header and creates the comment panel without opening the dialog. The finishing check
     * stops binding into a closing screen, and errors leave the screen unbound.
     */
    private void loadMomentDetail(String postId) {
        MomentApi.getMomentDetail(postId)
                .subscribe(new Observer<Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Gson_Result res) {
                        if (res == null || res.data == null || isFinishing()) {
                            return;
                        }
                        post = (ItemPost) res.data;
                        bindViews();
                        if (post.apiPostUser != null) {
                            TextView tvWhoPost = findViewById(R.id.tv_who_post);
                            // The header reads as the author's name, an apostrophe s, then the
                            // localized moments string.
                            tvWhoPost.setText(post.apiPostUser.userName + "'s " + getString(ResourceIds3.moments));
                        }
                        initCommentBar(false);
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
     * White text on the follow background marks a user not yet followed; styleFollowingButton
     * below is its counterpart.
     */
    private void styleFollowButton(TextView btnFollow) {
        btnFollow.setBackgroundResource(R.drawable.bg_follow);
        Context context = btnFollow.getContext();
        btnFollow.setText(context.getString(ResourceIds3.follow));
        btnFollow.setTextColor(Color.parseColor("#ffffff"));
    }

    private void styleFollowingButton(TextView btnFollow) {
        btnFollow.setBackgroundResource(R.drawable.bg_following);
        Context context = btnFollow.getContext();
        btnFollow.setText(context.getString(ResourceIds3.following));
        btnFollow.setTextColor(Color.parseColor("#c2c4cb"));
    }

    /**
     * The follow button only gets a listener when apiPostUser is non-null, so the uid lookups here
     * have an author. The button style and post.follow change only in onSuccess, and failures
     * leave everything as it was.
     */
    private void toggleFollow(final TextView btnFollow) {
        if (followingDao == null) {
            followingDao = new FollowingDao(this);
        }
        if (((HapiApp) getApplicationContext()).resourceList.contains(post.apiPostUser.uid)) {
            BaseListFragment.requestDisFollow(this, post.apiPostUser.uid, new BaseListFragment.FollowCallback() {
                @Override
                public void onSuccess() {
                    styleFollowButton(btnFollow);
                    post.follow = false;
                    refreshPostInfo();
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            BaseListFragment.requestFollow(this, post.apiPostUser.uid, new BaseListFragment.FollowCallback() {
                @Override
                public void onSuccess() {
                    // Event type 4 is reported only after a follow succeeds, not after an
                    // unfollow.
                    reportAiData(getApplicationContext(), post, 4);
                    styleFollowingButton(btnFollow);
                    post.follow = true;
                    refreshPostInfo();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Builds the bottom menu from a layout and shows it at once. The single action is delete for
     * the logged-in author of the post and report for everyone else.
     */
    private void showMoreMenu(Activity activity, ItemPost post) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_moment_more, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .show();

        TextView tvAction = view.findViewById(R.id.tv_action);
        // The login check runs before the uid comparison, so a logged-out viewer always gets the
        // report action.
        boolean isMine = post.apiPostUser != null && UserManager.getInstance(activity).getIsLogin() && UserManager.getInstance(activity).getUserId().equals(post.apiPostUser.uid);
        tvAction.setText(activity.getString(isMine ? ResourceIds3.delete : ResourceIds3.report));
        tvAction.setOnClickListener(v -> {
            // The dialog is dismissed after either branch, including when reporting is redirected
            // to login.
            if (isMine) {
                deletePost(activity, post.postId);
            } else {
                if (ensureLoggedIn(activity, "nearby_moment_list_more_report")) {
                    ActivityReport.start(activity, "post", post.postId, "momentDetails");
                }
            }
            alertDialog.dismiss();
        });
    }

    /**
     * Returns true only when logged in. Otherwise it opens the login screen with the given source
     * tag and returns false, so callers simply skip their action.
     */
    private boolean ensureLoggedIn(Activity activity, String fromPage) {
        if (!UserManager.getInstance(activity).getIsLogin()) {
            Intent intent = new Intent(activity, ActivityLogin.class);
            intent.putExtra("from", fromPage);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * The response's data field is read as a Boolean success flag. On true the screen closes with
     * result code 1, so the caller can drop the item at current_pos. On false, the server message
     * is shown if it is not blank.
     */
    private void deletePost(Activity activity, String postId) {
        PostActionApi.getPostDel(postId)
                .subscribe(new Observer<Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Gson_Result res) {
                        // Ignores responses that arrive after the activity began finishing, and
                        // null responses.
                        if (!activity.isFinishing() && res != null) {
                            boolean isSuccessful = (Boolean) res.data;
                            if (isSuccessful) {
                                ToastUtils.showShortToast(activity, "delete success!");

                                setResultWithPost(1);
                                finish();
                            } else {
                                if (!MimeUtils.isBlank(res.message)) {
                                    ToastUtils.showShortToast(activity, res.message);
                                }

                            }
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
     * Returns the current post together with the position echoed from the launching intent, or -1
     * when the caller gave none.
     */
    private void setResultWithPost(int result) {
        Intent intent = new Intent();
        intent.putExtra("hot_current_item", post);
        intent.putExtra("current_pos", getIntent().getIntExtra("current_pos", -1));
        setResult(result, intent);
    }

    /**
     * Fills fields of the shared AIDataHelper singleton and sends its JSON. Event types used here
     * are 3 (like), 4 (follow), 5 (author page), 7 (comment) and 16 (image list), and the list
     * type is always 18. Fields not assigned on a call keep their previous values in the
     * singleton.
     */
    private void reportAiData(Context context, ItemPost p, int eventType) {
        AIDataHelper i = AIDataHelper.getInstance();
        i.data.eventType = eventType;
        i.data.playPostFromListType = 18;
        if (p != null) {
            i.data.postUid = p.apiPostUser == null ? "" : p.apiPostUser.uid;
            i.data.sessionId = p.sessionId;
            i.data.videoTime = p.durationValue;
            try {
                if (!MimeUtils.isBlank(p.postId)) {
                    // A blank or non-numeric postId is skipped. For example, "abc" throws
                    // NumberFormatException, which is swallowed, so the previous postId stays in
                    // the data.
                    i.data.postId = Long.valueOf(p.postId);
                }
            } catch (NumberFormatException e) {
            }
        }
        BaseListFragment.requestReportAIDataNew(context, i.getJsonStr());
    }

}
