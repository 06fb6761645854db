/*
 * Renders a game-in-room notice as one line of text: the sender's name as a tappable white link,
 * the notice sentence around it, and a trailing arrow image. A tap on the line sends a game
 * command chosen by the notice's game type. bindItem casts the row item and hands it to
 * bindMessage. bindMessage parses the notice from the message's data bytes and prefers a localized
 * sentence that matches the app language. The arrow bitmap is decoded once in the constructor and
 * reused on every bind.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmGameInRoomNotice;
import com.prilelor.livevoice.net.message.RmGameNoticeLangMsg;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.R;

public class GameInRoomViewHolder extends BaseCardItemViewHolder {

    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    /**
     * Decoded once per holder and passed to each InRoomImageGetter. If decoding returns null, the
     * arrow drawable comes out empty.
     */
    private Bitmap icon;
    private TextView messageView;

    public GameInRoomViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(R.id.game_in_room_message);
        icon = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.right_arrow);

        firstLabel = itemView.getContext().getString(R.string.send_game_first);
        secondLabel = itemView.getContext().getString(R.string.send_game_second);
        thirdLabel = itemView.getContext().getString(R.string.send_game_third);
    }

    private static void onGameInRoomClick(RmGameInRoomNotice notice, View view) {
        // Game types 0 and 1 each send a different command, and any other type makes the tap do
        // nothing. Type 1 reads the current room's id when the tap happens, not at bind time.
        if (notice.getGameType() == 0) {
            RoomCommandHelper.sendGameInRoom(notice.getGameId(), 0);
        } else if (notice.getGameType() == 1) {
            RoomCommandHelper.sendAgoraGameRequest(VoiceRoomState.getInstance().getRoom().getId(), notice.getGameId());
        }
    }

    public void bindMessage(BaseCardAdapter adapter, RmMessage rmMessage, int version, int position, String... extra) {
        if (rmMessage != null) {
            try {
                final RmGameInRoomNotice notice = RmGameInRoomNotice.parseFrom(rmMessage.getData());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableStringBuilder nameBuilder = new SpannableStringBuilder(notice.getFromUser().getName());
                // Only the name range is a link. Tapping it requests that user's info with the
                // source tag "chat_item".
                nameBuilder.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.getUserInfo(notice.getFromUser().getUid(), "chat_item");
                    }
                }, 0, nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, nameBuilder.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String info = notice.getMessage();
                // "USER_NAME" marks where the name goes. "USER_NAME started Ludo" gives ["", "
                // started Ludo"] (length 2). A placeholder at the very end also gives length 2,
                // because the limit -1 keeps trailing empty strings.
                String infos[] = info.split("USER_NAME", -1);
                // Checks the localized variants in order and takes the first whose language equals
                // the selected app language ("en" is passed to that lookup). When none matches,
                // the split of the default message stays in use.
                if (notice.getLangMsgList() != null && notice.getLangMsgList().size() > 0) {
                    for (RmGameNoticeLangMsg mes : notice.getLangMsgList()) {
                        if (mes.getLang().equals(GeneralPreference.getSelectAppLanguage("en"))) {
                            infos = mes.getMsg().split("USER_NAME", -1);
                            break;
                        }
                    }
                }
                // Exactly one placeholder puts the name in its place. Example: "Join USER_NAME
                // now" gives ["Join ", " now"], so the text becomes "Join " + name + " " + " now".
                // No placeholder, or two of them, falls back to the name, a space and the default
                // message, even when a localized variant was chosen above.
                if (infos != null && infos.length == 2) {
                    spannableStringBuilder.append(infos[0]);
                    spannableStringBuilder.append(nameBuilder);
                    spannableStringBuilder.append(" ").append(infos[1]);
                } else {
                    spannableStringBuilder.append(nameBuilder);
                    spannableStringBuilder.append(" ").append(notice.getMessage());
                }

                // The getter ignores the src value. fromHtml turns the tag into an image span
                // drawn with the arrow bitmap.
                Spanned img = Html.fromHtml("<img src='a'/>", new InRoomImageGetter(itemView.getContext(), icon), null);
                spannableStringBuilder.append(" ").append(img);

                messageView.setText(spannableStringBuilder);
                // LinkMovementMethod lets the LinkSpan on the name receive taps, and long clicks
                // on the view are turned off.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLongClickable(false);
                RmGameInRoomNotice finalNotice = notice;
                // Click handler for the whole view. It is set on every bind, so a recycled view
                // acts on the current notice.
                messageView.setOnClickListener(v -> {
                    onGameInRoomClick(finalNotice, v);
                });
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                // On a parse or formatting failure the row is blanked and its click handler
                // removed. A recycled view then shows nothing left over from an earlier bind.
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

    public class InRoomImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public InRoomImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returns the same bitmap for any source. Level 1 is set so the LevelListDrawable
            // shows the bitmap, with bounds equal to the bitmap's pixel size. A null bitmap gives
            // an empty drawable with no bounds set.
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
