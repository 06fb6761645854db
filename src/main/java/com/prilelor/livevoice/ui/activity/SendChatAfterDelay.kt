/*
 * Sends the chat input's text after a 500 ms delay. A copy of the text, with each mention's
 * display name replaced by a fixed word, goes to a server check. Only a "true" result reports the
 * message, sends it when RoomState2 is not ready, and logs a mention event. Separately from that
 * asynchronous check, the message is built and shown locally, and the mentions are cleared.
 */
package com.prilelor.livevoice.ui.activity

import android.text.TextUtils
import android.widget.Toast
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomState2
import kotlinx.coroutines.delay

internal suspend fun LiveVoiceRoomActivity.sendChatAfterDelay() {
    delay(500)

    val content = binding.panelBinding.messageInput?.text.toString()
    // The uids are copied into a new list, so the clearMentions call at the end does not empty the
    // list that the check callback uses.
    val mentionUids = ArrayList<String>()
    binding.panelBinding.messageInput?.mentionUids?.let {
        mentionUids.addAll(it)
    }
    if (!TextUtils.isEmpty(content)) {
        var check = content
        // The `!!` assertion means a null mentionRanges throws here.
        for (item in binding.panelBinding.messageInput.mentionRanges!!) {
            check = check.replace(item.displayName, "replace")
        }
        ChatApiImpl.get().chatMsgCheck(check).subscribe({
            if (it != null && "true" == it.data) {
                ChatApiImpl.get().reportMsg(content)
                if (!RoomState2.getInstance().ready) {
                    RoomCommandHelper.sendChatMessage(this, content, RoomState2.getInstance().roomUser, mentionUids)
                }
                if (mentionUids.size > 0) {
                    UsageApiImpl.get().report(this, "event_mention", "Send")
                }
            }
        }, {
            it.printStackTrace()
            runOnUiThread { Toast.makeText(this, "Message could not be sent", Toast.LENGTH_SHORT).show() }
        })
        val chatMessage = RoomCommandHelper.buildChatMessage(this, content, RoomState2.getInstance().roomUser, mentionUids).build()
        receiveMessage(chatMessage)
        binding.panelBinding.messageInput.clearMentions()
    }
}
