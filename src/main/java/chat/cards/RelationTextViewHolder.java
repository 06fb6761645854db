/*
 * Binds a relation notice row: the parsed message text is followed by a space and an inline button
 * image, the row is colored and given the chat background, and tapping it opens the local user's
 * profile. The button image is an HTML img span whose drawable comes from ButtonImageGetter. The
 * getter returns a fixed-size placeholder at once and fills it when the image loads, then asks for
 * a new layout so the text redraws.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmRelationTextChat;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.transition.Transition;

import chat.cards.ResourceReadyListener;

import resources.ResourceDrawables;
import app.resources2.ResourceIds;

import router.ActionRouter;

public class RelationTextViewHolder extends BaseCardItemViewHolder {
    private TextView messageText;
    public RelationTextViewHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(ResourceIds.tv_msg);
    }

    /**
     * The img source 'a' is only a placeholder, because ButtonImageGetter ignores its source
     * argument and loads the message's button image URL instead.
     */
    public void bindMessage(BaseCardAdapter adapter, RmMessage item, int position, int type, String... payloads) {
        RmRelationTextChat data = RoomCommandHelper.parseRmRelationTextChat(item);
        SpannableStringBuilder inlineBuilder = new SpannableStringBuilder();
        inlineBuilder.append(data.getMessage());
        inlineBuilder.append(" ");
        inlineBuilder.append(Html.fromHtml("<img src='a'/>", new ButtonImageGetter(itemView.getContext(), data.getBtnImg()), null));
        messageText.setText(inlineBuilder);
        // The text color comes straight from the message, with no fallback when it is 0.
        messageText.setTextColor(data.getTextColor());
        messageText.setBackgroundResource(ResourceDrawables.live_shape_rect_game_living_chat);
        itemView.setOnClickListener(v -> openUserPage(v));
    }

    /**
     * The route targets the profile page of the local user, not of the message author, and opens
     * its fourth tab (index 3). Any routing exception is printed rather than thrown.
     */
    private static void openUserPage(View v) {
        try {
            ActionRouter.startTarget(v.getContext(), "app://pkg/com.prilelor.mamu/com.prilelor.mamu.ui.activity.ActivityUserPage?userId=" + GeneralPreference.getFunId() + "&extra_user_page_from=relation_item&extra_tab_index=3", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int type, String[] payloads) {
        bindMessage(adapter, (RmMessage) item, position, type, payloads);
    }

    /**
     * As an inner class, the getter uses the enclosing holder's itemView for sizing and relayout,
     * so it must be created for a specific bound holder.
     */
    public class ButtonImageGetter implements Html.ImageGetter {
        Context context;
        String buttonImageUrl;

        public ButtonImageGetter(Context context, String buttonImageUrl) {
            this.context = context;
            this.buttonImageUrl = buttonImageUrl;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable htmlDrawable = new LevelListDrawable();
            // The bounds are fixed at 42x18 dp before any image exists, so the text reserves the
            // same space whether or not the button image loads.
            htmlDrawable.setBounds(0, 0, DensityUtils.dpToPx(itemView.getContext(), 42), DensityUtils.dpToPx(itemView.getContext(), 18));
            htmlDrawable.setLevel(1);
            if (buttonImageUrl != null) {
                ImageLoader.loadDrawableUrl(itemView.getContext(), buttonImageUrl, new ResourceReadyListener<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap drawableData, Transition transition) {
                        if (drawableData != null) {
                            Drawable drawable = new BitmapDrawable(context.getResources(), drawableData);
                            // The loaded bitmap is added at level 1, which the drawable was
                            // already set to, so it becomes the visible layer. requestLayout makes
                            // the TextView measure and draw again with the image in place.
                            htmlDrawable.addLevel(1, 1, drawable);
                            itemView.requestLayout();
                        }
                    }
                });
            }
            return htmlDrawable;
        }
    }
}
