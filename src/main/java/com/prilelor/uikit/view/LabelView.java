/*
 * Lays out generated labels left to right and wraps to a new line when the next label would pass
 * the right padding. It puts wordMargin between labels and lineMargin between lines. setLabels
 * rebuilds the children together with a parallel data list, so a label's position indexes both.
 * onMeasure and onLayout apply the same wrap rule, so the measured height fits the rows that are
 * placed.
 */
package com.prilelor.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelor.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tappable labels that wrap onto new lines. setLabels makes one label per element (its
 * text from the provider); a tap selects that label (one at a time) and tells the click listener.
 */
public class LabelView extends ViewGroup {

    /**
     * The provider gets the newly styled label before its text is set, together with its position
     * and element.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * The elements behind the labels, index for index with the child views that setLabels adds.
     */
    private final List<Object> data = new ArrayList<>();
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectChangeListener;
    private int wordMargin;
    private int lineMargin;
    private int textColor = 0xFF222222;
    private int labelBackground;
    private float textSize;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both margins default to 8 dp rounded to pixels, for example 16 px at density 2.
        wordMargin = lineMargin = Math.round(8 * density);
        // The default is 14 sp in pixels, and setLabels applies it with COMPLEX_UNIT_PX so it
        // isn't scaled twice.
        textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.labels_view);
            textColor = a.getColor(R.styleable.labels_view_labelTextColor, textColor);
            textSize = a.getDimension(R.styleable.labels_view_labelTextSize, textSize);
            wordMargin = a.getDimensionPixelSize(R.styleable.labels_view_wordMargin, wordMargin);
            lineMargin = a.getDimensionPixelSize(R.styleable.labels_view_lineMargin, lineMargin);
            labelBackground = a.getResourceId(R.styleable.labels_view_labelBackground, 0);
            a.recycle();
        }
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Views and data are cleared together to keep their indices aligned; a null list leaves
        // the view empty.
        removeAllViews();
        data.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T item = labels.get(i);
            TextView label = new TextView(getContext());
            label.setTextColor(textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int pad = wordMargin;
            // Horizontal padding equals wordMargin and vertical padding is half of it: a
            // wordMargin of 16 gives 16 left and right and 8 top and bottom.
            label.setPadding(pad, pad / 2, pad, pad / 2);
            if (labelBackground != 0) {
                label.setBackgroundResource(labelBackground);
            }
            // Without a provider the label shows String.valueOf of the element, so a null element
            // reads "null".
            label.setText(provider == null ? String.valueOf(item) : provider.getLabelText(label, i, item));
            final int position = i;
            // A tap selects only this label, clearing all others, and then reports the element
            // found through the captured position.
            label.setOnClickListener(v -> {
                setSelects(position);
                if (clickListener != null) {
                    clickListener.onLabelClick((TextView) v, data.get(position), position);
                }
            });
            data.add(item);
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    /**
     * Selects exactly the given positions and clears every other label. Out-of-range positions are
     * ignored, and null or no arguments clear all. The old states are saved first so that only
     * real changes get reported.
     */
    public void setSelects(int... positions) {
        boolean[] was = new boolean[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            was[i] = getChildAt(i).isSelected();
            getChildAt(i).setSelected(false);
        }
        if (positions != null) {
            for (int p : positions) {
                if (p >= 0 && p < getChildCount()) {
                    getChildAt(p).setSelected(true);
                }
            }
        }
        // Tells the select listener of each label whose selection changed: deselected ones first.
        for (int pass = 0; pass < 2 && selectChangeListener != null; pass++) {
            for (int i = 0; i < getChildCount(); i++) {
                boolean now = getChildAt(i).isSelected();
                // Both passes report only changed labels: pass 0 the ones that became unselected,
                // pass 1 the ones that became selected. A label selected before and after is never
                // reported.
                if (now != was[i] && now == (pass == 1)) {
                    selectChangeListener.onLabelSelectChange((TextView) getChildAt(i), data.get(i), now, i);
                }
            }
        }
    }

    /** The positions of the selected labels. */
    public List<Integer> getSelectLabels() {
        // Positions come out in ascending order because children are scanned from index 0.
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every label is measured onto a single line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the line already holds a label: a label wider than the space starts
            // at the left edge with no empty line above it.
            if (bounded && x > 0 && x + w > maxWidth - getPaddingLeft() - getPaddingRight()) {
                x = 0;
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            // x carries a trailing wordMargin, which is taken off for widest: labels 40 and 60
            // wide with a margin of 8 end at x 116 and widest 108.
            x += w + wordMargin;
            widest = Math.max(widest, x - wordMargin);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize fits the wanted size to the spec: EXACTLY takes the spec size, and AT_MOST
        // caps at it.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is the top of the last line plus its tallest label; lineMargin appears only
        // between lines.
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the view's own coordinates, inside the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the onMeasure wrap test shifted by the left padding, so the lines placed
            // match the measured height when the view gets its measured width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            // Labels align to the top of their line and keep their measured height; a shorter
            // label is not stretched to the line height.
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
