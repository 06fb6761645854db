package com.prilelor.livevoice.ui.activity

import app.event.model.RoomMessage
import kotlinx.coroutines.delay

internal suspend fun LiveVoiceRoomActivity.popBottomWelcomeDelayed(event: RoomMessage) {
    // Cancelling the coroutine during this 300 ms wait skips the welcome.
    delay(300)
    this.popBottomWelcome(event.toUid, event.createTime)
}
