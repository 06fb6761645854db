/*
 * Binds an activity notice row (comment, reply, follow and similar types) from a NewsTable item,
 * choosing what appears on the right side of the row and in the content line from noticeType. The
 * constructor caches the views and loads the text prefixes once. bindNotice first sets the avatar
 * and an unread dot, then picks a follow button or followed icon, a post thumbnail, or a generic
 * action icon. After that it rebuilds a strip of small clickable icons, sets the content text and
 * wires the clicks. Any click that opens a target hides the unread dot in the view, and followUser
 * swaps the follow button for the icon when its request succeeds.
 */
package app.card.news;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.db.NewsTable;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.view.RoundImageView;
import com.pelvefen.masti.util.NormalUtils;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import resources.StringIds;
import app.router.ActionRouter;
import app.storage.ScreenMetrics;

/**
 * Keeps its child views and localized prefixes in fields so that each bind only sets data,
 * visibility and listeners.
 */
public class NoticeViewHolder extends BaseCardItemViewHolder {
    private ImageView avatarView;
    private ImageView postImageView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView followButton;
    private ImageView actionIcon;
    private LinearLayout collapseIconsLayout;
    private View hintView;
    /**
     * These are filled once per holder from string resources in the constructor, and the content
     * line for types 4, 5 and 7 is built from them.
     */
    public String unfollowText;
    public String commentNoticeText;
    public String replyNoticeText;
    public String followNoticeText;
    public String mentionNoticeText;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        nameView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        timeView = itemView.findViewById(R.id.tv_time);
        timeView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Regular.ttf"));
        postImageView = itemView.findViewById(R.id.iv_post);
        actionIcon = itemView.findViewById(R.id.iv_action_icon);
        followButton = itemView.findViewById(R.id.tv_follow);
        contentView = itemView.findViewById(R.id.tv_content);
        collapseIconsLayout = itemView.findViewById(R.id.ll_collapse_icons);
        hintView = itemView.findViewById(R.id.v_hint);
        contentView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Regular.ttf"));
        // Loading the strings here avoids a resource lookup on every bind.
        commentNoticeText = itemView.getContext().getString(StringIds.notice_comment_prefix);
        replyNoticeText = itemView.getContext().getString(StringIds.notice_reply_prefix);
        followNoticeText = itemView.getContext().getString(StringIds.notice_follow);
        mentionNoticeText = itemView.getContext().getString(StringIds.notice_mention);
        unfollowText = itemView.getContext().getString(StringIds.notice_unfollow);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int len, String[] strings) {
        // Assumes every item given to this holder is a NewsTable; any other type throws
        // ClassCastException.
        NewsTable news = (NewsTable) item;
        bindNotice(adapter, news, position, len, strings);
    }

    public void bindNotice(BaseCardAdapter adapter, NewsTable news, int position, int len, String... strings) {
        // A null news leaves all views and listeners as the previous bind set them.
        if (news != null) {
            ImageLoadUtils.loadImageWithPlaceholder(itemView.getContext(), news.userIcon,
                    ResourceIds.default_avatar, avatarView);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the dot only changes the view, and the news item's hasOpen is not
                    // changed here.
                    hintView.setVisibility(View.GONE);
                    ActionRouter.startAction(itemView.getContext(), news.iconAppUrl, news.iconAppUrl);
                }
            });
            //未打开过时展示红点，否则不展示
            if (news.hasOpen != null && !news.hasOpen) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
            nameView.setText(news.relateUserName);
            timeView.setText(NormalUtils.formatTimeAgo(itemView.getContext(), news.noticeTime));
            //Follow 类型消息，展示为按钮
            if (news.noticeType == 7) {
                //不带图片
                postImageView.setVisibility(View.GONE);
                // The follow state is read from the locally stored following list by uid when the
                // row is bound.
                boolean isFollowed = ActivityUtils.isFollowByNativeFollowingList(itemView.getContext(), news.uid);
                if (isFollowed) {
                    followButton.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    actionIcon.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(news.postIcon)) {
                //带post图片，不带右侧icon
                actionIcon.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                postImageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageBasic(itemView.getContext(), news.postIcon, postImageView);
                // The thumbnail gets a listener only when at least one of the two URLs is
                // non-empty.
                if (!TextUtils.isEmpty(news.appUrl) || !TextUtils.isEmpty(news.defaultAppUrl)) {
                    postImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DeviceUtils.isFastClick()) {
                                hintView.setVisibility(View.GONE);
                                ActionRouter.startAction(v.getContext(), news.appUrl, news.defaultAppUrl);
                            }
                        }
                    });
                }
            } else {
                postImageView.setVisibility(View.GONE);
                actionIcon.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
                // The generic icon is applied as the background resource of actionIcon.
                actionIcon.setBackgroundResource(ResourceIds.ic_notice_action);
            }
            // The strip is cleared on every bind because the holder is reused, and without this
            // the icons from earlier rows would pile up.
            collapseIconsLayout.removeAllViews();
            //带icon合集
            if (news.collapseIcons != null && news.collapseIcons.size() > 0) {
                collapseIconsLayout.setVisibility(View.VISIBLE);
                // Sizes are converted from dp once per bind. Each icon is 32dp square with 2dp top
                // and bottom margins and a 4dp right margin.
                int iconSize = ScreenMetrics.dpToPx(32f);
                int iconOffset = ScreenMetrics.dpToPx(2f);
                for (int i = 0; i < news.collapseIcons.size(); i++) {
                    String icon = news.collapseIcons.get(i);
                    // collapseIconUrls is read by the same index as collapseIcons, so it must hold
                    // at least as many entries or get throws IndexOutOfBoundsException.
                    String iconUrl = news.collapseIconUrls.get(i);
                    RoundImageView iconImageView = new RoundImageView(itemView.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = iconSize;
                    layoutParams.height = iconSize;
                    layoutParams.setMargins(0, iconOffset, iconOffset * 2, iconOffset);
                    iconImageView.setLayoutParams(layoutParams);
                    iconImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!DeviceUtils.isFastClick()) {
                                hintView.setVisibility(View.GONE);
                                // iconUrl is a fresh local in each loop pass, so each icon's
                                // listener opens its own URL, passed as both arguments.
                                ActionRouter.startAction(view.getContext(), iconUrl, iconUrl);
                            }
                        }
                    });
                    ImageLoadUtils.loadImageWithPlaceholder(itemView.getContext(), icon,
                            ResourceIds.default_avatar, iconImageView);
                    // Icons are added in list order, so the strip matches the order of
                    // collapseIcons.
                    collapseIconsLayout.addView(iconImageView);
                }
            } else {
                collapseIconsLayout.setVisibility(View.GONE);
            }
            //notice type类型：
            //4：评论，5：回复。展示内容为 前缀文案 + commentMsg
            //2、11：展示content
            //7：展示follow文案
            //非以上类型，不展示。
            if (news.noticeType == 4) {
                contentView.setVisibility(View.VISIBLE);
                // Comment and reply rows use the same commentMsg field and differ only in the
                // prefix put in front of it.
                contentView.setText(commentNoticeText + news.commentMsg);
            } else if (news.noticeType == 5) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(replyNoticeText + news.commentMsg);
            } else if (news.noticeType == 2) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(news.content);
            } else if (news.noticeType == 11) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(news.content);
            } else if (news.noticeType == 7) {
                // follow文案
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(followNoticeText);
            } else {
                contentView.setVisibility(View.GONE);
            }
            // The follow listener is set on every bind, even when the button is hidden.
            followButton.setOnClickListener(view -> followUser(news, view));
            // The row-wide listener is set whatever the URLs are, and it replaces the previous
            // row's listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DeviceUtils.isFastClick()) {
                        hintView.setVisibility(View.GONE);
                        ActionRouter.startAction(v.getContext(), news.appUrl, news.defaultAppUrl);
                    }
                }
            });
        }
    }

    /**
     * Asks BaseListFragment.requestFollow to follow news.uid. On success it hides the dot and the
     * button and shows the action icon, which matches what a bind shows for a user who is already
     * followed. On failure the views stay as they are.
     */
    private void followUser(NewsTable news, View view) {
        BaseListFragment.requestFollow(view.getContext(), news.uid, new BaseListFragment.FollowCallback() {
            @Override
            public void onSuccess() {
                // The callback changes this holder's views, so the row shows the followed state
                // without a rebind.
                hintView.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                actionIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
