package com.prilelor.uikit.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The base of the Neno Roboto text views. */
public class NenoTextView extends AppCompatTextView {

    public NenoTextView(Context context) {
        super(context);
    }

    public NenoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NenoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
