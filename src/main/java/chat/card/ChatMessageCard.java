/*
 * Keeps the ordered list of chat messages for one conversation card and maps each message to a
 * view holder for the card list. Each incoming batch passes through removeDuplicates, then
 * updateDisplayTimes, then mergeMessages or a plain append, and is finally sorted. The constructor
 * runs that path once, then posts a gift event for each received gift message not yet marked as
 * handled. The update, revoke, fail and remove methods find entries by message id and change them
 * in place. getCurrentItemType picks a type number for each entry, and getViewHolderByType turns
 * that number into a holder through createViewHolder.
 */
package chat.card;

import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.card.chatcard.ChatCardCpItem;
import com.pelvefen.masti.ui.view.card.chatcard.ChatCardFriendItem;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomGift;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.base.MessageStatus;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.card.EmptyCardViewHolder;
import app.card.TimeDividerViewHolder;

import moment.types.MomentTypes;

import app.card2.SpacerViewHolder;

import app.event.model.RoomMessage;

import events.EventBus;

import app.resources2.IdResources;

public class ChatMessageCard extends BaseCard {
    /**
     * Live list of ChatInfo entries. getCardData hands out this same reference, and mergeMessages
     * clears and refills it rather than replacing it, so a list handed out earlier keeps seeing
     * the current messages unless setCardData swaps in another list.
     */
    private List cardData = new ArrayList();
    /**
     * Created from the context of the first parent that reaches any holder factory, then reused
     * for every later inflation.
     */
    private LayoutInflater inflater;
    /**
     * Timestamp carried from one updateDisplayTimes call to the next. Only non-local batches move
     * it, and after such a batch it holds the time of that batch's first entry.
     */
    private Time lastTime = null;

    /**
     * The merge flag is passed to addMessages as its isLocal flag, so it decides whether this
     * batch moves lastTime. Gift events are posted only after the messages are stored, and
     * sendPendingGifts sorts the caller's list in place.
     */
    public ChatMessageCard(List data, boolean merge) {

        addMessages(data, merge);

        sendPendingGifts(data);
    }

    private boolean isSupportedType(int type) {

        for (int t : MomentTypes.allTypes) {
            if (type == t) {
                return true;
            }

        }

        // Every type is accepted, listed or not.
        return true;
    }

    /**
     * Posts one gift event for each incoming gift message (type 1, which createViewHolder binds to
     * ChatGiftViewHolder) that was not sent by the current user and whose local status is not yet
     * 1. The status is set to 1 before the event goes out, so the same ChatInfo object is skipped
     * if it passes through here again.
     */
    private void sendPendingGifts(List data) {
        if (data.size() > 0) {
            // Collections.sort needs mutually comparable elements, and the events go out in
            // ChatInfo's own ordering.
            Collections.sort(data);

            List <ChatInfo> chatInfos = (List<ChatInfo>) data ;
            for (ChatInfo item : chatInfos) {

                if (item.isSelf()) {
                    continue;
                }

                if (item.getMessageType().intValue() != 1) {
                    continue;
                }

                if (item.getMsgLocalStatus().intValue() == 1) {
                    continue;
                }

                item.setLocalMsgStatus(1);

                CustomGift gift = CustomIMBuilder.Companion.parseGiftMessage(item.getMessageData());

                // The event fields are copied straight from the parsed gift, and a missing effect
                // becomes 0.
                NtGift nt = NtGift.newBuilder()
                        .setEffect(gift.getGiftEffect() != null ? gift.getGiftEffect().intValue() : 0)
                        .setCount(gift.getGiftCount())
                        .setNewUrl(gift.getGiftResUrl())
                        .setIcon(gift.getGiftIconUrl())
                        .setName(gift.getGiftName())
                        .build();


                EventBus.getInstance()
                        .post(RoomMessage.forGift(nt));
            }
        }
    }

    /**
     * Copies the extra field onto the first stored entry with the same non-empty message id. If
     * extra has no id, or no id matches, nothing changes.
     */
    public void updateExtra(ChatInfo extra) {
        List <ChatInfo> chatInfos = (List<ChatInfo>) cardData ;
        for (ChatInfo i : chatInfos) {
            if (TextUtils.isEmpty(i.getMsgId()) || TextUtils.isEmpty(extra.getMsgId())) {
                continue;
            }

            if (i.getMsgId()
                 .equals(extra.getMsgId())) {
                i.setExtra(extra.getExtra());
                break;
            }
        }
    }

    /**
     * Each incoming entry replaces the first stored entry it matches, or is appended when none
     * matches. Entries appended earlier in the same batch are searched too, so a later incoming
     * entry can replace one from its own batch. Null or empty input leaves the list untouched.
     */
    public void mergeMessages(List data) {
        if (data == null || data.size() <= 0) {
            return;
        }

        List merged = new ArrayList();

        // Working on a copy means cardData changes only once, at the end.
        merged.addAll(cardData);

        for (ChatInfo toMerge : (List<ChatInfo>) data) {
            boolean found = false;
            for (int i = 0; i < merged.size(); i++) {
                ChatInfo original = (ChatInfo) merged.get(i);

                // There are two ways to match, because && binds tighter than ||. Either the
                // incoming custom id contains the stored custom id as a substring (both
                // non-empty), or both message ids are non-empty and equal. For example, an
                // incoming custom id "abc-2" matches a stored "abc", but the reverse pair does
                // not.
                if (toMerge.getMessageData() != null && toMerge.getMessageData()
                                                               .getCustomData() != null && !TextUtils.isEmpty(toMerge.getMessageData()
                                                                                                                     .getCustomData()
                                                                                                                     .getId()) && original.getMessageData() != null && original.getMessageData()
                                                                                                                                                                               .getCustomData() != null && !TextUtils.isEmpty(original.getMessageData()
                                                                                                                                                                                                                                      .getCustomData()
                                                                                                                                                                                                                                      .getId()) && toMerge.getMessageData()
                                                                                                                                                                                                                                                          .getCustomData()
                                                                                                                                                                                                                                                          .getId()
                                                                                                                                                                                                                                                          .contains(original.getMessageData()
                                                                                                                                                                                                                                                                            .getCustomData()
                                                                                                                                                                                                                                                                            .getId())
                        || !TextUtils.isEmpty(toMerge.getMsgId()) && !TextUtils.isEmpty(original.getMsgId()) && toMerge.getMsgId()
                                                                                                                       .equals(original.getMsgId())) {
                    CommonUtils.logDebug("IMDebug", "Replay item");

                    // The replacement takes over the stored entry's position; the final order is
                    // settled by the sort in addMessages.
                    merged.set(i, toMerge);
                    found = true;
                    break;
                }
            }
            if (!found) {
                merged.add(toMerge);
            }

        }

        // Clearing and refilling keeps the list object that getCardData may already have returned.
        cardData.clear();
        cardData.addAll(merged);
    }

    /**
     * Drops duplicates among neighbours only, working on a copy so the caller's list is left
     * alone; two matching entries with other entries between them both survive. The match test is
     * the one mergeMessages uses, with the earlier entry's custom id containing the later one's.
     */
    public List removeDuplicates(List list) {

        List ret = new ArrayList(list);
        for (int i = 0; i < ret.size() - 1; i++) {
            ChatInfo info1 = (ChatInfo) ret.get(i) ;
            ChatInfo info2 = (ChatInfo) ret.get(i + 1);

            if (info1.getMessageData() != null && info1.getMessageData()
                                                       .getCustomData() != null && !TextUtils.isEmpty(info1.getMessageData()
                                                                                                           .getCustomData()
                                                                                                           .getId()) && info2.getMessageData() != null && info2.getMessageData()
                                                                                                                                                               .getCustomData() != null && !TextUtils.isEmpty(info2.getMessageData()
                                                                                                                                                                                                                   .getCustomData()
                                                                                                                                                                                                                   .getId()) && info1.getMessageData()
                                                                                                                                                                                                                                     .getCustomData()
                                                                                                                                                                                                                                     .getId()
                                                                                                                                                                                                                                     .contains(info2.getMessageData()
                                                                                                                                                                                                                                                    .getCustomData().getId())
                    || !TextUtils.isEmpty(info1.getMsgId()) && !TextUtils.isEmpty(info2.getMsgId()) && info1.getMsgId()
                                                                                                            .equals(info2.getMsgId())) {
                // Decides which of the pair survives. When the earlier entry's custom data has
                // type 0, the later entry goes; otherwise the earlier one does. That includes
                // pairs matched only by message id whose earlier entry has no custom data.
                if (info1.getMessageData() != null && info1.getMessageData()
                                                           .getCustomData() != null

                        && info1.getMessageData()
                                .getCustomData()
                                .getType() == 0)
                {
                    ret.remove(info2) ;
                } else {
                    ret.remove(info1) ;
                }
                // Stepping back re-checks the same slot against its new neighbour, so a run like
                // A, A, A collapses to one entry. At i = 0 the index drops to -1, and the loop's
                // increment brings it back to 0.
                i--;
            }
        }

        return ret;
    }

    /**
     * Entry point for every batch, including the constructor's. Display flags are computed on the
     * deduplicated batch before it meets the stored list, so they depend only on that batch and
     * lastTime, never on entries already stored.
     */
    public void addMessages(List data, boolean isLocal) {
        List filtered = removeDuplicates(data);
        updateDisplayTimes(filtered, isLocal);
        if (cardData.size() > 0) {
            mergeMessages(filtered);
        } else {
            cardData.addAll(filtered);
        }


        // Sorting after every insert keeps cardData in ChatInfo's own order, whichever branch ran.
        Collections.sort(cardData);
    }

    /**
     * Builds the holder for a number returned by getCurrentItemType. Layouts inflated with the
     * parent and attachToRoot false keep the layout parameters of their root element; those
     * inflated with a null root lose them, which is how LayoutInflater behaves without a parent.
     */
    public BaseCardItemViewHolder createViewHolder(ViewGroup parent, int type) {

        BaseCardItemViewHolder holder = null;
        switch (type) {
            // -1 is what getCurrentItemType returns for null data, a missing message type, or
            // custom data flagged as blocked, so all of those are shown with the share layout.
            case -1:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ShareMessageHolder(inflater.inflate(R.layout.chat_item_share,
                        parent, false)) ;
                    break ;
            case 0:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                // Type 0 rows are bound by SystemMessageViewHolder, which parses the payload as a
                // system message.
                holder = new SystemMessageViewHolder(inflater.inflate(R.layout.chat_item_system,
                        null));
                break;
            case 1:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatGiftViewHolder(inflater.inflate(R.layout.chat_item_gift,
                        null));
                break;

            case 4:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatSoundViewHolder(inflater.inflate(R.layout.chat_item_sound,
                        parent, false));
                break;
            case 5:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatImageViewHolder(inflater.inflate(R.layout.chat_item_image,
                        parent, false));
                break;
            case 6:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatTextCardHolder(inflater.inflate(R.layout.chat_item_text,
                        parent, false));
                break;
            case 8:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ImageTextMessageHolder(inflater.inflate(R.layout.chat_item_image_text,
                        null));
                break;
            case 9:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatCardCpItem(inflater.inflate(R.layout.chat_item_cp,
                        null));
                // The cp, friend and emoji holders are marked not recyclable, so the list creates
                // fresh ones instead of rebinding used ones.
                holder.setIsRecyclable(false);
                break;
            case 11:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext()) ;
                }

                holder = new FamilyCardViewHolder(inflater.inflate(R.layout.chat_item_family,
                        null));
                break ;
            case 12:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new ChatCardFriendItem(inflater.inflate(R.layout.chat_item_friend,
                        null));
                holder.setIsRecyclable(false);
                break;

            case 13:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new EmojiHolder(inflater.inflate(R.layout.chat_item_emoji,
                        null));
                holder.setIsRecyclable(false);

                break;
            case 14:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                holder = new RelationCardViewHolder(inflater.inflate(R.layout.chat_item_relation, null)) ;
                break ;
            case 15:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext()) ;
                }

                holder = new RewardReceiveHolder(inflater.inflate(R.layout.chat_item_reward_receive, null)) ;
                break ;

            // getCurrentItemType yields 1000 only when an entry's stored message type is 1000.
            case 1000:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext()) ;
                }
                holder = new SpacerViewHolder(inflater.inflate(R.layout.chat_item_extra , null)) ;
                break ;

            // Every number not listed above gets a time divider. Because isSupportedType accepts
            // every type, getViewHolderByType reaches this switch for every non-header type.
            default:
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext()) ;
                }
                holder = new TimeDividerViewHolder(inflater.inflate(R.layout.chat_item_time_divider, null)) ;
        }
        return holder;
    }

    /**
     * Sets each entry's display-time flag, walking from the last entry to the first. The last
     * entry of a batch with two or more entries always shows its time. Any other entry shows it
     * only when it is more than 180000 ms from lastTime, which in a non-local batch is the entry
     * right after it. Timestamps are in seconds, hence the * 1000L.
     */
    public void updateDisplayTimes(List list, boolean isLocal) {

        for (int i = list.size() - 1; i >= 0; i--) {

            ChatInfo item = (ChatInfo) list.get(i);

            // Example: a non-local batch with timestamps 1000, 1100 and 1400 s, and lastTime null.
            // 1400 is shown and becomes lastTime. 1100 is 300 s away, over 180 s, so it is shown
            // and becomes lastTime. 1000 is 100 s away, so it is hidden, and lastTime ends at 1000
            // s.
            if ((lastTime == null || (list.size() > 1 && i == list.size() - 1))) {
                item.setDisplayTime(Boolean.valueOf(true));
            } else {

                Time current = new Time();

                current.set(item.getTimeStamp() * 1000L);

                // Display the item as time if it is more than 3 minutes.
                if (Math.abs(lastTime.toMillis(true) - item.getTimeStamp()
                        * 1000L) > 3 * 60 * 1000L) {
                    CommonUtils.logDebug("IMDebug", "Display");
                    item.setDisplayTime(Boolean.valueOf(true));
                } else {
                    CommonUtils.logDebug("IMDebug", "Not Display");
                    item.setDisplayTime(Boolean.valueOf(false));
                }
            }
            // Local batches never move lastTime, so each of their entries is compared with the
            // time left by the last non-local batch. A single-entry batch shows its time only if
            // lastTime is null or more than three minutes away.
            if (!isLocal) {
                lastTime = new Time();
                lastTime.set(item.getTimeStamp() * 1000L);
            }
        }
    }

    /**
     * Removes the first stored entry whose non-empty message id equals msgId.
     */
    public void removeMessage(String msgId) {
        if (cardData.size() > 0) {
            List <ChatInfo> chatInfos = (List<ChatInfo>) cardData ;
            for (ChatInfo i : chatInfos) {
                if (TextUtils.isEmpty(i.getMsgId())) {
                    continue;
                }
                if (i.getMsgId()
                     .equals(msgId)) {

                    // The break after remove is required: continuing the for-each over the changed
                    // ArrayList would throw ConcurrentModificationException.
                    cardData.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * On the first entry carrying localMsgId, swaps that id for the server's id and replaces the
     * payload. An empty localMsgId matches nothing.
     */
    public void updateMessageData(CustomIMData data, String localMsgId, String serverMsgId) {
        List <ChatInfo> chatInfos = (List<ChatInfo>) cardData ;
        for (ChatInfo i : chatInfos) {

            if (TextUtils.isEmpty(i.getMsgId())) {
                continue;
            }

            if (TextUtils.isEmpty(localMsgId)) {
                continue;
            }

            if (i.getMsgId()
                 .equals(localMsgId)) {
                i.setMsgId(serverMsgId);
                i.setMessageData(data);
                break;
            }
        }
    }

    public void markRevoked(String msgId) {
        List <ChatInfo> chatInfos = (List<ChatInfo>) cardData ;
        for (ChatInfo i : chatInfos) {

            // Entries with null ids are skipped, and a null msgId matches nothing, since
            // String.equals(null) is false.
            if (i.getMsgId() != null && i.getMsgId()
                                         .equals(msgId)) {
                i.setMsgStatus(MessageStatus.INSTANCE.getMSG_STATUS_LOCAL_REVOKED());
                break;
            }
        }
    }

    /**
     * Flags the first entry with this non-empty message id as failed to send; with no match the
     * list is unchanged.
     */
    public void markSendFailed(String msgId) {

        if (cardData.size() > 0) {
            List <ChatInfo> chatInfos = (List<ChatInfo>) cardData ;
            for (ChatInfo i : chatInfos) {
                if (TextUtils.isEmpty(i.getMsgId())) {
                    continue;
                }
                if (i.getMsgId()
                     .equals(msgId)) {
                    i.setMsgStatus(MessageStatus.INSTANCE.getMSG_STATUS_SEND_FAIL());
                    break;
                }
            }
        }
    }

    @Override
    public List getCardData() {
        return cardData;
    }

    @Override
    public Integer getCardsLocation() {
        // The card always reports position 0, and setCardsLocation ignores its argument.
        return Integer.valueOf(0);
    }

    @Override
    public int getCurrentItemType(Object data, int position) {
        int type = -1;
        if (position == 0) {
            // The first row of the card is always the header, whatever data is passed for it.
            return getHeaderType();
        }

        if (data == null) {
            return type;

        } else {
            ChatInfo info = (ChatInfo) data;
            // An entry keeps its own type unless its custom data is flagged as blocked; blocked
            // entries and entries without a type fall back to -1.
            if (info.getMessageType() != null
                    && (info.getMessageData() == null || info.getMessageData()
                                                             .getCustomData() == null || !info.getMessageData()
                                                                                                            .getCustomData().isBlock())) {

                return info.getMessageType()
                        .intValue();
            }
            return type;
        }
    }

    @Override
    public BaseCardItemViewHolder getDefaultViewHolder(ViewGroup parent) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return new SpacerViewHolder(inflater.inflate(IdResources.chat_item_spacer,
                null));

    }

    @Override
    public String[] getExtras() {
        return new String[0];
    }

    @Override
    public int getHeaderType() {
        // 100 belongs to the header. createViewHolder has no case for it, so getViewHolderByType
        // must check it first.
        return 100;
    }

    @Override
    public BaseCardItemViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return new EmptyCardViewHolder(inflater.inflate(R.layout.chat_card_header, null));
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        // Always null; holders come from getViewHolderByType instead.
        return null;
    }


    @Override
    public BaseCardItemViewHolder getViewHolderByType(ViewGroup parent, int type) {
        CommonUtils.logDebug("TypeDebug" , "ItemType : " + type) ;
        // The header check must come first, because createViewHolder would send type 100 to its
        // default branch and build a time divider.
        if (type == getHeaderType()) {

            BaseCardItemViewHolder headerHolder = getHeaderViewHolder(parent);

            return headerHolder;
        }
        if (!isSupportedType(type)) {
             return null ;
        }
        return createViewHolder(parent, type);
    }

    @Override
    public boolean isTypeHere(int type) {
        // Together with isSupportedType, this reports every type as belonging to this card.
        if (type == getHeaderType()) {
            return true;
        }

        return isSupportedType(type);
    }

    /**
     * Replaces the list reference outright. The new list must allow clear, addAll and sorting,
     * since later batches change it in place.
     */
    @Override
    public void setCardData(List list) {
        cardData = list;
    }

    @Override
    public void setCardsLocation(int pos) {

    }

    @Override
    public void setExtras(String... args) {


    }

}
