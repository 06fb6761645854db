/*
 * Renders a chat card announcing a reward given to a user: bindItem forwards to renderReward,
 * which parses the message into a spannable line. The line holds the bundled reward icon, the
 * clickable coloured user name, a formatted message and a remote icon. For admin messages a
 * tappable admin icon follows that sends the user an invite to position; otherwise the admin's
 * name is formatted in as a second clickable name. BitmapIconGetter and UrlIconGetter supply the
 * inline images, each scaling through scaleBitmap and drawing through OffsetBitmapDrawable, which
 * paints its bitmap lowered by a dp offset.
 */
package chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmNewHeaderReward;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SpanFormatter;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class HeaderRewardViewHolder extends BaseCardItemViewHolder {

    private TextView messageView;
    private Bitmap adminIcon;
    private Bitmap rewardIcon;

    public HeaderRewardViewHolder(View itemView) {
        super(itemView);
        messageView = itemView.findViewById(ResourceIds2.header_reward_text);
        adminIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), ResourceIds.header_reward_admin_icon);
        rewardIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), ResourceIds.header_reward_icon);
    }

    /**
     * A null model renders nothing. Any parse or formatting error is printed and the view's text
     * is cleared.
     */
    public void renderReward(BaseCardAdapter adapter, RmMessage model, int position, int type, String... data) {
        if (model != null) {
            try {
                Context context = itemView.getContext();
                RmNewHeaderReward rmNewHeaderReward = RmNewHeaderReward.parseFrom(model.getData());
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Offset 0 keeps the leading reward icon level with the text; the admin icon later
                // uses 2dp and the remote icon 1dp.
                Spanned prefixIcon = Html.fromHtml("<img src='a'/>", new BitmapIconGetter(itemView.getContext(), rewardIcon, 0), null);
                ssb.append(prefixIcon);
                ssb.append("  ");
                SpannableStringBuilder spanName = new SpannableStringBuilder();
                spanName.append(rmNewHeaderReward.getName());
                // Tapping the name requests the rewarded user's profile, then clears the tap
                // highlight on the view.
                spanName.setSpan(new LinkSpan() {

                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.getUserInfo(rmNewHeaderReward.getUid(), "chat_item");
                        ClickUtils.disableTextHighlight(view);
                    }
                }, 0, spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The admin name in the non-admin branch gets the same colour.
                spanName.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB53C")), 0, spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spanned icon = Html.fromHtml("<img src='a'/>", new UrlIconGetter(itemView.getContext(), rmNewHeaderReward.getUrl()), null);
                SpannableStringBuilder ss = null;
                if (rmNewHeaderReward.getIsAdmin()) {
                    // The admin template receives the name span, the minute count and the remote
                    // icon in that order; the non-admin template below takes the admin name span
                    // as a fourth argument before the icon.
                    ssb.append(SpanFormatter.format(context.getString(ResourceIds3.header_reward_admin_message), spanName, rmNewHeaderReward.getMinute(), icon));
                    // The cast relies on fromHtml returning a SpannableStringBuilder so a span can
                    // be set on it; a ClassCastException would land in the catch and blank the
                    // card.
                    ss = (SpannableStringBuilder) Html.fromHtml("<img src='a'/>", new BitmapIconGetter(itemView.getContext(), adminIcon, 2), null);
                    ss.setSpan(new LinkSpan() {

                        @Override
                        public void onClick(View v) {
                            if (rmNewHeaderReward.getIsAdmin()) {
                                // Invites the rewarded user with noPosition and shows a toast
                                // built from the invite template and the user's name.
                                RoomCommandHelper.sendInviteToPosition(rmNewHeaderReward.getUid(), RoomCommandHelper.noPosition, "new_user_chat");
                                ToastUtils.showShort(v.getContext(), String.format(v.getContext().getString(ResourceIds3.header_reward_invite_toast), rmNewHeaderReward.getName()));
                            }
                        }
                    }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("  ");
                    ssb.append(ss);
                } else {
                    SpannableStringBuilder spanAdmin = new SpannableStringBuilder();
                    spanAdmin.append(rmNewHeaderReward.getAdminName());
                    spanAdmin.setSpan(new LinkSpan() {

                        @Override
                        public void onClick(View view) {
                            RoomCommandHelper.getUserInfo(rmNewHeaderReward.getAdminUid(), "chat_item");
                            ClickUtils.disableTextHighlight(view);
                        }
                    }, 0, spanAdmin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanAdmin.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB53C")), 0, spanAdmin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(SpanFormatter.format(context.getString(ResourceIds3.header_reward_message), spanName, rmNewHeaderReward.getMinute(), spanAdmin, icon));
                }


                // The movement method lets taps on the text reach the name and admin-icon spans'
                // onClick handlers.
                messageView.setText(ssb);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLongClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
                messageView.setText("");
            }
        }
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio can change: a 96x48 bitmap scaled to
     * 48x48 uses factors 0.5 and 1.0. Filtering is on. BitmapIconGetter passes the bitmap's own
     * size, so both factors are 1.0.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }


    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object item, int position, int subPosition, String[] extras) {
        // The cast runs outside renderReward's try, so an item that is not an RmMessage throws to
        // the caller.
        renderReward(baseCardAdapter, (RmMessage) item, position, subPosition, extras);
    }

    public class BitmapIconGetter implements Html.ImageGetter {
        Context context;
        Bitmap bitmap;
        /**
         * Passed to OffsetBitmapDrawable as the downward offset in dp, not used as a
         * LevelListDrawable level.
         */
        int level;

        public BitmapIconGetter(Context context, Bitmap imageId, int level) {
            this.context = context;
            this.bitmap = imageId;
            this.level = level;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            // setLevel comes before addLevel, and addLevel re-applies the current level, so the
            // added item is selected. Bounds use the source bitmap's pixel size; a null bitmap
            // leaves an empty drawable with no bounds.
            levelListDrawable.setLevel(1);
            if (bitmap != null) {
                OffsetBitmapDrawable bd = new OffsetBitmapDrawable(level);
                bd.setBitmap(scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()));
                levelListDrawable.addLevel(1, 1, bd);
                levelListDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            return levelListDrawable;
        }
    }


    public class UrlIconGetter implements Html.ImageGetter {
        Context context;
        String url;

        public UrlIconGetter(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            // The 18dp square bounds are fixed before loading so the line reserves the space. The
            // loaded bitmap is then scaled to exactly that many pixels whatever its shape, for
            // example 54x54 at a density of 3.
            int size = ScreenMetrics.dpToPx(itemView.getContext(), 18.0F);

            levelListDrawable.setBounds(0, 0, size, size);
            levelListDrawable.setLevel(1);
            if (url != null) {
                // The icon is filled in once the image has loaded
                ImageLoader.loadDrawableUrl(itemView.getContext(), url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Lowered by 1dp; requestLayout afterwards makes the view redraw with
                            // the icon in place.
                            OffsetBitmapDrawable bd = new OffsetBitmapDrawable(1);
                            bd.setBitmap(scaleBitmap(resource, size, size));
                            levelListDrawable.addLevel(1, 1, bd);
                            itemView.requestLayout();
                        }
                    }
                });
            }
            return levelListDrawable;
        }
    }

    // Draws its bitmap shifted down by the given number of dp
    public class OffsetBitmapDrawable extends BitmapDrawable {
        private int iconSize = 0;

        /**
         * The argument is stored as the dp offset; the no-argument BitmapDrawable constructor
         * leaves the superclass without a bitmap of its own.
         */
        public OffsetBitmapDrawable(int type) {
            this.iconSize = type;
        }

        @Override
        public void draw(Canvas canvas) {
            // With no bitmap in the superclass, super.draw paints nothing. The image comes from
            // the second call, which draws this class's bitmap at x 0 and y equal to the offset in
            // pixels, using the drawable's paint. An offset of 2 on a density-3 screen is 6px
            // down.
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), iconSize), getPaint());
            }
        }

        private Bitmap bitmap;

        /**
         * Until this is called, draw paints nothing.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
