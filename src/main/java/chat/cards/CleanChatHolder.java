/*
 * Binds the card shown when the chat is cleared. It parses an RmCleanChatMessage from the
 * RmMessage data, colors the text and fills a format string resource with the user name. bindItem
 * casts the adapter's item and forwards it to bindCleanChat.
 */
package chat.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.RmCleanChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class CleanChatHolder extends BaseCardItemViewHolder {
    private TextView messageView;

    public CleanChatHolder(View v){
        super(v);
        messageView = (TextView)v.findViewById(ResourceIds2.messageViewId);
    }

    public void bindCleanChat(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        CommonUtils.logTrace("Bind system item");
        if (object != null) {
            try {
                RmCleanChatMessage cleanChatMessage = RmCleanChatMessage.parseFrom(object.getData());
                Context context = itemView.getContext();
                // The color is set on each bind, ahead of the text and outside the check below.
                messageView.setTextColor(context.getResources().getColor(ColorRes.cleanChatColor));
                if (cleanChatMessage != null) {
                    // The name goes in as plain text. Nothing here escapes or parses HTML, unlike
                    // the cinema and mic cards.
                    messageView.setText(String.format(context.getString(ResourceIds3.chatCleared), cleanChatMessage.getUserName()));
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // A bad payload is caught before the color is applied, so the view keeps whatever
                // color it already had.
                messageView.setText("");
            }

        }
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindCleanChat(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }
}
