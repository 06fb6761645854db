/*
 * Keeps a chat room's message list in one ChatCard and tells the RecyclerView about each change.
 * New messages go on the end under a size cap. The send status of locally created messages is kept
 * in a map by local id, so rows can look it up when redrawn. A photo message is rebuilt in place
 * once the value for its send tag arrives. After release the card reference is null, and
 * addMessage, updateSendStatus and updateImageMessage then do nothing.
 */
package app.adapter;

import com.prilelor.livevoice.net.message.RmImageMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chat.cards.ChatCard;

public class MessageCardAdapter extends BaseCardAdapter {
    /**
     * The single card whose data list every method here reads and changes; it is null after
     * release.
     */
    public ChatCard messageCard;
    /** Send status of the local messages by local id (their seqId). */
    private final Map<String, String> sendStatuses = new HashMap<>();

    public MessageCardAdapter() {
        super();
        messageCard = new ChatCard();
        addCard(messageCard);
        notifyDataSetChanged();
    }

    public void addMessages(List<RmMessage> messages) {
        // Appends in bulk without any change notification, so the rows only show up after a later
        // notify.
        messageCard.getCardData().addAll(messages);
    }

    public void addMessage(RmMessage message, boolean keepLongInList) {
        if (messageCard != null) {
            // Drop the oldest message once the list grows too long
            if ((messageCard.getCardData().size() > 100 && !keepLongInList) || messageCard.getCardData().size() > 300) {
                messageCard.getCardData().remove(0);
                notifyItemRemoved(0);
            }
            messageCard.getCardData().add(message);
            CommonUtils.logTrace("Size : "+messageCard.getCardData().size());
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void clearMessages() {
        messageCard.getCardData().clear();
        notifyDataSetChanged();
    }

    public void release() {
        removeCard(1);
        messageCard = null;
    }

    /**
     * Records the send status of the local message whose seqId is localId (see
     * RoomCommandHelper.buildLocalMessage) and redraws its row; the newest match counts.
     */
    public void updateSendStatus(String localId, String sendStatus) {
        if (messageCard == null || localId == null) {
            return;
        }
        // The status is stored even when no row matches yet, so a row added later still finds it
        // through getSendStatus.
        sendStatuses.put(localId, sendStatus);
        List data = messageCard.getCardData();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i) instanceof RmMessage && localId.equals(((RmMessage) data.get(i)).getSeqId())) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    public String getSendStatus(String localId) {
        // Returns null for any id that updateSendStatus never recorded.
        return sendStatuses.get(localId);
    }

    public void updateImageMessage(String key, String value) {
        if (messageCard != null) {
            int count = messageCard.getCardData().size();
            for (int i=0; i< count; i++) {
                // An item that is not an RmMessage, or whose photo data fails to parse, throws
                // here; the error is caught below and the scan moves on to the next item.
                try {
                    RmMessage message = (RmMessage) messageCard.getCardData().get(i);
                    if (message.getType().getNumber() == RmMessageType.PHOTO_VALUE) {
                        RmImageMessage imageMessage = RmImageMessage.parseFrom(message.getData());
                        if (imageMessage.getSendTag().equals(key)) {
                            // The matched message is swapped for a copy carrying image data
                            // freshly built from key and value. The pending uri for key is then
                            // dropped, and the scan stops at this first match.
                            messageCard.getCardData().set(i, message.toBuilder()
                                    .setData(RoomCommandHelper.buildImageMessage(key, value, RoomState2.getInstance().getRoomUser()).build().getData())
                                    .build());
                            VoiceRoomState.getInstance().removeUri(key);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
