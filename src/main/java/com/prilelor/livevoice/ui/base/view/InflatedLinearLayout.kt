/*
 * LinearLayout that inflates inflated_linear_layout into itself as children as soon as it is
 * built. Its only constructor takes a Context, so it is made from code, not XML.
 */
package com.prilelor.livevoice.ui.base.view

import android.content.Context
import android.widget.LinearLayout
import app.resources2.IdResources

class InflatedLinearLayout(context: Context) : LinearLayout(context) {
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(getContext(), IdResources.inflated_linear_layout, this)
    }
}
