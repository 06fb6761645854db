/*
 * Binds a tracker notice card. The text line is built from a left icon, the user's clickable name,
 * a follower notice string and a clickable right icon that invites the user to a position, all
 * laid on a bubble background loaded from a URL. The icons are decoded once per holder and turned
 * into inline images through Html.fromHtml with OffsetImageGetter, whose OffsetBitmapDrawable
 * draws them shifted vertically. The bubble image is downloaded, decoded on an io thread and
 * applied on the main thread. The URL stored as the bubble view's tag lets only the load for the
 * currently bound message change the background.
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmTrackerChat;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import resources.DrawableIds;
import resources.StringIds;
import resources.ViewIds;

public class TrackerChatHolder extends BaseCardItemViewHolder {
    private TextView contentText;
    /**
     * Decoded once in the constructor and reused for every bind.
     */
    private Bitmap rightIcon, leftIcon;
    private View bubbleView;

    public TrackerChatHolder(View itemView) {
        super(itemView);
        bubbleView = itemView.findViewById(ViewIds.contentBubble);
        contentText = itemView.findViewById(ViewIds.contentText);
        rightIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), DrawableIds.live_notice_icon);
        leftIcon = BitmapFactory.decodeResource(itemView.getContext().getResources(), DrawableIds.intro_page_release_headline_effect);
    }

    public void renderMessage(BaseCardAdapter adapter, RmMessage msgObj, int pos, int sizeOffset, String... args) {
        if (msgObj != null) {
            try {
                RmTrackerChat msg = RmTrackerChat.parseFrom(msgObj.getData());
                SpannableStringBuilder cs = new SpannableStringBuilder();
                // The src value is never read: the getter returns the held icon, here the left
                // one, drawn 2 dp higher.
                CharSequence s = Html.fromHtml("<img src='a'/>", new OffsetImageGetter(itemView.getContext(), leftIcon, -2), null);
                cs.append(s);
                cs.append("  ");
                SpannableStringBuilder ss = new SpannableStringBuilder();
                ss.append(msg.getName());
                // Tapping the name opens that user's info.
                ss.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.getUserInfo(msg.getUid(), "chat_item");
                        ClickUtils.disableTextHighlight(view);
                    }
                }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(0xFFFFB53C), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cs.append(ss);
                cs.append(" ");
                cs.append(itemView.getContext().getString(StringIds.msg_notice_follower));
                // The right icon is its own span, so the link covers only the image. A tap sends
                // an invite for the user with no specific position and shows a toast naming them.
                SpannableStringBuilder sss = (SpannableStringBuilder) Html.fromHtml("<img src='a'/>", new OffsetImageGetter(itemView.getContext(), rightIcon, 2), null);
                sss.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        RoomCommandHelper.sendInviteToPosition(msg.getUid(), RoomCommandHelper.noPosition, "new_user_tracker_chat");
                        ToastUtils.showShort(view.getContext(), String.format(view.getContext().getString(StringIds.user_mic_invited_messge), msg.getName()));
                    }
                }, 0, sss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cs.append("  ");
                cs.append(sss);
                contentText.setText(cs);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setLongClickable(false);
                String bubble = null;
                int dpi = itemView.getContext().getResources().getDisplayMetrics().densityDpi;
                // Screens above 320 dpi get the first background URL, all others the second.
                if (dpi > 320) {
                    bubble = msg.getBgUrl();
                } else {
                    bubble = msg.getBgUrl2();
                }
                if (!TextUtils.isEmpty(bubble)) {
                    ClickUtils.logDebug("BubbleDebug", "Bubble : " + bubble);
                    // The default bubble shows while loading, and the tag records which URL this
                    // bind wants.
                    bubbleView.setBackgroundResource(DrawableIds.tracker_bubble_default);
                    bubbleView.setTag(bubble);
                    String finalBubble = bubble;
                    ImageLoader.loadUrl(itemView.getContext(), bubble, new SimpleTarget() {
                        public void onFileReady(File file, Transition transition) {
                            // 只有当前绑定的气泡地址才会被应用
                            if (bubbleView.getTag() != null && bubbleView.getTag().equals(finalBubble)) {
                                // Decoding runs on an io thread and the result is applied on the
                                // main thread. Errors, including an IOException from opening the
                                // file, arrive in showFallback because defer turns exceptions
                                // thrown while building the source into an error.
                                Observable.defer(() -> decodeFile(file))
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(drawable -> applyDrawable(drawable), throwable -> showFallback(throwable));
                            }
                        }

                        @Override
                        public void onResourceReady(Object o, Transition transition) {
                            // The load delivers the downloaded file, so the resource is cast to
                            // File.
                            onFileReady((File) o, transition);
                        }

                        private void showFallback(Throwable throwable) {
                            // Checked again because decoding is asynchronous and the holder may
                            // have been rebound meanwhile; only the current URL may change the
                            // background.
                            if (!finalBubble.equals(getBubbleView(TrackerChatHolder.this).getTag())) return;
                            getBubbleView(TrackerChatHolder.this).setBackgroundResource(DrawableIds.tracker_bubble_default);
                        }

                        private void applyDrawable(Drawable drawable) {
                            if (!finalBubble.equals(getBubbleView(TrackerChatHolder.this).getTag())) return;
                            // A null drawable falls back to the default bubble.
                            if (drawable != null) {
                                getBubbleView(TrackerChatHolder.this).setBackground(drawable);
                            } else {
                                getBubbleView(TrackerChatHolder.this).setBackgroundResource(DrawableIds.tracker_bubble_default);
                            }
                        }

                        private ObservableSource<Drawable> decodeFile(File file) throws IOException {
                            FileInputStream is = new FileInputStream(file);
                            // Decodes the whole file at its full size and wraps it into a drawable
                            // using the application instance; the stream is closed after decoding.
                            Drawable d = ImageLoader.bitmapToDrawable(BitmapFactory.decodeStream(is), LiveVoiceApplication.getInstance());
                            is.close();
                            return Observable.just(d);
                        }
                    });
                } else {
                    // A fixed tag makes any pending load for an earlier URL fail its tag check, so
                    // that load cannot overwrite this default bubble.
                    bubbleView.setTag("TrackerNormalItem");
                    bubbleView.setBackgroundResource(DrawableIds.tracker_bubble_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales by separate x and y factors, newWidth/width and newHeight/height. Example: a 50 by 40
     * bitmap scaled to 100 by 40 gives factors 2.0 and 1.0, with filtering on.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Draws a separately set bitmap at x 0 and at y equal to offsetDp converted to pixels. A
     * negative offset lifts the image and a positive one lowers it within its bounds.
     */
    public class OffsetBitmapDrawable extends BitmapDrawable {
        private int offsetDp;
        private Bitmap bitmap;

        public OffsetBitmapDrawable(int offset) {
            offsetDp = offset;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (bitmap != null)
                canvas.drawBitmap(bitmap, 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), offsetDp), getPaint());
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public class OffsetImageGetter implements Html.ImageGetter {
        Context context;
        Bitmap icon;
        int offsetDp;

        public OffsetImageGetter(Context context, Bitmap iconBitmap, int o) {
            this.context = context;
            this.icon = iconBitmap;
            this.offsetDp = o;
        }

        @Override
        public Drawable getDrawable(String s) {
            // Level 1 selects the single child added for the range 1 to 1. The bounds, set to the
            // icon's size, decide how much room the inline image takes in the text. With no icon,
            // an empty drawable is returned.
            LevelListDrawable d = new LevelListDrawable();
            d.setLevel(1);
            if (icon != null) {
                OffsetBitmapDrawable offsetBitmapDrawable = new OffsetBitmapDrawable(offsetDp);
                // The target size equals the icon's own size, so both scale factors are 1.
                Bitmap bitmap = scaleBitmap(icon, icon.getWidth(), icon.getHeight());
                offsetBitmapDrawable.setBitmap(bitmap);
                d.addLevel(1, 1, offsetBitmapDrawable);
                d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            }
            return d;
        }
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int pos, int sizeOffset, String... args) {
        renderMessage(adapter, (RmMessage) item, pos, sizeOffset, args);
    }

    /**
     * Gives the anonymous load target the bubble view of the holder it was created in.
     */
    private static View getBubbleView(TrackerChatHolder holder) {
        return holder.bubbleView;
    }
}
