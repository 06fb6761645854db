/*
 * Binds one chat message card. The raw payload is parsed as a chat message, and its text,
 * clickable sender name, group level icon, up to three badges, level, avatar and follow button are
 * written into views looked up once in the constructor. Holders are reused across positions, so
 * every bind resets each view it touches. That includes restoring the follow button that
 * followUser changed, and replacing the click listeners so they capture the message now shown.
 * bindItem is the entry point and hands off to renderMessage.
 */
package chat.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;

import resources.DrawableIds;
import resources.StringIds;
import resources.ViewIds;

public class ChatMessageHolder2 extends BaseCardItemViewHolder {
    /**
     * Holds the three badge icons in index order, so badge i of the message goes to element i; the
     * list is raw, hence the casts when reading it.
     */
    private ArrayList badgeViews = new ArrayList();
    private TextView messageText, userNameText;
    private ImageView groupLevelIcon;
    private LevelItemView levelView;
    private TextView extraText;
    private ImageView avatarView, badgeIcon1, badgeIcon2, badgeIcon3;
    private TextView followButton;
    private Drawable followButtonBackground;
    private CharSequence followButtonText;

    public ChatMessageHolder2(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(ViewIds.messageText);
        userNameText = itemView.findViewById(ViewIds.userName);
        levelView = itemView.findViewById(ViewIds.levelView);

        groupLevelIcon = itemView.findViewById(ViewIds.group_level_icon);
        extraText = itemView.findViewById(ViewIds.roomUserLabel);
        avatarView = itemView.findViewById(ViewIds.avatarView);
        followButton = itemView.findViewById(ViewIds.followText);
        // The layout's own background and text are kept so renderMessage can put the button back
        // after followUser has grayed it out on an earlier bind.
        followButtonBackground = followButton.getBackground();
        followButtonText = followButton.getText();
        badgeIcon1 = itemView.findViewById(ViewIds.badgeIcon1);
        badgeIcon2 = itemView.findViewById(ViewIds.badgeIcon2);
        badgeIcon3 = itemView.findViewById(ViewIds.badgeIcon3);
        badgeViews.add(badgeIcon1);
        badgeViews.add(badgeIcon2);
        badgeViews.add(badgeIcon3);
    }

    private static void reportUserClick(RmChatMessage message, View view) {
        RoomCommandHelper.getUserInfo(message.getUid(), "chat_item");
    }

    /**
     * Reports the click event and sends the follow command for the sender's uid. It then shows the
     * already-followed state and drops the listener, so further taps do nothing until the next
     * bind sets a new one.
     */
    private void followUser(RmChatMessage roomMsg, Context context, View view) {
        // 关注人
        UsageApiImpl.get().report(view.getContext(), "event_im_follow_btn_click", "click");
        RoomCommandHelper.sendCommandWithString(NtCommandType.FOLLOW_USER, roomMsg.getUid());
        followButton.setBackgroundResource(DrawableIds.login_button_gray_background);
        followButton.setText(context.getResources().getString(StringIds.landing_room_chat_attention_already));
        followButton.setOnClickListener(null);
    }

    public void renderMessage(BaseCardAdapter adapter, RmMessage msgObj, int pos, int sizeOffset, String... args) {
        try {
            Context context = itemView.getContext();
            RmChatMessage roomMsg = RmChatMessage.parseFrom(msgObj.getData());
            // An empty message falls back to a string resource id instead of the message text.
            if (!TextUtils.isEmpty(roomMsg.getMessage())) {
                messageText.setText(roomMsg.getMessage());
            } else
                messageText.setText(StringIds.gift_not_implemented);
            // The whole sender name is one link that opens that user's info; the
            // LinkMovementMethod set below is needed for the span to receive taps.
            SpannableStringBuilder sb = new SpannableStringBuilder(roomMsg.getUserName());
            sb.setSpan(new LinkSpan() {
                @Override
                public void onClick(View view) {
                    RoomCommandHelper.getUserInfo(roomMsg.getUid(), "chat_item");
                    ClickUtils.disableTextHighlight(view);
                }
            }, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(0xFF87868A), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameText.setText(sb);
            userNameText.setMovementMethod(LinkMovementMethod.getInstance());
            extraText.setVisibility(View.GONE);
            // The group icon is shown only for a positive level on messages from someone other
            // than the room owner.
            if (roomMsg.getGroupLevel() > 0 && !roomMsg.getUid().equals(RoomState2.getInstance().getRoomOwner().getUid())) {
                ClickUtils.logDebug("GroupDebug", "Group level : " + roomMsg.getGroupLevel());
                groupLevelIcon.setVisibility(View.VISIBLE);
                groupLevelIcon.setBackgroundResource(ClickUtils.getCodeIconRes(roomMsg.getGroupLevel()));
                groupLevelIcon.requestLayout();
            } else {
                groupLevelIcon.setVisibility(View.GONE);
            }
            // Shows as many badges as the message has, up to three. Example: with two badge icons,
            // views 0 and 1 load their URLs, and view 2 is hidden and cleared so a recycled holder
            // shows no old image; badges past the third are ignored.
            for (int i = 0; i < 3; i++) {
                if (roomMsg.getBadgeIconCount() > i) {
                    ((ImageView) badgeViews.get(i)).setVisibility(View.VISIBLE);
                    ImageLoader.loadKeyedUrl(itemView.getContext(), roomMsg.getBadgeIcon(i), ((ImageView) badgeViews.get(i)));
                } else {
                    ((ImageView) badgeViews.get(i)).setVisibility(View.GONE);
                    ((ImageView) badgeViews.get(i)).setImageDrawable(null);
                }
            }
            levelView.setLevel(roomMsg.getLevel());
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedUrlWithContext(itemView.getContext(), roomMsg.getAvatar(), DrawableIds.audio_close, avatarView);
            // Undoes any followed state left from a previous bind before attaching a listener for
            // this message.
            followButton.setBackground(followButtonBackground);
            followButton.setText(followButtonText);
            followButton.setOnClickListener(view -> {
                followUser(roomMsg, context, view);
            });
            itemView.setOnClickListener((view) -> reportUserClick(roomMsg, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int sizeOffset, String... args) {
        // The item must be an RmMessage; the cast happens outside renderMessage's try, so any
        // other type throws to the caller.
        renderMessage(adapter, (RmMessage) item, pos, sizeOffset, args);
    }
}
