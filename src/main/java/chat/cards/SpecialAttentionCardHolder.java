/*
 * Renders a special-attention notice: a fixed system icon, two spaces, then a localized format
 * string filled with the user's name and the inviting user's name, each clickable and coloured.
 * The icon bitmap is decoded from resources once per holder and, on each bind, ScaledImageGetter
 * wraps it in a ScaledBitmapDrawable inside a level-list drawable. bindItem casts the item and
 * calls renderSpecialAttention. scaleBitmap and ScaledBitmapDrawable serve only that icon path.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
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

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.NtSpecialAttentionUser;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SpanFormatter;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources.Drawables;
import app.resources.Strings;
import app.resources.ViewIds;

public class SpecialAttentionCardHolder extends BaseCardItemViewHolder {
    private TextView messageView;
    /**
     * Decoded once in the constructor and shared by every bind; BitmapFactory returns null when
     * the resource can't be decoded, and the getter then yields an empty drawable.
     */
    private Bitmap iconBitmap;

    public SpecialAttentionCardHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ViewIds.chatText);
        iconBitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), Drawables.room_system_notice_message);
    }

    /**
     * Only a protobuf parse failure is caught, and it clears the text; any other runtime exception
     * leaves this method.
     */
    public void renderSpecialAttention(BaseCardAdapter adapter, RmMessage message, int position, int listPosition, String... payloads) {
        try {
            Context context = itemView.getContext();

            final NtSpecialAttentionUser specialUser = NtSpecialAttentionUser.parseFrom(message.getData());
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // The size argument becomes the drawable's vertical draw offset in dp; here it is 0.
            Spanned iconSpan = Html.fromHtml("<img src='a'/>", new ScaledImageGetter(itemView.getContext(), iconBitmap, 0), null);
            builder.append(iconSpan);
            builder.append("  ");


            // Full names are used here, with no 13-character cut.
            SpannableStringBuilder userSpan = new SpannableStringBuilder(specialUser.getUserName());
            // Each span covers only its own name; the click opens that user's info and then clears
            // the text highlight on the tapped view.
            userSpan.setSpan(new LinkSpan() {
                @Override
                public void onClick(View view) {
                    RoomCommandHelper.showUserInfo(specialUser.getUid(), "chat_item");
                    CommonUtils.disableTextHighlight(view);
                }
            }, 0, userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userSpan.setSpan(new ForegroundColorSpan(0xFFFFB53C), 0, userSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder inviteUserSpan = new SpannableStringBuilder(specialUser.getInviteUserName());
            inviteUserSpan.setSpan(new LinkSpan() {
                @Override
                public void onClick(View view) {
                    RoomCommandHelper.showUserInfo(specialUser.getInviteUid(), "chat_item");
                    CommonUtils.disableTextHighlight(view);
                }
            }, 0, inviteUserSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteUserSpan.setSpan(new ForegroundColorSpan(0xFFFFB53C), 0, inviteUserSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The two spannables are the format arguments in order: the user first, the inviting
            // user second.
            builder.append(SpanFormatter.format(context.getString(Strings.specialAttentionFormat), new Object[]{userSpan, inviteUserSpan}));

            messageView.setText(builder);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            // setMovementMethod switches the view to clickable and long-clickable, so long-click
            // is turned off after it; setting it earlier would be undone.
            messageView.setLongClickable(false);


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            messageView.setText("");
        }
    }

    /**
     * Turns the holder's bitmap into a level-list drawable; the source string from the image tag
     * is ignored.
     */
    public class ScaledImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;
        int size;

        public ScaledImageGetter(Context context, Bitmap bitmap, int size) {
            this.context = context;
            this.bitmap = bitmap;
            this.size = size;
        }

        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable levelListDrawable = new LevelListDrawable();
            // Level 1 is selected before any level is added; with a null bitmap the drawable stays
            // empty with zero bounds.
            levelListDrawable.setLevel(1);
            if (bitmap != null) {
                ScaledBitmapDrawable bitmapDrawable = new ScaledBitmapDrawable(size);
                // scaleBitmap gets the bitmap's own width and height, so both scale factors are
                // 1.0 and the copy keeps the original size.
                bitmapDrawable.setBitmap(scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()));
                levelListDrawable.addLevel(1, 1, bitmapDrawable);
                // Bounds are the bitmap's pixel size, which sets the space the icon takes in the
                // line.
                levelListDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }

            return levelListDrawable;
        }
    }

    /**
     * Returns a new bitmap scaled by newWidth/width and newHeight/height, with filtering on; for
     * example, 200x100 to 100x100 gives factors 0.5 and 1.0.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth(); // bitmap的实际宽度
        int height = bitmap.getHeight(); // bitmap的实际高度

        Matrix matrix = new Matrix();
        // 计算比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 按自己想要的大小设置比例
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建经过缩放的bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Draws its own bitmap field rather than the superclass's bitmap, shifted down by sizeDp
     * converted to pixels.
     */
    public class ScaledBitmapDrawable extends BitmapDrawable {
        private Bitmap bitmap;
        private int sizeDp;
        public ScaledBitmapDrawable(int sizeDp) {
            super();
            this.sizeDp = sizeDp;
        }

        @Override
        public void draw(Canvas canvas) {
            // The no-argument super constructor leaves the superclass without a bitmap, so all
            // visible drawing comes from the drawBitmap call below.
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), sizeDp), getPaint());
            }
        }

        public void setBitmap(Bitmap bm) {
            this.bitmap = bm;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int listPosition, String[] payloadsFlat) {
        // The cast happens outside any try, so an item that is not an RmMessage throws out of
        // bind.
        renderSpecialAttention(adapter, (RmMessage) item, position, listPosition, payloadsFlat);
    }
}
