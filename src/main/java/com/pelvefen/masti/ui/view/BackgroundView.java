/*
 * Draws a translucent overlay with a transparent circular hole. It fills the whole canvas with a
 * color, then clears a circle at a centre and radius given by attributes. The drawing happens in
 * an offscreen layer, so the clear cuts through the overlay only and not through what lies under
 * the view.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.pelvefen.masti.R;

public class BackgroundView extends View {
    private Paint paint = new Paint();
    private int holeX, holeY, holeRadius;
    private int color;

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the hole has radius 0 and color stays 0, so the overlay is fully
        // transparent.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);
        holeX = typedArray.getDimensionPixelOffset(R.styleable.BackgroundView_holeX, 0);
        holeY = typedArray.getDimensionPixelOffset(R.styleable.BackgroundView_holeY, 0);
        holeRadius = typedArray.getDimensionPixelOffset(R.styleable.BackgroundView_holeRadius, 0);
        // The default is black with alpha 0xcc, about 80% opaque.
        color = typedArray.getColor(R.styleable.BackgroundView_color, 0xcc000000);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);

        // CLEAR makes the covered pixels transparent inside the layer; the mode is reset
        // afterwards because the same Paint fills the rectangle on the next draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(holeX, holeY, holeRadius, paint);
        paint.setXfermode(null);

        // Draws the layer, hole included, onto the view's canvas.
        canvas.restoreToCount(layer);
    }

}
