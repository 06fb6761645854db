/*
 * A radio button with two drawing modes. In dot mode it draws the normal button and then a small
 * red circle at a position worked out once, just past the right end of the text. Otherwise it
 * moves the left compound drawable so that, with CENTER gravity, the drawable and the text are
 * centred together. dotMode starts false, which selects the second path.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.storage.ScreenMetrics;

public class CusRadioButton extends AppCompatRadioButton {

    private boolean dotMode;
    private Paint dotPaint;
    private float dotRaduis;
    /**
     * -1 marks the dot position as not yet worked out; getXY fills it in once, and later calls
     * keep it.
     */
    private float dotX = -1, dotY = -1;


    public CusRadioButton(Context context) {
        super(context);
        dotPaint = new Paint();
    }

    public CusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint();
    }

    public CusRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint = new Paint();
    }

    public void getXY() {
        // Runs only in dot mode and before the first calculation, so a later change of text or
        // size does not move the dot.
        if (dotMode == true && dotX < 0) {
            int width = getWidth();
            if (width <= 0) {
                // Falls back to the measured width before the first layout.
                width = getMeasuredWidth();
            }
            Paint paint = getPaint();

            String text = getText().toString();
            float textWidth = paint.measureText(text);

            // Example: a width of 200 with text 80 wide gives deWidth 120, so the centred text
            // spans 60 to 140 and the dot centre is at 140 plus 2dp.
            float deWidth = width - textWidth;
            //  deWidth / 2 为Text左边到RadioButton未知的X轴坐标
            //  加上textWidth为Text的结束X轴坐标
            //  再加上2dp为小红点的圆心的X轴坐标

            dotX = width - deWidth / 2 + ScreenMetrics.dpToPx(2.0f);
            // The dot centre sits 6dp below the top, with a 3dp radius.
            dotY = ScreenMetrics.dpToPx(6.0f);
            dotRaduis = ScreenMetrics.dpToPx(3.0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dotMode == true) {
            super.onDraw(canvas);
            if (dotX < 0) {
                getXY();
            }
            // Drawn after super.onDraw so the dot is painted over the button.
            dotPaint.setColor(Color.RED);

            dotPaint.setStrokeJoin(Paint.Join.ROUND);
            dotPaint.setStrokeCap(Paint.Cap.ROUND);
            dotPaint.setStrokeWidth(1);
            canvas.drawCircle(dotX, dotY, dotRaduis, dotPaint);
        } else {
            Drawable[] drawables = getCompoundDrawables();
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Example: width 300, drawable 40 and text 100 give (300-40-100)/2 = 80, so the
                // drawable starts 80px in. Only an exact Gravity.CENTER matches; any other gravity
                // leaves it at 0.
                final int xPadding = (getGravity() == Gravity.CENTER ? (int) (getWidth() - drawableLeft.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2 : 0);
                // Bounds are set before super.onDraw, so the moved drawable is the one that gets
                // drawn.
                drawableLeft.setBounds(xPadding, 0, xPadding + drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            }
            super.onDraw(canvas);
        }
    }
}
