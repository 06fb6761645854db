/*
 * A ScrollView whose height is capped at ScreenMetrics.dpToPx(300.0F). Before normal measuring, it
 * replaces the incoming height spec with an AT_MOST spec of that size. Content shorter than the
 * cap keeps its own height, and taller content scrolls inside it.
 */
package com.pelvefen.masti.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

import app.storage.ScreenMetrics;

public class MaxHeightScrollView extends ScrollView {
    private Context context;
    private void setContext (Context context) {
        this.context = context;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext (context);
    }

    public MaxHeightScrollView ( Context context,
                            AttributeSet attrs,
                            int defStyle ) {
        super( context, attrs, defStyle );
        setContext (context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If anything in this block throws, such as the cast when the context is not an Activity,
        // the stack trace is printed and the parent's original spec is used, so no cap applies.
        try {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int height = ScreenMetrics.dpToPx(300.0F);
            // AT_MOST lets the view be smaller than the cap. It overrides whatever mode the parent
            // sent, EXACTLY included.
            int maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

            heightMeasureSpec = maxHeightMeasureSpec;
        } catch (Exception e) {
            e.printStackTrace ( );
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
