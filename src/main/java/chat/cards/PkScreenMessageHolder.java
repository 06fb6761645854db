/*
 * Renders one chat-list row for a PK public-screen event. bindItem casts the adapter's item to
 * RmMessage and hands it to bindPkScreenMessage. That method decodes the protobuf payload, picks a
 * localized template by the event type and fills it with the user's name.
 */
package chat.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.PkPublicScreenType;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmPkPublicScreenMessage;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 *
 * pk消息界面
 */

public class PkScreenMessageHolder extends BaseCardItemViewHolder {
    /**
     * Looked up once in the constructor and reused for every message this holder is bound to.
     */
    private TextView messageView ;

    public PkScreenMessageHolder(View itemView) {
        super(itemView);
        // The inflated layout must contain a TextView with this id, because the bind code calls
        // setText on it without a null check.
        messageView = (TextView)itemView.findViewById(ResourceIds2.pkMessageView);
    }

    /**
     * Shows a PK state line (open, start, close or end) containing the user's name. A null message
     * is ignored and other types leave the text unchanged. Data that fails to parse is logged and
     * the line is left empty.
     */
    public void bindPkScreenMessage(BaseCardAdapter baseAdapter, final RmMessage message, int modelPosition, int adapterPosition, String... payloads) {
        CommonUtils.logTrace("Bind system item");
        if(message != null){
            try {
                Context context = itemView.getContext() ;
                // parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
                // catch below handles it.
                RmPkPublicScreenMessage sysMessage = RmPkPublicScreenMessage.parseFrom(message.getData());
                if(sysMessage.getType() == PkPublicScreenType.ROOM_PK_OPEN){  // 开放
                    // The name is HTML-escaped before String.format puts it into the template.
                    // Markup in the template is still rendered by Html.fromHtml, while a name such
                    // as "a<b" becomes "a&lt;b" and shows literally instead of opening a tag. The
                    // three branches below follow the same pattern with their own templates.
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.pkOpenText),
                            TextUtils.htmlEncode(sysMessage.getUserName())))) ;
                }else if(sysMessage.getType() == PkPublicScreenType.ROOM_PK_START){
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.pkStartText),
                            TextUtils.htmlEncode(sysMessage.getUserName())))) ;
                }else if(sysMessage.getType() == PkPublicScreenType.ROOM_PK_CLOSE){
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.pkCloseText),
                            TextUtils.htmlEncode(sysMessage.getUserName())))) ;
                }else if(sysMessage.getType() == PkPublicScreenType.ROOM_PK_END){
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.pkEndText),
                            TextUtils.htmlEncode(sysMessage.getUserName())))) ;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // Clears the line so a recycled row does not keep the text of the message it
                // showed before.
                messageView.setText("");
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter baseAdapter, Object item, int modelPosition, int adapterPosition, String... payloads) {
        // The adapter must pass an RmMessage here; any other item type fails the cast with a
        // ClassCastException.
        bindPkScreenMessage(baseAdapter, (RmMessage)item, modelPosition, adapterPosition, payloads);
    }
}
