/*
 * Renders a special-attention invite row: an icon, two spaces, then a localized sentence in which
 * the inviter's name is a colored, tappable link. The constructor decodes the icon bitmap once per
 * holder. Each bind feeds it through Html.fromHtml with the inner ImageGetter, which wraps a
 * scaled copy in an OffsetBitmapDrawable held by a LevelListDrawable. Tapping the name requests
 * that user's info by uid.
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
import com.prilelor.livevoice.net.message.NtSpecialAttentionInvite;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SpanFormatter;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 *
 * 特别关注邀请显示
 */

public class SpecialInviteHolder  extends BaseCardItemViewHolder {
    private TextView messageView;
    /**
     * Decoded once per holder and reused by every bind. If decoding yields null, ImageGetter
     * returns an empty drawable and no icon shows.
     */
    private Bitmap iconBitmap ;
    public SpecialInviteHolder(View itemView) {
        super(itemView);
        messageView = (TextView) itemView.findViewById(ResourceIds2.messageView);
        iconBitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), ResourceIds.inviteIcon );
    }

    public void bindSpecialInvite(BaseCardAdapter baseAdapter, final RmMessage message, int modelPosition, int adapterPosition, String... payloads) {
        try {
            final Context context = itemView.getContext() ;
            // A payload that fails to parse skips all building below, and the catch clears the
            // line.
            final NtSpecialAttentionInvite invite = NtSpecialAttentionInvite.parseFrom(message.getData());
            SpannableStringBuilder invitText = new SpannableStringBuilder() ;
            // The img tag only makes Html.fromHtml create an image span. ImageGetter ignores the
            // src value and always supplies iconBitmap, and an offset of 0 draws it at the top of
            // its bounds.
            Spanned spanned = Html.fromHtml("<img src='a'/>", new ImageGetter(itemView.getContext(), iconBitmap, 0), null);
            invitText.append(spanned) ;
            invitText.append("  ");

            SpannableStringBuilder nameST = new SpannableStringBuilder();
            nameST.append(invite.getUserName());

            // The link spans the whole name. On tap it asks for the inviter's info by uid, then
            // clears the tap highlight on the view.
            nameST.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    RoomCommandHelper.getUserInfo(invite.getUid(), "chat_item");
                    CommonUtils.disableTextHighlight(widget);
                }
            }, 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameST.setSpan(new ForegroundColorSpan(0xFFFFB53C), 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The template from specialInviteText receives the spanned name as its format
            // argument, and the result is appended after the icon and spaces.
            invitText.append(SpanFormatter.format(context.getString(ResourceIds3.specialInviteText), nameST)) ;

            messageView.setText(invitText);
            // Without LinkMovementMethod, the TextView does not deliver taps to the clickable span
            // on the name.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setLongClickable(false);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            messageView.setText("");
        }
    }

    /**
     * Builds a new bitmap using separate horizontal and vertical factors. For example, 100x50
     * scaled to 50x50 gives factors 0.5 and 1.0. ImageGetter passes the bitmap's own size, so both
     * factors are 1.0 and the size is unchanged.
     */
    public Bitmap scaleBitmap(Bitmap bmp, int dst_w, int dst_h) {
        int src_w = bmp.getWidth();
        int src_h = bmp.getHeight();
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        Bitmap dstbmp = Bitmap.createBitmap(bmp, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }

    /**
     * Keeps its bitmap in its own field rather than BitmapDrawable's, and draws it itself at x 0
     * and a vertical offset given in dp.
     */
    public class OffsetBitmapDrawable extends BitmapDrawable{
        private int offsetY = 0 ;
        private Bitmap bitmap ;

        public OffsetBitmapDrawable(int y) {
            super() ;
            offsetY = y ;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if(bitmap != null){
                // The offset is converted from dp to pixels on every draw using the application
                // instance. The paint comes from BitmapDrawable, so alpha or color filters set on
                // this drawable apply to the bitmap.
                canvas.drawBitmap(bitmap, 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), offsetY), getPaint());
            }
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Supplies the same bitmap for every image tag, whatever its source string.
     */
    public class ImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;
        int offsetY = 0;
        public ImageGetter(Context context, Bitmap bitmap, int offsetY) {
            this.context = context;
            this.bitmap = bitmap;
            this.offsetY = offsetY;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable d = new LevelListDrawable();
            // The child is registered below for the level range 1..1, matching this level, so it
            // is the child selected for display.
            d.setLevel(1);
            if (bitmap != null) {
                OffsetBitmapDrawable bitmapDrawable = new OffsetBitmapDrawable(offsetY) ;
                bitmapDrawable.setBitmap(scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()));

                d.addLevel(1, 1, bitmapDrawable);
                // The bounds use the bitmap's pixel size, so the image span reserves exactly that
                // space. With no bitmap the bounds stay empty and the icon takes no room.
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            return d;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter baseAdapter, Object item, int modelPosition, int adapterPosition, String... payloads) {
        // The adapter must pass an RmMessage here; other item types fail the cast.
        bindSpecialInvite(baseAdapter, (RmMessage) item, modelPosition, adapterPosition, payloads);
    }
}
