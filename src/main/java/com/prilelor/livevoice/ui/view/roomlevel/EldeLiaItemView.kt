/*
 * A LinearLayout that adds nothing beyond the two constructors used for inflation from XML.
 */
package com.prilelor.livevoice.ui.view.roomlevel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class EldeLiaItemView : LinearLayout {

    /**
     * There is no Context-only constructor, so this view cannot be created from code without
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
