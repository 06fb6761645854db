/*
 * Renders an H5 game-win notice as one clickable line: the notice text, a reward icon loaded from
 * a URL placed where a marker splits the text, and a coin icon at the end. The coin bitmap is
 * decoded once in the constructor and reused by every bind. bindItem casts the item and delegates
 * to bindGameWin, which parses the data, builds the spannable text, and sets a click listener that
 * posts a hint RoomMessage with the notice's new game id on the EventBus. H5GameUrlImageGetter
 * fills a fixed 24dp square once its URL loads; H5GameBitmapImageGetter wraps a ready bitmap at
 * its own pixel size.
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

import com.prilelor.livevoice.net.message.RmH5GameWinNotice;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import events.EventBus;
import app.event.model.RoomMessage;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class H5GameWinHolder extends BaseCardItemViewHolder {
    private TextView messageText;
    /**
     * Decoded once per holder; if decoding yields null, the end getter returns an empty drawable.
     */
    private Bitmap coinIcon;

    public H5GameWinHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(ResourceIds2.gameMessageText);
        coinIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(),
                ResourceIds.coinIcon);
    }

    private static void onGameClick(RmH5GameWinNotice notice, View v){
        // The hint carries the notice's new game id with the source "gametext"; whatever listens
        // on the shared EventBus acts on it.
        EventBus.getInstance().post(RoomMessage.forHint(notice.getNewGameId(), "gametext"));
    }

    public void bindGameWin(BaseCardAdapter adapter,
                             RmMessage message, int index, int total, String... extras) {

        // A null message returns before parsing, and no view is changed.
        if (message == null) {
            return;
        }

        try {
            RmH5GameWinNotice notice = RmH5GameWinNotice.parseFrom(message.getData());

            // The reward icon goes where the H5GAMEKEY marker splits the message
            String[] texts = notice.getMessage().split("H5GAMEKEY");

            SpannableStringBuilder sb = new SpannableStringBuilder();

            // Example: "You won H5GAMEKEY today" splits into "You won " and " today", and the
            // reward icon plus a space goes between them. With no marker or with two markers the
            // length is not 2, and since split drops trailing empty strings, a marker at the very
            // end also falls to the plain-message branch.
            if (texts != null && texts.length == 2) {
                Spanned mainSpan = Html.fromHtml("<img src='a'/>", new H5GameUrlImageGetter(itemView.getContext(), notice.getRewardIcon()), null);
                sb.append(texts[0]);
                sb.append(mainSpan);
                sb.append(" ");
                sb.append(texts[1]);
            } else {
                sb.append(notice.getMessage());
            }

            // The coin icon follows a space in both branches.
            Spanned endSpan = Html.fromHtml("<img src='a'/>", new H5GameBitmapImageGetter(itemView.getContext(), coinIcon), null);
            sb.append(" ");
            sb.append(endSpan);

            messageText.setText(sb);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            // Long press is disabled, so a tap anywhere on the text reaches the click listener
            // below.
            messageText.setLongClickable(false);

            messageText.setOnClickListener(v -> {
                onGameClick(notice, v);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            messageText.setText("");
            // The listener is cleared as well, so a failed bind cannot post the previous notice's
            // game id.
            messageText.setOnClickListener(null);
        }
    }

    public class H5GameUrlImageGetter implements Html.ImageGetter {

        Context context;
        String url;

        public H5GameUrlImageGetter(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public Drawable getDrawable(String source) {

            LevelListDrawable d = new LevelListDrawable();
            int bitmap_w = ScreenMetrics.dpToPx(itemView.getContext(), 24.0f);
            // The bounds are set before loading, so the span reserves a 24dp square before the
            // image arrives.
            d.setBounds(0, 0, bitmap_w, bitmap_w);
            // The level is set to 1 ahead of time, so the child added later for level 1 is the one
            // drawn.
            d.setLevel(1);

            if (url != null) {
                ImageLoader.loadDrawableUrl(itemView.getContext(), url, new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The loader delivers an Object, which is cast to Bitmap for the overload
                        // below.
                        onResourceReady((Bitmap) resource, transition);
                    }

                    public void onResourceReady(Bitmap resource, Transition transition) {
                        if (resource != null) {
                            BitmapDrawable bitmap = new BitmapDrawable(context.getResources(), resource);
                            d.addLevel(1, 1, bitmap);
                            // requestLayout makes the text measure again once the reward image is
                            // in place.
                            itemView.requestLayout();
                        }
                    }
                });
            }

            return d;
        }
    }

    public class H5GameBitmapImageGetter implements Html.ImageGetter {

        Context context;
        Bitmap bitmap;

        public H5GameBitmapImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {

            LevelListDrawable d = new LevelListDrawable();


            if (bitmap != null) {
                d.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                // The bounds equal the bitmap's pixel size, so the coin is drawn at its decoded
                // size.
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                d.setLevel(1);
            }
            return d;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int index, int total, String[] extras) {
        // Adapter entry point; the cast to RmMessage runs outside the try.
        bindGameWin(adapter, (RmMessage) item, index, total, extras);
    }
}
