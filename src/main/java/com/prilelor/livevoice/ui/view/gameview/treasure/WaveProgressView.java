/*
 * onDraw fills a closed path from the bottom corners up to a sine-shaped top edge at the progress
 * level, using a vertical LinearGradient that is built lazily and dropped when colours or size
 * change. While the bar is partly filled and shown, each draw advances phase and schedules the
 * next draw, which animates the wave.
 */
package com.prilelor.livevoice.ui.view.gameview.treasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar filled from the bottom up to progress / max, its top edge drawn as a moving
 * wave, coloured with a gradient from the first colour (top) to the second (bottom).
 */
public class WaveProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float max = 100f;
    private float progress;
    private int topColor = 0xFF2D6AFF;
    private int bottomColor = 0xFF0A1E5F;
    private float phase;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Zero or negative values fall back to 100, which keeps the division in onDraw defined.
        this.max = max > 0 ? max : 100f;
        invalidate();
    }

    public void setColors(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        paint.setShader(null);
        invalidate();
    }

    /** Clamped to 0..max. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || progress <= 0f) {
            return;
        }
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, 0, h, topColor, bottomColor, Shader.TileMode.CLAMP));
        }
        // Y of the fill's top, measured down from the view's top: height 200 with progress 25 of
        // 100 gives 200 - 50 = 150.
        float level = h - h * progress / max;
        // Wave height grows with the view but is capped at 8 px: height 200 gives 4 + 2 = 6, and
        // height 300 or more gives 8. A full bar gets 0, which makes a flat top.
        float amplitude = progress >= max ? 0f : Math.min(h * 0.02f + 2f, 8f);
        path.reset();
        path.moveTo(0, h);
        path.lineTo(0, level);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        // The loop ends when the bar is full, empty or hidden; any later invalidate starts it
        // again.
        if (amplitude > 0f && isShown()) {
            phase += 0.15f;
            postInvalidateDelayed(32);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(null);
    }
}
