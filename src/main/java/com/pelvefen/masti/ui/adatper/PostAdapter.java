/*
 * Feeds a RecyclerView of posts from a caller-supplied list. Items whose specialType is 7 get the
 * room layout, and all other items get the standard post layout. A full bind fills every section
 * of a post row through the bindX helpers. A partial rebind carries a String payload that the
 * payload form of onBindViewHolder maps to one narrow change, such as the like count, the follow
 * button or a guide overlay. Two animators live on the adapter and are shared by all rows: a
 * chat-guide fade and an avatar pulse, both stopped by release(). Taps on a post row reach the
 * PostActionListener through PostViewHolder.onClick, and the ItemBindListener, when set, hears of
 * each full bind of a post row.
 */
package com.pelvefen.masti.ui.adatper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ScreenMetrics;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.UserInfoSimple;
import com.pelvefen.masti.model.item.moment.ItemMoment;
import com.pelvefen.masti.ui.view.MarqueeTextView;
import com.pelvefen.masti.ui.view.VerticalDanmaView;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.utils.RoomCommandHelper;

import java.util.List;

/**
 * 帖子列表适配器，支持普通帖子和房间直播帖子（specialType == 7）两种视图类型。
 */
public class PostAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes are seen on
     * the next bind. Every read casts an entry to ItemPost.
     */
    private List items;
    /**
     * Optional callback, invoked only at the end of a full (payload-free) bind of a post row.
     */
    private ItemBindListener bindListener;
    /**
     * Receives every tap routed through PostViewHolder.onClick. While it is null, no tap on a post
     * row does anything, including the report and guide-dismiss taps.
     */
    private PostActionListener actionListener;
    /**
     * One fade animator for the whole adapter rather than one per row. It is created lazily by the
     * "guide_chat_visible" payload and set back to null by release(), so at most one chat-guide
     * fade exists at a time.
     */
    private ValueAnimator chatGuideAnimator;
    /**
     * One pulse animation for the whole adapter. Starting a pulse on any row cancels the one
     * running on a previous row.
     */
    private AnimatorSet pulseAnimatorSet;

    public PostAdapter(List items, ItemBindListener bindListener, PostActionListener actionListener) {
        this.items = items;
        this.bindListener = bindListener;
        this.actionListener = actionListener;
    }

    /**
     * Stops the current pulse but keeps the AnimatorSet object. Cancelling leaves the avatar at
     * whatever scale it had reached, which is why bindUserInfo resets the scale to 1.
     */
    private void cancelPulseAnimation() {
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
    }

    /**
     * Runs three seconds after a moment-type thumbnail bind. It hides the tip only while the host
     * Activity is not finishing, and it assumes the row's context is an Activity, since the cast
     * would fail otherwise.
     */
    private static void hideDelayedTip(final PostViewHolder holder) {
        Context ctx = holder.itemView.getContext();
        if (!((Activity) ctx).isFinishing()) {
            holder.delayedTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier pulse first, so only one avatar pulses at a time. Each axis goes 1.0 →
     * 0.75 → 1.0, and the 1000 ms set on the AnimatorSet applies to each child. Both children
     * repeat forever, so the pulse stops only through cancelPulseAnimation or release().
     */
    private void startPulseAnimation(final ImageView avatarView) {
        cancelPulseAnimation();
        pulseAnimatorSet = new AnimatorSet();
        ValueAnimator animX = ObjectAnimator.ofFloat(avatarView, "scaleX", 1.0f, 0.75f, 1.0f);
        ValueAnimator animY = ObjectAnimator.ofFloat(avatarView, "scaleY", 1.0f, 0.75f, 1.0f);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimatorSet.setDuration(1000L);
        pulseAnimatorSet.play(animX).with(animY);
        pulseAnimatorSet.start();
    }

    /**
     * Call this when the host screen is done with the list, and the payload paths also call it
     * whenever the chat guide is hidden. Listeners are removed before the field is nulled so the
     * old fade can no longer touch a row. The next "guide_chat_visible" then builds a fresh
     * animator. The pulse is only cancelled, not nulled.
     */
    public void release() {
        if (chatGuideAnimator != null) {
            chatGuideAnimator.cancel();
            chatGuideAnimator.removeAllListeners();
            chatGuideAnimator.removeAllUpdateListeners();
            chatGuideAnimator = null;
        }
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means the room layout and type 0 means the post layout. A null entry counts as a
        // post (type 0).
        if (items != null) {
            ItemPost item = (ItemPost) items.get(position);
            return (item != null && item.specialType == 7) ? 1 : 0;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The plain bind forwards to the payload form, which is where all binding logic lives.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks both the layout and the holder class.
        // onBindViewHolder casts the holder by the same rule, so the two must stay in step.
        if (viewType == 1) {
            return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_room, parent, false));
        }
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the dubs marquee that bindDubsAndTag started once the row leaves the screen.
        if (holder instanceof PostViewHolder) {
            PostViewHolder postHolder = (PostViewHolder) holder;
            if (postHolder != null && postHolder.dubsText != null) {
                postHolder.dubsText.stopScroll();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ItemPost item = (ItemPost) items.get(position);
        // A room row is always rebound in full. Payloads are ignored for this type.
        if (getItemViewType(position) == 1) {
            RoomViewHolder roomHolder = (RoomViewHolder) holder;
            // A new 4-column grid and a new SeatUserAdapter are made on every bind, so a recycled
            // room row never keeps the previous item's seat data.
            roomHolder.broadcastList.setLayoutManager(new GridLayoutManager(roomHolder.itemView.getContext(), 4));
            SeatUserAdapter seatAdapter = new SeatUserAdapter();
            roomHolder.broadcastList.setAdapter(seatAdapter);
            seatAdapter.setData(item.broadcastUsers, item.postId, item.sessionId);
            roomHolder.videoButton.setOnClickListener(v -> openFullScreenVideo(roomHolder, item, v));
            roomHolder.closeButton.setOnClickListener(v -> finishActivity(roomHolder, v));
            if (MimeUtils.isBlank(item.roomDesc)) {
                roomHolder.roomDescText.setVisibility(View.INVISIBLE);
            } else {
                roomHolder.roomDescText.setVisibility(View.VISIBLE);
                // Text between the first "{" and the first "}" is shown without the braces and
                // tinted with a fixed ARGB color.
                if (item.roomDesc.contains("{") && item.roomDesc.contains("}")) {
                    int openIdx = item.roomDesc.indexOf("{");
                    int closeIdx = item.roomDesc.indexOf("}");
                    try {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(item.roomDesc.substring(0, openIdx));
                        builder.append(item.roomDesc.substring(openIdx + 1, closeIdx));
                        // Dropping "{" shifts the inner text left by one, so the span runs from
                        // openIdx to closeIdx - 1. For "Join {Top} now", openIdx=5 and closeIdx=9.
                        // The builder holds "Join Top", and the span 5..8 covers exactly "Top".
                        // The remainder " now" is appended after the span is set.
                        builder.setSpan(new ForegroundColorSpan(-24064), openIdx, closeIdx - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(item.roomDesc.substring(closeIdx + 1));
                        roomHolder.roomDescText.setText(builder);
                    } catch (Exception e) {
                        roomHolder.roomDescText.setText(item.roomDesc);
                    }
                } else {
                    roomHolder.roomDescText.setText(item.roomDesc);
                }
            }
            roomHolder.roomUserName.setText(item.apiPostUser == null ? "" : item.apiPostUser.userName);
            roomHolder.roomLinkButton.setOnClickListener(v -> openRoom(roomHolder, item, v));
        } else {
            // Only the first payload is read, and it must be a String. An empty list means a full
            // bind.
            String payload = payloads.isEmpty() ? null : (String) payloads.get(0);
            PostViewHolder postViewHolder = (PostViewHolder) holder;

            if (payload == null) {
                // The thumbnail is bound before the switch, so it shows for every specialType,
                // including the guide (999) and default cases.
                bindThumbnail(item, (PostViewHolder) holder);
                switch (item.specialType) {
                    case 0:
                    // Types 0 and 1 are ordinary posts. The live-user badge starts hidden here and
                    // is shown later only by the "user_live_visible" payload.
                    case 1:
                        ((PostViewHolder) holder).postButton.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).shareLayout.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).guideWhatsappLayout.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).guideContainer.setVisibility(View.GONE);
                        ((PostViewHolder) holder).userLiveAnimation.setVisibility(View.GONE);
                        ((PostViewHolder) holder).userLiveLabel.setVisibility(View.GONE);
                        bindUserInfo(item, (PostViewHolder) holder);
                        bindDubsAndTag(item, (PostViewHolder) holder);
                        bindLike(item, (PostViewHolder) holder);
                        bindFollowButton(item, (PostViewHolder) holder);
                        bindShare(item, (PostViewHolder) holder);
                        bindContact(item, (PostViewHolder) holder);
                        bindNearby(item, (PostViewHolder) holder);
                        break;
                    // The guide card shows only the guide container and hides the action areas.
                    // Its user, like and share views are left unbound.
                    case 999:
                        ((PostViewHolder) holder).guideContainer.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).shareLayout.setVisibility(View.GONE);
                        ((PostViewHolder) holder).guideWhatsappLayout.setVisibility(View.GONE);
                        ((PostViewHolder) holder).bottomLayout.setVisibility(View.GONE);
                        ((PostViewHolder) holder).postButton.setVisibility(View.GONE);
                        break;
                    // Any other specialType shows the thumbnail alone, with every overlay hidden.
                    default:
                        ((PostViewHolder) holder).postButton.setVisibility(View.GONE);
                        ((PostViewHolder) holder).shareLayout.setVisibility(View.GONE);
                        ((PostViewHolder) holder).guideWhatsappLayout.setVisibility(View.GONE);
                        ((PostViewHolder) holder).guideContainer.setVisibility(View.GONE);
                        ((PostViewHolder) holder).bottomLayout.setVisibility(View.GONE);
                        break;
                }

                // Danmaku and chat guide always start hidden after a full bind. They appear only
                // through their own payloads.
                postViewHolder.danmaView.setVisibility(View.GONE);
                postViewHolder.guideChatLayout.setVisibility(View.GONE);

                if (bindListener != null) {
                    bindListener.onItemBound(position, postViewHolder);
                }
            } else if ("content_layout".equals(payload)) {
                bindThumbnail(item, postViewHolder);
                bindUserInfo(item, postViewHolder);
                bindDubsAndTag(item, postViewHolder);
                bindFollowButton(item, postViewHolder);
                bindShare(item, postViewHolder);
                bindLike(item, postViewHolder);
                bindContact(item, postViewHolder);
                bindNearby(item, postViewHolder);
            } else if ("like_layout".equals(payload)) {
                bindLike(item, postViewHolder);
            } else if ("follow_layout".equals(payload)) {
                bindFollowButton(item, postViewHolder);
            } else if ("whatsapp_layout".equals(payload)) {
                bindShare(item, postViewHolder);
            } else if ("guide_layout_gone".equals(payload)) {
                postViewHolder.guideContainer.setVisibility(View.GONE);
            } else if ("guide_layout_visible".equals(payload)) {
                postViewHolder.guideContainer.setVisibility(View.VISIBLE);
            } else if ("guide_whatsapp_gone".equals(payload)) {
                postViewHolder.guideLayout.setVisibility(View.GONE);
            } else if ("guide_whatsapp_visible".equals(payload)) {
                postViewHolder.guideLayout.setVisibility(View.VISIBLE);
            } else if ("danma_view".equals(payload)) {
                postViewHolder.danmaView.setVisibility(View.VISIBLE);
            } else if ("animation_view".equals(payload)) {
                postViewHolder.guideChatLayout.setVisibility(View.GONE);
                // release() here also cancels the avatar pulse, because both animators live on the
                // adapter.
                release();
            } else if ("guide_chat_visible".equals(payload)) {
                // If a fade already exists, the payload does nothing. This holds even when the
                // existing fade belongs to another row, until release() clears it.
                if (chatGuideAnimator == null) {
                    chatGuideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    chatGuideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    chatGuideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator anim) {
                            float progress = anim.getAnimatedFraction();
                            if (postViewHolder.guideChatLayout != null) {
                                // Alpha runs from 0.1 at the start up to 1.1 at the end of the
                                // 1500 ms fade. Visibility is set on each frame, so the layout
                                // appears with the first update.
                                postViewHolder.guideChatLayout.setAlpha(progress + 0.1f);
                                postViewHolder.guideChatLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    chatGuideAnimator.setDuration(1500);
                    chatGuideAnimator.start();
                }
            } else if ("guide_chat_gone".equals(payload)) {
                postViewHolder.guideChatLayout.setVisibility(View.GONE);
                release();
            } else if ("load_more_visible".equals(payload)) {
                postViewHolder.loadMoreAnimation.setVisibility(View.VISIBLE);
            } else if ("load_more_gone".equals(payload)) {
                postViewHolder.loadMoreAnimation.setVisibility(View.GONE);
            } else if ("user_live_visible".equals(payload)) {
                // Starting the pulse here stops any pulse on another row, since the adapter tracks
                // only one.
                startPulseAnimation(postViewHolder.avatarView);
                postViewHolder.userLiveAnimation.setVisibility(View.VISIBLE);
                postViewHolder.userLiveLabel.setVisibility(View.VISIBLE);
            } else if ("user_live_gone".equals(payload)) {
                cancelPulseAnimation();
                postViewHolder.userLiveAnimation.setVisibility(View.GONE);
                postViewHolder.userLiveLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each level from 1 to 3 has its own badge drawable. Any other level, or a missing user,
     * leaves the badge unset by the first branch.
     */
    private void bindUserInfo(final ItemPost item, final PostViewHolder holder) {
        if (item.apiPostUser != null) {
            if (item.apiPostUser.specialUserLevel == 1) {
                holder.levelBadge.setVisibility(View.VISIBLE);
                holder.levelBadge.setImageResource(R.drawable.ic_special_user_level_1);
            } else if (item.apiPostUser.specialUserLevel == 2) {
                holder.levelBadge.setVisibility(View.VISIBLE);
                holder.levelBadge.setImageResource(R.drawable.ic_special_user_level_2);
            } else if (item.apiPostUser.specialUserLevel == 3) {
                holder.levelBadge.setVisibility(View.VISIBLE);
                holder.levelBadge.setImageResource(R.drawable.ic_special_user_level_3);
            } else {
                holder.levelBadge.setVisibility(View.GONE);
            }
            ImageLoadUtils.loadCroppedImage(AppBase.getInstance(), item.apiPostUser.uIco, holder.avatarView);
            // Undoes any scale left behind by a cancelled pulse on this recycled avatar view.
            holder.avatarView.setScaleX(1.0f);
            holder.avatarView.setScaleY(1.0f);
            holder.userNameText.setText(item.apiPostUser.userName);
            holder.userNameText.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        }

        // The title is composed as algorithm + "#" + title. With algorithm "hot" and title "Dance"
        // it shows "hot#Dance", and with only an algorithm it shows "hot#". The view is hidden
        // when both are blank.
        if (!MimeUtils.isBlank(item.title)) {
            if (!MimeUtils.isBlank(item.algorithm)) {
                holder.titleText.setText(item.algorithm + "#" + item.title);
            } else {
                holder.titleText.setText(item.title);
            }
            holder.titleText.setVisibility(View.VISIBLE);
        } else if (!MimeUtils.isBlank(item.algorithm)) {
            holder.titleText.setText(item.algorithm + "#");
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        // The raw count is always shown. Only the label switches between the comments string and
        // the no-comments string, depending on whether the count is above zero.
        holder.commentCountText.setText(String.valueOf(item.comment));
        if (item.comment > 0) {
            holder.commentLabel.setText(holder.itemView.getContext().getString(com.pelvefen.masti.ui.adatper.StringRes.comments_title));
        } else {
            holder.commentLabel.setText(holder.itemView.getContext().getString(com.pelvefen.masti.ui.adatper.StringRes.no_comments_title));
        }

        // The location view is hidden on every bind, while its click handler stays registered.
        holder.locationText.setVisibility(View.GONE);

        if (MimeUtils.isBlank(item.showDangerContent)) {
            holder.dangerText.setVisibility(View.GONE);
        } else {
            holder.dangerText.setText(item.showDangerContent);
            holder.dangerText.setVisibility(View.VISIBLE);
        }
    }

    private void bindLike(final ItemPost item, final PostViewHolder holder) {
        // The like state is drawn as the top compound drawable of the count text, so the icon and
        // the number share one view.
        if (item.hasLike) {
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(AppBase.getInstance(), R.drawable.ic_like_selected), null, null);
        } else {
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(AppBase.getInstance(), R.drawable.ic_like_normal), null, null);
        }
        holder.likeCountText.setText(FormatUtils.abbreviateCount(item.like));
    }

    private void bindThumbnail(final ItemPost item, final PostViewHolder holder) {
        // Compares aspect ratios as height/width. On a 2400x1080 screen the ratio is about 2.22. A
        // post at 1.78 is not taller than the screen and uses FIT_CENTER, while one at 2.5 is
        // taller and is cropped with CENTER_CROP.
        float screenRatio = (float) ScreenMetrics.getScreenHeight() / ScreenMetrics.getScreenWidth();
        float height = item.heighDivideWidth;
        // Type 5 posts take their ratio, and later their image, from the first moment resource
        // when one exists. Otherwise they use the post's own ratio.
        if (item.type == 5 && item.momentVO != null && !CollectionUtils.isEmpty(item.momentVO.momentResourceVOList)) {
            height = item.momentVO.momentResourceVOList.get(0).heightDivideWidth;
        }
        if (screenRatio < height) {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ScreenMetrics.Dimensions size = ScreenMetrics.getScaledSize(height);
        if (item.type == 5) {
            if (item.momentVO != null && !CollectionUtils.isEmpty(item.momentVO.momentResourceVOList)) {
                ImageLoadUtils.loadSizedImage(AppBase.getInstance(), item.momentVO.momentResourceVOList.get(0).bigUrl, holder.thumbnailView, size.width, size.height);
            }
            // The tip is shown for every type-5 bind, even when no image was loaded. A delayed
            // hide is posted for three seconds later.
            holder.delayedTipText.setVisibility(View.VISIBLE);
            holder.delayedTipText.postDelayed(() -> hideDelayedTip(holder), 3000L);
        } else {
            holder.delayedTipText.setVisibility(View.GONE);
            ImageLoadUtils.loadSizedImage(AppBase.getInstance(), item.thumbnail, holder.thumbnailView, size.width, size.height);
        }
    }

    private void bindShare(final ItemPost item, final PostViewHolder holder) {
        // Background, text size and padding are reset on every call, so a share count rebound
        // through a payload always looks the same.
        holder.shareCountText.setBackground(null);
        holder.shareCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        // When video download is forbidden, a plain "Share" label and the generic share icon
        // replace the WhatsApp icon and count.
        if (item.forbitDownloadVideo) {
            holder.shareCountText.setText("Share");
            holder.whatsappIcon.setImageResource(R.drawable.ic_share);
        } else {
            holder.whatsappIcon.setImageResource(R.drawable.ic_whatsapp_share);
            holder.shareCountText.setText(FormatUtils.abbreviateCount(item.share));
        }
        holder.shareCountText.setPadding(0, 0, 0, 0);
    }

    private void bindDubsAndTag(final ItemPost itemPost, final PostViewHolder viewHolder) {
        // The marquee scrolls only when a dubs name is present. onViewDetachedFromWindow stops it
        // again.
        if (MimeUtils.isBlank(itemPost.dubsName)) {
            viewHolder.dubsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dubsText.setText(itemPost.dubsName);
            viewHolder.dubsLayout.setVisibility(View.VISIBLE);
            viewHolder.dubsText.startScroll();
        }
        // A tag needs both a non-blank name and a positive id. The activity badge is updated only
        // when the tag itself is shown.
        if (MimeUtils.isBlank(itemPost.tagName) || itemPost.tagId <= 0) {
            viewHolder.tagLayout.setVisibility(View.GONE);
        } else {
            viewHolder.tagText.setText(itemPost.tagName);
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            if (itemPost.activity) {
                viewHolder.activityTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.activityTag.setVisibility(View.GONE);
            }
        }
    }

    private void bindFollowButton(final ItemPost itemPost, final PostViewHolder viewHolder) {
        // Hidden when the viewer already follows the author, or when the author's uid equals the
        // signed-in user id (one's own post). A null uid counts as someone else's post.
        if (itemPost.follow || (itemPost.apiPostUser != null && itemPost.apiPostUser.uid != null &&
            itemPost.apiPostUser.uid.equals(UserManager.getInstance(AppBase.getInstance()).getUserId()))) {
            viewHolder.followButton.setVisibility(View.GONE);
        } else {
            viewHolder.followButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindNearby(final ItemPost itemPost, final PostViewHolder viewHolder) {
        // Shown only for a non-blank nearby string.
        if (MimeUtils.isBlank(itemPost.nearby)) {
            viewHolder.nearbyText.setVisibility(View.GONE);
        } else {
            viewHolder.nearbyText.setVisibility(View.VISIBLE);
            viewHolder.nearbyText.setText(itemPost.nearby);
        }
    }

    private void bindContact(final ItemPost itemPost, final PostViewHolder viewHolder) {
        // Needs both an author and a non-blank contact string. Otherwise the view is hidden.
        if (itemPost.apiPostUser != null && !MimeUtils.isBlank(itemPost.apiPostUser.contact)) {
            viewHolder.contactText.setVisibility(View.VISIBLE);
            viewHolder.contactText.setText(itemPost.apiPostUser.contact);
        } else {
            viewHolder.contactText.setVisibility(View.GONE);
        }
    }

    /**
     * The room row's close button finishes the host Activity. The row's context must be an
     * Activity.
     */
    private static void finishActivity(final RoomViewHolder holder, final View v) {
        ((Activity) holder.itemView.getContext()).finish();
    }

    private static void openFullScreenVideo(final RoomViewHolder holder, final ItemPost item, final View v) {
        // Passes the room's postId and the fixed tag "full_screen_video" to
        // RoomCommandHelper.enterRoomNoOpen.
        RoomCommandHelper.enterRoomNoOpen(holder.itemView.getContext(), item.postId, "full_screen_video");
    }

    private static void openRoom(final RoomViewHolder holder, final ItemPost item, final View v) {
        // This button opens ActivityReport with type "room" and the room's postId, the same screen
        // the post row's report button opens with type "post".
        ActivityReport.start((Activity) holder.itemView.getContext(), "room", item.postId, "");
    }

    public interface ItemBindListener {
        /**
         * Called with the adapter position and holder after each full bind of a post row, never
         * after a payload rebind.
         */
        void onItemBound(int position, PostViewHolder holder);
    }

    public interface PostActionListener {
        void onAvatarClick();

        void onCommentClick();

        void onCommentClickAlt();

        void onDanmaClick();

        void onDoubleTap();

        void onDubsClick();

        void onItemClick();

        void onLikeClick();

        void onShareClick();

        void onSingleTap();

        void onTagClick();

        void onUserInfoClick();

        void onUserLiveClick(boolean isClick);
    }

    /**
     * Only the description, user name, seat grid and three buttons are bound in onBindViewHolder.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView backButton;
        RecyclerView broadcastList;
        ImageView closeButton;
        TextView roomDescText;
        TextView roomTitleText;
        TextView roomUserName;
        TextView videoButton;
        ImageView roomLinkButton;

        public RoomViewHolder(View view) {
            super(view);
            roomUserName = (TextView) view.findViewById(R.id.tv_room_user_name);
            roomTitleText = (TextView) view.findViewById(R.id.tv_room_title);
            roomDescText = (TextView) view.findViewById(R.id.tv_room_desc);
            videoButton = (TextView) view.findViewById(R.id.tv_room_video);
            broadcastList = (RecyclerView) view.findViewById(R.id.rv_broadcast_users);
            closeButton = (ImageView) view.findViewById(R.id.iv_close);
            backButton = (ImageView) view.findViewById(R.id.iv_back);
            // The link button is looked up under the same id that the post layout uses for its
            // report button.
            roomLinkButton = (ImageView) view.findViewById(R.id.iv_report);
        }
    }

    /**
     * 帖子列表项的视图缓存持有者，管理所有UI组件的引用。
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView avatarView;
        public View bottomLayout;
        public VerticalDanmaView danmaView;
        public TextView dangerText;
        public MarqueeTextView dubsText;
        public LinearLayout dubsLayout;
        public TextView delayedTipText;
        public View guideChatLayout;
        public View guideContainer;
        public View guideWhatsappLayout;
        public TextView locationText;
        public TextView commentCountText;
        public View guideLayout;
        public LottieAnimationView likeAnimation;
        public TextView likeCountText;
        public TextView followButton;
        public ImageView levelBadge;
        public LottieAnimationView loadMoreAnimation;
        public TextView nearbyText;
        public ImageView postButton;
        public TextView contactText;
        public TextView shareCountText;
        public View shareLayout;
        public TextView commentLabel;
        public View tagLayout;
        public TextView tagText;
        public TextView titleText;
        public ImageView thumbnailView;
        public TextView activityTag;
        public LinearLayout userInfoLayout;
        public TextView userNameText;
        public LottieAnimationView userLiveAnimation;
        public TextView userLiveLabel;
        public ImageView whatsappIcon;
        /**
         * Time of the last single tap on the thumbnail. Zero means no tap is pending a possible
         * double tap.
         */
        long lastTapTime;

        public PostViewHolder(View view) {
            super(view);
            // The row root and each child wired below share this holder as their click handler.
            // onClick tells them apart by view id.
            view.setOnClickListener(this);
            loadMoreAnimation = (LottieAnimationView) view.findViewById(R.id.lottie_load_more);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            likeAnimation = (LottieAnimationView) view.findViewById(R.id.lottie_like);
            levelBadge = (ImageView) view.findViewById(R.id.iv_level_badge);
            guideLayout = view.findViewById(R.id.layout_guide);
            postButton = (ImageView) view.findViewById(R.id.iv_report);
            postButton.setOnClickListener(this);
            guideLayout.setOnClickListener(this);
            bottomLayout = view.findViewById(R.id.layout_bottom);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.layout_user_info);
            dubsLayout = (LinearLayout) view.findViewById(R.id.layout_dubs);
            dubsText = (MarqueeTextView) view.findViewById(R.id.tv_dubs);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            commentCountText = (TextView) view.findViewById(R.id.tv_comment_count);
            commentLabel = (TextView) view.findViewById(R.id.tv_comment_label);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
            shareCountText = (TextView) view.findViewById(R.id.tv_share_count);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            followButton = (TextView) view.findViewById(R.id.tv_follow);
            activityTag = (TextView) view.findViewById(R.id.tv_activity_tag);
            whatsappIcon = (ImageView) view.findViewById(R.id.iv_whatsapp);
            userLiveAnimation = (LottieAnimationView) view.findViewById(R.id.lottie_user_live);
            userLiveLabel = (TextView) view.findViewById(R.id.tv_user_live);
            shareLayout = view.findViewById(R.id.layout_share);
            guideWhatsappLayout = view.findViewById(R.id.layout_guide_whatsapp);
            tagLayout = view.findViewById(R.id.layout_tag);
            guideContainer = view.findViewById(R.id.layout_guide_container);
            danmaView = (VerticalDanmaView) view.findViewById(R.id.danma_view);
            guideChatLayout = view.findViewById(R.id.layout_guide_chat);
            contactText = (TextView) view.findViewById(R.id.tv_contact);
            nearbyText = (TextView) view.findViewById(R.id.tv_nearby);
            dangerText = (TextView) view.findViewById(R.id.tv_danger);
            delayedTipText = (TextView) view.findViewById(R.id.tv_delayed_tip);
            view.findViewById(R.id.iv_close).setOnClickListener(this);
            view.findViewById(R.id.iv_back).setOnClickListener(this);
            view.findViewById(R.id.tv_comment_label).setOnClickListener(this);
            view.findViewById(R.id.btn_guide_action).setOnClickListener(this);
            commentCountText.setOnClickListener(this);
            likeCountText.setOnClickListener(this);
            locationText.setOnClickListener(this);
            tagText.setOnClickListener(this);
            dubsLayout.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            userNameText.setOnClickListener(this);
            followButton.setOnClickListener(this);
            activityTag.setOnClickListener(this);
            danmaView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PostAdapter.this.actionListener != null) {
                int id = v.getId();
                if (id == R.id.iv_report) {
                    // getAdapterPosition() is -1 when the holder is not bound to a position. The
                    // checks keep the list index inside 0..size-1 before the item is read.
                    if (PostAdapter.this.items != null && getAdapterPosition() >= 0 && PostAdapter.this.items.size() > getAdapterPosition()) {
                        ItemPost item = (ItemPost) PostAdapter.this.items.get(getAdapterPosition());
                        // The report screen opens only for posts that have a non-blank postId.
                        if (item != null && !MimeUtils.isBlank(item.postId)) {
                            ActivityReport.start((Activity) itemView.getContext(), "post", item.postId, "");
                        }
                    }
                } else if (id == R.id.tv_follow) {
                    // The follow button is routed to onUserInfoClick.
                    PostAdapter.this.actionListener.onUserInfoClick();
                } else if (id == R.id.iv_thumbnail) {
                    // A second tap within 200 ms counts as a double tap
                    if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < 200L) {
                        // Resetting to zero makes a third quick tap count as a new single tap
                        // rather than a second double tap.
                        lastTapTime = 0L;
                        PostAdapter.this.actionListener.onDoubleTap();
                        return;
                    }
                    // Any other tap fires onSingleTap at once, without waiting to see whether
                    // a second tap follows.
                    PostAdapter.this.actionListener.onSingleTap();
                    // The tap time is stored after the callback, so a second tap within 200 ms of
                    // this one becomes onDoubleTap.
                    lastTapTime = System.currentTimeMillis();
                } else if (id == R.id.iv_avatar) {
                    // Avatar taps report true and user-name taps report false, both through
                    // onUserLiveClick.
                    PostAdapter.this.actionListener.onUserLiveClick(true);
                } else if (id == R.id.tv_user_name) {
                    PostAdapter.this.actionListener.onUserLiveClick(false);
                } else if (id == R.id.layout_dubs) {
                    PostAdapter.this.actionListener.onDubsClick();
                } else if (id == R.id.tv_like_count) {
                    PostAdapter.this.actionListener.onLikeClick();
                } else if (id == R.id.tv_tag || id == R.id.tv_activity_tag) {
                    // The tag text and the activity badge both go to onItemClick.
                    PostAdapter.this.actionListener.onItemClick();
                } else if (id == R.id.iv_close) {
                    PostAdapter.this.actionListener.onCommentClickAlt();
                } else if (id == R.id.tv_location) {
                    PostAdapter.this.actionListener.onTagClick();
                } else if (id == R.id.layout_guide) {
                    // Tapping the guide overlay only hides it locally, with no listener callback.
                    guideLayout.setVisibility(View.GONE);
                } else if (id == R.id.btn_guide_action) {
                    // The guide action button hides the overlay first, then calls onCommentClick.
                    guideLayout.setVisibility(View.GONE);
                    PostAdapter.this.actionListener.onCommentClick();
                } else if (id == R.id.iv_back) {
                    PostAdapter.this.actionListener.onAvatarClick();
                } else if (id == R.id.tv_comment_label) {
                    // The comment label is routed to onShareClick, and the comment count below
                    // goes to onDanmaClick, as the danmaku view does.
                    PostAdapter.this.actionListener.onShareClick();
                } else if (id == R.id.danma_view) {
                    PostAdapter.this.actionListener.onDanmaClick();
                } else if (id == R.id.tv_comment_count) {
                    PostAdapter.this.actionListener.onDanmaClick();
                }
            }
        }
    }
}
