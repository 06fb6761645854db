package com.prilelor.uikit.view.highlightpro.util

import android.content.res.Resources

/** Converts dp to whole pixels with the system display density. */
fun getDp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)
