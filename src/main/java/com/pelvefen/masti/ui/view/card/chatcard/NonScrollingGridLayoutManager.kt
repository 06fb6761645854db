/*
 * Three-column grid layout manager that always refuses vertical scrolling, so a parent handles
 * scrolls.
 */
package com.pelvefen.masti.ui.view.card.chatcard

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager(context: Context?) : GridLayoutManager(context, 3) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
