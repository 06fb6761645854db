/*
 * A radio button that does one of two things. With the dot flag on, it paints a small red dot just
 * past the top-right of its label. Otherwise it shifts its left compound drawable so that the
 * drawable and the text are centred together when gravity is CENTER. The dot position is computed
 * once, on the first draw that shows the dot, and then cached.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.prilelor.livevoice.utils.ScreenMetrics;

public class CusRadioButton extends AppCompatRadioButton {
    /**
     * A value of -1 marks the dot position as not yet computed. getXY only fills it in while it is
     * negative.
     */
    private float dotX = -1;
    private float dotY = -1;
    private float dotRadius;
    private Paint dotPaint = new Paint();
    private boolean showDot;

    public CusRadioButton(Context context) {
        super(context);
    }

    public CusRadioButton(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRadioButton(Context context,
                          AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void getXY() {
        if (showDot && dotX < 0) {
            int width = getWidth();
            if (width <= 0) width = getMeasuredWidth();
            float textWidth = getPaint().measureText(getText().toString());
            // This assumes the text is centred, so the text's right edge is the width minus half
            // the free space, and the dot sits 2dp beyond it. For example, width 200 and text 100
            // gives 200 - 50 = 150px, plus 2dp.
            dotX = width - (width - textWidth) / 2 + ScreenMetrics.dpToPx(getContext(), 2f);
            dotY = ScreenMetrics.dpToPx(getContext(), 6f);
            dotRadius = ScreenMetrics.dpToPx(getContext(), 3f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showDot) {
            super.onDraw(canvas);
            if (dotX < 0) getXY();

            dotPaint.setColor(Color.RED);
            dotPaint.setStrokeJoin(Paint.Join.ROUND);
            dotPaint.setStrokeCap(Paint.Cap.ROUND);
            dotPaint.setStrokeWidth(1f);
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
        } else {
            // Index 0 is the left drawable. Its bounds start at x=0 unless gravity is exactly
            // CENTER, in which case half the leftover width becomes the offset. For example, width
            // 300, a drawable of 40 and text of 100 gives an offset of 80.
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                int layoutWidth = 0;
                if (getGravity() == Gravity.CENTER) {
                    float textWidth = getPaint().measureText(getText().toString());
                    layoutWidth = (int) (getWidth() - drawable.getIntrinsicWidth() - textWidth);
                    layoutWidth /= 2;
                }
                drawable.setBounds(layoutWidth, 0, layoutWidth + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            super.onDraw(canvas);
        }
    }
}
