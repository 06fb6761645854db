/*
 * Clips an ImageView to a hexagon that is rebuilt from the current size on every draw, reusing one
 * lazily created Path.
 */
package com.prilelor.livevoice.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HexagonImageView extends ImageView {

    private Path hexPath;

    public HexagonImageView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonImageView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hexPath == null) hexPath = new Path();

        // L is half the width, and the top and bottom vertices sit at x = L. a is the inset of the
        // vertical sides. getWidth() / 2 is integer division, so an odd width loses half a pixel.
        // For example, a 100x100 view gives L = 50 and a = (100 - 86.6) / 2 ≈ 6.7.
        float L = getWidth() / 2;
        float a = ((float) getHeight() - (float) (Math.sqrt(3) * L)) / 2;
        float b = (float) (getHeight());

        hexPath.reset();
        hexPath.moveTo(L, 0);
        hexPath.lineTo(a, L / 2);
        hexPath.lineTo(a, (float) (L * 1.5));
        hexPath.lineTo(L, b);
        hexPath.lineTo(2 * L - a, (float) (L * 1.5));
        hexPath.lineTo(2 * L - a, L / 2);
        hexPath.lineTo(L, 0);

        hexPath.close();

        canvas.clipPath(hexPath);

        super.onDraw(canvas);
    }

}
