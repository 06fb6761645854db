package com.prilelor.uikit.textview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The base of the Neno Roboto text views. SVIP names draw in colour: a multi-colour gradient
 * ({@link #setNeedDrawable}), a gold gradient ({@link #setDrawGoldText}) or plain
 * ({@link #setNormalText}).
 */
public class NenoTextView extends AppCompatTextView {

    private static final int[] MULTI_COLORS = {0xFFFF5E8E, 0xFFFFC24B, 0xFF5ED6FF, 0xFFB46BFF};
    private static final int[] GOLD_COLORS = {0xFFFFE7A0, 0xFFE8A93B, 0xFFFFE7A0};

    private int[] gradient;

    public NenoTextView(Context context) {
        super(context);
    }

    public NenoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NenoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Multi-colour name when true; false drops it (plain text until a gold or normal call). */
    public void setNeedDrawable(boolean needDrawable) {
        applyGradient(needDrawable ? MULTI_COLORS : null);
    }

    public void setDrawGoldText() {
        applyGradient(GOLD_COLORS);
    }

    public void setNormalText() {
        applyGradient(null);
    }

    private void applyGradient(int[] colors) {
        gradient = colors;
        updateShader(getWidth());
        invalidate();
    }

    private void updateShader(int width) {
        getPaint().setShader(gradient == null || width <= 0 ? null
                : new LinearGradient(0, 0, width, 0, gradient, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w);
    }
}
