/*
 * Holds the conversations shown as the rows of one card, in a private list sorted by last change
 * time, newest first. The constructor and updateConversations re-sort the list. removeConversation
 * and setCardData do not re-sort, so the order they leave holds until refresh runs. Each row's
 * holder reads the shared online status map when it binds, so a changed map shows once rows are
 * bound again.
 */
package com.pelvefen.masti.ui.view.card.notifymessagecard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.im.model.base.ConversationInfo;
import com.prilelor.im.model.base.OnlineStatus;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The conversation list of the news tab: one row a conversation (avatar, name, last message, time,
 * unread count, online dot from the map the adapter fills), newest first. A tap opens the chat.
 */
public class ConversationCard extends BaseCard {
    private List<ConversationInfo> cardData;
    private final Map<String, OnlineStatus> onlineStatusMap;
    private final boolean showOfficialCards;

    public ConversationCard(List<ConversationInfo> data, Map<String, OnlineStatus> onlineStatusMap, boolean showOfficialCards) {
        // Copied so that sorting and removal never change the caller's list.
        this.cardData = new ArrayList<>(data);
        this.onlineStatusMap = onlineStatusMap;
        this.showOfficialCards = showOfficialCards;
        refresh();
    }

    @Override
    public List<ConversationInfo> getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(List data) {
        // A null list becomes empty; the given order is kept as it is, with no sort.
        cardData = data == null ? new ArrayList<>() : new ArrayList<ConversationInfo>(data);
    }

    public int getCardSize() {
        return cardData.size();
    }

    /** A conversation already listed (same uid) is replaced by its newer state; others are added. */
    public void updateConversations(List<ConversationInfo> list) {
        for (ConversationInfo info : list) {
            // Removing first means each uid appears once. If the incoming list itself repeats a
            // uid, the last of those entries stays.
            removeConversation(info.getUid());
            // Added at the end of the list; the sort below moves it into place.
            cardData.add(info);
        }
        refresh();
    }

    public void removeConversation(String uid) {
        Iterator<ConversationInfo> it = cardData.iterator();
        while (it.hasNext()) {
            // Every match is removed, not just the first. TextUtils.equals treats two nulls as
            // equal, so a null uid removes the entries whose uid is null.
            if (TextUtils.equals(it.next().getUid(), uid)) {
                it.remove();
            }
        }
    }

    /** Newest first. */
    public void refresh() {
        // The arguments are swapped in the compare, so times 200 and 100 sort as 200, 100. Equal
        // times keep their relative order because Collections.sort is stable.
        Collections.sort(cardData, (a, b) -> Long.compare(b.getLastModifyTime(), a.getLastModifyTime()));
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public BaseCardItemViewHolder getItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p8_item_conversation, parent, false);
        // Every holder gets the same map reference, not a copy.
        return new ConversationViewHolder(view, onlineStatusMap);
    }

    static class ConversationViewHolder extends BaseCardItemViewHolder {
        private final Map<String, OnlineStatus> onlineStatusMap;
        private final ImageView avatar;
        private final TextView name;
        private final TextView message;
        private final TextView time;
        private final TextView unread;
        private final View online;

        ConversationViewHolder(View itemView, Map<String, OnlineStatus> onlineStatusMap) {
            super(itemView);
            this.onlineStatusMap = onlineStatusMap;
            avatar = itemView.findViewById(R.id.conversation_avatar);
            name = itemView.findViewById(R.id.conversation_name);
            message = itemView.findViewById(R.id.conversation_message);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
            online = itemView.findViewById(R.id.conversation_online);
        }

        @Override
        public void bindItem(BaseCardAdapter adapter, Object item, int position, int cardsLocation, String... extras) {
            ConversationInfo info = (ConversationInfo) item;
            ImageLoader.loadRoundedUrlWithContext(itemView.getContext(), info.getUserIcon(), DrawableRes.default_avatar, avatar);
            name.setText(info.getUserName());
            // The last message as the app words it (a custom message's own text, a revoke, ...);
            // its time is in seconds, as the IM gives it.
            message.setText(ChatUtils.getConversationText(itemView.getContext(), info));
            // The time is in seconds, so a value of 90 becomes 90000 ms; zero or less leaves the
            // time blank.
            time.setText(info.getLastModifyTime() > 0 ? FormatUtils.timeAgo(info.getLastModifyTime() * 1000L) : "");
            unread.setVisibility(info.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
            // The count is set even when the badge is hidden.
            unread.setText(String.valueOf(info.getUnReadCount()));
            OnlineStatus status = onlineStatusMap == null ? null : onlineStatusMap.get(info.getUid());
            // A null map, no entry for the uid, or an offline status each hide the dot.
            online.setVisibility(status != null && status.getOnline() ? View.VISIBLE : View.GONE);
            // The listener is set on every bind and captures this row's info, so a recycled holder
            // opens the chat of the conversation it now shows.
            itemView.setOnClickListener(v -> ChatUtils.getInstance().startTalkActivity(v.getContext(),
                    info.getUid(), info.getUid(), info.getUserIcon(), info.getUserName(), "message_list"));
        }
    }
}
