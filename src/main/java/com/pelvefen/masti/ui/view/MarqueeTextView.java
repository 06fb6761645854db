/*
 * Draws one line of bold text repeated across its width and scrolls it left by animating the
 * view's own translationX. setText measures the text plus spacing as one repeat unit. It then
 * widens the view by that unit through a negative right margin, so a shifted copy covers the gap
 * that opens on the right. startScroll runs an endlessly restarting animator that moves the view
 * one unit per cycle; because neighbouring copies are identical, the jump back at each restart is
 * invisible. stopScroll cancels the animator, resets the offset and drops the animator, so the
 * next start builds a fresh one.
 */
package com.pelvefen.masti.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.pelvefen.masti.R;

public class MarqueeTextView extends View {
    private TextPaint textPaint;
    private int speed;
    private String text;
    private int spacing;
    private float textWidth;
    private float currentOffset;
    private float baseOffset;
    private boolean running;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        baseOffset = 0;
        currentOffset = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        // Speed is in pixels per second, since the duration is textWidth * 1000 / speed
        // milliseconds. The default 50 is used as raw pixels.
        speed = typedArray.getDimensionPixelSize(R.styleable.MarqueeTextView_speed, 50);
        int textColor = typedArray.getColor(R.styleable.MarqueeTextView_textColor, 0xffffffff);
        // The default 14 is returned as-is, so it means 14 px, not sp.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.MarqueeTextView_textSize, 14);
        spacing = typedArray.getDimensionPixelOffset(R.styleable.MarqueeTextView_spacing, 10);
        typedArray.recycle();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(interpolator == null ? new LinearInterpolator() : interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction runs from 0 to 1 each cycle. Example: with textWidth 200 and
                // baseOffset 0, a fraction of 0.25 gives an offset of -50, and a full cycle
                // reaches -200 before restarting at 0.
                float value = valueAnimator.getAnimatedFraction();
                currentOffset = baseOffset - value * textWidth;
                if (currentOffset < -textWidth) {
                    currentOffset += textWidth;
                }
				setTranslationX(currentOffset);
            }
        });
    }

    public void startScroll() {
        if (animator == null) {
            createAnimator();
        }
        // The animator is created before this check, and repeated calls while running change
        // nothing.
        if (running) {
            return;
        }
        running = true;
        // setText must come first so that textWidth is known. The duration is fixed here, so a
        // later setText changes the pace only after stopScroll and a new start. Example: textWidth
        // 250 and speed 50 give 5000 ms per cycle.
        animator.setDuration((long)(textWidth * 1000 / speed));
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            // Returns to the unshifted position so the next start begins from zero.
            baseOffset = currentOffset = 0;
			setTranslationX(0);
            // Dropping the animator makes the next startScroll build a new one, which picks up any
            // interpolator set in between.
            animator.removeAllUpdateListeners();
            animator = null;
        }
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text) && textWidth != 0) {
            // Tiles copies one unit apart until the view's width is covered. Example: width 500
            // and textWidth 200 draw at x = 0, 200 and 400.
            for (float x = 0; x < getWidth(); x += textWidth) {
                // Ascent is negative, so subtracting it puts the tops of the glyphs at the top
                // padding.
                canvas.drawText(text, x, getPaddingTop() - textPaint.ascent(), textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height fits exactly one line plus vertical padding. The width is taken from the spec
        // size whatever its mode.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Takes effect only when the next animator is created: on the first start, or after
     * stopScroll.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setText(String text) {
        this.text = text;
        textWidth = spacing + textPaint.measureText(text);
        // Requires FrameLayout.LayoutParams, so the view must already sit in a FrameLayout;
        // otherwise this cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams( );
        layoutParams.rightMargin = -(int) textWidth;
        setLayoutParams (layoutParams);
        invalidate();
    }
}
