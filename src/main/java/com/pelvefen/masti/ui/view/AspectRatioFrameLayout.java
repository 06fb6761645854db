/*
 * Measures the FrameLayout normally, then, if a positive target width/height ratio is set,
 * measures it again at exact sizes so its shape matches that ratio. The resize mode sets how those
 * sizes are chosen. It comes from the resizeMode XML attribute or setResizeMode; the ratio comes
 * only from setAspectRatio. Both setters request a layout only when the value actually changes.
 * Each measure pass also hands the target and measured ratios to a PendingLayout runnable, which
 * posts itself at most once until it runs.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvefen.masti.R;

/**
 * A {@link FrameLayout} that resizes itself to match a specified aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {
    /**
     * Listener type accepted by {@link #setAspectRatioListener}; it receives no callbacks.
     */
    public interface AspectRatioListener {
    }
    /**
     * Shared by every measure pass; its pending flag keeps at most one post in the queue at a
     * time.
     */
    private final PendingLayout layoutRunner;

    /** The {@link android.widget.FrameLayout} will not resize itself if the fractional difference
     * between its default aspect ratio and the target aspect ratio is smaller than this threshold. */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * The specified resize mode.
     */
    private int resizeMode = 0;

    /**
     * Target width/height ratio; the default 0, or any negative value, makes onMeasure keep the
     * normal size.
     */
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        if(attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout,0,0);
            try{
                // Gives 0 when the attribute is absent, which is the fit-inside mode of onMeasure.
                resizeMode = a.getInt(R.styleable.AspectRatioFrameLayout_resizeMode, 0);
            }finally {
                a.recycle();
            }
        }
        layoutRunner = new PendingLayout();
    }

    public int getResizeMode(){
        return resizeMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        if(aspectRatio<=0){
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a measured 1000x500 gives 2.0, and a target of 1.5 then gives a deformation of
        // 1.5/2.0 - 1 = -0.25.
        float viewAspectRatio = (float) width/height;
        float aspectDeformation =  aspectRatio/viewAspectRatio - 1;
        // Within 1% the measured size is kept and no second measure pass runs.
        if(Math.abs(aspectDeformation)<=MAX_ASPECT_RATIO_DEFORMATION_FRACTION){
            layoutRunner.schedule(aspectRatio, viewAspectRatio, false);
            return;
        }
        switch (resizeMode){
            // fit inside the measured size
            case 0:
                // Positive deformation means the target is wider than the measured box, so width
                // is kept and height shrinks: 1000x500 with ratio 4 gives height 250. Otherwise
                // height is kept: with ratio 1.5, width becomes 750.
                if(aspectDeformation>0){
                    height = (int) (width/aspectRatio);
                }else {
                    width = (int) (height*aspectRatio);
                }
                break;
            // keep the width
            case 1:
                height = (int)(width/aspectRatio);
                break;
            // keep the height
            case 2:
                width = (int) (height*aspectRatio);
                break;
            // cover the measured size
            case 4:
                // Makes the opposite choice to mode 0 and grows one side so the box covers the
                // measured size: 1000x500 with ratio 1.5 keeps the width and gives height 666
                // after truncation.
                if(aspectDeformation>0){
                    width = (int) (height*aspectRatio);
                }else {
                    height = (int) (width/aspectRatio);
                }
                break;
            // Any other mode value, including 3, keeps the measured size but still measures again
            // with EXACTLY specs.
            default:
                break;
        }
        layoutRunner.schedule(aspectRatio,viewAspectRatio,true);
        // Children are measured again against the adjusted exact size, which becomes this view's
        // measured size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float widthHeightRatio){
        if(aspectRatio!=widthHeightRatio){
            this.aspectRatio=widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode){
        if(this.resizeMode!=resizeMode){
            this.resizeMode=resizeMode;
            requestLayout();
        }
    }

    public void setAspectRatioListener(AspectRatioListener listener){
    }

    private final class PendingLayout implements Runnable{

        private float targetRatio;
        private float currentRatio;
        private boolean measured;
        private boolean pending;

        /**
         * The ratios are overwritten by each call, so only the latest pass is kept; post is called
         * only when no run is pending.
         */
        public void schedule(float targetRatio,float currentRatio,boolean measured){
            this.targetRatio=targetRatio;
            this.currentRatio=currentRatio;
            this.measured=measured;
            if(!pending){
                pending=true;
                post(this);
            }
        }
        @Override
        public void run(){
            // Clearing the flag lets the next schedule call post again; the stored ratios are not
            // read here.
            pending=false;
        }
    }

}
