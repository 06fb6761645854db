/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view before the
 * image is drawn. The corner radius comes from the roundRadius attribute, or 8dp when that is
 * absent, and can be changed later through setRoundDp. Clipping can be switched off with the
 * drawRoundImg flag.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilelor.livevoice.utils.ScreenMetrics;

import res.Styleable;

/**
 * 圆角图片
 */
public class RoundRectImageView extends ImageView {

    private float roundDp;

    public boolean drawRoundImg = true;

    private RectF rect = new RectF();
    private Path path = new Path();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Despite its name, roundDp holds pixels here: 8dp converted to pixels is the fallback
        // that the attribute overrides.
        roundDp = ScreenMetrics.dpToPx(getContext(), 8.0F);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundRectImageViewStyleable);
            roundDp = a.getDimensionPixelSize(Styleable.roundRadius, (int) roundDp);
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawRoundImg) {
            // The path is rebuilt on every draw from the current width and height, so a size
            // change is picked up without extra bookkeeping.
            path.reset();
            int w = getWidth();
            int h = getHeight();
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, roundDp, roundDp, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public void setDrawRoundImg(boolean drawRoundImg) {
        this.drawRoundImg = drawRoundImg;
    }

    /**
     * The value goes straight to addRoundRect as pixels, and invalidate makes the new radius show
     * up on the next draw.
     */
    public void setRoundDp(float roundDp) {
        this.roundDp = roundDp;
        invalidate();
    }
}
