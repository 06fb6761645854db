/*
 * Clips the canvas to an oval inscribed in the view bounds before the normal image drawing, but
 * only while drawRoundImg is set. A square view therefore shows a circle.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class RoundImageView extends ImageView {
    /**
     * 是否启用圆角
     */
    public boolean drawRoundImg = true;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reused on every draw so that onDraw allocates no new objects.
     */
    private RectF bounds = new RectF();
    private Path clipPath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        if(drawRoundImg){
            //重置Path
            clipPath.reset();
            //获得宽高
            int width = getWidth();
            int height = getHeight();

            //生成Path
            bounds.set(0,0,width,height);
            // 向Path中添加圆
            clipPath.addOval(bounds, Path.Direction.CW);

            //按照Path裁剪画布
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    /**
     * No invalidate is called, so the change shows on the next redraw.
     */
    public void setDrawRoundImg(boolean draw){
        this.drawRoundImg=draw;
    }
}
