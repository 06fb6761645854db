/*
 * Binds the chat card that reports a change of a user's mic mode. It parses an
 * RmMicModeUpdateSuccessChat from the RmMessage data, writes an opened or closed line naming the
 * user and loads the user's avatar. The name is HTML-escaped before it fills the format string
 * resource, which is then rendered by Html.fromHtml. The adapter calls bindItem, which casts its
 * item and forwards it to bindMicModeUpdate.
 */
package chat.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMicModeUpdateSuccessChat;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 * Thay đổi chế độ mic
 *
 */
public class MicModeHolder extends BaseCardItemViewHolder {
    private ImageView avatarView;
    private TextView messageView;

    public MicModeHolder(View v){
        super(v);
        // Uses mic-card view ids, so the item layout must contain both; findViewById returns null
        // when the layout lacks an id.
        avatarView = (ImageView)v.findViewById(ResourceIds2.micAvatarId);
        messageView = (TextView)v.findViewById(ResourceIds2.micMessageId);
    }

    public void bindMicModeUpdate(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        CommonUtils.logTrace("Bind system item");
        if (object != null) {
            try {
                Context context = itemView.getContext();
                RmMicModeUpdateSuccessChat micModeUpdateSuccessChat = RmMicModeUpdateSuccessChat.parseFrom(object.getData());
                // Escaping makes < or & in the name display literally, while markup in the
                // resource text still renders.
                String userName = TextUtils.htmlEncode(micModeUpdateSuccessChat.getUser().getName());
                // The open flag alone picks between the two resources; no other case exists.
                if (micModeUpdateSuccessChat.getOpen()){
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.micOpened), userName)));
                }
                else {
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.micClosed), userName)));
                }

                // The avatar loads after the text. A parse failure skips both; the text is then
                // cleared, and the avatar keeps what it last showed.
                ImageLoader.loadKeyedUrl(context, micModeUpdateSuccessChat.getUser().getAvatar(), avatarView);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                messageView.setText("");
            }

        }
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindMicModeUpdate(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }
}
