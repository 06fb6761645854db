package overlay;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import app.ui.slider.Direction;
import app.ui.slider.SlideListener;
import app.ui.slider.SlideOptions;

/**
 * Lets the user close a screen by dragging its content sideways, as SlideOptions says: LEFT drags
 * from the left towards the right, RIGHT the other way (other directions are taken as LEFT). A
 * release past the ratio of the width, or a fling faster than the radius (px/s), slides the content
 * out and ends with the listener's onDragEnd; a shorter drag springs back. With enabled set, a drag
 * starts only at the edge (factor of the width). Behind the content a scrim of the colour fades
 * from alpha to offset; the status bar goes from the position colour to the count colour.
 */
public final class GuideOverlay {
    private GuideOverlay() {
    }

    /** Moves the activity's content into a sliding panel and returns the panel. */
    public static View attach(Activity activity, SlideOptions options) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        Panel panel = new Panel(activity, content, options);
        decor.addView(panel, 0);
        return panel;
    }

    private static final class Panel extends FrameLayout {
        private final View content;
        private final SlideOptions options;
        private final Window window;
        private final int sign;
        private final ViewDragHelper drag;
        private boolean inEdge;
        private boolean closing;
        private float scrimAlpha;

        Panel(Activity activity, View content, SlideOptions options) {
            super(activity);
            this.content = content;
            this.options = options;
            this.window = activity.getWindow();
            this.sign = options.getDirection() == Direction.RIGHT ? -1 : 1;
            this.scrimAlpha = options.getAlpha();
            addView(content);
            setWillNotDraw(false);
            drag = ViewDragHelper.create(this, options.getScale(), new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    return child == Panel.this.content && (!options.isEnabled() || inEdge);
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    return sign > 0 ? Math.max(0, Math.min(left, getWidth())) : Math.min(0, Math.max(left, -getWidth()));
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    SlideListener listener = options.getListener();
                    if (listener == null) return;
                    listener.onPositionChanged(state);
                    if (state == ViewDragHelper.STATE_DRAGGING) listener.onDragStart();
                    if (state == ViewDragHelper.STATE_IDLE && closing) listener.onDragEnd();
                }

                @Override
                public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                    float progress = getWidth() == 0 ? 0 : Math.abs(left) / (float) getWidth();
                    scrimAlpha = options.getAlpha() + (options.getOffset() - options.getAlpha()) * progress;
                    if (options.getPosition() != -1 && options.getCount() != -1) {
                        window.setStatusBarColor((Integer) new ArgbEvaluator().evaluate(progress, options.getPosition(), options.getCount()));
                    }
                    invalidate();
                    if (options.getListener() != null) options.getListener().onDragProgress(progress);
                }

                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    float velocity = xvel * sign;
                    closing = velocity > options.getRadius()
                            || (Math.abs(child.getLeft()) > getWidth() * options.getRatio() && velocity > -options.getRadius());
                    drag.settleCapturedViewAt(closing ? sign * getWidth() : 0, 0);
                    invalidate();
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float edge = options.applyFactor(getWidth());
                inEdge = sign > 0 ? ev.getX() < edge : ev.getX() > getWidth() - edge;
            }
            return drag.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            drag.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (drag.continueSettling(true)) postInvalidateOnAnimation();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int left = content.getLeft();
            if (left != 0) {
                int alpha = Math.round(Math.max(0f, Math.min(1f, scrimAlpha)) * 255);
                int color = options.getColor();
                canvas.save();
                canvas.clipRect(left > 0 ? 0 : getWidth() + left, 0, left > 0 ? left : getWidth(), getHeight());
                canvas.drawColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                canvas.restore();
            }
            super.dispatchDraw(canvas);
        }
    }
}
