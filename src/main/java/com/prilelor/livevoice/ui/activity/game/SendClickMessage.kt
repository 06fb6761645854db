/*
 * Sends the footer input as a chat message after a 500 ms delay. The text, with mention display
 * names masked, goes to a server check. Only when the check returns "true" is the text reported
 * and, if the room is not ready, sent with the mention uids. Apart from that async check, the
 * message is built and shown locally right away, and the mentions are cleared.
 */
package com.prilelor.livevoice.ui.activity.game

import android.text.TextUtils
import android.widget.Toast
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.ChatUtils2
import com.prilelor.livevoice.utils.RoomState2
import kotlinx.coroutines.delay

suspend fun LiveVoiceGameRoomActivity.sendClickDelayed(){
    delay(500);
    val text = binding.footer.editText?.text.toString()
    // The uids are copied into a new list that the callback and the message builder both use. A
    // null mentionUids leaves the list empty.
    val mentionUids = ArrayList<String>()
    binding.footer.editText?.mentionUids?.let { mentionUids.addAll(it) }

    if (!TextUtils.isEmpty(text)) {
        var content = text
        // Mentioned names are masked before the content check
        for (range in binding.footer.editText.mentionRanges!!) {
            content = content.replace(range.displayName, "replace")
        }
        ChatApiImpl.get().chatMsgCheck(content)
            .subscribe({ chatMsgCheck ->
                if (chatMsgCheck != null ) {
                    if ("true" == (chatMsgCheck.data)) {
                        ChatApiImpl.get().reportMsg(text)
                        if (!RoomState2.getInstance().isReady) {
                            ChatUtils2.sendChatMessage(this, text, RoomState2.getInstance().roomUser, mentionUids)
                        }
                        // One event_mention report is sent per message, not one per mention.
                        val numMentions = mentionUids.size
                        if (numMentions > 0) {
                            UsageApiImpl.get().report(this, "event_mention", "Send")
                        }
                    }
                }
            }) { throwable ->
                throwable.printStackTrace()
                runOnUiThread { Toast.makeText(this, "Message could not be sent", Toast.LENGTH_SHORT).show() }
            }
        // This local echo runs right after subscribing, so it does not wait for the check result
        // and does not depend on it.
        val message = ChatUtils2.buildChatMessage(this, text, RoomState2.getInstance().roomUser, mentionUids).build()
        receiveMessage(message)

        binding.footer.editText.clearMentions()
    }
}
