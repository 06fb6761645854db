/*
 * Pinch and double-tap zoom with dragging for an image view. Each touch goes to both a scale
 * detector and a gesture detector. Pinches and double taps end in zoomBy, and drags end in
 * onScroll; both change one shared matrix, which applyMatrix pulls back over the view before
 * showing it. The view stays in FIT_CENTER at 1x and switches to MATRIX on the first zoom, copying
 * the fitted matrix so the zoom starts from what is on screen. A new drawable resets the zoom to
 * 1x.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for the picture viewer: pinch to zoom (1x to 3x), drag while zoomed, double tap to
 * zoom in or back out. A single tap is its click and a long press its long click.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper clamp for scale; the lower clamp is 1x, set in zoomBy.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix imageMatrix = new Matrix();
    /**
     * Zoom relative to the fitted picture, kept between 1 and MAX_SCALE by zoomBy.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale brings the target to exactly 1, for example
                // 2.5 × 0.4; at 1x the factor doubles the zoom around the tapped point.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is nothing to pan, and returning false leaves the scroll unconsumed.
                if (scale <= 1f) {
                    return false;
                }
                // dx and dy are the distance since the previous scroll event, taken as previous
                // minus current, so negating them moves the picture with the finger.
                imageMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested zoom is clamped to 1..3. At 2.5, a pinch factor of 1.5 asks for 3.75 and
        // gets 3, so the matrix scales by 3 / 2.5 = 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (getDrawable() == null || target == scale) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // start from what FIT_CENTER shows
            imageMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        imageMatrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        // Back at 1x the fitted layout shows again; the old matrix is replaced on the next zoom
        // because the scale type is no longer MATRIX.
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view: no empty edge where the picture is larger. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            // A picture narrower than the view is centred: width 600 at left 100 in a 1000-wide
            // view gives dx = 200 - 100 = 100. A wider picture only has a gap at either edge
            // closed.
            if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // a zoomed picture keeps the drag from the pager
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view and its
        // detectors.
        return true;
    }
}
