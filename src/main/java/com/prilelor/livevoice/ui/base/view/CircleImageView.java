/*
 * Clips an ImageView's drawing to the oval inscribed in its bounds, and can stroke a border ring
 * on top of it. onDraw sets the clip before the image is drawn and draws the ring afterwards, so
 * the ring sits over the image. setBorder only configures the shared stroke paint and switches the
 * ring on. A border is drawn only while round drawing is enabled.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public boolean drawRoundImg = true;
    private RectF imageRect = new RectF();
    private Path clipPath = new Path();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder = false;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int color, float border) {
        // The border argument is in dp and is scaled by screen density, so 2 at density 3 gives a
        // 6px stroke.
        float bordePx = getResources().getDisplayMetrics().density * border;
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(bordePx);
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawRoundImg) {
            clipPath.reset();
            int w = getWidth();
            int h = getHeight();
            imageRect.set(0, 0, w, h);
            clipPath.addOval(imageRect, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (drawRoundImg && hasBorder) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole ring
            // inside the oval clip. The rect is reused on every frame, so the inset is undone
            // afterwards.
            float borderWidth2 = strokePaint.getStrokeWidth() / 2;
            imageRect.inset(borderWidth2, borderWidth2);
            canvas.drawOval(imageRect, strokePaint);
            imageRect.inset(-borderWidth2, -borderWidth2);
        }
    }

    public void setDrawRoundImg(boolean roundImg) {
        this.drawRoundImg = roundImg;
    }
}
