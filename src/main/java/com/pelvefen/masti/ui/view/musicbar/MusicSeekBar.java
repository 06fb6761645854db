/*
 * Seek-bar variant of the same stepped drawing: super.onDraw paints the normal seek bar, then
 * rounded bars, symmetric about the vertical centre, are laid over it and coloured by progress
 * fraction. Bars near the current position are painted transparent, which adds nothing to the
 * canvas, so whatever super.onDraw drew there stays uncovered. Attributes are read once at
 * construction, and each draw recomputes everything from getProgress and getMax.
 */
package com.pelvefen.masti.ui.view.musicbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.pelvefen.masti.R;

import app.storage.ScreenMetrics;

/**
 * 自定义的播放进度seekbar
 */
public class MusicSeekBar extends AppCompatSeekBar {
    private int progressColor = 0xffb18706;//进度点的颜色
    private int backgroundColor = 0xff000000;//背景颜色
    private int endMoreTime = 500;
    private float stepCount = 100;
    private int barHalfWidth = ScreenMetrics.dpToPx(0.5f);//进度条半宽
    /**
     * Half of each bar's height; unlike the half-width it is not taken from the attributes.
     */
    private int barHalfHeight = ScreenMetrics.dpToPx(1.67f);//进度条半高
    private long realDuration;

    private Paint paint;

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 获取相关属性配置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicBar);
            progressColor = typedArray.getColor(R.styleable.MusicBar_progressColor, 0xffb18706);
            backgroundColor = typedArray.getColor(R.styleable.MusicBar_backgroundColor, 0xff000000);
            barHalfWidth = typedArray.getDimensionPixelOffset(R.styleable.MusicBar_barHalfWidth,
                    ScreenMetrics.dpToPx(0.5f));
            stepCount = typedArray.getFloat(R.styleable.MusicBar_stepCount, 100);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 获取当前进度百分比
     */
    private float getScale() {
        float scale = 0;
        int maxProgress = getMax();
        // Without a positive maximum the fraction is 0, so the step 0 bar falls inside the
        // transparent window below.
        if (maxProgress > 0) {
            scale = (float) getProgress() / (float) maxProgress;
        }
        return scale;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float midY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int radius = ScreenMetrics.dpToPx(0.5f);
        // 画进度点
        for (float step = 0f; step < 1f; step += 1.0f / stepCount) {
            float x = (getWidth() - getPaddingLeft() - getPaddingRight()) * step + getPaddingLeft();
            if (getScale() > step) {
                paint.setColor(progressColor);
            } else {
                paint.setColor(backgroundColor);
            }
            // Any bar within one step of the fraction is cleared: with stepCount 100 and a
            // fraction of 0.305, the bars at about 0.30 and 0.31 both fall inside the 0.01 window
            // and leave no mark.
            if (Math.abs(getScale() - step) < (1.0f / stepCount)) {
                paint.setColor(Color.TRANSPARENT);
            }
            // The first bar starts at its centre instead of half a width to the left, so it is
            // half as wide and does not reach into the left padding.
            RectF stepRect = new RectF(step != 0f ? (x - barHalfWidth) : x,
                    midY - barHalfHeight,
                    x + barHalfWidth,
                    midY + barHalfHeight);
            canvas.drawRoundRect(stepRect, radius, radius, paint);
        }
    }

    public void setEndMoreTime(int endTime) {
        endMoreTime = endTime;
    }

    /**
     * Stores the duration and requests a redraw; the bar drawing itself reads only getProgress and
     * getMax.
     */
    public void setRealDuration(long duration) {
        realDuration = duration;
        invalidate();
    }
}
