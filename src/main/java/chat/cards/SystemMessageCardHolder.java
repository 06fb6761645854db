/*
 * Renders a system chat line: the message text, then a space and a fixed icon decoded from
 * resources once per holder. bindItem casts the item and calls renderSystemMessage, which builds
 * the icon through SystemBitmapGetter. Tapping the line posts a room message event on the default
 * event dispatcher.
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

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmSystemMessage;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.event.model.RoomMessage;
import app.resources.Drawables;
import app.resources.ViewIds;
import events.EventDispatcher;

public class SystemMessageCardHolder extends BaseCardItemViewHolder {
    private TextView messageView;
    private Bitmap iconBitmap;

    public SystemMessageCardHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ViewIds.systemText);
        iconBitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), Drawables.systemMessageIcon);
    }

    /**
     * The view argument is unused; every tap posts the same event.
     */
    private static void trackWheelChanceClick(View view) {
        EventDispatcher.getDefault().post(RoomMessage.forPayloadText(26L, "GetWheelChanceItem"));
    }

    public void renderSystemMessage(BaseCardAdapter adapter, RmMessage message, int position, int listPosition, String... payloads) {
        // A null message leaves the view untouched, keeping its previous text and listener.
        if (message != null) {
            try {
                RmSystemMessage systemMessage = RmSystemMessage.parseFrom(message.getData());

                SpannableStringBuilder builder = new SpannableStringBuilder();

                builder.append(systemMessage.getMessage());

                Spanned namePlateSpan = Html.fromHtml("<img src='a'/>", new SystemBitmapGetter(itemView.getContext(), iconBitmap), null);

                builder.append(" ").append(namePlateSpan);

                messageView.setText(builder);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                // setMovementMethod makes the view long-clickable, so long-click is turned off
                // after it.
                messageView.setLongClickable(false);

                // Set on each bind, replacing the previous listener, so only one is active.
                messageView.setOnClickListener(v->{
                    trackWheelChanceClick(v);

                });

            } catch (Exception e) {
                // Any failure clears the text; a click listener from an earlier bind stays
                // attached.
                e.printStackTrace();
                messageView.setText("");
            }
        }
    }

    public class SystemBitmapGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public SystemBitmapGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Bounds and level are set only when the bitmap is present; a null bitmap yields an
            // empty drawable with zero bounds.
            final LevelListDrawable levelListDrawable = new LevelListDrawable();
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                levelListDrawable.addLevel(1, 1, bitmapDrawable);
                // Bounds use the bitmap's pixel size, so the icon takes the space of its decoded
                // size.
                levelListDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                levelListDrawable.setLevel(1);
            }
            return levelListDrawable;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int listPosition, String[] payloadsFlat) {
        renderSystemMessage(adapter, (RmMessage) item, position, listPosition, payloadsFlat);
    }
}
