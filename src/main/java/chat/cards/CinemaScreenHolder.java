/*
 * Binds a cinema public-screen chat card. It parses an RmCinemaPublicScreenMessage from the
 * RmMessage data, loads its icon into the image view and writes a joined or left line naming the
 * user. The line comes from a format string resource filled with the HTML-escaped name and
 * rendered through Html.fromHtml. bindItem is the adapter entry point and forwards a cast
 * RmMessage to bindCinemaScreen.
 */
package chat.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.RmCinemaPublicScreenMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 * Tin nhắn màn hình chung của rạp chiếu phim
 *
 */
public class CinemaScreenHolder extends BaseCardItemViewHolder {
    private ImageView iconView;
    private TextView messageView;

    public CinemaScreenHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(ResourceIds2.cinemaIconId);
        messageView = (TextView) itemView.findViewById(ResourceIds2.messageViewId);
    }

    public void bindCinemaScreen(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        CommonUtils.logTrace("Bind system item");
        if (object != null) {
            try {
                Context context = itemView.getContext();
                RmCinemaPublicScreenMessage cinemaPublicScreenMessage = RmCinemaPublicScreenMessage.parseFrom(object.getData());
                ImageLoader.loadKeyedUrl(context, cinemaPublicScreenMessage.getIcon(), iconView);
                // Escaping first makes characters such as < and & in the name show literally. A
                // name "<b>Jo</b>" becomes "&lt;b&gt;Jo&lt;/b&gt;" and is displayed as typed
                // rather than in bold, while markup in the resource string itself is still
                // rendered.
                String userName = TextUtils.htmlEncode(cinemaPublicScreenMessage.getUserName());
                // Type 1 selects the joined text and type 0 the left text. Any other value sets no
                // text, so the view keeps what the holder showed before.
                if (cinemaPublicScreenMessage.getType() == 1) {
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.cinemaJoined), userName)));
                } else if (cinemaPublicScreenMessage.getType() == 0) {
                    messageView.setText(Html.fromHtml(String.format(context.getString(ResourceIds3.cinemaLeft), userName)));
                }
            } catch (InvalidProtocolBufferException e) {
                // A bad payload is logged and the card is left empty.
                e.printStackTrace();
                iconView.setImageDrawable(null);
                messageView.setText("");
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindCinemaScreen(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }
}
