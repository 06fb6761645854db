/*
 * Floats a list of comments up the right side of the layout, adding a new row every 2.2 seconds.
 * DanmaHandler drives the loop: each message calls addNextComment, which inflates a row, adds it
 * aligned right and starts a rise-and-fade animation that removes the row when done. The handler
 * then reposts itself while nextIndex is below maxIndex. startScroll posts the first message,
 * stopScroll drops pending messages without resetting the position, and clear resets everything.
 */
package com.pelvefen.masti.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.storage.ScreenMetrics;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ItemPostComment;
import com.prilelor.base.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalDanmaView extends RelativeLayout {
    /**
     * Runs once when three comments remain, and clear() drops it.
     */
    private Runnable finishCallback;
    private DanmaHandler handler = new DanmaHandler();
    /**
     * Upper bound on nextIndex; once it is reached, no more rows are added or scheduled.
     */
    private int maxIndex;
    /**
     * Index into comments of the next row to show, advanced on each add.
     */
    private int nextIndex;
    /**
     * startScroll does nothing unless this is true.
     */
    private boolean running;

    public VerticalDanmaView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Static hop the handler uses to add the next row.
     */
    static void tick(VerticalDanmaView verticalDanmaView) {
        verticalDanmaView.addNextComment();
    }

    private List<ItemPostComment> comments = new ArrayList<ItemPostComment>();

    private void addNextComment() {
        DanmaItem danmaItem;
        ItemPostComment comment;
        // Past the end: cancelling pending ticks stops the loop.
        if (this.nextIndex >= this.maxIndex) {
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        // notify the callback three items before the end
        if(finishCallback != null && this.nextIndex == this.maxIndex - 3) {
            // With maxIndex 10, this runs just before index 7 is added, leaving items 7, 8 and 9
            // to show.
            finishCallback.run();
        }
        danmaItem = new DanmaItem();
        comment = this.comments.get(this.nextIndex++);

        // Inflated without a parent, so addItemView supplies the layout params.
        View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_vertical_danma, null);

        TextView danma = itemView.findViewById(R.id.tv_danma_comment);
        ImageView userIco = itemView.findViewById(R.id.iv_danma_avatar);
        // The avatar is loaded only when the comment has a user; otherwise the image view keeps
        // its layout default.
        if (comment.apiCommentUser != null) {
            ImageLoadUtils.loadCroppedImage(getContext(), comment.apiCommentUser.uIco, userIco);
        }
        danmaItem.view = itemView;
        danma.setText(comment.comment);
        danmaItem.startY = this.getMeasuredHeight() - ScreenMetrics.dpToPx(26.0F);
        this.addItemView(danmaItem);
    }

    private void addItemView(DanmaItem danmaItem) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, which pins each row to the right edge.
        layoutParams.addRule(11);
        this.addView(danmaItem.view, layoutParams);
        this.animateItem(danmaItem);
    }

    private void animateItem(DanmaItem danmaItem) {
        // Rises linearly over 6 seconds, from the bottom (above the padding) to 26dp above the
        // top.
        Animator animator = ObjectAnimator.ofFloat(danmaItem.view, "translationY", new float[]{(float)(this.getMeasuredHeight() - this.getPaddingBottom()), (float)(- ScreenMetrics.dpToPx(26.0F))}).setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        // Four keyframes over 1500ms after a 3000ms delay: the row stays opaque until 4000ms,
        // fades to zero by 4500ms, then stays invisible until the rise ends.
        Animator alphaAnimator = ObjectAnimator.ofFloat(danmaItem.view, "alpha", new float[]{1.0f, 1.0f, 1.0f, 0.0f}).setDuration(1500);

        alphaAnimator.setStartDelay(3000);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{animator, alphaAnimator});
        animatorSet.start();
        // Removing each row when the set ends keeps the child count bounded; rows are added every
        // 2200ms and live 6000ms, so at most three are on screen at once.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                danmaItem.view.clearAnimation();
                VerticalDanmaView.this.removeView(danmaItem.view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

        });
    }

    /**
     * Resets to the empty state: drops the callback, comments, pending ticks and all rows, and
     * clears running.
     */
    public void clear() {
        this.finishCallback = null;
        this.nextIndex = 0;
        this.comments.clear();
        this.running = false;
        this.handler.removeCallbacksAndMessages(null);
        this.removeAllViews();
    }

    /**
     * Sends one immediate message; the handler schedules the rest.
     */
    public void startScroll() {
        if (this.comments.size() > 0 && this.running) {
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Leaves nextIndex and the rows in place, so a later startScroll continues with the next
     * comment; rows already animating finish on their own.
     */
    public void stopScroll() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public int getDanmaItemCount() {
        return this.comments.size();
    }

    public VerticalDanmaView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    /**
     * Each message adds a row and, while comments remain, reposts itself 2200ms later; the message
     * content is ignored.
     */
    class DanmaHandler
            extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            tick(VerticalDanmaView.this);
            if (VerticalDanmaView.this.nextIndex < VerticalDanmaView.this.maxIndex) {
                this.sendEmptyMessageDelayed(0, 2200);
            }
        }
    }

    public static class DanmaItem {
        public View view;
        public int startY;
    }
}
