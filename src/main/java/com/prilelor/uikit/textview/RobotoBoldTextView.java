/*
 * Sets the Roboto-Bold.ttf face on the view when it is built, whichever of the three constructors
 * runs.
 */
package com.prilelor.uikit.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.prilelor.uikit.util.TypeFaceUtils;

/** A text view in Roboto-Bold.ttf. */
public class RobotoBoldTextView extends androidx.appcompat.widget.AppCompatTextView {

    public RobotoBoldTextView(Context context) {
        super(context);
        init(context);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * attach comes first so the font can be read from the app's assets; without that file
     * TypeFaceUtils falls back to a bold sans-serif system face.
     */
    private void init(Context context) {
        TypeFaceUtils.getInstance().attach(context);
        setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Bold.ttf"));
    }
}
