/*
 * Outlines Roboto-BlackItalic text by calling the superclass onDraw twice per frame and swapping
 * the paint style and text colour between the passes. A flag silences invalidate during the swap,
 * because setTextColor would otherwise ask for a new frame from inside drawing.
 */
package com.prilelor.uikit.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.prilelor.uikit.R;

/**
 * A Roboto text view whose letters carry an outline: the text is drawn once stroked in the stroke
 * colour (StrokeRobotoConfig_strokeColor, or the one given to updateStroke), then filled on top.
 */
public class StrokeRobotoCustomTextView extends RobotoBlackItalicTextView {

    private int strokeColor;
    private float strokeWidth;
    private boolean drawingStroke;

    public StrokeRobotoCustomTextView(Context context) {
        this(context, null);
    }

    public StrokeRobotoCustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeRobotoCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline is 3 dp in pixels: at density 2.0 it is 6 px. Only half of it falls outside
        // the glyph edge, because the fill pass covers the inner half.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeRobotoConfig);
            strokeColor = a.getColor(R.styleable.StrokeRobotoConfig_strokeColor, 0);
            a.recycle();
        }
    }

    public void updateStroke(int color) {
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke colour of 0, the value when the attribute is absent or attrs is null, means no
        // outline pass at all.
        if (strokeColor != 0) {
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            // Set before any colour change, so the invalidate calls that setTextColor makes while
            // drawing are dropped.
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            // Restoring the saved ColorStateList brings back the state-dependent fill colours
            // before the normal pass.
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
