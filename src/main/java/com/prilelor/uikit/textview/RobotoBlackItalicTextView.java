/*
 * Sets a plain AppCompatTextView, with no gradient support, in Roboto-BlackItalic;
 * StrokeRobotoCustomTextView extends it, so its outline pass draws in this face.
 */
package com.prilelor.uikit.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.prilelor.uikit.util.TypeFaceUtils;

/** A text view in Roboto-BlackItalic.ttf. */
public class RobotoBlackItalicTextView extends androidx.appcompat.widget.AppCompatTextView {

    public RobotoBlackItalicTextView(Context context) {
        super(context);
        init(context);
    }

    public RobotoBlackItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RobotoBlackItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching before the lookup gives TypeFaceUtils an asset context; if none has been
        // attached yet, the black system face in italic style is cached in place of the asset.
        TypeFaceUtils.getInstance().attach(context);
        setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-BlackItalic.ttf"));
    }
}
