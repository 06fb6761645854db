/*
 * A TextView that keeps the maxLines it was inflated with as its collapsed limit. It shows an
 * attached toggle view only when the laid-out text reaches that many lines. The toggle is updated
 * once from a one-shot global layout listener and again at the start of each measure. When the
 * collapsed limit is 0, onMeasure forces zero height unless the animating flag is set. The
 * interpolator setters only store values for callers to read back.
 */
package com.pelvefen.masti.ui.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvefen.masti.R;

/**
 * A {@link android.widget.TextView} that shows a toggle button once its text reaches the collapsed line count.
 */
public class ExpandableTextView extends AppCompatTextView
{
    public interface OnExpandListener
    {
    }

    private final int collapsedMaxLines;
    private TimeInterpolator expandInterpolator;
    private TimeInterpolator collapseInterpolator;

    private boolean expanded;
    private boolean animating;
    
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;

    private View toggleButton;


    public ExpandableTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);

        a.recycle();

        // keep the original value of maxLines
        collapsedMaxLines = getMaxLines();

        expandInterpolator = new AccelerateDecelerateInterpolator();
        collapseInterpolator = new AccelerateDecelerateInterpolator();

        // Registered only when the collapsed limit is at least 1; see addLayoutListener.
        addLayoutListener();
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
    }

    public void setOnExpandListener(OnExpandListener onExpandListener)
    {
    }

    public OnExpandListener getOnExpandListener()
    {
        return null;
    }

    public void setAnimationDuration(long duration)
    {
    }

    public void setInterpolator(TimeInterpolator interpolator)
    {
        // Both fields share the same instance.
        expandInterpolator = interpolator;
        collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator expandInterpolator)
    {
        this.expandInterpolator = expandInterpolator;
    }

    public TimeInterpolator getExpandInterpolator()
    {
        return expandInterpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator collapseInterpolator)
    {
        this.collapseInterpolator = collapseInterpolator;
    }

    public TimeInterpolator getCollapseInterpolator()
    {
        return collapseInterpolator;
    }

    private void addLayoutListener()
    {
        // With a collapsed limit of 0 or below, no listener is added, and the toggle is updated
        // only in onMeasure.
        if (collapsedMaxLines < 1) return;
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            // Removes itself on the first callback, so the check runs once, after the first layout
            // has produced a line count.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(toggleButton != null)
            {
                // Uses >=, so text exactly at the limit shows the toggle; for example a limit of 3
                // with 3 lines makes it visible.
                toggleButton.setVisibility(getLineCount() >= collapsedMaxLines ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An EXACTLY spec of 0 makes super.onMeasure give the view zero height.
        if (collapsedMaxLines == 0 && !expanded && !animating)
        {
            // Restricts this view's height to 0px when collapsedMaxLines = 0, not expanded and not animating.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }

        if(toggleButton != null)
        {
            // Runs before super.onMeasure, so getLineCount reflects the previous layout pass, or 0
            // before the first one.
            if(getLineCount() >= collapsedMaxLines)
            {
                toggleButton.setVisibility(View.VISIBLE);
            }
            else
            {
                toggleButton.setVisibility(View.GONE);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getRealTextViewHeight()
    {
        // getLineTop(lineCount) is the bottom of the last line; adding the compound paddings gives
        // the height needed to show all lines. It needs a non-null layout, so it only works after
        // measuring.
        return getLayout().getLineTop(getLineCount()) + getCompoundPaddingTop() + getCompoundPaddingBottom();
    }

    public void setAnimating(boolean animating)
    {
        // Setting this lifts the zero-height rule in onMeasure when the collapsed limit is 0.
        this.animating = animating;
    }

    @Override
    public int getMaxLines()
    {
        return super.getMaxLines();
    }

    public void setToggleButton(View toggleButton)
    {
        // The caller places and owns the view; this class only switches its visibility between
        // VISIBLE and GONE.
        this.toggleButton = toggleButton;
    }
}
