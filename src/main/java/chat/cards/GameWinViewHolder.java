/*
 * Renders a game-win notice as text in which the word "diamonds" is replaced by a diamond image,
 * followed by an arrow image. A tap on the line dispatches a room message event. bindItem casts
 * the row item to RmMessage and passes it to bindMessage, which parses the notice from the
 * message's data bytes. Both bitmaps are decoded once in the constructor and drawn through
 * WinImageGetter on every bind.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmGameWinNotice;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.event.model.RoomMessage;
import app.resources2.R;
import events.EventDispatcher;

public class GameWinViewHolder extends BaseCardItemViewHolder {

    private TextView messageView;
    private Bitmap icon;
    private Bitmap diamondIcon;

    public GameWinViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.game_win_message);
        icon = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.right_arrow);
        diamondIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.diamond);
    }

    private static void onWinNoticeClick(RmGameWinNotice notice, View view) {
        String label;
        // The notice's getMalacca flag picks which of two label strings goes into the payload.
        // Both labels are dispatched with the same first argument, 25L.
        if (notice.getMalacca()) {
            label = "Malacca_JoinBelraToItem";
        } else {
            label = "JoinBelraToItem";
        }
        EventDispatcher.getInstance().dispatch(RoomMessage.forPayloadText(25L, label));
    }

    public void bindMessage(BaseCardAdapter adapter, RmMessage rmMessage, int version, int position, String... extra) {
        RmGameWinNotice notice = null;
        if (rmMessage != null) {
            try {
                notice = RmGameWinNotice.parseFrom(rmMessage.getData());
                String info = notice.getMessage();
                // split without a limit drops trailing empty strings, so the word has to sit
                // inside the sentence. Example: "Won 500 diamonds today" gives ["Won 500 ", "
                // today"], and the image replaces the word. "Won 500 diamonds" gives ["Won 500 "]
                // (length 1), so the plain message is shown without a diamond image.
                String infos[] = info.split("diamonds");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (infos != null && infos.length == 2) {
                    // Two getters are built per bind: this one draws the diamond bitmap, and the
                    // one below draws the arrow.
                    Spanned img = Html.fromHtml("<img src='a'/>", new WinImageGetter(itemView.getContext(), diamondIcon), null);
                    spannableStringBuilder.append(infos[0]);
                    spannableStringBuilder.append(img);
                    spannableStringBuilder.append(" ").append(infos[1]);
                } else {
                    spannableStringBuilder.append(notice.getMessage());
                }
                Spanned img = Html.fromHtml("<img src='a'/>", new WinImageGetter(itemView.getContext(), icon), null);
                spannableStringBuilder.append(" ").append(img);
                messageView.setText(spannableStringBuilder);
                // Long clicks are turned off, and a tap on the whole view goes to onWinNoticeClick
                // with the notice from this bind.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLongClickable(false);
                RmGameWinNotice finalNotice = notice;
                messageView.setOnClickListener(v -> {
                            onWinNoticeClick(finalNotice, v);
                        }
                );
            } catch (Exception e) {
                // On any parse or formatting error the TextView is cleared, so it keeps no text or
                // listener from its previous bind.
                e.printStackTrace();
                messageView.setText("");
                messageView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int version, int position, String[] extra) {
        RmMessage rmMessage = (RmMessage) item;
        bindMessage(adapter, rmMessage, version, position, extra);
    }

    public class WinImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public WinImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returns the given bitmap for any source, shown at level 1 with bounds equal to its
            // pixel size. When the bitmap is null, the drawable is empty and no bounds are set.
            LevelListDrawable d = new LevelListDrawable();
            if (bitmap != null) {
                Drawable empty = new BitmapDrawable(context.getResources(), bitmap);
                d.addLevel(1, 1, empty);
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                d.setLevel(1);
            }
            return d;
        }
    }
}
