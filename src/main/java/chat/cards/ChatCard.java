/*
 * Holds the rows of one chat card and maps each row's message type number to an inflated layout
 * and a view holder. The list starts with a single empty-header message, and position 0 is always
 * reported as the header type, so that row gets a spacer holder. Every later row is typed by its
 * message's type number. getViewHolderByType sends the header type to getHeaderViewHolder, sends
 * numbers listed in IdConstants.CHAT_MESSAGE_TYPES to createViewHolder, and returns null for
 * anything else. isTypeHere answers with the same test.
 */
package chat.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.card2.SpacerViewHolder;
import app.resources2.R;
import codes.IdConstants;

public class ChatCard extends BaseCard {


    /**
     * getCardData returns this same instance rather than a copy, so changes made through it show
     * up as rows. Index 0 holds the header message added in the constructor, and
     * getCurrentItemType treats whatever sits there as the header.
     */
    List cardData = new ArrayList();
    /**
     * Value returned by getCardsLocation, fixed at 1 by this initializer.
     */
    private int cardsLocation = 1;
    /**
     * Shared inflater. getDefaultViewHolder creates it only when it is null. getHeaderViewHolder
     * and createViewHolder replace it from the current parent's context on every call, so it
     * always belongs to the most recent parent seen.
     */
    private LayoutInflater layoutInflater;


    public ChatCard() {
        // Seeds the list with an EMPTY_HEADER message so the header occupies position 0. Its
        // channel id is the current room's IM channel, or "" when getRoom() returns null, so no
        // null room is dereferenced here.
        RmMessage message = RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getRoom() != null ? VoiceRoomState.getInstance().getRoom().getImChannel() : "").setType(RmMessageType.EMPTY_HEADER).build();
        cardData.add(message);
    }

    @Override
    public void setCardData(List cardData) {

    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public void setExtras(String... extras) {

    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {
        // Created from the first parent's context and reused on later calls.
        if (layoutInflater == null){
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Inflated with a null root, unlike the other holders here, so layout attributes on the
        // empty_item root are not turned into LayoutParams.
        View itemView = layoutInflater.inflate(R.layout.empty_item, null);
        return new SpacerViewHolder(itemView);
    }

    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
        // The header check comes first, so -1 always yields the spacer header, even if -1 also
        // appeared in CHAT_MESSAGE_TYPES.
        if (viewType == getHeaderType()) {
            return getHeaderViewHolder(parent);
        }

        if (isSupportedType(viewType)) {
            return createViewHolder(parent, viewType);
        }

        // Types outside the header and CHAT_MESSAGE_TYPES get no holder. isTypeHere applies the
        // same test, so it reports false for exactly these types.
        return null;
    }

    private boolean isSupportedType(int viewType) {
        // Linear scan of the array. Duplicate entries are harmless, and an empty array leaves only
        // the header type supported.
        for (int i : IdConstants.CHAT_MESSAGE_TYPES) {
            if (viewType == i) return true;
        }
        return false;
    }

    @Override
    public boolean isTypeHere(int type) {
        return type == getHeaderType() || isSupportedType(type);
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        this.layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_spacer, parent, false);
        return new SpacerViewHolder(view);
    }

    @Override
    public int getHeaderType() {
        // Header type number. getCurrentItemType returns it for position 0, and
        // getViewHolderByType routes it to the spacer header. getItemType returns the same -1.
        return -1;
    }

    @Override
    public int getItemType() {
        return -1;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void setCardsLocation(int cardsLocation) {

    }

    @Override
    public Integer getCardsLocation() {
        return cardsLocation;
    }

    @Override
    public int getCurrentItemType(Object item, int position) {
        // Position alone decides the header, not the item. Example: for the list [header, chat
        // message], position 0 gives -1 and position 1 gives the chat message's type number.
        if (position == 0) {
            return getHeaderType();
        }
        // Every item after position 0 is cast to RmMessage, so anything else in the list throws
        // ClassCastException here. The enum's number is the int that createViewHolder matches
        // against its case labels.
        return ((RmMessage) item).getType().getNumber();
    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    // Picks the layout and holder for a message type number; unknown types get a spacer
    public BaseCardItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        this.layoutInflater = LayoutInflater.from(parent.getContext());

        BaseCardItemViewHolder viewHolder;
        // Cases mix named _VALUE constants and bare numbers, and both are compared with the int
        // from getCurrentItemType. A new type needs a case here and an entry in
        // IdConstants.CHAT_MESSAGE_TYPES; without the entry, getViewHolderByType never calls this
        // method for that type.
        switch (viewType){
            case RmMessageType.SYSTEM_VALUE:
                // Each inflation passes the parent with attachToRoot false. The root's layout
                // attributes are then applied, but the view is not attached here.
                View sysView = layoutInflater.inflate(R.layout.system_message_item, parent, false);
                viewHolder = new SystemMessageHolder(sysView);
                break;
            case RmMessageType.GIFT_VALUE:
                View giftView = layoutInflater.inflate(R.layout.gift_item_layout, parent, false);
                viewHolder = new GiftCardHolder(giftView);
                break;
            case RmMessageType.CHAT_VALUE:
                View chatView = layoutInflater.inflate(R.layout.chat_message_item, parent, false);
                viewHolder = new ChatMessageViewHolder(chatView);
                break;
            case RmMessageType.PHOTO_VALUE:
                View chatImageView = layoutInflater.inflate(R.layout.chat_image_item, parent, false);
                viewHolder = new ImageMessageViewHolder(chatImageView);
                break;
            case RmMessageType.ENTER_ROOM_VALUE:
                View chatMessageView = layoutInflater.inflate(R.layout.chat_public_text_item, parent, false);
                viewHolder = new ChatMessageHolder(chatMessageView);
                break;
            case 5:
                View gameWinView = layoutInflater.inflate(R.layout.game_win_item_layout, parent, false);
                viewHolder = new GameWinViewHolder(gameWinView);
                break;
            case 6:
                View wheelWinItem = layoutInflater.inflate(R.layout.wheel_win_item_layout, parent, false);
                viewHolder = new WheelWinHolder(wheelWinItem);
                break;
            case 7:
                // Shares the wheel win layout with case 6, so SystemMessageCardHolder must find
                // its views in that layout.
                View gameMessageWinView = layoutInflater.inflate(R.layout.wheel_win_item_layout, parent, false);
                viewHolder = new SystemMessageCardHolder(gameMessageWinView);
                break;
            case 8:
                View chat2MessageView = layoutInflater.inflate(R.layout.chat_public_item_layout2, parent, false);
                viewHolder = new ChatMessageHolder2(chat2MessageView);
                break;

            case 9:
                View giftRewardView = layoutInflater.inflate(R.layout.reward_point_item, parent, false);
                viewHolder = new RewardPointHolder(giftRewardView);
                break;

            case 10:
                View announcementRewardView = layoutInflater.inflate(R.layout.announcement_view_item, parent, false);
                viewHolder = new AnnouncementHolder(announcementRewardView);
                break;

            case 12:
                View roomActivityCardView = layoutInflater.inflate(R.layout.layout_room_activity_card, parent, false);
                viewHolder = new RoomActivityCardHolder(roomActivityCardView);
                break;
            case 13:
                View treasureCardView = layoutInflater.inflate(R.layout.layout_treasure_card, parent, false);
                viewHolder = new TreasureCardHolder(treasureCardView);
                break;

            case 118:
                View buttonCardView = layoutInflater.inflate(R.layout.layout_message_card, parent, false);
                viewHolder = new MessageCardViewHolder(buttonCardView);
                break;
            case RmMessageType.RM_LUCK_GIFT_SCREEN_NOTICE_VALUE:
                View luckyGiftCardView = layoutInflater.inflate(R.layout.layout_lucky_gift_card, parent, false);
                viewHolder = new LuckyGiftCardHolder(luckyGiftCardView);
                break;

            case RmMessageType.RM_GIFT_VALUE:
                View richTextView = layoutInflater.inflate(R.layout.gift_message_item, parent, false);
                viewHolder = new GiftMessageViewHolder(richTextView);
                break;

            case RmMessageType.CLEAN_CHAT_VALUE:
                View cleanChatView = layoutInflater.inflate(R.layout.clean_chat_item, parent, false);
                viewHolder = new CleanChatHolder(cleanChatView);
                break;

            case 131:
                View specialInviteView = layoutInflater.inflate(R.layout.special_invite_layout, parent, false);
                viewHolder = new SpecialInviteHolder(specialInviteView);
                break;

            case RmMessageType.NEW_USER_REWARD_CHAT_VALUE:
                View headerRewardView = layoutInflater.inflate(R.layout.header_reward_item, parent, false);
                viewHolder = new HeaderRewardViewHolder(headerRewardView);
                break;

            case RmMessageType.IMAGE_TEXT_CHAT_VALUE:
                View imageTextItemView = layoutInflater.inflate(R.layout.image_text_item, parent, false);
                viewHolder = new ImageTextHolder(imageTextItemView);
                break;

            case 134:
                View checkInActivityNoticeView = layoutInflater.inflate(R.layout.activity_notice_item, parent, false);
                viewHolder = new ActivityNoticeViewHolder(checkInActivityNoticeView);
                break;

            case RmMessageType.DICE_GAME_CHAT_VALUE:
                View diceNoticeView = layoutInflater.inflate(R.layout.dice_item_layout, parent, false);
                viewHolder = new DiceItemViewHolder(diceNoticeView);
                break;

            case 136:
                // Uses the same layout as case 118, but with a different holder class.
                View specialAttentionView = layoutInflater.inflate(R.layout.layout_message_card, parent, false);
                viewHolder = new SpecialAttentionCardHolder(specialAttentionView);
                break;
            case 137:
                View guideCardView = layoutInflater.inflate(R.layout.guide_card_layout, parent, false);
                viewHolder = new GuideCardHolder(guideCardView);
                break;

            case 138:
                // No message of this project carries a topic, so the row binds nothing.
                View topicCardView = layoutInflater.inflate(R.layout.layout_topic_card, parent, false);
                viewHolder = new SpacerViewHolder(topicCardView);
                break;

            case RmMessageType.LUCKY_BOX_CHAT_VALUE:
                View chatLuckyBoxView = layoutInflater.inflate(R.layout.chat_lucky_box_layout, parent, false);
                viewHolder = new LuckyBoxChatViewHolder(chatLuckyBoxView);
                break;
            case RmMessageType.LUCKY_BOX_GLOBAL_CHAT_VALUE:
                View chatLuckyBoxSelfView = layoutInflater.inflate(R.layout.chat_lucky_box_self_layout, parent, false);
                viewHolder = new LuckyBoxChatSelfViewHolder(chatLuckyBoxSelfView);
                break;
            case 141:
                View gameInRoomView = layoutInflater.inflate(R.layout.game_in_room_item_layout, parent, false);
                viewHolder = new GameInRoomViewHolder(gameInRoomView);
                break;
            case RmMessageType.LUCKY_NUMBER_CHAT_VALUE:
                View luckyNumber = layoutInflater.inflate(R.layout.lucky_number_item, parent, false);
                viewHolder = new LuckyNumberHolder(luckyNumber);
                break;
            case 146:
                // lucky_number_item backs three holders: the case above, this one and the one
                // below. A change to that layout affects all three holders.
                View agoraPkGameWinView = layoutInflater.inflate(R.layout.lucky_number_item, parent, false);
                viewHolder = new H5GameWinHolder(agoraPkGameWinView);
                break;
            case RmMessageType.RM_SINGE_GIFT_VALUE:
                View shortBoxChatView = layoutInflater.inflate(R.layout.lucky_number_item, parent, false);
                viewHolder = new GiftMessageViewHolder2(shortBoxChatView);
                break;
            case RmMessageType.RM_PK_PUBLIC_SCREEN_MESSAGE_VALUE:
                View pkScreenView = layoutInflater.inflate(R.layout.pk_screen_msg_item_layout, parent, false);
                viewHolder = new PkScreenMessageHolder(pkScreenView);
                break;
            case RmMessageType.RM_EMOJI_CHAT_VALUE:
                View emojiView = layoutInflater.inflate(R.layout.emoji_message_item, parent, false);
                viewHolder = new EmojiMessageViewHolder(emojiView);
                break;
            case RmMessageType.RM_CINEMA_PUBLIC_SCREEN_MESSAGE_VALUE:
                View cinemaNoticeView = layoutInflater.inflate(R.layout.cinema_screen_item_layout, parent, false);
                viewHolder = new CinemaScreenHolder(cinemaNoticeView);
                break;
            case RmMessageType.RM_MIC_MODE_UPDATE_SUCCESS_CHAT_VALUE:
                // Reuses the layout of the CHAT_VALUE case, bound by MicModeHolder instead.
                View micModeView = layoutInflater.inflate(R.layout.chat_message_item, parent, false);
                viewHolder = new MicModeHolder(micModeView);
                break;
            case 162:
                View micModeMsgView = layoutInflater.inflate(R.layout.mic_mode_msg_layout, parent, false);
                viewHolder = new MicModeChatHolder(micModeMsgView);
                break;
            case RmMessageType.TRACKER_CHAT_VALUE:
                View trackerView = layoutInflater.inflate(R.layout.tracker_chat_layout, parent, false);
                viewHolder = new TrackerChatHolder(trackerView);
                break;
            case RmMessageType.RM_RELATION_TEXT_CHAT_VALUE:
                View relationNoticeView = layoutInflater.inflate(R.layout.relation_notice_item, parent, false);
                viewHolder = new RelationTextViewHolder(relationNoticeView);
                break;
            case 172:
                View malaccaNoticeView = layoutInflater.inflate(R.layout.layout_malacca_card, parent, false);
                viewHolder = new GameNoticeCardHolder(malaccaNoticeView);
                break;
            case 173:
                View wheelNoticeView = layoutInflater.inflate(R.layout.layout_wheel_box_reward_card, parent, false);
                viewHolder = new WheelBoxRewardCardHolder(wheelNoticeView);
                break;
            case 174:
                // Reuses the system message layout from SYSTEM_VALUE with NoticeItemViewHolder.
                View warningNoticeView = layoutInflater.inflate(R.layout.system_message_item, parent, false);
                viewHolder = new NoticeItemViewHolder(warningNoticeView);
                break;
            default:
                // Through getViewHolderByType, this is reached only for numbers that passed
                // isSupportedType but have no case. Such rows get an empty spacer instead of a
                // null holder.
                View spacerView = layoutInflater.inflate(R.layout.item_spacer, parent, false);
                viewHolder = new SpacerViewHolder(spacerView);
                break;
        }
        return viewHolder;
    }
}
