/*
 * Wraps popChatBar in a suspend function so coroutines can call it.
 */
package com.prilelor.livevoice.ui.activity.game

suspend fun LiveVoiceGameRoomActivity.popChatBarSuspend(){
    popChatBar();
}
