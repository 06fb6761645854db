/*
 * Renders one chat card line from an RmChatMessage: a localized prefix, an optional tag image
 * fetched from a URL, a clickable and colored user name, and a localized suffix, all joined into
 * one spannable text on a single TextView. bindItem is the adapter entry point; it casts the item
 * and hands it to bindChatMessage, which parses the message's data bytes and builds the text.
 * TagImageGetter supplies the tag image to Html.fromHtml by returning an empty LevelListDrawable
 * at once and filling it later from the image loader's callback. An exception while parsing or
 * building blanks the text.
 */
package chat.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.base.view.BoldLinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ChatMessageHolder extends BaseCardItemViewHolder {
    private TextView messageText;

    public ChatMessageHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(ResourceIds2.messageText);
    }

    public void bindChatMessage(BaseCardAdapter adapter,
                             RmMessage message, int index, int total, String... extras) {
        try {
            // Parsing can throw; the catch then blanks the text so a reused holder does not keep
            // the previous card's line.
            RmChatMessage chatMessage = RmChatMessage.parseFrom(message.getData());

            SpannableStringBuilder sb = new SpannableStringBuilder();

            Context context = itemView.getContext();

            String halfL = this.itemView.getContext().getString(ResourceIds3.chatPrefix);

            sb.append(halfL);
            sb.append(" ");

            // The tag span is added only when the limits carry a non-empty tag URL; Html.fromHtml
            // turns the lone img tag into an image span whose drawable comes from TagImageGetter,
            // which ignores the src value.
            if (!TextUtils.isEmpty(chatMessage.getLimits().getTagUrl())){
                Spanned mainSpan = Html.fromHtml("<img src='a'/>", new TagImageGetter(itemView.getContext(), chatMessage.getLimits().getTagUrl()), null);
                sb.append(" ");
                sb.append(mainSpan);
                sb.append(" ");
            }
            // Long user names are cut to 13 characters
            String userName = chatMessage.getUserName();
            SpannableStringBuilder nameSb = new SpannableStringBuilder();
            // Example: a 20-character name becomes its first 13 characters plus "...", 16 in all;
            // a name of exactly 13 characters is kept whole.
            if(userName.length() > 13) {
                nameSb.append(userName, 0, 13);
                nameSb.append("...");
            }else
                nameSb.append(userName, 0, userName.length());

            // The flag passed to BoldLinkSpan is true when the sender's level is zero or more; a
            // tap requests that uid's user info with the source "chat_item" and then clears the
            // tap highlight on the widget.
            BoldLinkSpan linkSpan = new BoldLinkSpan(chatMessage.getLevel() >= 0) {
                @Override
                public void onClick(View widget) {
                    RoomCommandHelper.getUserInfo(chatMessage.getUid(), "chat_item");
                    CommonUtils.disableTextHighlight(widget);
                }
            };
            // Both spans cover the whole name, including any "...", so the ellipsis is clickable
            // and colored as well.
            nameSb.setSpan(linkSpan, 0, nameSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameSb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.userNameColor)), 0, nameSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(nameSb);
            sb.append(" ");
            sb.append(context.getString(ResourceIds3.chatSuffix));

            messageText.setText(sb);
            // LinkMovementMethod routes taps to the clickable span; without it the name would not
            // respond.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
            messageText.setText("");
        }
    }

    public class TagImageGetter implements Html.ImageGetter {
        Context context;
        String tagUrl;

        public TagImageGetter(Context context, String tagUrl) {
            this.context = context;
            this.tagUrl = tagUrl;
        }

        @Override
        public Drawable getDrawable(String source) {

            // The drawable must be returned before the image has loaded, so it starts empty; the
            // callback adds the image as level 1, sets its bounds, and requestLayout makes the row
            // measure again.
            LevelListDrawable d = new LevelListDrawable();

            if(tagUrl != null) {
                ImageLoader.loadKeyedUrlCallback(itemView.getContext(), tagUrl, new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The loader hands back an Object, so it is cast here and passed to the
                        // Drawable overload below.
                        onResourceReady((Drawable) resource, transition);
                    }

                    public void onResourceReady(Drawable resource, Transition transition) {
                        if(resource != null) {
                            // Scale the tag to 14dp high, keeping its aspect ratio
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            int bitmap_h = ScreenMetrics.dpToPx(context, 14.0F);
                            // Example: a 60x20 px image with 14dp equal to 42 px gets a width of
                            // 60*42/20 = 126 px; the integer division drops any remainder.
                            int bitmap_w = width * bitmap_h / height;
                            d.setBounds(0, 0, bitmap_w, bitmap_h);
                            d.setLevel(1);
                            d.addLevel(1, 1, resource);
                            itemView.requestLayout();
                        }
                    }
                });
            }

            return d;
        }
    }


    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int index, int total, String[] extras) {
        // The cast happens outside the try, so an item that is not an RmMessage throws from here
        // instead of blanking the text.
        bindChatMessage(adapter, (RmMessage) item, index, total, extras);
    }
}
