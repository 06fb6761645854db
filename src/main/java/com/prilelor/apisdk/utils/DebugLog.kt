/*
 * Writes debug-level Android log lines only after setEnabled(true) is called; until then, debug
 * calls do nothing.
 */
package com.prilelor.apisdk.utils

import android.util.Log

/**
 *  调试日志打印，默认关闭
 */

object DebugLog {
    private var enabled = false

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        if (enabled) {
            Log.d(tag, msg!!)
        }
    }

    fun setEnabled(value: Boolean) {
        this.enabled = value
    }
}
