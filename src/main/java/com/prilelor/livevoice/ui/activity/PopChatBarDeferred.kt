/*
 * Internal extension that just forwards to the activity's popChatBar.
 */
package com.prilelor.livevoice.ui.activity

internal fun LiveVoiceRoomActivity.popChatBarDeferred() {
    popChatBar()
}
