/*
 * A ProgressBar that paints its own overlays after the default drawing. It draws a solid bar up to
 * a float percentage and a gradient strip just past the bar's end. The strip's alpha pulses while
 * flickering. It also draws thin marks at an indicator percentage and a stop percentage. The pulse
 * animator runs only while the view is attached, and each frame invalidates so onDraw repaints
 * with the new alpha. All percentages map to the width inside the horizontal padding.
 */
package com.pelvefen.masti.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import app.storage.ScreenMetrics;

/**
 * 闪烁进度条
 */
public class FlickerProgressBar extends ProgressBar
{
    // ---------------------------------------------------------------------------------------------
    // [字段成员]
    // ---------------------------------------------------------------------------------------------

    private float floatProgress;
    private ColorDrawable progressDrawable;

    private GradientDrawable flickerDrawable;
    private ValueAnimator flickerAnimator;

    private List<Object> markers;

    private int stopProgress;
    private ColorDrawable stopDrawable;
    /**
     * Width of the flicker strip, converted once when the class is first loaded.
     */
    private static final int FLICKER_WIDTH = ScreenMetrics.dpToPx(6f);

    private boolean flickering;
    private ColorDrawable indicatorDrawable;
    /**
     * Percent position of the indicator mark; 0 or below draws no mark.
     */
    private int indicatorProgress;

    // ---------------------------------------------------------------------------------------------
    // [构造函数]
    // ---------------------------------------------------------------------------------------------

    public FlickerProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlickerProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        int[] colors = new int[] { Color.parseColor("#99000000"), Color.parseColor("#ffc000") };
        // Two-colour gradient from left to right, drawn just past the end of the bar.
        flickerDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

        // 闪烁
        flickerAnimator = ValueAnimator.ofFloat(1f, 0f, 0f, 1f);
        // Alpha goes 1→0, holds at 0, then goes back to 1 over each 1000 ms cycle, repeating until
        // cancelled.
        flickerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flickerAnimator.setDuration(1000);
        flickerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (Float) animation.getAnimatedValue();
                // Scales 0..1 to 0..255; for example 0.5 becomes 127.
                flickerDrawable.setAlpha((int) (alpha * 255));
                invalidate();
            }
        });

        progressDrawable = new ColorDrawable(Color.parseColor("#ffc000"));

        markers = new ArrayList<>();

        indicatorDrawable = new ColorDrawable(Color.parseColor("#ffc000"));
        stopDrawable = new ColorDrawable(Color.parseColor("#21E6B2"));
    }

    // ---------------------------------------------------------------------------------------------
    // [重写函数]
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the infinite animator from invalidating
        // a view that is off screen.
        setFlickering(true);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        setFlickering(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 当前进度条进度
        // 根据百分比计算
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // Example: 10 px of padding on each side of a 320 px view gives an inner width of 300, and
        // floatProgress 40 puts the end at 10 + 120 = 130.
        int progress = left + (int) (floatProgress * width / 100f);

        // 有效进度条
        progressDrawable.setBounds(left, 0, progress, getHeight());
        progressDrawable.draw(canvas);

        if (flickering)
        {
            // 闪烁点
            flickerDrawable.setBounds(progress, 0, progress + FLICKER_WIDTH, getHeight());
            // The strip starts where the bar ends and is FLICKER_WIDTH wide, so near 100% it
            // reaches into the right padding.
            flickerDrawable.draw(canvas);
        }

        // 标记点
        if (markers.size() > 0)
        {
            markers.get(0);
            throw null;
        }

        // 绘制指示位置
        if (indicatorProgress > 0)
        {
            // Integer math; the mark is 2 dp wide and ends at its position. For example, 25% of a
            // 300 px inner width with 10 px left padding ends at 85.
            int indicatorProg = left + indicatorProgress * width / 100;
            indicatorDrawable.setBounds(indicatorProg - ScreenMetrics.dpToPx(2f), 0, indicatorProg,
                    getHeight());
            indicatorDrawable.draw(canvas);
        }

        // 绘制终点
        if (stopProgress > 0 && stopProgress != 100)
        {
            // A stop at 0 or 100 draws nothing, so the mark never sits at either end of the bar.
            int indicatorProg = left + stopProgress * width / 100;
            stopDrawable.setBounds(indicatorProg - ScreenMetrics.dpToPx(2f), 0, indicatorProg,
                    getHeight());
            stopDrawable.draw(canvas);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // [公共函数]
    // ---------------------------------------------------------------------------------------------

    public float getFloatProgress()
    {
        return floatProgress;
    }

    public void setFloatProgress(float progress)
    {
        this.floatProgress = progress;
        // The base ProgressBar gets the truncated whole percent, while onDraw uses the float, so
        // the painted bar moves between whole percents.
        this.setProgress((int) progress);
        invalidate();
    }

    public void setFlickering(boolean flickering)
    {
        // Returning early avoids restarting the animator when it is already running.
        if (this.flickering == flickering)
        {
            return;
        }

        if (flickering)
        {
            flickerAnimator.start();
        }
        else
        {
            flickerAnimator.cancel();
        }

        this.flickering = flickering;
        invalidate();
    }

    public void setIndicatorProgress(int progress)
    {
        indicatorProgress = progress;
    }

    public void setStopProgress(int stopProgress)
    {
        // Values above 100 are clamped to 100, which onDraw then skips; 0 and negative values also
        // draw no mark.
        this.stopProgress = stopProgress > 100 ? 100 : stopProgress;
    }
}
