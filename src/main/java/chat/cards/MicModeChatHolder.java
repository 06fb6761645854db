/*
 * Binds a notice that a user switched mic mode on or off. The payload is parsed, the user's name
 * is placed into the open or close format string and rendered as HTML, and the user's avatar is
 * loaded.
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
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import resources.StringIds;
import resources.ViewIds;

public class MicModeChatHolder extends BaseCardItemViewHolder {

    private ImageView avatarView;
    private TextView messageText;

    public MicModeChatHolder(View mapView) {
        super(mapView);
        avatarView = mapView.findViewById(ViewIds.stateAvatar);
        messageText = mapView.findViewById(ViewIds.stateText);
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int sizeOffset, String... args) {
        // Casts the item to RmMessage before handing off; a null item reaches renderMessage and is
        // skipped there.
        renderMessage(adapter, (RmMessage) item, pos, sizeOffset, args);
    }

    public void renderMessage(BaseCardAdapter adapter, RmMessage msgObj, int pos, int sizeOffset, String... args) {
        ClickUtils.logTrace("Bind system item");
        // A null message leaves both views untouched.
        if (msgObj != null) {
            try {
                Context context = itemView.getContext();
                RmMicModeUpdateSuccessChat msg = RmMicModeUpdateSuccessChat.parseFrom(msgObj.getData());
                // The name is HTML-escaped because the formatted string goes through
                // Html.fromHtml, so markup characters in a name show as plain text.
                String userName = TextUtils.htmlEncode(msg.getUser().getName());
                if (msg.getOpen()) {
                    messageText.setText(Html.fromHtml(String.format(context.getString(StringIds.user_mic_mode_open_notice), userName)));
                } else {
                    messageText.setText(Html.fromHtml(String.format(context.getString(StringIds.user_mic_mode_close_notice), userName)));
                }
                ImageLoader.loadKeyedUrl(context, msg.getUser().getAvatar(), avatarView);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                messageText.setText("");
            }
        }
    }
}
