/*
 * Forces a FrameLayout to a whole-number aspect ratio by rewriting its measure specs. One side is
 * taken from the parent's spec and the other is derived from it. The ratio is parsed from a "w:h"
 * string attribute and the mode from an integer attribute; both can also be set later, and each
 * setter requests a layout. With mode 0, or when the spec of the side being kept is UNSPECIFIED,
 * the parent's specs pass through unchanged.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvefen.masti.R;

public class AutoAspectFrameLayout extends FrameLayout {
    private int autoAspectMode = 0;
    private int aspectWidth = 1;
    private int aspectHeight = 1;

    public AutoAspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoAspectFrameLayout, 0, 0);
        int autoAspect = typedArray.getInt(R.styleable.AutoAspectFrameLayout_autoAspect, 0);
        String aspectRatio = typedArray.getString(R.styleable.AutoAspectFrameLayout_aspectRatio);
        int aspectW = 1, aspectH = 1;
        if (aspectRatio != null) {
            // A part that is missing or not an integer leaves its side at 1: "16" alone gives 16:1
            // and "a:9" gives 1:9.
            String[] ratios = aspectRatio.split(":");
            try {
                aspectW = Integer.valueOf(ratios[0]);
            } catch (Exception e) {
            }
            try {
                aspectH = Integer.valueOf(ratios[1]);
            } catch (Exception e) {
            }
        }
        typedArray.recycle();

        setAspectRatio(aspectW, aspectH);
        setAutoAspect(autoAspect);
    }

    public void setAspectRatio(int w, int h) {
        aspectWidth = w;
        aspectHeight = h;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Mode 1 keeps the given height and derives the width: h=900 with 16:9 gives 16*900/9 =
        // 1600.
        if (autoAspectMode == 1 && hMode != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            // Multiplying before dividing keeps integer division from losing the ratio's fraction
            // early.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(aspectWidth * h / aspectHeight, MeasureSpec.EXACTLY);
        } else if (autoAspectMode == 2 && wMode != MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(aspectHeight * w / aspectWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoAspect(int mode) {
        autoAspectMode = mode;

        requestLayout();
    }
}
