/*
 * A TextSwitcher that shows one entry at a time from a list, sliding each new line in from below
 * on a timer. Entries are exchange records, which load an icon asynchronously and splice it into
 * the text, or history records, which are built at once with coloured amounts and a local icon. If
 * both lists are filled, the exchange list wins. Call order matters: set style and max lines
 * before setAnimTime, which installs the view factory. Call setTextStillTime before resumeScroll,
 * because it creates the handler that resumeScroll posts to.
 */
package com.prilelor.livevoice.ui.view.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.prilelor.livevoice.model.bean.ItemTeenHistory;
import com.prilelor.livevoice.model.collectioncard.ExchangeInfo;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    /**
     * Passed to setTextSize(float), so it is in sp; padding is in pixels.
     */
    private float textSize = 15;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private int maxLines = 1;
    private Handler messageHandler;

    /**
     * Starts at -1 so the first tick increments it to 0 and shows the first entry.
     */
    private int currentIndex = -1;
    private ArrayList<ExchangeInfo> textList = new ArrayList<ExchangeInfo>();
    private ArrayList<ItemTeenHistory> teenTextList = new ArrayList<>();

    public interface OnItemClickListener {

    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void onTextClicked(View view) {
        int size = Math.max(teenTextList.size(), textList.size());
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
    }

    public void setStyle(float size, int padding, int textColor) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = textColor;
    }

    /**
     * 使文字继续滚动
     */
    public void resumeScroll() {
        // Message 2 posts message 0 with no delay, so scrolling restarts from the entry after the
        // last one shown, because currentIndex is kept.
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * 停止文字滚动
     */
    public void stopScroll() {
        if (messageHandler != null) {
            // Clearing every pending message ends the self-rescheduling loop in handleMessage.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * TextSwitcher 中添加 TextView
     */
    @Override
    public View makeView() {
        RobotoRegularTextView tv = new RobotoRegularTextView(context);
        tv.setGravity(Gravity.LEFT);
        tv.setMaxLines(maxLines);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setClickable(true);
        // Clicks reach onTextClicked through each of the two child views that the factory creates.
        tv.setOnClickListener(v -> VerticalScrollTextView.this.onTextClicked(v));
        return tv;
    }

    public void setAnimTime(long animDuration) {
        // setFactory builds both child views straight away through makeView, so any style set
        // after this call has no effect on them.
        setFactory(this);
        // The duration also serves as the vertical offset in pixels: with 300, the incoming line
        // starts 300 px below, and the outgoing line moves 300 px up over 300 ms.
        Animation animIn = new TranslateAnimation(0.0F, 0.0F, animDuration, 0.0F);
        animIn.setDuration(animDuration);
        animIn.setInterpolator(new AccelerateInterpolator());
        Animation animOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, -animDuration);
        animOut.setDuration(animDuration);
        animOut.setInterpolator(new AccelerateInterpolator());
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTeenTextList(List<ItemTeenHistory> data) {
        // Replacing the contents and resetting the index makes the next tick start from the first
        // new entry.
        teenTextList.clear();
        teenTextList.addAll(data);
        currentIndex = -1;
    }

    /**
     * 设置滚动的内容
     */
    public void setTextList(List<ExchangeInfo> data) {
        textList.clear();
        textList.addAll(data);
        currentIndex = -1;
    }

    /**
     * 设置每条文字的停留时间
     */
    public void setTextStillTime(final long stillTime) {
        messageHandler = new Handler() {

            @Override public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        // The exchange list is checked first, so history entries show only while
                        // it is empty.
                        if (textList.size() > 0) {
                            currentIndex++;
                            // The modulo wraps the index: with 3 entries, ticks 0, 1, 2, 3 show
                            // entries 0, 1, 2, 0.
                            setText(textList.get(currentIndex % textList.size()));
                        } else if (teenTextList.size() > 0) {
                            currentIndex++;
                            setText(teenTextList.get(currentIndex % teenTextList.size()));
                        }
                        // Reschedules even when both lists are empty, so data set later appears
                        // without restarting.
                        messageHandler.sendEmptyMessageDelayed(0, stillTime);
                        break;
                    case 1:
                        // Cancels pending advances but leaves the handler, so a later message 2
                        // resumes.
                        messageHandler.removeMessages(0);
                        break;

                    case 2:
                        messageHandler.sendEmptyMessageDelayed(0, 0);
                        break;
                }
            }
        };
    }

    private void setText(ExchangeInfo info) {
        // The icon is scaled to 12 dp square to sit inside a line of text.
        int standardSize = ScreenMetrics.dpToPx(context, 12);
        if (context != null) {
            // Returns without loading when CommonUtils reports the Activity dead, so Glide is not
            // started on it.
            if (context instanceof Activity && CommonUtils.isActivityDead((Activity) context)) {
                return;
            }
            Glide.with(context)
                    .asBitmap()
                    .load(info.getIcon())
                    .override(standardSize, standardSize).diskCacheStrategy(DiskCacheStrategy.DATA).into(
                            new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> transition) {
                                    // The text appears only once the bitmap is ready, and only if
                                    // the content holds the literal "icon". Only the text around
                                    // the first marker is kept: "A got icon x5" becomes "A got "
                                    // plus the image, then " x5".
                                    String[] parts = info.getContent().split("icon");
                                    if (parts != null && parts.length > 1) {
                                        SpannableStringBuilder builder = new SpannableStringBuilder();
                                        builder.append(parts[0].isEmpty() ? " " : parts[0]);
                                        // The image span covers the last character of the leading
                                        // part, so it replaces that character, or the placeholder
                                        // space when the part is empty.
                                        builder.setSpan(new CenteredImageSpan(
                                                        VerticalScrollTextView.this.context, bitmap),
                                                builder.length() - 1, builder.length(), 1);
                                        builder.append(parts[1]);
                                        VerticalScrollTextView.this.setText(builder);
                                    }
                                }
                            }
                    );
        }
    }

    private void setText(ItemTeenHistory info) {
        if (context != null) {
            if (context instanceof Activity && CommonUtils.isActivityDead((Activity) context)) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            String user = "" + info.userName;
            if (user.length() > 10) {
                // A 12-character name keeps its first 10 characters, followed by three dots.
                user = user.substring(0, 10) + "···";
            }
            builder.append(user);
            builder.append(" ");
            builder.append(context.getString(ResourceIds3.teenHistoryAmountLabel));
            builder.append(" ");
            String winMoneyStr = String.valueOf(info.winMoney);
            builder.append(winMoneyStr);
            // The span range is counted back from the end, so only the amount digits are coloured.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F5C850")),
                    builder.length() - winMoneyStr.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Two spaces are added; the image span replaces the second, leaving a gap before the
            // icon.
            builder.append("  ");
            builder.setSpan(new CenteredImageSpan(context,
                            BitmapFactory.decodeResource(getResources(), ResourceIds.amountIcon)), builder.length() - 1, builder.length(),
                    1);
            builder.append(" ");
            builder.append(context.getString(ResourceIds3.teenHistoryTimeLabel));
            builder.append(" ");
            builder.append(info.time);
            builder.append(", ");
            builder.append(context.getString(ResourceIds3.teenHistoryBonusLabel));
            builder.append(" ");
            builder.append(info.bonus);
            // Colours only the bonus text, using the same count-back-from-the-end method as the
            // amount.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F5C850")),
                    builder.length() - info.bonus.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("  ");
            builder.setSpan(new CenteredImageSpan(context,
                            BitmapFactory.decodeResource(getResources(), ResourceIds.amountIcon)), builder.length() - 1, builder.length(),
                    1);
            setText(builder);
        }
    }

    @Override public void setText(CharSequence text) {
        // The switcher holds two children; the hidden one gets the new text before showNext swaps
        // them with the slide animations.
        final TextView nextTextView = (TextView) getNextView();
        nextTextView.setText(text);
        // Lets any link spans in the text respond to taps.
        nextTextView.setMovementMethod(LinkMovementMethod.getInstance());
        showNext();
    }

}
