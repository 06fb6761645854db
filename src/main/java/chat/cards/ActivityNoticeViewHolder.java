/*
 * Renders an activity notice chat card: bindItem hands the raw message to bindNotice, which parses
 * it, builds a spannable line and sets a click on the whole text that calls openNoticeAction. If
 * the notice text contains the split marker exactly once, a remote reward image from
 * UrlLevelGetter is spliced in where the marker sat. A bundled icon, decoded once per holder in
 * the constructor and drawn through BitmapLevelGetter, always ends the line. The click reports a
 * usage event and picks between the notice's Android action and default action by activity type
 * and, for family activities, by the viewer's family role.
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

import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.ActivityType;
import com.prilelor.livevoice.net.message.NtFamily;
import com.prilelor.livevoice.net.message.RmH5ActivityNotice;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds;

import action.ActionRouter;

public class ActivityNoticeViewHolder extends BaseCardItemViewHolder {

    private TextView messageView;
    private Bitmap rewardIcon;

    public ActivityNoticeViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ResourceIds2.activity_notice_text);
        rewardIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), ResourceIds.activity_notice_icon);

    }

    /**
     * Does nothing when the notice has no action or no Android action. The usage report is sent
     * before the family check, so it goes out even when nothing opens. For family activities with
     * no family, nothing opens. Roles 1 to 3 pass the action as both arguments, and any other role
     * passes the default action as both. Other activity types pass the action and the default
     * action together.
     */
    private static void openNoticeAction(RmH5ActivityNotice rmH5ActivityNotice, View view) {
        if (rmH5ActivityNotice.getAction() != null && rmH5ActivityNotice.getAction().getAndroid() != null) {
            UsageApiImpl.get().report(view.getContext(),"event_activity_item_click", rmH5ActivityNotice.getUsage());
            if(rmH5ActivityNotice.getActivityType() == ActivityType.FAMILY_ACTIVITY) {
                NtFamily family = RoomState2.getInstance().getRoomUser().getUser().getFamily();
                if(family != null){
                    if(family.getMineRole() > 0 && family.getMineRole() < 4){
                    ActionRouter.startTarget(view.getContext(), rmH5ActivityNotice.getAction().getAndroid().getAction(),
                            rmH5ActivityNotice.getAction().getAndroid().getAction());
                }else{
                    ActionRouter.startTarget(view.getContext(), rmH5ActivityNotice.getAction().getAndroid().getDefaultAction(),
                            rmH5ActivityNotice.getAction().getAndroid().getDefaultAction());
                }}
            }else {
                ActionRouter.startTarget(view.getContext(), rmH5ActivityNotice.getAction().getAndroid().getAction(),
                        rmH5ActivityNotice.getAction().getAndroid().getDefaultAction());
            }
        }
    }

    /**
     * Position, type and data are unused. Example: "Join H5ACTIVITYKEY now" splits into "Join "
     * and " now", giving "Join ", remote icon, space, " now", space, bundled icon. A message with
     * no marker, two markers, or the marker at its very end is shown unchanged with the marker
     * left in. In the last case split drops the trailing empty part, so the count is one.
     */
    public void bindNotice(BaseCardAdapter baseCardAdapter, RmMessage model, int position, int type, String... data) {
        if (model != null) {
            try {
                RmH5ActivityNotice rmActivityNotice = RmH5ActivityNotice.parseFrom(model.getData());
                // The message marks where the reward icon goes with "H5ACTIVITYKEY"
                String[] hardCode = rmActivityNotice.getMessage().split("H5ACTIVITYKEY");
                SpannableStringBuilder spanBuild = new SpannableStringBuilder();
                if (hardCode == null || hardCode.length != 2) {
                    spanBuild.append(rmActivityNotice.getMessage());
                } else {
                    // The single img tag makes fromHtml ask the getter for exactly one drawable;
                    // neither getter reads the source value.
                    Spanned icon = Html.fromHtml("<img src='a'/>", new UrlLevelGetter(itemView.getContext(), rmActivityNotice.getRewardIcon()), null);
                    spanBuild.append(hardCode[0]);
                    spanBuild.append(icon);
                    spanBuild.append(" ");
                    spanBuild.append(hardCode[1]);
                }
                Spanned interacteIcon = Html.fromHtml("<img src='a'/>", new BitmapLevelGetter(itemView.getContext(), rewardIcon), null);
                spanBuild.append(" ");
                spanBuild.append(interacteIcon);
                messageView.setText(spanBuild);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLongClickable(false);
                messageView.setOnClickListener(view -> openNoticeAction(rmActivityNotice, view));
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing both the text and the listener keeps a recycled holder from showing or
                // opening the previous notice after a failed parse.
                messageView.setText("");
                messageView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object item, int position, int subPosition, String[] extras) {
        // The cast runs before bindNotice's try, so an item that is not an RmMessage throws
        // ClassCastException to the caller instead of blanking the card.
        bindNotice(baseCardAdapter, (RmMessage) item, position, subPosition, extras);
    }

    public class UrlLevelGetter implements Html.ImageGetter {
        Context context;
        String url;

        public UrlLevelGetter(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();

            // The 24dp square bounds are set before loading, so the line reserves the icon's space
            // while the empty drawable draws nothing. Level 1 is selected up front;
            // LevelListDrawable.addLevel re-applies the current level, so the item added in the
            // callback shows without another setLevel call, and requestLayout then redraws the
            // text.
            int size = ScreenMetrics.dpToPx(itemView.getContext(), 24.0F);

            levelListDrawable.setBounds(0, 0, size, size);
            levelListDrawable.setLevel(1);
            if (url != null) {
                ImageLoader.loadDrawableUrl(itemView.getContext(), url, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            BitmapDrawable bitdrawable = new BitmapDrawable(context.getResources(), resource);
                            levelListDrawable.addLevel(1, 1, bitdrawable);
                            itemView.requestLayout();
                        }
                    }
                });
            }

            return levelListDrawable;
        }
    }

    public class BitmapLevelGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;

        public BitmapLevelGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Bounds use the bitmap's pixel size, not dp; a null bitmap leaves an empty drawable
            // with zero bounds that takes no space.
            LevelListDrawable levelListDrawable = new LevelListDrawable();

            if (bitmap != null) {
                BitmapDrawable bitdrawable = new BitmapDrawable(context.getResources(), bitmap);
                levelListDrawable.addLevel(1, 1, bitdrawable);
                levelListDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                levelListDrawable.setLevel(1);
            }

            return levelListDrawable;
        }
    }


}
