/*
 * A single-line code entry field that hides the EditText's own text by colouring it transparent
 * and paints its own content: a background, one rounded box per allowed character, and then either
 * each entered character or one animated dot per slot. The length filter caps input at boxCount,
 * and the selection is pushed back to the end whenever it lands anywhere else. Per-slot state
 * lives in two parallel arrays, dotScales and boxAlphas, both sized by boxCount. Text and focus
 * changes start ValueAnimators that write into those arrays and request a redraw, and onDraw reads
 * them.
 */
package com.prilelor.livevoice.ui.view.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.prilelor.livevoice.utils.DensityUtils;

import app.resources2.ColorRes;
import app.resources2.ResourceIds4;

public class PasswordInput extends AppCompatEditText {

    public interface TextLengthListener{
        void onTextLengthChanged(CharSequence text, int textLen);
    }

    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    private int backgroundColor = Color.WHITE;
    private int borderWidth;
    private int dotFocusedColor;
    private Paint boxPaint;
    private Paint dotPaint;
    private Paint backgroundPaint;
    private float dotRadius;
    private float[] dotScales;
    private int boxCount = 4;
    private float boxMargin;
    private float boxRadius;
    // when false, boxes are shrunk vertically to squares
    private boolean boxFilled = false;
    // draw the characters instead of dots
    private boolean showPlainText;

    private int dotNotFocusedColor;
    private int[] boxAlphas;
    private int borderNotFocusedColor;
    private int borderFocusedColor;
    private int textColor;
    private Rect textBounds = new Rect();

    private int passwordLength = 0;
    private boolean focusColorChangeEnable = true;
    private TextLengthListener textLenListener;
    // text change animations only run once the view has been inflated
    private boolean inflated = false;
    private RectF boxRect = new RectF();
    private boolean upperText = false;

    public PasswordInput(Context context, AttributeSet attrs) {

        // Order matters: getDefaultVar supplies the fallbacks readAttributes uses, initDotScales
        // must follow readAttributes because boxCount may change there, initPaints needs the final
        // colours, and setupInput needs the final boxCount.
        super(context, attrs);
        setTextColor(Color.TRANSPARENT);
        getDefaultVar();
        readAttributes(context, attrs);
        initDotScales();
        initPaints();
        setupInput();
    }

    private void drawBackground(Canvas canvas, int height, int width)
    {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
    }

    /**
     * The boxes are filled, not outlined, in the current border colour, because boxPaint uses FILL
     * style.
     */
    private void drawBoxes(Canvas canvas, int height, int width) {
        for (int i = 0; i < boxCount; i++) {
            RectF boxRect = getBoxRect(height, width, i);

            canvas.drawRoundRect(boxRect, boxRadius, boxRadius, boxPaint);
        }
    }

    /**
     * Dot i is centred at width/boxCount/2 + width*i/boxCount, using integer division; for width
     * 400 and 4 boxes the centres are at 50, 150, 250 and 350. A scale of 0 draws no visible dot.
     */
    private void drawDots(Canvas canvas, int height, int width) {
        float bottom = height / 2;
        int radius = width / boxCount / 2;

        for (int i = 0; i < boxCount; i++) {
            dotPaint.setAlpha(boxAlphas[i]);
            canvas.drawCircle(radius + width * i / boxCount,
                    bottom,
                    dotRadius * dotScales[i],
                    dotPaint);
        }
    }

    // draws each entered character centred in its box
    private void drawText(Canvas canvas, int height, int width) {
        int save = canvas.getSaveCount();
        canvas.translate(0, 0);
        // The length filter keeps this at most boxCount, so every character gets a slot.
        int length = getEditableText().length();
        int radius = width / boxCount / 2;
        float centerY = height / 2;
        for (int i = 0; i < length; i++) {
            String text = String.valueOf(getEditableText().charAt(i));
            // This reuses and changes the view's own text paint (colour, bold, 18dp size) rather
            // than a separate paint.
            Paint textPaint = getPaint();
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 18));
            textPaint.getTextBounds(text, 0, 1, textBounds);
            // The glyph bounds come from the character as stored, before any upper-casing below,
            // and the baseline sits half the glyph height below the vertical centre.
            float centerX = radius + width * i / boxCount - textBounds.centerX();

            if (upperText) text = text.toUpperCase();

            canvas.drawText(text,
                    centerX,
                    centerY + textBounds.height() / 2,
                    textPaint);
        }
        canvas.restoreToCount(save);
    }


    /**
     * Scales start at Java's default 0, so no dot is visible until an animation or setPassword
     * raises it; the alphas start fully opaque.
     */
    private void initDotScales() {
        dotScales = new float[boxCount];
        boxAlphas = new int[boxCount];
        for (int i = 0; i < boxAlphas.length; i++) {
            boxAlphas[i] = 255;
        }
    }

    /**
     * Example: width 400, height 60, 4 boxes, margin 3 give boxWidth 100, diameter 60 and hDiff
     * 20, so box 0 spans 23..77 horizontally and 3..57 vertically. With height 150 instead, vDiff
     * is 25, so an unfilled box spans 28..122 vertically. The method returns the shared boxRect
     * field, so each result must be used before the next call.
     */
    private RectF getBoxRect(int height, int width, int i) {
        float boxWidth = width / boxCount;
        float top = boxMargin;
        float bottom = height - top;

        float diameter = Math.min(boxWidth, height);
        float hDiff = (boxWidth - diameter) / 2;
        float vDiff = (height - diameter) / 2;
        float left = boxWidth * i + top + hDiff;
        float right = boxWidth * (i + 1) - top - hDiff;

        if (!boxFilled) {
            top += vDiff;
            bottom -= vDiff;
        }
        boxRect.set(left, top, right, bottom);
        return boxRect;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int[] attrsArray = ResourceIds4.PasswordInput;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
        backgroundColor = typedArray.getColor(ResourceIds4.PasswordInput_backgroundColor, backgroundColor);

        int tmpBorderFocusedColor = typedArray.getColor(ResourceIds4.PasswordInput_borderFocusedColor, borderFocusedColor);
        int tmpBorderNotFocusedColor = typedArray.getColor(ResourceIds4.PasswordInput_borderNotFocusedColor, borderNotFocusedColor);
        textColor = typedArray.getColor(ResourceIds4.PasswordInput_textColor, textColor);
        boxCount = typedArray.getInt(ResourceIds4.PasswordInput_boxCount, boxCount);
        boxFilled = typedArray.getBoolean(ResourceIds4.PasswordInput_boxFilled, false);
        // Plain text is the default; dots appear only when the attribute is set to false.
        showPlainText = typedArray.getBoolean(ResourceIds4.PasswordInput_showPlainText, true);
        focusColorChangeEnable = typedArray.getBoolean(ResourceIds4.PasswordInput_focusColorChangeEnable,true);

        dotRadius = typedArray.getDimension(ResourceIds4.PasswordInput_dotRadius,DensityUtils.dpToPx(context, 11));

        // Every attribute is read before recycling, because the TypedArray can't be used
        // afterwards.
        typedArray.recycle();

        // dots share the border colours
        borderFocusedColor = tmpBorderFocusedColor;
        borderNotFocusedColor = tmpBorderNotFocusedColor;
        // Dot colours are always copied from the border colours here; only the later setters can
        // make them differ.
        dotFocusedColor = tmpBorderFocusedColor;
        dotNotFocusedColor = tmpBorderNotFocusedColor;
        // Border width, box radius and margin are fixed dp values, not attributes.
        borderWidth = DensityUtils.dpToPx(context, 1);
        boxRadius = DensityUtils.dpToPx(context, 3);
        boxMargin = DensityUtils.dpToPx(context, 3);
    }

    /**
     * Paints start in the not-focused colours; only animateFocusChange switches them.
     */
    private void initPaints() {
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStrokeWidth(borderWidth);
        boxPaint.setColor(borderNotFocusedColor);
        boxPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotNotFocusedColor);
        dotPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        // Returning null means TextView installs no default movement method for this field.
        return null;
    }

    private void moveCursorToEnd() {
        setSelection(getText().length());
    }

    private void setupInput() {
        setCursorVisible(false);
        // Keeps the maximum text length equal to the number of boxes.
        setMaxLen(boxCount);
        setTextIsSelectable(false);
    }


    private void notifyTextLenChanged(CharSequence text) {
        if (textLenListener != null) {
            textLenListener.onTextLengthChanged(text,passwordLength);
        }
    }



    /**
     * Animates the dot at index, in after an add or out after a removal. Example: length 2 to 3
     * animates index 2 in, and 3 to 2 animates index 2 out. Scale and alpha run together for
     * 750 ms.
     */
    private void animateDots(boolean isAdd, int index) {
        ValueAnimator dotAnim = null;
        ValueAnimator alphaAnim = null;
        final int dotIndex = index;
        if (isAdd) {
            dotAnim = ValueAnimator.ofFloat(0f, 1f);
            alphaAnim = ValueAnimator.ofInt(0,255);
        } else {
            dotAnim = ValueAnimator.ofFloat(1f, 0f);
            alphaAnim = ValueAnimator.ofInt(255,0);
        }
        // If the arrays are shorter than the text, for example after setBoxCount lowered the
        // count, no animation runs at all.
        if (dotScales.length >= passwordLength) {
            dotAnim.setDuration(750);
            dotAnim.setRepeatCount(0);
            dotAnim.setInterpolator(new OvershootInterpolator());

            alphaAnim.setDuration(750);
            alphaAnim.setRepeatCount(0);
            alphaAnim.setInterpolator(new LinearInterpolator());

            dotAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    // The index can point one past the last slot; a removal when passwordLength
                    // equals boxCount passes boxCount, so each write is guarded.
                    if(dotScales.length > dotIndex){
                        dotScales[dotIndex] = value;
                    }
                    postInvalidate();
                }
            });

            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int)animation.getAnimatedValue();
                    if(boxAlphas.length > dotIndex){
                        boxAlphas[dotIndex] = value;
                    }
                    postInvalidate();
                }
            });

            dotAnim.start();
            alphaAnim.start();
        }
    }

    private void animateFocusChange(final boolean focused) {
        // Dots shrink to 0.1 and grow back over 750 ms. Only dots with a non-zero scale follow the
        // animation, so hidden slots stay hidden.
        ValueAnimator dotAnim = ValueAnimator.ofFloat(1, 0.1f, 1f);
        dotAnim.setDuration(750);
        dotAnim.setRepeatCount(0);
        dotAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        dotAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                for (int i = 0; i < dotScales.length; i++) {
                    if (dotScales[i] != 0) {
                        dotScales[i] = value;
                    }
                }
                // The colour switch happens near the dip, while the dots are at their smallest.
                if (value <= 0.15) {
                    if (focused) {
                        boxPaint.setColor(borderFocusedColor);
                        dotPaint.setColor(dotFocusedColor);
                    } else {
                        boxPaint.setColor(borderNotFocusedColor);
                        dotPaint.setColor(dotNotFocusedColor);
                    }
                }
                postInvalidate();
            }
        });
        dotAnim.start();
    }

    private void getDefaultVar(){
        // Both border colours default to the same resource, so focus changes only alter colours if
        // attributes or setters set them apart.
        borderNotFocusedColor = ContextCompat.getColor(getContext(),ColorRes.passwordBorder);
        borderFocusedColor    = ContextCompat.getColor(getContext(),ColorRes.passwordBorder);
        textColor     = ContextCompat.getColor(getContext(),ColorRes.passwordText);
    }

    private void setMaxLen(int maxLen) {
        if (maxLen >= 0) {
            // This replaces any filters set elsewhere on the field; a negative length removes them
            // all.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        } else {
            setFilters(EMPTY_FILTERS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        canvas.save();
        // The background is painted after super.onDraw, so it covers whatever TextView drew; the
        // boxes and then the text or dots are layered over it.
        drawBackground(canvas,height,width);
        drawBoxes(canvas,height,width);
        if (showPlainText) {
            drawText(canvas,height,width);
        } else {
            drawDots(canvas, height, width);
        }
        canvas.restore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only XML inflation calls onFinishInflate, so a view built in code never animates or
        // notifies on text changes.
        inflated = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (start != text.length()) {
            // Appending also lands here: adding to "12" gives start 2 and a new length of 3.
            moveCursorToEnd();
        }
        if (!inflated) {
            return;
        }

        // This must be set before animateDots, which checks it against the array size.
        passwordLength = text.toString().length();
        // Each dot added or removed animates, so a paste or a clear moves them all. An
        // equal-length replacement gives diff 0 and animates as a removal of the dot past the end.
        int diff = lengthAfter - lengthBefore;

        for (int i = 0; i < Math.max(Math.abs(diff), 1); i++) {
            // Example: pasting to go from 1 to 4 characters gives diff 3 and animates indices 3, 2
            // and 1 in. Clearing 4 characters gives diff -4 and animates indices 0 to 3 out.
            animateDots(diff > 0, diff > 0 ? passwordLength - 1 - i : passwordLength + i);
        }

        notifyTextLenChanged(text);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            moveCursorToEnd();
        }
        if(focusColorChangeEnable)
        animateFocusChange(focused);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Together with the hidden cursor and the null movement method, this keeps every edit at
        // the end of the text.
        if (selEnd != getText().length()) {
            moveCursorToEnd();
        }
    }

    @Override
    public  void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * Only stored: boxPaint's stroke width is set just once, in initPaints.
     */
    public void setBorderWidth(int borderWidth)
    {
        this.borderWidth = borderWidth;
    }

    /**
     * Replaces both arrays, so every dot is hidden and every alpha reset, and refits the length
     * filter; nothing is redrawn or re-measured here.
     */
    public void setBoxCount(int boxCount)
    {
        this.boxCount = boxCount;
        initDotScales();
        setMaxLen(boxCount);
    }

    public void setBoxMarge(float boxMargin)
    {
        this.boxMargin = boxMargin;
    }

    public void setDotRadius(float dotRadius)
    {
        this.dotRadius = dotRadius;
    }

    public void setBoxRadius(float boxRadius)
    {
        this.boxRadius = boxRadius;
    }

    public void setBorderFocusedColor(int borderFocusedColor)
    {
        // The colour setters take effect only at the next focus animation, which copies them into
        // the paints.
        this.borderFocusedColor = borderFocusedColor;
    }

    public void setBorderNotFocusedColor(int borderNotFocusedColor)
    {
        this.borderNotFocusedColor = borderNotFocusedColor;
    }

    public void setDotFocusedColor(int dotFocusedColor)
    {
        this.dotFocusedColor = dotFocusedColor;
    }

    public void setDotNotFocusedColor(int dotNotFocusedColor)
    {
        this.dotNotFocusedColor = dotNotFocusedColor;
    }

    public void setFocusColorChangeEnable(boolean focusColorChangeEnable)
    {
        this.focusColorChangeEnable = focusColorChangeEnable;
    }

    public void setPassword(CharSequence pwd) {

        if(boxCount < pwd.length()){
            throw new IllegalStateException("Password length must be less than or equal to max length. current length:" + pwd.length() + " max length:" + boxCount);
        }
        // Returns early whenever the length is unchanged, even if the characters differ.
        if(passwordLength == pwd.length()){
            return;
        }

        synchronized (this){
            boolean isAdd = false;
            if(passwordLength < pwd.length()){
                isAdd = true;
            }
            // While inflated, setText already runs onTextChanged, which updates the length,
            // animates and notifies the listener; the code below then forces the arrays into their
            // final state.
            setText(pwd);
            passwordLength = pwd.length();
            Log.i("Z-PasswordInput","currTextLen:"+passwordLength+" pwd.length():"+pwd.length()+" boxCount:"+boxCount);
            for(int i=0;i< pwd.length();i++){
                dotScales[i] = 1;
            }
            for(int i=pwd.length();i< dotScales.length;i++){
                dotScales[i] = 0;
            }

            for(int i=0;i<boxAlphas.length;i++){
                boxAlphas[i] = 255;
            }

            for(float x:dotScales){
                Log.i("Z-PasswordInput","setPassword:"+x);
            }

			// Only the boundary dot animates: going from 2 to 4 animates index 3 in, and going
			// from 4 to 1 animates index 1 out.
			animateDots(isAdd, isAdd ? passwordLength - 1 : passwordLength);




        }

    }


    public void setTextLenChangeListener(TextLengthListener listener){
        this.textLenListener = listener;
    }

    public void setUpperText(boolean upperText) {
        // This changes drawing only, and only in plain-text mode; the stored text keeps its case.
        this.upperText = upperText;
    }

}
