/*
 * A RelativeLayout that, while a guide is flagged as showing, consumes every touch itself so none
 * reaches its children. It runs the dismiss callback on each up or cancel. With the flag cleared,
 * touches dispatch as usual. The gating matches the guide handling in DragScrollDetailsLayout.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 引导图层
 */
public class GuideRelativeLayout extends RelativeLayout
{
    // ---------------------------------------------------------------------------------------------
    // [字段成员]
    // ---------------------------------------------------------------------------------------------

    // 当前控件的首次引导
    private boolean hasGuideLayout;
    // 引导完成后的回调
    private Runnable dismissCallback;

    // ---------------------------------------------------------------------------------------------
    // [构造函数]
    // ---------------------------------------------------------------------------------------------

    public GuideRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GuideRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // ---------------------------------------------------------------------------------------------
    // [公共函数]
    // ---------------------------------------------------------------------------------------------

    /**
     * 完成引导回调
     */
    public void setGuideLayoutDismissCallback(Runnable guideLayoutDismissCallback)
    {
        // May be null; dispatchTouchEvent checks before running it.
        this.dismissCallback = guideLayoutDismissCallback;
    }

    /**
     * 设置布局当前有未消失的引导，包括首次引导
     */
    public void setHasGuideLayout(boolean hasGuideLayout)
    {
        // The flag is never cleared here, so the caller must reset it, typically from the dismiss
        // callback, to restore touches.
        this.hasGuideLayout = hasGuideLayout;
    }

    // ---------------------------------------------------------------------------------------------
    // [重写函数]
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (hasGuideLayout)
        {
            // 防呆引导视图: 在引导一屏时禁用功能
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
            {
                if (null != dismissCallback)
                {
                    // Runs on every up or cancel while the flag is set, so it can fire more than
                    // once if the flag stays true.
                    dismissCallback.run();
                }
            }
            // Returning true for the down as well makes this layout the receiver of the rest of
            // the gesture, so children see none of it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
