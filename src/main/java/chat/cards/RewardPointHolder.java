/*
 * Binds a reward-point notice. The RmRewardPointNotice content is shown followed by a space and an
 * inline emoji image, and tapping the text launches the notice's action through ActionRouter. The
 * image comes from Html.fromHtml with a single img tag, whose drawable RewardImageGetter builds
 * from a placeholder bitmap. bindItem casts the adapter's item and forwards it to bindRewardPoint.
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
import com.prilelor.livevoice.net.message.RmRewardPointNotice;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import action.ActionRouter;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

/**
 * Holder for reward point messages.
 *
 */
public class RewardPointHolder extends BaseCardItemViewHolder {
    private TextView messageView;
    private Bitmap emojiBitmap;

    public RewardPointHolder(View v) {
        super(v);
        messageView = (TextView) v.findViewById(ResourceIds2.rewardMessageId);
        // Decoded once in the constructor and shared by every bind of this holder rather than
        // decoded per message.
        emojiBitmap = BitmapFactory.decodeResource(v.getContext().getResources(), ResourceIds.placeholderEmoji);
    }

    private static void openRewardAction(RmRewardPointNotice obj, View v) {
        // Reads the action and its fallback default action from the notice captured at bind time.
        ActionRouter.startTarget(v.getContext(), obj.getAction().getAction(), obj.getAction().getDefaultAction());
    }

    public void bindRewardPoint(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        if (object != null) {
            // Any failure, not only a parse error, is logged, and the view is cleared so it keeps
            // nothing it last showed.
            try {
                RmRewardPointNotice rewardPointNotice = RmRewardPointNotice.parseFrom(object.getData());
                
                SpannableStringBuilder spannable = new SpannableStringBuilder(rewardPointNotice.getContent());
                
                // Image span
                Spanned spanned = Html.fromHtml("<img src='a'/>", new RewardImageGetter(itemView.getContext(), emojiBitmap), null);
                
                spannable.append(" ");
                spannable.append(spanned);
                
                messageView.setText(spannable);
                // LinkMovementMethod makes clickable spans inside the content respond to taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLongClickable(false);
                
                messageView.setOnClickListener(v -> {
                    openRewardAction(rewardPointNotice, v);
                });
            } catch (Exception e) {
                e.printStackTrace();
                messageView.setText("");
                messageView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindRewardPoint(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }

    /**
     * Supplies one drawable per request, built from the bitmap handed in by the holder, whatever
     * source is asked for.
     */
    public class RewardImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public RewardImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            // With a bitmap, level range 1 to 1 holds it, setLevel(1) selects it and the bounds
            // match its size; a 48 by 48 bitmap gives bounds 0, 0, 48, 48. Without a bitmap the
            // drawable has no level and no bounds set, so it draws nothing.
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
