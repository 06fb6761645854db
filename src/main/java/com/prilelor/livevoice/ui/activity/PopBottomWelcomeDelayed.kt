package com.prilelor.livevoice.ui.activity

import app.event.model.RoomMessage
import kotlinx.coroutines.delay

internal suspend fun LiveVoiceRoomActivity.popBottomWelcomeDelayed(event: RoomMessage) {
    // Cancelling the coroutine during this 300 ms wait skips the welcome.
    delay(300)
    // RoomMessage.forTagSubtitle carries the welcomed user's uid as tag and the time as subtitle.
    this.popBottomWelcome(event.tag, event.subtitle.toLongOrNull() ?: 0L)
}
