/*
 * Image span that draws its bitmap vertically centred on the text line rather than sitting on the
 * baseline.
 */
package com.prilelor.livevoice.ui.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, final Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x,
                     final int top, final int y, final int bottom, final Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The sum (baseline+descent)+(baseline+ascent) is twice the line's centre. For example, y
        // 100, ascent -20 and descent 5 give 185, which halves to 92; subtracting half of a
        // 30px-high image puts its top at 77, so the image is centred on 92.
        int transY1 = y + fm.descent + y + fm.ascent;
        int transY2 = transY1 / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY2);
        b.draw(canvas);
        canvas.restore();
    }
}
