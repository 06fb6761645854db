/*
 * Turns live incoming chat messages into ChatInfo objects and pushes each one to the
 * MessageReceiver callback. onRecvNewMessage filters by sender, then convertMessage copies the
 * common fields and fills type and payload for text, custom and sound elements. Other element
 * kinds keep only the common fields. The ext string works as a tag filter, so payloads are
 * attached only when their ext contains it.
 */
package app.im.chat

import android.text.TextUtils
import com.custom.imsdk.v2.V2TIMAdvancedMsgListener
import com.custom.imsdk.v2.V2TIMMessage
import com.google.gson.Gson
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomSound
import com.prilelor.im.model.customElem.CustomData
import com.prilelor.im.model.customElem.CustomIMData
import app.callback.ImCallbacks
import app.im.model.UpdateStatus

class AdvancedMessageListener(
    private val userId: String,
    private val ext: String,
    private val callback: ImCallbacks.MessageReceiver?
): V2TIMAdvancedMsgListener() {

    override fun onRecvNewMessage(message: V2TIMMessage?) {
        // Only messages from the peer this listener was built for, or sent by the local user, are
        // delivered; any other message is dropped without a callback.
        if (userId == message?.userID || message!!.isSelf) {
            val chatInfo = convertMessage(message)
            callback?.receiveMessage(chatInfo)
        }
    }

    private fun convertMessage(message: V2TIMMessage?): ChatInfo {
        val chatInfo = ChatMessageInfo(message)
        chatInfo.msgId = message?.msgID
        chatInfo.uid = message?.userID
        chatInfo.userName = message?.nickName
        chatInfo.userIcon = message?.faceUrl
        chatInfo.timeStamp = message?.timestamp ?: 0L
        chatInfo.self = message?.isSelf
        chatInfo.extra = message
        chatInfo.msgStatus = message?.status
        chatInfo.msgLocalStatus = message?.localCustomInt

        when (message?.elemType) {
            1 -> {
                chatInfo.messageType = UpdateStatus.INSTANCE.getStateCanceled()
                chatInfo.messageText = message?.textElem?.text
            }

            2 -> {
                val customIMData = parseCustomIMData(String(message?.customElem?.data!!))
                // The custom payload is attached only when ext is non-empty and the parsed ext
                // contains it as a substring, so ext "a" matches a parsed ext "xa"; otherwise type
                // and data keep whatever ChatMessageInfo set.
                if (!TextUtils.isEmpty(ext) && (customIMData?.ext != null && customIMData.ext!!.contains(ext))) {
                    chatInfo.messageType = customIMData?.customData?.type
                    chatInfo.messageData = customIMData
                }
            }

            4 -> {
                val customIMData = CustomIMData()
                val customData = CustomData()
                val sound = CustomSound()
                sound.url = message?.soundElem?.path
                sound.second = (message?.soundElem?.duration ?: 0).toLong()
                sound.uuid = message?.soundElem?.uuid
                sound.size = (message?.soundElem?.dataSize ?: 0).toLong()
                customData.type = UpdateStatus.INSTANCE.getStateInstalled()
                customData.data = Gson().toJson(sound)
                customIMData.customData = customData
                // Because ext is copied in here, the check below fails only when ext is empty.
                customIMData.ext = ext
                if (!TextUtils.isEmpty(ext) && (customIMData.ext != null && customIMData.ext!!.contains(ext))) {
                    chatInfo.messageType = customIMData.customData?.type
                    chatInfo.messageData = customIMData
                }
            }
        }
        return chatInfo
    }
}
