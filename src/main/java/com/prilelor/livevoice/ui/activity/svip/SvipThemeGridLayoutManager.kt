package com.prilelor.livevoice.ui.activity.svip

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The theme preview's mic seats: a fixed grid of four a row that never scrolls on its own. */
class SvipThemeGridLayoutManager(context: Context) : GridLayoutManager(context, 4) {
    override fun canScrollVertically(): Boolean = false
}
