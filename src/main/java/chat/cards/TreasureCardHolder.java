/*
 * Renders a treasure chat line: the user's name, cut to 13 characters plus "..." when longer and
 * made clickable and coloured, then a localized string, an inline reward icon and a second
 * localized string. bindItem casts the item and calls renderTreasure, which gets the icon from
 * TreasureIconGetter. The icon begins as an empty 24dp placeholder and is filled when the image
 * loader delivers the bitmap, after which a new layout pass is requested.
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

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmTreasureMessage;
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

public class TreasureCardHolder extends BaseCardItemViewHolder {
    /**
     * Found once by id in the constructor and reused for every bind.
     */
    private TextView messageView;

    public TreasureCardHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ViewIds.chatText);
    }

    public void renderTreasure(BaseCardAdapter adapter, RmMessage message, int position, int listPosition, String... payloads) {
        try {
            // Any exception, including a parse error, lands in the outer catch, and the text is
            // cleared for this bind.
            final RmTreasureMessage treasure = RmTreasureMessage.parseFrom(message.getData());

            String name = treasure.getUser().getName();
            SpannableStringBuilder nameSpan = new SpannableStringBuilder();
            // A 14-character name keeps its first 13 characters and gains "...", 16 in all; names
            // of 13 or fewer stay whole.
            if (name.length() > 13) {
                nameSpan.append(name, 0, 13);
                nameSpan.append("...");
            } else {
                nameSpan.append(name, 0, name.length());
            }

            try {
                // Both spans are set before any later text is appended, so they cover only the
                // name. If setting them throws, the error is printed and the name stays plain
                // text.
                nameSpan.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.showUserInfo(treasure.getUser().getUid(), "chat_item");
                        CommonUtils.disableTextHighlight(view);
                    }
                }, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameSpan.setSpan(new ForegroundColorSpan(0xFFFFB53C), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Spaces on both sides keep the localized text apart from the name and the icon.
            nameSpan.append(" " + itemView.getContext().getString(Strings.treasureBeforeIcon) + " ");

            // The tag's source string is ignored; the getter builds the drawable from the reward
            // icon URL.
            Spanned giftSpan = Html.fromHtml("<img src='a'/>", new TreasureIconGetter(itemView.getContext(), treasure.getRewardIcon()), null);
            nameSpan.append(giftSpan);
            nameSpan.append(" " + itemView.getContext().getString(Strings.treasureAfterIcon));



            messageView.setText(nameSpan);
            // The link movement method is what routes taps to the name's click span.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            messageView.setText("");
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int listPosition, String[] payloadsFlat) {
        // The cast happens outside the try, so an item that is not an RmMessage throws out of
        // bind.
        renderTreasure(adapter, (RmMessage) item, position, listPosition, payloadsFlat);
    }

    public class TreasureIconGetter implements Html.ImageGetter {
        Context context;
        String iconUrl;

        public TreasureIconGetter(Context context, String iconUrl) {
            this.context = context;
            this.iconUrl = iconUrl;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Drawable getDrawable(String source) {
            // A placeholder is returned at once so the text can be laid out before the image
            // arrives; its bounds fix the icon's size.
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
                        if (bitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            // The loaded bitmap becomes the drawable for level 1, the level
                            // already selected, and the item view is asked for a new layout pass.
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
