/*
 * A VideoView that sizes itself to fit its video's aspect ratio inside the space the parent
 * offers. onMeasure shrinks one side using the stored video dimensions. On API 26 and later,
 * onLayout then resizes the surface holder to the laid-out size.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.prilelor.base.util.DeviceUtils;

public class VideoViewEx extends VideoView {
    /**
     * Source video size in pixels; while either is zero, the view takes the full available size.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setVideoPath(String path) {
    }

    @Override
    protected void onLayout(boolean z, int left, int top, int right, int bottom) {
        super.onLayout(z, left, top, right, bottom);
        // setSizeFromLayout makes the surface follow the view's laid-out size.
        if(DeviceUtils.isSdkAtLeast(26)) {
            this.getHolder().setSizeFromLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size under AT_MOST or EXACTLY, and the video size only
        // when the spec is unspecified.
        int parentWidthMax = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int parentHeightMax = getDefaultSize(this.videoHeight, heightMeasureSpec);
        int calcWidth = parentWidthMax;
        int calcHeight = parentHeightMax;

        // keep the video's aspect ratio within the available space
        if(this.videoWidth > 0 && this.videoHeight > 0) {
            // Ratios are compared by cross-multiplying: a 1280x720 video in 1080x1920 is wider, so
            // height becomes 1080*720/1280 = 607.
            if (this.videoWidth * calcHeight > calcWidth * this.videoHeight) {
                calcHeight = calcWidth * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * calcHeight < calcWidth * this.videoHeight) {
                calcWidth = calcHeight * this.videoWidth / this.videoHeight;
            }
        }
        this.setMeasuredDimension(calcWidth, calcHeight);
    }

    public void setOnVideoChangedListener(OnVideoChangedListener onVideoChangedListener) {
    }

    public interface OnVideoChangedListener {
    }
}
