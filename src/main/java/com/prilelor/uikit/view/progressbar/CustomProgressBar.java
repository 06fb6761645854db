/*
 * A horizontal bar in the platform's horizontal progress style, with a fixed maximum of 100 so
 * setProgress values read as percent.
 */
package com.prilelor.uikit.view.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The web loading view's horizontal progress bar (0 to 100). */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
