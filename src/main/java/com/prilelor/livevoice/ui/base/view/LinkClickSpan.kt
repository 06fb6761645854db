/*
 * Span for one link range. A click passes the range's action and defaultAction to ActionRouter,
 * then makes the TextView's tap highlight transparent.
 */
package com.prilelor.livevoice.ui.base.view

import android.view.View
import com.prilelor.livevoice.model.bean.ItemLinkRange
import app.gift.action.ActionRouter

class LinkClickSpan(private val range: ItemLinkRange) : LinkSpan() {
    override fun onClick(widget: View) {
        ActionRouter.startTarget(
            widget.getContext(),
            range.action,
            range.defaultAction
        )
        // Runs after routing, so the link does not stay highlighted once the user has tapped it.
        LinkTextHelper.disableHighlight(widget.getContext(), widget)
    }
}
