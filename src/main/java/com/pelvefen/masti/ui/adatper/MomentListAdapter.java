/*
 * Adapts a list of posts into scrolling cards, each showing the author, text with tappable
 * mentions, an image grid or a single image or video thumbnail, and like and comment counts.
 * bindPost fills a recycled card and routes most taps through one listener into handleItemClick,
 * which follows or unfollows users, likes, opens the details or author screens, or shows the more
 * menu. Likes and deletes go through PostActionApi, and follows go through BaseListFragment, with
 * the list and the button updated on success. Most interactions also report an event through the
 * shared AIDataHelper. openMomentDetails records currentPosition so updateItem can later replace
 * that post, and setDatas creates the grid decoration that bindPost reuses.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.pelvefen.masti.model.item.moment.ItemMoment;
import com.pelvefen.masti.model.item.moment.ItemMomentImage;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.activity.ActivityBigImageList;
import com.pelvefen.masti.ui.activity.ActivityLogin;
import com.pelvefen.masti.ui.activity.ActivityMomentDetails;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.activity.AdminConfig;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.view.ReadMoreTextView;
import com.pelvefen.masti.util.NormalUtils;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.view.DialogHelper;

import app.storage.ScreenMetrics;
import com.pelvefen.masti.ui.adatper.StringRes;
import app.router.ActionRouter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentListAdapter extends HeaderFooterAdapter<ItemPost, ItemPost> {
    /**
     * Index into items of the post last opened in the details screen; updateItem uses it to
     * replace that post when it comes back.
     */
    private int currentPosition;
    private FollowingDao followingDao;
    /**
     * Hosting fragment; it starts the details screen for a result and supplies the activity for
     * unfollow requests and the user-page check.
     */
    private Fragment fragment;
    /**
     * List type passed in by the caller, copied into every reported event and into each image
     * adapter; type 17 also hides the follow button.
     */
    private int listType;
    /**
     * Shared spacing decoration for every image grid, created only in setDatas, so bindPost
     * depends on setDatas having run first.
     */
    private GridSpacingItemDecoration itemDecoration;

    /**
     * Spaces cells in a three-column grid so the outer edges touch the parent, while inner edges
     * get the spacing on both sides.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo 3, so this only matches a
            // GridLayoutManager with a span count of 3, as bindPost creates.
            int column = parent.getChildAdapterPosition(view) % 3; // 列数

            // Example: position 3 gives column 0, so the cell gets no left inset. Position 5 gives
            // column 2 and no right inset. Position 4 gives column 1 and the spacing on all four
            // sides.
            if (column == 0) { // 第一个item
                outRect.set(0, spacing, spacing, spacing);
            } else if (column == 2) { // 最后一个item
                outRect.set(spacing, spacing, 0, spacing);
            } else {
                outRect.set(spacing, spacing, spacing, spacing);
            }
        }
    }

    /**
     * Holds every view of one post card, looked up by id once when the holder is created so each
     * rebind skips the lookups.
     */
    static class MomentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView thumbnailView;
        View badgeView;
        View imageContainer;
        RecyclerView imageGridView;
        TextView userNameView;
        TextView userTagView;
        TextView followButton;
        ImageView onlineIndicator;
        TextView timeView;
        TextView tagView;
        TextView nearbyView;
        TextView distanceView;
        /**
         * Expandable text used when the post has no mentions; bindPost shows either this view or
         * mentionTextView, never both.
         */
        ReadMoreTextView contentView;
        TextView mentionTextView; // special display for contains mentions

        TextView likeCountView;
        TextView commentView;
        LottieAnimationView likeAnimation;
        ImageView moreIconView;
        ImageView playIconView;
        TextView funTeamBadge;
        TextView funTeamDescView;
        View dividerView;

        public MomentViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.o00o0o00);
            badgeView = itemView.findViewById(R.id.o0OoO0o);
            playIconView = (ImageView) itemView.findViewById(R.id.o0O0ooo0);
            imageGridView = itemView.findViewById(R.id.o00o0oO0);
            imageContainer = itemView.findViewById(R.id.o00o0o);
            avatarView = (ImageView) itemView.findViewById(R.id.o0o00O0);
            userNameView = (TextView) itemView.findViewById(R.id.o0o00Oo0);
            userTagView = (TextView) itemView.findViewById(R.id.o0OooOoo);
            timeView = (TextView) itemView.findViewById(R.id.o0O0Oo0o);
            onlineIndicator = (ImageView) itemView.findViewById(R.id.o0O0Oo);
            mentionTextView = (TextView) itemView.findViewById(R.id.o000o0o0);
            contentView = (ReadMoreTextView) itemView.findViewById(R.id.o000o0OO);
            tagView = (TextView) itemView.findViewById(R.id.o0OoOoo0);
            followButton = (TextView) itemView.findViewById(R.id.o00OOOOo);
            nearbyView = (TextView) itemView.findViewById(R.id.o00ooOoO);
            distanceView = (TextView) itemView.findViewById(R.id.o000ooO);
            commentView = (TextView) itemView.findViewById(R.id.o0000OoO);
            likeAnimation = itemView.findViewById(R.id.o00oo0);
            likeCountView = (TextView) itemView.findViewById(R.id.o00oo0Oo);
            moreIconView = (ImageView) itemView.findViewById(R.id.o0O00O);
            funTeamDescView = (TextView)itemView.findViewById(R.id.Oooo00o);
            funTeamBadge = (TextView)itemView.findViewById(R.id.Oooo0);
            dividerView = itemView.findViewById(R.id.o0OoO);
        }
    }

    /**
     * Character range and target user of one mention inside the rewritten post text, used to place
     * a ClickableSpan.
     */
    private class MentionInfo {
        /**
         * Index of the '@' in the rewritten text; -1 when the mention marker was not found, and
         * such entries get no span.
         */
        int start ;
        /**
         * Exclusive end index, computed as start plus the display name length plus one for the
         * '@'.
         */
        int end ;
        String name ;
        String uid ;
    }

    public MomentListAdapter(Fragment fragment, int listType) {
        super();
        this.fragment = fragment;
        this.listType = listType;
    }

    /**
     * Returns true when a user is signed in. Otherwise it starts the login screen with the
     * caller's source tag in the "from" extra and returns false, so callers must stop on false.
     */
    private boolean isLogged(Context context, String from) {
        if (!UserManager.getInstance(context).getIsLogin()) {
            Intent intent = new Intent(context, ActivityLogin.class);
            intent.putExtra("from", from);
            context.startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * A user counts as followed when their uid is in the app-wide resourceList. Followed users get
     * an unfollow request and the button shows again on success; others get a follow request and
     * the button is hidden on success. Failures leave the button unchanged.
     */
    private void toggleFollow(UserInfoSimple user, TextView followButton) {
        if (followingDao == null) {
            followingDao = new FollowingDao(followButton.getContext());
        }
        HapiApp app = (HapiApp) AppBase.getInstance();
        if (app.resourceList.contains(user.uid)) {
            BaseListFragment.requestDisFollow(fragment.getActivity(), user.uid, new BaseListFragment.FollowCallback() {
                @Override
                public void onSuccess() {
                    showFollowButton(followButton);
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            BaseListFragment.requestFollow(AppBase.getInstance(), user.uid, new BaseListFragment.FollowCallback() {
                @Override
                public void onSuccess() {
                    hideFollowButton(followButton);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Deletes the user's own post and, on success, removes the entry at the index captured when
     * the menu was opened, then refreshes the whole list.
     */
    private void deletePost(final Activity activity, String postId, final int position) {
        PostActionApi.getPostDel(postId).subscribe(new Observer() {

            private void handleDeleteResult(Gson_Result gson_result) {
                // The reply can arrive after the screen closes, so nothing is changed or toasted
                // once the activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                if (gson_result == null) {
                    return;
                }
                // The response data is expected to be a Boolean; true means the server deleted the
                // post.
                boolean success = (boolean) gson_result.data;
                if (success) {
                    items.remove(position);
                    notifyDataSetChanged();
                    ToastUtils.showShortToast(activity, "delete success!");
                } else if (!MimeUtils.isBlank(gson_result.message)) {
                    ToastUtils.showShortToast(activity, gson_result.message);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                Gson_Result gson_result = (Gson_Result) value;
                handleDeleteResult(gson_result);
            }

            @Override
            public void onComplete() {

            }

            // Request errors are swallowed here, so a failed delete leaves the list unchanged and
            // shows nothing.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Same result handling as deletePost, but calls the admin delete endpoint, passing 0 as its
     * second argument, and subscribes with a Consumer whose errors go to printError.
     */
    private void deletePostAsAdmin(final Activity activity, final String postId, final int position) {
        PostActionApi.getPostDelByAdmin(postId, 0).subscribe(new io.reactivex.functions.Consumer() {

            private void handleDeleteResult(Gson_Result gson_result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (gson_result == null) {
                    return;
                }
                boolean success = (boolean) gson_result.data;
                if (success) {
                    items.remove(position);
                    notifyDataSetChanged();
                    ToastUtils.showShortToast(activity, "delete success!");
                } else if (!MimeUtils.isBlank(gson_result.message)) {
                    ToastUtils.showShortToast(activity, gson_result.message);
                }
            }


            @Override
            public void accept(Object value) {
                Gson_Result gson_result = (Gson_Result) value;
                handleDeleteResult(gson_result);
            }
        }, throwable -> printError(throwable));
    }

    private static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Styles the button as the call to action with white text and makes it visible; used when the
     * user is not followed.
     */
    private void showFollowButton(final TextView followButton) {
        followButton.setBackgroundResource(R.drawable.o0000oo);
        followButton.setText(followButton.getContext().getString(StringRes.o0O000O));
        followButton.setTextColor(Color.parseColor("#ffffff"));
        followButton.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the followed style and text, but also sets the button GONE, so followed users show
     * no button at all.
     */
    private void hideFollowButton(TextView followButton) {
        followButton.setBackgroundResource(R.drawable.o0000oO);
        followButton.setText(followButton.getContext().getString(StringRes.oOooo0o));
        followButton.setTextColor(Color.parseColor("#c2c4cb"));
        followButton.setVisibility(View.GONE);
    }

    /**
     * Opens the details screen for a post, with request code 3. It returns silently when the
     * position is past the end of items, so a stale position cannot throw.
     */
    private void openMomentDetails(Activity activity, int position, boolean clickComment) {
        if (items.size() <= position) {
            return;
        }
        // A comment tap reports its own event in handleItemClick, so event 17 is skipped here to
        // avoid two reports for one tap.
        if (!clickComment) {
            reportAiEvent(activity, items.get(position), 17, position);
        }
        // Remembered so updateItem can match the post returned from the details screen.
        currentPosition = position;
        Intent intent = new Intent(activity, ActivityMomentDetails.class);
        intent.putExtra("current_moment", (Serializable) items.get(position));
        intent.putExtra("current_pos", position);
        intent.putExtra("current_moment_comment_click", clickComment ? true : false);
        fragment.startActivityForResult(intent, 3);
    }

    private void openDetailsFromHolder(MomentViewHolder viewHolder, final int position) {
        openMomentDetails((Activity) viewHolder.itemView.getContext(), position, false);
    }

    /**
     * Dispatches a tap by view id. The follow button, the avatar, name and tag, the like
     * animation, the image container, the more icon and the comment count each have a branch, and
     * any other id does nothing.
     */
    private void handleItemClick(ItemPost item, MomentViewHolder viewHolder, int position, int exposurePos, ItemMoment momentVO, View view) {
        int id = view.getId();
        if (id == R.id.o00OOOOo) {// follow button
            UserInfoSimple user = item.apiPostUser;
            toggleFollow(user, viewHolder.followButton);
            reportAiEvent(viewHolder.likeAnimation.getContext(), item, 4, position);
        } else if (id == R.id.o0o00O0 || id == R.id.o0o00Oo0 || id == R.id.o0OooOoo) {// avatar, user name or user tag
            Activity context = (Activity) viewHolder.itemView.getContext();
            UserInfoSimple user = item.apiPostUser;
            ActivityUserPage.startUserPageWithHead(context, "nearby_moment_list", user.uid, user.uIco);
            reportAiEvent(viewHolder.likeAnimation.getContext(), item, 5, position);
        } else if (id == R.id.o0OoOoo0) { // tag: no action
        } else if (id == R.id.o00oo0) { // like animation
            Context context = viewHolder.itemView.getContext();
            // Liking requires sign-in; when signed out, isLogged opens the login screen and the
            // tap stops here.
            if (!isLogged(context, "nearby_moment_list")) {
                return;
            }
            if (item.hasLike) {
                unlikePost(item, viewHolder);
            } else {
                likePost(item, viewHolder, exposurePos);
            }
        } else if (id == R.id.o00o0o) {
            // A type 5 post with exactly one image opens the full-screen viewer at index 0 and
            // reports event 16. Any other case falls through to the details screen.
            if (item.type == 5) {
                List<ItemMomentImage> momentResourceVOList = momentVO.momentResourceVOList;
                if (momentResourceVOList != null && momentResourceVOList.size() == 1) {
                    reportAiEvent(viewHolder.itemView.getContext(), item, 16, position);
                    ActivityBigImageList.start(viewHolder.itemView.getContext(), momentVO.momentResourceVOList, String.valueOf(item.apiPostUser.funid), 0);
                    return;
                }

            }
            openMomentDetails((Activity) viewHolder.itemView.getContext(), position, false);
        } else if (id == R.id.o0O00O) {
            showMoreDialog(viewHolder.itemView.getContext(), item, position);
        } else if (id == R.id.o0000OoO) {
            openMomentDetails((Activity) viewHolder.itemView.getContext(), position, true);
            reportAiEvent(viewHolder.likeAnimation.getContext(), item, 15, position);
        }
    }

    /**
     * Stores the negation of the flag passed by the text view's expand callback into
     * contentExpand, which bindPost reads on the next bind to choose the collapse state.
     */
    private static void setContentExpanded(ItemMoment item, boolean isExpanded) {
        item.contentExpand = !isExpanded;
    }

    private static void collapseReadMore(MomentViewHolder viewHolder) {
        viewHolder.contentView.updateText();
    }

    /**
     * Updates the card at once, before the server replies: the flag is set and the count is
     * pre-incremented, so 9 likes shows 10. The animation plays, the request is sent, and event 3
     * is reported with the exposure position.
     */
    private void likePost(ItemPost item, MomentViewHolder viewHolder, int exposurePos) {
        item.hasLike = true;
        viewHolder.likeCountView.setText(FormatUtils.abbreviateCount(++item.like));
        viewHolder.likeAnimation.playAnimation();
        setLikeState(true, item.postId);
        reportAiEvent(viewHolder.likeAnimation.getContext(), item, 3, exposurePos);
    }

    private void openDetailsFromView(MomentViewHolder viewHolder, int position, View v) {
        openMomentDetails((Activity) viewHolder.itemView.getContext(), position, false);
    }

    private void openDetailsFromImages(MomentViewHolder viewHolder, int position, View v) {
        openMomentDetails((Activity) viewHolder.itemView.getContext(), position, false);
    }

    /**
     * The menu's single option acts by role. The author deletes without confirmation, an admin
     * confirms and then uses the admin delete, and anyone else opens the report screen if signed
     * in. The dialog is dismissed in every case.
     */
    private void onMoreOptionSelected(boolean isSelf, Context context, ItemPost item, int position, boolean isAdmin, AlertDialog alertDialog, View v) {
        if (isSelf) {
            deletePost((Activity) context, item.postId, position);
        } else if (isAdmin) {
            DialogHelper.showConfirmDialog((Activity) context, "Are you sure delete this post?", new DeletePostRunnable(this, context, item, position));
        } else if (isLogged(context, "nearby_moment_list_more_report")) {
            ActivityReport.start((Activity) context, "post", item.postId, "momentList");
        }

        alertDialog.dismiss();
    }

    /**
     * Both like and unlike call the same getPostLike endpoint; isLiked only picks which toast text
     * to show. The toast appears for any reply, without checking its content.
     */
    private void setLikeState(final boolean isLiked, String postId) {
        PostActionApi.getPostLike(postId).subscribe(new Observer() {

            private void handleLikeResult(Gson_Result gson_result) {
                if (isLiked) {
                    ToastUtils.showShortToast(AppBase.getInstance(), "like success");
                } else {
                    ToastUtils.showShortToast(AppBase.getInstance(), "unlike success");
                }
            }


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                Gson_Result gson_result = (Gson_Result) value;
                handleLikeResult(gson_result);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Fills the shared AIDataHelper.data singleton and sends it as JSON. Fields are only
     * overwritten when a value is available, so a null item or a blank or non-numeric postId
     * leaves values from the previous report in place.
     */
    private void reportAiEvent(Context context, ItemPost item, int eventType, int exposurePos) {
        AIDataHelper aiDataHelper = AIDataHelper.getInstance();
        AIDataHelper.DataItem dataItem = aiDataHelper.data;
        dataItem.eventType = eventType;
        dataItem.playPostFromListType = this.listType;
        if (item != null) {
            dataItem.postUid = item.apiPostUser == null ? "" : item.apiPostUser.uid;
            dataItem.sessionId = item.sessionId;
            dataItem.videoTime = item.durationValue;
            try {
                if (!MimeUtils.isBlank(item.postId)) {
                    // A postId that cannot be parsed as a long throws NumberFormatException, which
                    // is ignored here, leaving the previous postId.
                    aiDataHelper.data.postId = Long.valueOf(item.postId);
                }
            } catch (NumberFormatException ignore) {
            }
            // Only event 3, the like sent from likePost, attaches a one-entry extra list with the
            // post's details and a timestamp.
            if (eventType == 3) {
                List<AIReportItem> datas = new ArrayList<>();
                AIReportItem data = new AIReportItem();
                data.postId = item.postId;
                // The reported position is one-based: an exposure position of 0 becomes 1.
                data.position=exposurePos+1;
                data.postUid=item.apiPostUser == null ? "" : String.valueOf(item.apiPostUser.funid);
                data.sessionId=item.sessionId;
                data.time=FormatUtils.formatDate(System.currentTimeMillis(), FormatUtils.isoDateTimeFormat);
                datas.add(data);
                aiDataHelper.setExtraData(String.valueOf(eventType), datas);
            }
        }

        BaseListFragment.requestReportAIDataNew(context, aiDataHelper.getJsonStr());
    }

    /**
     * Builds the more dialog and decides the user's role. isSelf needs a signed-in user whose id
     * equals the author's uid. isAdmin needs the current user id in AdminConfig.adminIds.
     */
    private void showMoreDialog(Context context, ItemPost item, final int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.oo000o, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).setView(rootView).show();
        TextView optionView = (TextView) rootView.findViewById(R.id.o0OOOoOo);
        boolean isSelf = false;
        if (UserManager.getInstance(context).getIsLogin()) {
            isSelf = UserManager.getInstance(context).getUserId().equals(item.apiPostUser.uid);
        }
        boolean isAdmin = false;
        String adminString = AdminConfig.adminIds;
        if (!MimeUtils.isBlank(adminString)) {
            // adminIds is a "#"-separated list; for example "a#b" gives ["a", "b"], and the user
            // is an admin only on an exact match.
            List<String> ids = Arrays.asList(adminString.split("#"));
            if (ids != null && ids.size() > 0 && ids.contains(UserManager.getInstance(context).getUserId())) {
                isAdmin = true;
            }
        }
        // Copied into effectively final locals so the click lambda below can capture them.
        boolean finalIsSelf = isSelf;
        boolean finalIsAdmin = isAdmin;
        // The author and admins see one option label and everyone else sees another, matching the
        // delete-or-report split in onMoreOptionSelected.
        optionView.setText(context.getString(isSelf || isAdmin ? StringRes.o000Oo : StringRes.o000OoOO));
        optionView.setOnClickListener(v -> {
            onMoreOptionSelected(finalIsSelf, context, item, position, finalIsAdmin, alertDialog, v);
        });
    }

    /**
     * Reverses the like at once. The count is decremented only while above zero, so a count of 0
     * shows "0" and stays 0. The animation is reset to its first frame.
     */
    private void unlikePost(ItemPost item, MomentViewHolder viewHolder) {
        item.hasLike = false;
        viewHolder.likeCountView.setText(item.like > 0 ? FormatUtils.abbreviateCount(--item.like) : "0");
        setLikeState(false, item.postId);
        viewHolder.likeAnimation.setProgress(0);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every data row uses the same card layout, so there is only one view type.
        return 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position, int exposurePos, ItemPost item, List<Object> payloads) {
        bindPost(holder, position, exposurePos, item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.o000O0o, parent, false);
        return new MomentViewHolder(itemView);
    }

    /**
     * Inserts after the current adapter count and notifies only that range, so existing rows keep
     * their state.
     */
    public void appendItems(List<ItemPost> data) {
        int pos = getItemCount();
        items.addAll(data);
        notifyItemRangeInserted(pos, data.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; a caller that changes it must notify the adapter
     * itself.
     */
    public List<ItemPost> getItems() {
        return items;
    }

    /**
     * Replaces the post last opened in details, but only when its postId still matches, so a list
     * that changed meanwhile is left alone. The notified position adds the header count because
     * adapter positions include headers.
     */
    public void updateItem(ItemPost item) {
        if (items.size() <= currentPosition) {
            return;
        }
        String currentId = items.get(currentPosition).postId;
        if (currentId != null && currentId.equals(item.postId)) {
            items.set(currentPosition, item);
            notifyItemChanged(getHeaderCount() + currentPosition);
        }
    }

    /**
     * Binds one post to a recycled card. Every view gets an explicit visibility and listener on
     * each branch, so nothing from the previously bound post remains.
     */
    public void bindPost(RecyclerView.ViewHolder holder, int position, int exposurePos, ItemPost item, List<Object> payloads) {
        MomentViewHolder viewHolder = (MomentViewHolder) holder;
        if (item != null) {
            // Exposure position and time are stored on the item each time it is bound.
            item.exposurePos = exposurePos;
            item.exposureTime = System.currentTimeMillis();
        }
        if (item == null) {
            return;
        }
        final ItemMoment momentVO = item.momentVO;
        // A post without momentVO is left unbound, keeping whatever the recycled card last showed.
        if (momentVO == null) {
            return;
        }
        // One listener shared by all the card's tappable views; handleItemClick tells them apart
        // by view id.
        View.OnClickListener clickListener = v -> {
            handleItemClick(item, viewHolder, position, exposurePos, momentVO, v);
        };
        // The divider is hidden under the last data item only.
        if (position == items.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        if (MimeUtils.isBlank(item.title)) {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.mentionTextView.setVisibility(View.GONE);
        } else {
            if (momentVO != null) {
                // contentExpand holds the stored expand state, so a recycled card reopens the way
                // the user left it.
                if (momentVO.contentExpand) {
                    viewHolder.contentView.setCollapse(false);
                } else {
                    viewHolder.contentView.setCollapse(true);
                }
                viewHolder.contentView.setContentClick(() -> {
                    openDetailsFromHolder(viewHolder, position);
                });
                viewHolder.contentView.setCallback((isExpanded) -> {
                    setContentExpanded(momentVO, isExpanded);
                });
                // With mentions, the plain text view is replaced by a spannable view. Each
                // "@<funid>" marker is rewritten to "@<name>" and made tappable.
                if (!CollectionUtils.isEmpty(item.apiPostAtList)) {
                    String content = item.title;
                    ArrayList<MentionInfo> mentions = new ArrayList<>();
                    for (ItemMoment.ApiPostAt apiPostAt: item.apiPostAtList) {
                        MentionInfo mentionInfo = new MentionInfo();
                        // Example: title "hi @123 there" with funid 123 and name "Ann" gives start
                        // 3 and end 3+3+1=7. The text becomes "hi @Ann there", and the span covers
                        // "@Ann".
                        mentionInfo.start = content.indexOf("@"+apiPostAt.funid);
                        mentionInfo.end = mentionInfo.start + apiPostAt.name.length() + 1;
                        mentionInfo.name = apiPostAt.name;
                        mentionInfo.uid = apiPostAt.uid;
                        content = content.replace("@"+apiPostAt.funid, "@"+apiPostAt.name);
                        mentions.add(mentionInfo);
                    }
                    SpannableString spanableInfo = new SpannableString(content);
                    if (!CollectionUtils.isEmpty(mentions)) {
                        for (MentionInfo mention: mentions) {
                            // Mentions whose marker was not found have start -1 and get no span.
                            if (mention.start < 0) {
                                continue;
                            }
                            spanableInfo.setSpan(new ClickableSpan() {
                                @Override public void onClick(View view) {

                                    ActivityUserPage.startUserPageWithHead((Activity) viewHolder.itemView.getContext(),
                                            "moment_high_light", mention.uid, "");
                                }
                                @Override public void updateDrawState(TextPaint ds) {// 改变颜色
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#ff9100"));
                                    ds.setUnderlineText(false);    //去掉下划线
                                }
                            }, mention.start, mention.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    viewHolder.mentionTextView.setText(spanableInfo);
                    // The highlight color is made transparent so a tapped mention does not keep a
                    // colored background.
                    viewHolder.mentionTextView.setHighlightColor(Color.TRANSPARENT);  //设置点击后的颜色为透明
                    // LinkMovementMethod is what forwards touches to the ClickableSpans. Long
                    // click is disabled so a long press does not start text selection.
                    viewHolder.mentionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.mentionTextView.setLongClickable(false);
                    viewHolder.mentionTextView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setVisibility(View.GONE);
                } else {
                    viewHolder.mentionTextView.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setText(item.title);
                    // Queued with post so the read-more view updates its text after this bind
                    // returns, once the new text is in place.
                    viewHolder.contentView.post(()->{collapseReadMore(viewHolder);});
                }

            }
        }

        // The team badge and description appear only when the post has team data, and tapping the
        // description runs its action.
        if (item.apiFunTeam != null) {
            viewHolder.funTeamBadge.setVisibility(View.VISIBLE);
            viewHolder.funTeamDescView.setVisibility(View.VISIBLE);
            viewHolder.funTeamDescView.setText(item.apiFunTeam.desc);
            viewHolder.funTeamDescView.setOnClickListener((v)-> {
                openFunTeamAction(viewHolder, item, v);
            });
        } else {
            viewHolder.funTeamBadge.setVisibility(View.GONE);
            viewHolder.funTeamDescView.setVisibility(View.GONE);
        }

        if (item.apiPostUser != null) {
            viewHolder.userNameView.setOnClickListener(clickListener);
            viewHolder.userTagView.setOnClickListener(clickListener);
            viewHolder.avatarView.setOnClickListener(clickListener);
            UserInfoSimple user = item.apiPostUser;
            ImageLoadUtils.loadCroppedImage(viewHolder.itemView.getContext(), user.uIco, viewHolder.avatarView);
            viewHolder.userNameView.setText(user.userName);
            viewHolder.userTagView.setVisibility(View.GONE);
            // No follow button inside the user page, for list type 17, or on the user's own posts.
            if (this.fragment.getActivity() instanceof ActivityUserPage || this.listType == 17) {
                viewHolder.followButton.setVisibility(View.GONE);
            } else {
                String momentUserId = user.uid;
                if (momentUserId != null && momentUserId.equals(UserManager.getInstance(AppBase.getInstance()).getUserId())) {
                    viewHolder.followButton.setVisibility(View.GONE); // it's me,so not show follow button
                } else {
                    HapiApp app = (HapiApp) AppBase.getInstance();
                    // Followed means in the app-wide resourceList or flagged follow on the post;
                    // either way hideFollowButton hides the button.
                    if (app.resourceList.contains(item.apiPostUser.uid) || item.follow) {
                        hideFollowButton(viewHolder.followButton);
                    } else {
                        showFollowButton(viewHolder.followButton);
                    }
                    viewHolder.followButton.setOnClickListener(clickListener);
                }
            }
        }
        if (momentVO != null) {
            if (momentVO.online) {
                viewHolder.onlineIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.onlineIndicator.setVisibility(View.GONE);
            }
            viewHolder.timeView.setText(NormalUtils.formatTimeAgo(AppBase.getInstance(), item.createTime));
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        // The like animation is set directly to its end or start frame with no playback, so
        // rebinding does not replay it.
        if (item.hasLike) {
            viewHolder.likeAnimation.setProgress(1f);
        } else {
            viewHolder.likeAnimation.setProgress(0f);
        }
        viewHolder.likeAnimation.setOnClickListener(clickListener);
        viewHolder.commentView.setOnClickListener(clickListener);
        viewHolder.likeCountView.setText(FormatUtils.abbreviateCount(item.like));
        viewHolder.commentView.setText(FormatUtils.abbreviateCount(item.comment));

        if (!MimeUtils.isBlank(item.tagName)) {
            viewHolder.tagView.setText("#" + item.tagName);
            viewHolder.tagView.setOnClickListener(clickListener);
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        if (!MimeUtils.isBlank(item.nearby)) {
            viewHolder.nearbyView.setText(item.nearby);
            viewHolder.nearbyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nearbyView.setVisibility(View.GONE);
        }
        // An empty string is set when the distance is blank, so the previous post's distance does
        // not show.
        viewHolder.distanceView.setText(MimeUtils.isBlank(item.distanceDesc) ? "" : item.distanceDesc);
        // Type 5 posts show images with no video badge or play icon. Other posts show a thumbnail
        // with the badge and play icon, or hide the media area.
        if (item.type == 5 && momentVO != null) {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.badgeView.setVisibility(View.GONE);
            viewHolder.playIconView.setVisibility(View.GONE);
            List<ItemMomentImage> momentResourceVOList = momentVO.momentResourceVOList;
            // More than one image uses a three-column grid with a fresh layout manager and adapter
            // on each bind, and the container wraps the grid.
            if (momentResourceVOList != null && momentResourceVOList.size() > 1) {
                ViewGroup.LayoutParams containerLp = viewHolder.imageContainer.getLayoutParams();
                containerLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.imageContainer.setLayoutParams(containerLp);
                viewHolder.imageGridView.setVisibility(View.VISIBLE);
                viewHolder.thumbnailView.setVisibility(View.GONE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(viewHolder.itemView.getContext(), 3);
                viewHolder.imageGridView.setLayoutManager(gridLayoutManager);
                MomentImageAdapter adapter = new MomentImageAdapter(this.listType, item);
                viewHolder.imageGridView.setAdapter(adapter);

                // Removing before adding keeps one copy of the shared decoration; without this
                // each rebind of a recycled grid would add another, and the spacing would grow.
                viewHolder.imageGridView.removeItemDecoration(itemDecoration);
                viewHolder.imageGridView.addItemDecoration(itemDecoration);

                viewHolder.imageGridView.setOnClickListener((View v)-> {
                    openDetailsFromImages(viewHolder, position, v);
                });
                adapter.setImages(momentVO.momentResourceVOList, String.valueOf(item.apiPostUser.funid));
            } else { // single image
                viewHolder.thumbnailView.setVisibility(View.VISIBLE);
                viewHolder.imageGridView.setVisibility(View.GONE);
                float ratioSingle = 0;
                // One image is sized by its height-to-width ratio; the load uses a 0.8 scale, and
                // the container is sized at 1.0. With no images the ratio stays 0 and the
                // container is hidden.
                if (!CollectionUtils.isEmpty(momentVO.momentResourceVOList)) {
                    ratioSingle = momentVO.momentResourceVOList.get(0).heightDivideWidth;
                    ScreenMetrics.Dimensions  dimensions = ScreenMetrics.getFittedSize(ratioSingle, 0.8f);
                    ImageLoadUtils.loadThumbnailWithCorner(viewHolder.itemView.getContext(), momentVO.momentResourceVOList.get(0).smallUrl, viewHolder.thumbnailView, dimensions.width, dimensions.height);
                } else {
                    viewHolder.imageContainer.setVisibility(View.GONE);
                }

                ScreenMetrics.Dimensions  dim = ScreenMetrics.getFittedSize(ratioSingle, 1.0f);
                ViewGroup.LayoutParams containerLp = viewHolder.imageContainer.getLayoutParams();
                containerLp.width = dim.width;
                containerLp.height = dim.height;
                viewHolder.imageContainer.setLayoutParams(containerLp);
                viewHolder.thumbnailView.setAdjustViewBounds(false);

                viewHolder.imageContainer.setOnClickListener(clickListener);
            }
        } else {
            if (!MimeUtils.isBlank(item.thumbnail)) {
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                viewHolder.thumbnailView.setVisibility(View.VISIBLE);
                viewHolder.imageGridView.setVisibility(View.GONE);
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.playIconView.setVisibility(View.VISIBLE);
                ScreenMetrics.Dimensions dim = ScreenMetrics.getFittedSize(item.heighDivideWidth, 0.8f);
                ImageLoadUtils.loadThumbnailWithCorner(viewHolder.itemView.getContext(), item.thumbnail, viewHolder.thumbnailView, dim.width, dim.height);
                // A known ratio sets a fixed container size. Without one, the height is fixed at
                // 220dp, the width wraps, and adjustViewBounds lets the image set its width from
                // its aspect.
                if (item.heighDivideWidth > 0) {
                    ScreenMetrics.Dimensions fitSize = ScreenMetrics.getFittedSize(item.heighDivideWidth, 1.0f);
                    ViewGroup.LayoutParams lp = viewHolder.imageContainer.getLayoutParams();
                    lp.width = fitSize.width;
                    lp.height = fitSize.height;
                    viewHolder.imageContainer.setLayoutParams(lp);
                    viewHolder.thumbnailView.setAdjustViewBounds(false);
                } else {
                    ViewGroup.LayoutParams lp = viewHolder.imageContainer.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ScreenMetrics.dpToPx(220);
                    viewHolder.imageContainer.setLayoutParams(lp);
                    viewHolder.thumbnailView.setAdjustViewBounds(true);
                }
                viewHolder.imageContainer.setOnClickListener(clickListener);
            } else {
                viewHolder.imageContainer.setVisibility(View.GONE);
            }
        }
        viewHolder.moreIconView.setOnClickListener(clickListener);
        // Tapping anywhere else on the card opens the details screen.
        viewHolder.itemView.setOnClickListener((View v) -> {
            openDetailsFromView(viewHolder, position, v);
        });
    }

    private static void openFunTeamAction(MomentViewHolder viewHolder, ItemPost item, View v) {
        // Hands the team's action to ActionRouter with an empty extra argument.
        ActionRouter.startAction(viewHolder.itemView.getContext(), item.apiFunTeam.action, "");
    }


    /**
     * Replaces the whole list and refreshes it. The grid decoration is built once with 2dp spacing
     * and reused afterwards.
     */
    public void setDatas(List<ItemPost> items) {
        if (itemDecoration == null) {
            itemDecoration = new GridSpacingItemDecoration(ScreenMetrics.dpToPx(2));
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Confirm-dialog callback that runs the admin delete with the post and position captured when
     * the menu was opened.
     */
    private class DeletePostRunnable implements Runnable {
        Context context;
        ItemPost post;
        int position;
        MomentListAdapter adapter;

        DeletePostRunnable(MomentListAdapter adapter, Context context, ItemPost post, int position) {
            this.adapter = adapter;
            this.context = context;
            this.post = post;
            this.position = position;
        }

        @Override
        public void run() {
            adapter.deletePostAsAdmin((Activity)context, post.postId, position);
        }
    }
}
