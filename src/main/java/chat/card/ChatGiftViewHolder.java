/*
 * Renders a gift chat message on one of two mirrored sides: the own-message (self) layout or the
 * peer (other) layout, chosen by info.isSelf(). bindItem is the adapter entry point; it casts the
 * item to ChatInfo and hands it to bindChatInfo, which sets the time row and avatars and then
 * calls bindGiftInfo. bindGiftInfo parses the gift payload from the message data and shows its
 * icon and an "x<count>" label. For gifts with effect 2 or 4 it shows an action button that posts
 * a gift RoomMessage on the default EventBus. Every completed bind also sets the message's local
 * status to 1.
 */
package chat.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomGift;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import events.EventBus;

public class ChatGiftViewHolder extends BaseCardItemViewHolder {

    private LinearLayout selfLayout;
    private ImageView selfAvatar;
    private LinearLayout otherLayout;
    private RelativeLayout selfRowLayout;
    private RelativeLayout otherRowLayout;
    private ImageView otherAvatar;
    private View statusView;
    private View timeLayout;
    private TextView timeText;
    private ImageView otherGiftIcon;
    private TextView otherGiftCount;
    private ImageView selfGiftIcon;
    private TextView selfGiftCount;
    private FrameLayout selfBubble;
    private View selfGiftAction;
    private FrameLayout otherBubble;
    private View otherGiftAction;
    /**
     * Filled from resources on the first bind that finds it empty, then reused by later binds of
     * this holder.
     */
    private String defaultText;

    /**
     * Looks up each child view once, so binds don't repeat findViewById; because the holder is
     * reused for other rows, each bind has to set or reset the visibility and listeners it depends
     * on.
     */
    public ChatGiftViewHolder(View itemView) {
        super(itemView);
        selfLayout = itemView.findViewById(R.id.self_layout);
        otherLayout = itemView.findViewById(R.id.other_layout);
        selfRowLayout = itemView.findViewById(R.id.self_row_layout);
        otherRowLayout = itemView.findViewById(R.id.other_row_layout);
        selfAvatar = itemView.findViewById(R.id.self_avatar);
        otherAvatar = itemView.findViewById(R.id.other_avatar);
        statusView = itemView.findViewById(R.id.status_view);
        timeLayout = itemView.findViewById(R.id.time_layout);
        timeText = itemView.findViewById(R.id.time_text);
        otherGiftIcon = itemView.findViewById(R.id.other_gift_icon);
        otherGiftCount = itemView.findViewById(R.id.other_text);
        selfGiftIcon = itemView.findViewById(R.id.self_gift_icon);
        selfGiftCount = itemView.findViewById(R.id.self_text);
        selfBubble = itemView.findViewById(R.id.self_bubble);
        selfGiftAction = itemView.findViewById(R.id.self_gift_action);
        otherBubble = itemView.findViewById(R.id.other_bubble);
        otherGiftAction = itemView.findViewById(R.id.other_gift_action);
    }

    /**
     * Tapping the avatar of the account whose uid equals ChatUtils.TEAM_ID does nothing; any other
     * peer opens the user page with that peer's uid and icon. The cast requires the view's context
     * to be an Activity.
     */
    private static void openPeerProfile(ChatInfo info, View clickedView) {
        if (info.getUid().equals(ChatUtils.TEAM_ID)) {
            return;
        }

        ActivityUserPage.startUserPageWithHead((Activity)clickedView.getContext(), "ChatCardGiftItem", info.getUid(), info.getUserIcon());
    }

    /**
     * Uses the id stored in GeneralPreference rather than info.getUid(), together with the icon
     * carried by the message.
     */
    private static void openSelfProfile(ChatInfo info, View clickedView) {
        ActivityUserPage.startUserPageWithHead((Activity)clickedView.getContext(), "ChatCardGiftItem", GeneralPreference.getFunId(), info.getUserIcon());
    }

    /**
     * Anchors the chat operations menu on the bubble of the side being shown and passes an empty
     * string as the third argument; returning true consumes the long press.
     */
    private boolean showPopMenu(ChatInfo info, View clickedView) {
        ChatUtils.popChatOpView(itemView, info, "", info.isSelf()? selfBubble : otherBubble);
        return true;
    }

    /**
     * Builds an NtGift from the parsed gift, with a null effect treated as 0, wraps it in
     * RoomMessage.forGift and posts it on the default EventBus.
     */
    private static void postSelfGiftEvent(CustomGift gift, View clickedView) {
        int effect = 0;
        if (gift.getGiftEffect() != null) {
            effect = gift.getGiftEffect();
        }

        NtGift ntGift = NtGift.newBuilder().setEffect(effect).setCount(gift.getGiftCount()).setNewUrl(gift.getGiftResUrl()).setIcon(gift.getGiftIconUrl()).setName(gift.getGiftName()).build();
        RoomMessage event = RoomMessage.forGift(ntGift);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
    }

    /**
     * Builds and posts the same gift event as postSelfGiftEvent, for a received gift.
     */
    private static void postOtherGiftEvent(CustomGift gift, View clickedView) {
        int effect = 0;
        if (gift.getGiftEffect() != null) {
            effect = gift.getGiftEffect();
        }

        NtGift ntGift = NtGift.newBuilder().setEffect(effect).setCount(gift.getGiftCount()).setNewUrl(gift.getGiftResUrl()).setIcon(gift.getGiftIconUrl()).setName(gift.getGiftName()).build();
        RoomMessage event = RoomMessage.forGift(ntGift);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
    }

    /**
     * Nothing is bound when info or info.isSelf() is null, so the recycled views keep whatever the
     * previous row left in them.
     */
    public void bindChatInfo(BaseCardAdapter adapterObj, ChatInfo info, int position, int viewType, String... extras) {
        if (info != null) {
            if (info.isSelf() != null) {
                Context context = itemView.getContext();
                if (TextUtils.isEmpty(defaultText)) {
                    defaultText = itemView.getResources().getString(ResourceIds3.chat_default_text);
                }

                // The time row is hidden first and only shown when the message asks for a
                // timestamp.
                timeLayout.setVisibility(View.GONE);
                if (info.isDisplayTime()) {
                    timeLayout.setVisibility(View.VISIBLE);
                    // The timestamp is in seconds, for example 60 becomes 60000 ms; the long
                    // literal makes the product a long before it is formatted.
                    long time = info.getTimeStamp() * 1000L;
                    timeText.setText(CommonUtils.formatChatTime(time));
                } else {
                    timeLayout.setVisibility(View.GONE);
                }

                // Hidden up front because bindGiftInfo only ever turns it on, for a blocked
                // message of the user's own.
                statusView.setVisibility(View.GONE);
                if (info.isSelf()) {
                    selfLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                    // Only the own side passes statusView as the fail view, so the blocked
                    // indicator can only appear on messages the user sent.
                    bindGiftInfo(context, info, statusView);
                    ImageLoader.loadRoundedUrlWithContext(context, info.getUserIcon(), ResourceIds.default_avatar, selfAvatar);
                } else {
                    selfLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                    bindGiftInfo(context, info, (View)null);
                    ImageLoader.loadRoundedUrlWithContext(context, info.getUserIcon(), ResourceIds.default_avatar, otherAvatar);
                }

                // Both avatars get listeners whatever the side; the avatar of the hidden layout
                // can't be tapped while it is gone.
                otherAvatar.setOnClickListener((view) -> openPeerProfile(info, view));
                selfAvatar.setOnClickListener((view) -> openSelfProfile(info, view));
                // The long-press menu is attached to the bubble that is visible for this message.
                View bubbleView = info.isSelf() ? selfBubble : otherBubble;
                bubbleView.setOnLongClickListener((view) -> showPopMenu(info, view));
                // Every bind marks the message with local status 1.
                info.setLocalMsgStatus(1);
            }
        }
    }

    /**
     * Binds nothing when the message data is null or CustomIMBuilder can't parse a gift from it.
     */
    public void bindGiftInfo(Context context, ChatInfo info, View failView) {
        if (info != null) {
            if (info.getMessageData() != null) {
                CustomIMBuilder.Companion companion = CustomIMBuilder.Companion;
                CustomGift gift = companion.parseGiftMessage(info.getMessageData());
                if (gift != null) {
                    if (info.isSelf()) {
                        ImageLoader.loadKeyedUrl(context, gift.getGiftIconUrl(), selfGiftIcon);
                        selfGiftCount.setText("x" + gift.getGiftCount());
                        // A blocked own message shows the fail view, but only when the caller
                        // supplied one.
                        if (info.getMessageData().getCustomData().isBlock() && failView != null) {
                            failView.setVisibility(View.VISIBLE);
                        }

                        // Effects 2 and 4 get the replay button; any other or null effect hides it
                        // and clears its listener, so a recycled row doesn't keep the previous
                        // gift's handler.
                        if (gift.getGiftEffect() != null && (gift.getGiftEffect() == 2 || gift.getGiftEffect() == 4)) {
                            selfGiftAction.setVisibility(View.VISIBLE);
                            // The lambda captures this row's parsed gift, so the event carries the
                            // gift that was bound here.
                            selfGiftAction.setOnClickListener(view -> {
                                postSelfGiftEvent(gift, view);
                            });
                        } else {
                            selfGiftAction.setVisibility(View.GONE);
                            selfGiftAction.setOnClickListener(null);
                        }
                    } else {
                        ImageLoader.loadKeyedUrl(context, gift.getGiftIconUrl(), otherGiftIcon);
                        otherGiftCount.setText("x" + gift.getGiftCount());
                        // Same effect rule as the own side, applied to the peer's action button.
                        if (gift.getGiftEffect() != null && (gift.getGiftEffect() == 2 || gift.getGiftEffect() == 4)) {
                            otherGiftAction.setVisibility(View.VISIBLE);
                            otherGiftAction.setOnClickListener(view -> {
                                postOtherGiftEvent(gift, view);
                            });
                        } else {
                            otherGiftAction.setVisibility(View.GONE);
                            otherGiftAction.setOnClickListener(null);
                        }
                    }
                }
            }

        }
    }

    /**
     * The adapter passes a plain Object; anything that isn't a ChatInfo fails the cast with a
     * ClassCastException.
     */
    @Override
    public void bindItem(BaseCardAdapter adapterObj, Object infoObj, int position, int viewType, String[] extras) {
        bindChatInfo(adapterObj, (ChatInfo) infoObj, position, viewType, extras);
    }

}
