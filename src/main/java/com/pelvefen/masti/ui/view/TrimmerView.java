/*
 * Draws a horizontal trim bar with two draggable handles and turns their positions into start and
 * end fractions. Four drawables share index-matched rectangles: 0 is the range strip between the
 * handles, 1 is a thin divider, 2 is the left handle and 3 is the right handle. They are painted
 * in that order, so the handles sit on top. onMeasure lays the rectangles out once, and
 * onTouchEvent moves the pressed handle on each move event. The fractions are written into the
 * shared Range only when the finger lifts or the gesture is cancelled, so getRange holds the
 * previous values during a drag.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.storage.ScreenMetrics;
import com.pelvefen.masti.R;

public class TrimmerView extends View {
    /**
     * Width of the divider strip at index 1, converted from 4dp once when the class loads.
     */
    private static final int dividerWidth = ScreenMetrics.dpToPx(4.0F);
    /**
     * Parallel to handleRects: each drawable is drawn with the rectangle at the same index, so
     * both arrays must keep the same length and order.
     */
    private Drawable[] handleDrawables;
    private Rect[] handleRects;
    /**
     * Left edge of the track: padding plus one handle width, so the left handle at rest fits
     * between the padding and this bound.
     */
    private int leftBound;
    /**
     * Raw screen X of the last applied move, used to compute the delta of the next move.
     */
    private float lastTouchX;
    /**
     * Index of the handle under the finger, or -1 when the gesture did not start on a handle.
     */
    private int pressedIndex = -1;
    private Range range;
    /**
     * Right edge of the track; the right handle's left edge can reach it but not pass it.
     */
    private int rightBound;
    /**
     * Stays zero until the first measure, and onMeasure treats zero as the signal to lay out the
     * rectangles.
     */
    private int handleWidth;

    /**
     * Returns the index of the first draggable handle whose widened touch zone contains the event,
     * or -1; when both zones overlap, the left handle wins because it is checked first.
     */
    private int hitTest(MotionEvent motionEvent) {
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        int i = 0;
        while(true) {
            Drawable[] drawables = this.handleDrawables;
            if(i >= drawables.length) {
                return -1;
            }
            // only the two handles (2 and 3) can be dragged
            if(i != 0 && i != 1 && this.isTouchingRect(x, y, this.handleRects[i])) {
                return i;
            }
            ++i;
        }
    }

    private boolean isTouchingRect(int x, int y, Rect rect) {
        // The touch zone reaches 16dp past each side horizontally but not vertically, and its
        // edges are inclusive.
        int deltaX = ScreenMetrics.dpToPx(16.0F);
        return rect.top <= y && y <= rect.bottom && rect.left - deltaX <= x && rect.right + deltaX >= x;
    }

    private void initHandles() {
        handleDrawables = new Drawable[4];
        handleRects = new Rect[4];
        // The order of these resources fixes what each index means everywhere else in the class.
        int[] res = new int[] {
            R.drawable.trimmer_range,
            R.drawable.trimmer_cursor,
            R.drawable.trimmer_handle_left,
            R.drawable.trimmer_handle_right
        };
        for(int i = 0; i < this.handleDrawables.length; ++i) {
            this.handleDrawables[i] = ContextCompat.getDrawable(this.getContext(), res[i]);
            this.handleRects[i] = new Rect(0, 0, 0, 0);
        };
        // The range starts as the full span, 0 to 1, before any drag.
        range = new Range();
        range.minPercent = 0;
        range.maxPercent = 1;
    }

    /**
     * Returns the same Range instance each time; its fields are overwritten in place when a drag
     * ends.
     */
    public Range getRange() {
        return range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.handleDrawables.length; i++) {
            this.handleDrawables[i].setBounds(this.handleRects[i]);
            this.handleDrawables[i].draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        int horizontalMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.trimmer_margin_horizontal) * 2;
        float dxp_dpx = 1.0f;
        // Height is forced to the screen width minus both margins, divided by five: a 1080px
        // screen with 24px margins gives (1080 - 48) / 5 = 206px. Dividing by 1.0 leaves the value
        // unchanged.
        int screenWidth = (int)((ScreenMetrics.getScreenWidth() - horizontalMargin) / 5 / dxp_dpx);
        int fixedW = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        super.onMeasure(w, fixedW);
        // Only the first measure with a nonzero handle width lays out the rectangles, so later
        // measure passes keep any dragged positions.
        if(handleWidth == 0) {
            handleWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.trimmer_handle_width);
            leftBound = this.getPaddingLeft() + handleWidth;
            rightBound = this.getMeasuredWidth() - this.getPaddingRight() - handleWidth;
            Rect leftHandle = this.handleRects[2];
            leftHandle.left = leftBound - handleWidth;
            leftHandle.top = 0;
            leftHandle.right = leftBound;
            leftHandle.bottom = this.getMeasuredHeight();

            Rect rightHandle = this.handleRects[3];
            rightHandle.left = rightBound;
            rightHandle.top = 0;
            rightHandle.right = rightBound + handleWidth;
            rightHandle.bottom = this.getMeasuredHeight();
            // The range strip fills the gap between the two handles' inner edges.
            Rect topLine = this.handleRects[0];
            topLine.left = leftHandle.right;
            topLine.top = 0;
            topLine.right = rightHandle.left;
            topLine.bottom = this.getMeasuredHeight();

            // The divider starts at the left handle's inner edge, and drags do not move it.
            Rect dividerRect = this.handleRects[1];
            dividerRect.left = leftHandle.right;
            dividerRect.top = leftHandle.top;
            dividerRect.right = dividerRect.left + dividerWidth;
            dividerRect.bottom = leftHandle.bottom;
        }
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean res = false;
        // Raw action codes: 0 is down, 1 is up, 2 is move, 3 is cancel (handled like up). No
        // other action is handled.
        int action = motionEvent.getAction();
        switch(action) {
            case 0: {
                this.lastTouchX = motionEvent.getRawX();
                // Claims the gesture only when a handle is hit, so the later move and up events
                // reach this view.
                if ((this.pressedIndex = this.hitTest(motionEvent)) >= 0) {
                    res = true;
                }
                break;
            }
            case 1:
            case 3: {
                if(this.pressedIndex >= 0) {
                    // Fractions are measured along the track from leftBound. With leftBound 40 and
                    // rightBound 640, a left handle right edge of 190 and a right handle left edge
                    // of 490 give 150/600 = 0.25 and 450/600 = 0.75.
                    this.range.minPercent = (float)(this.handleRects[2].right - this.leftBound) * 1.0f / (float)(this.rightBound - this.leftBound);
                    this.range.maxPercent = (float)(this.handleRects[3].left - this.leftBound) * 1.0f / (float)(this.rightBound - this.leftBound);
                    res = true;
                }
                break;
            }
            case 2: {
                if(this.pressedIndex >= 0) {
                    float newX = motionEvent.getRawX();
                    // Raw coordinates keep the delta independent of the view's position. The delta
                    // is truncated, and lastTouchX advances only when it is nonzero, so sub-pixel
                    // motion builds up until it reaches a whole pixel.
                    int dx = (int)(newX - this.lastTouchX);
                    if(dx != 0) {
                        if (this.pressedIndex == 2) {
                            this.handleRects[this.pressedIndex].left += dx;
                            // The left handle cannot go left of its rest position or overlap the
                            // right handle.
                            if (this.handleRects[2].left < this.leftBound - this.handleWidth) {
                                this.handleRects[2].left = this.leftBound - this.handleWidth;
                            } else if (this.handleRects[2].left + this.handleWidth > this.handleRects[3].left) {
                                this.handleRects[2].left = this.handleRects[3].left - this.handleWidth;
                            }
                        } else if (this.pressedIndex == 3) {
                            this.handleRects[this.pressedIndex].left += dx;
                            // The right handle cannot pass rightBound or overlap the left handle.
                            if (this.handleRects[3].left > this.rightBound) {
                                this.handleRects[3].left = this.rightBound;
                            } else if (this.handleRects[3].left < this.handleRects[2].left + this.handleWidth) {
                                this.handleRects[3].left = this.handleRects[2].left + this.handleWidth;
                            }
                        } else {
                            this.handleRects[this.pressedIndex].left += dx;
                        }
                        // The right edge follows the clamped left edge, then the range strip is
                        // stretched between the handles' inner edges.
                        this.handleRects[this.pressedIndex].right = this.handleRects[this.pressedIndex].left + this.handleWidth;
                        this.handleRects[0].left = this.handleRects[2].right;
                        this.handleRects[0].right = this.handleRects[3].left;
                        this.lastTouchX = newX;
                        this.invalidate();
                    }
                    // Returns true for every move in a claimed gesture, including moves with no
                    // delta.
                    res = true;
                }
                break;
            }
        }
        return res;
    }

    public TrimmerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TrimmerView(Context context, AttributeSet attributeSet, int n) {
        // Loads the drawables here, so onMeasure and onDraw find the arrays filled.
        super(context, attributeSet, n);
        this.initHandles();
    }

    /**
     * Inner holder for the selected span as fractions of the track, where 0 is leftBound and 1 is
     * rightBound.
     */
    public class Range {
        public float minPercent;
        public float maxPercent;
        @Override
        public String toString() {
            return "{ minPercent:" + minPercent + ", maxPercent:" + maxPercent + " }";
        }
    }

    public interface OnRangeChangedListener {
    }
}
