/*
 * Sizes an image view from the screen rather than from its parent. Width is the screen width minus
 * a horizontal margin in dp, and height is that width divided by a ratio. Both values come from
 * XML attributes read once in the constructor.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelvefen.masti.R;

import app.storage.ScreenMetrics;

public class AspectRatioImageView extends AppCompatImageView {

    private int horizontalMargin;
    private float aspectRatio;

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // Read as a whole number of dp and converted to pixels in onMeasure.
        horizontalMargin = typedArray.getInt(R.styleable.AspectRatioImageView_horizontalMargin, 0);
        // Defaults to 3, so a 1080px-wide result gets a height of 360.
        aspectRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 3f);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; both sizes are forced with EXACTLY.
        int widthMode = MeasureSpec.EXACTLY;
        int width = ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(horizontalMargin);
        int heightMode = MeasureSpec.EXACTLY;
        int height = (int) (width / aspectRatio);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode) );
    }

}
