/*
 * Adapts Agora RTM client callbacks to a FunRtmClientListener. Connection-state changes and token
 * expiry are passed straight through. Incoming text that starts with "{" is read as a header line
 * plus a body line, and only header type 1 becomes a FunTimeSync for onTimeSync. Other text goes
 * on as bytes, and only when the sender's id starts with the configured server prefix.
 */
package com.prilelor.rtm.agora

import com.google.gson.Gson
import com.prilelor.rtm.base.FunRtmClientListener
import com.prilelor.rtm.base.RtmInitData
import com.prilelor.rtm.model.FunMessage
import com.prilelor.rtm.model.FunTimeSync
import com.prilelor.rtm.util.ToolUtils
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage

class AgoraRtmClientInitListener(
    private val listener: FunRtmClientListener?,
    private val rtmInitData: RtmInitData?
) : RtmClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        listener?.onConnectionStateChanged(state, reason)
    }

    override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
        // 处理时间同步消息：首行为包头，第二行为消息体
        if (message != null && message.text?.startsWith("{") == true) {
            val messageArr = message.text?.split("\n")
            if ((messageArr?.size ?: 0) > 1) {
                val rtmPackageHeader =
                    Gson().fromJson(messageArr?.get(0), RtmPackageHeader::class.java)
                // Only type 1 is handled here; any other header type is dropped without a
                // callback.
                if (rtmPackageHeader.type == 1) {
                    val timeSyncMessage =
                        Gson().fromJson(messageArr?.get(1), FunTimeSync::class.java)
                    listener?.onTimeSync(timeSyncMessage)
                }
            }
            // Any text starting with "{" ends here, so a single-line or non-time-sync JSON message
            // never reaches onMessageReceived.
            return
        }
        // Messages from peers outside the server prefix are dropped, and so is a null peerId.
        if (peerId?.startsWith(rtmInitData?.serverPrefix ?: "") == true) {
            val funMessage = FunMessage()
            funMessage.message = ToolUtils.strToByteArray(message?.text)
            listener?.onMessageReceived(funMessage, peerId)
        }
    }

    override fun onTokenExpired() {
        listener?.onTokenExpired()
    }

    override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {
    }

    override fun onTokenPrivilegeWillExpire() {
    }
}
