/*
 * Error callback for the share-room request; it only prints the stack trace.
 */
package com.prilelor.livevoice.ui.activity

object ShareRoomErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
