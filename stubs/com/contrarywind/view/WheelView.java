// Stand-in for Android-PickerView's WheelView (the library is not served): instead of a
// scrolling wheel it shows the current item as text; a tap moves to the next item (wrapping
// round when cyclic) and tells the selection listener.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends AppCompatTextView {

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> next());
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float size) {
        super.setTextSize(size);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        setLineSpacing(0f, multiplier);
    }

    /**
     * The body is empty, so the colour is ignored, while the library draws the divider lines
     * around the selected item in this colour.
     */
    public void setDividerColor(int color) {
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        setText(count == 0 ? "" : String.valueOf(adapter.getItem(currentItem)));
    }

    private void next() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || (!cyclic && currentItem == count - 1)) {
            return;
        }
        setCurrentItem((currentItem + 1) % count);
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }
}
