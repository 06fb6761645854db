/*
 * Renders a gift chat line: the parsed gift message becomes the sender's name, a localized label,
 * the receiver's name, an inline gift icon and a " x count" suffix, all in one spannable set on
 * the text view. Each name is cut to 13 characters plus "..." when longer, and carries a click
 * span that opens that user's info and a colour span. bindItem is the entry point; it casts the
 * item and calls renderGift, which builds the icon through the inner GiftIconGetter. The icon
 * starts as an empty 24dp placeholder and is filled in when the image loader delivers the bitmap.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.resources.Strings;
import app.resources.ViewIds;

public class GiftCardHolder extends BaseCardItemViewHolder {
    /**
     * Found once by id in the constructor and reused for every bind of this holder.
     */
    private TextView messageView;

    public GiftCardHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ViewIds.chatText);
    }

    /**
     * Builds the text in this order: sender, label, receiver, a space, icon, count. Any exception
     * in parsing or building is only printed, so the view then keeps whatever text an earlier bind
     * set.
     */
    public void renderGift(BaseCardAdapter adapter, RmMessage message, int position, int listPosition, String... payloads) {
        try {
            final RmGiftMessage gift = RmGiftMessage.parseFrom(message.getData());

            String name = gift.getFromUser().getName();
            SpannableStringBuilder nameSpan = new SpannableStringBuilder();
            // Names over 13 characters are cut: a 20-character name becomes its first 13
            // characters plus "...", 16 in all; a name of exactly 13 characters stays whole.
            if (name.length() > 13) {
                nameSpan.append(name, 0, 13);
                nameSpan.append("...");
            } else {
                nameSpan.append(name, 0, name.length());
            }

            try {
                // Both spans cover only the name and are set before the label is appended, so the
                // label is neither clickable nor coloured. If setting them throws, the error is
                // printed, the name stays plain text and rendering goes on.
                nameSpan.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.showUserInfo(gift.getFromUser().getUid(), "chat_item");
                        CommonUtils.disableTextHighlight(view);
                    }
                }, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                nameSpan.setSpan(new ForegroundColorSpan(0xFFFE8B59), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {
                e.printStackTrace();
            }


            nameSpan.append(" " + itemView.getContext().getString(Strings.giftToLabel) + " ");

            String name1 = gift.getToUser().getName();
            SpannableStringBuilder nameSpan1 = new SpannableStringBuilder();
            // Same 13-character cut as the sender's name, applied to the receiver.
            if (name1.length() > 13) {
                nameSpan1.append(name1, 0, 13);
                nameSpan1.append("...");
            } else {
                nameSpan1.append(name1, 0, name1.length());
            }

            try {
                nameSpan1.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.showUserInfo(gift.getToUser().getUid(), "chat_item");
                        CommonUtils.disableTextHighlight(view);
                    }
                }, 0, nameSpan1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameSpan1.setSpan(new ForegroundColorSpan(0xFFFE8B59), 0, nameSpan1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Appending a spannable carries its spans along, so the receiver's click and colour
            // spans keep their range inside the combined text.
            nameSpan.append(nameSpan1);


            nameSpan.append(" ");

            // The tag's source string is only there to produce one image; the getter ignores it
            // and returns a drawable for the gift's icon URL, which ends up in an image span.
            Spanned giftSpan = Html.fromHtml("<img src='a'/>", new GiftIconGetter(itemView.getContext(), gift.getNtGiftGive().getIcon()), null);
            nameSpan.append(giftSpan);

            // The count is appended as plain text, so a count of 3 gives " x 3".
            nameSpan.append(" x " + gift.getNtGiftGive().getCount());

            messageView.setText(nameSpan);
            // The link movement method is what routes taps to the click spans on the two names.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int listPosition, String[] payloadsFlat) {
        // The cast happens outside any try, so an item that is not an RmMessage throws out of
        // bind.
        renderGift(adapter, (RmMessage) item, position, listPosition, payloadsFlat);
    }

    /**
     * Created per render with the view's context and the icon URL; as an inner class it reaches
     * the holder's itemView.
     */
    public class GiftIconGetter implements Html.ImageGetter {
        Context context;
        String iconUrl;

        public GiftIconGetter(Context context, String iconUrl) {
            this.context = context;
            this.iconUrl = iconUrl;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Drawable getDrawable(String source) {
            // A placeholder is returned at once so the text can be laid out before the image
            // arrives; its bounds fix the icon's on-screen size.
            final LevelListDrawable levelListDrawable = new LevelListDrawable();

            int sizeDp = 24;

            // One converted size is used for both width and height, giving a square icon area.
            int size = ScreenMetrics.dpToPx(itemView.getContext(), sizeDp);
            levelListDrawable.setBounds(0, 0, size, size);
            levelListDrawable.setLevel(1);

            // With a null URL no load starts and the placeholder stays empty.
            if (iconUrl != null) {
                ImageLoader.loadDrawableUrl(itemView.getContext(), iconUrl, new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The generic callback casts the resource to Bitmap and forwards it to the
                        // typed overload below.
                        onResourceReady((Bitmap) resource, transition);
                    }

                    public void onResourceReady(Bitmap bitmap, Transition transition) {
                        // The loaded bitmap becomes the drawable for level 1, the level already
                        // selected, and the item view is asked for a new layout pass.
                        if (bitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            levelListDrawable.addLevel(1, 1, drawable);
                            itemView.requestLayout();
                        }
                    }
                });
            }

            return levelListDrawable;
        }
    }
}
