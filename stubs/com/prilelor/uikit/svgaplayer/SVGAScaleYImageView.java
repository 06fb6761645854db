// Stand-in for the SVGA player's view that scales its movie to the view's height (see SVGAImageView).
package com.prilelor.uikit.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

public class SVGAScaleYImageView extends SVGAImageView {

    public SVGAScaleYImageView(Context context) {
        super(context);
    }

    public SVGAScaleYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAScaleYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
