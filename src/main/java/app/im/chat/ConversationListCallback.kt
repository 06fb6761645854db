/*
 * Receives a page of conversations from the IM SDK, converts each into a ConversationInfo and
 * passes the list, with the next page sequence, to the MessageReceiver. convertConversation copies
 * identity, unread count and the last message's time and status. It then derives messageType from
 * the last message's element kind, attaching custom payloads only when their ext contains this
 * callback's ext. Errors are forwarded with their code and description.
 */
package app.im.chat

import android.text.TextUtils
import com.custom.imsdk.v2.V2TIMConversation
import com.custom.imsdk.v2.V2TIMConversationResult
import com.custom.imsdk.v2.V2TIMValueCallback
import com.prilelor.im.model.base.ConversationInfo
import app.callback.ImCallbacks
import app.im.model.UpdateStatus

class ConversationListCallback(
    private val ext: String,
    private val callback: ImCallbacks.MessageReceiver?
) : V2TIMValueCallback<V2TIMConversationResult> {

    override fun onSuccess(result: V2TIMConversationResult?) {
        // An empty conversation list produces no callback at all, so the receiver hears nothing
        // for an empty page.
        if (result?.conversationList?.size!! > 0) {
            val conversations = result?.conversationList?.let {
                convertConversations(it)
            } ?: emptyList()
            // nextSeq is passed as a string, and the list may be shorter than the SDK's because
            // conversations without a usable last message are skipped.
            callback?.receiveMessage(conversations, result?.nextSeq.toString())
        }
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onError(code, desc!!)
    }

    private fun convertConversations(
        conversations: List<V2TIMConversation?>
    ): List<ConversationInfo> {
        val conversationList = ArrayList<ConversationInfo>()
        for (conversation in conversations) {
            val conversationInfo = convertConversation(conversation)
            if (conversationInfo != null) {
                conversationList.add(conversationInfo)
            }
        }
        return conversationList
    }

    private fun convertConversation(conversation: V2TIMConversation?): ConversationInfo? {
        // Conversations whose last message, or its element type, is missing are dropped by
        // returning null.
        if (conversation?.lastMessage?.elemType == null) return null

        val conversationInfo = ConversationInfo()
        conversationInfo.conversationId = conversation.conversationID
        conversationInfo.uid = conversation.userID
        conversationInfo.lastModifyTime = conversation.lastMessage?.timestamp ?: 0L
        conversationInfo.unReadCount = conversation.unreadCount
        conversationInfo.userName = conversation.showName
        conversationInfo.userIcon = conversation.faceUrl
        conversationInfo.msgStatus =
            conversation.lastMessage?.status ?: -100

        when (conversation.lastMessage?.elemType) {
            1 -> {
                conversationInfo.messageType = UpdateStatus.INSTANCE.getStateCanceled()
                conversationInfo.messageText = conversation.lastMessage?.textElem?.text
            }
            2 -> {
                val customIMData = parseCustomIMData(conversation.lastMessage?.customElem?.data?.let { String(it) })
                if (!TextUtils.isEmpty(ext) && (customIMData?.ext != null && customIMData.ext!!.contains(ext))) {
                    // A parsed payload without a type falls back to 0.
                    conversationInfo.messageType = customIMData?.customData?.type ?: 0
                    conversationInfo.messageData = customIMData
                    conversationInfo.fromUid = customIMData?.customData?.fromUid
                    conversationInfo.toUid = customIMData?.customData?.toUid
                }
            }
            // Element kinds 4 and 3 only set a type, matching the values the message converters
            // give their rebuilt sound (4) and image (3) payloads; no data is attached.
            4 -> {
                conversationInfo.messageType = UpdateStatus.INSTANCE.getStateInstalled()
            }
            3 -> {
                conversationInfo.messageType = UpdateStatus.INSTANCE.getStateFailed()
            }
        }
        return conversationInfo
    }

}
