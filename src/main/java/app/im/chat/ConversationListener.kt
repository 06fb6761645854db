/*
 * Turns SDK conversation events into ConversationInfo lists for an ImCallbacks.MessageReceiver.
 * Both change and new-conversation events go through toInfoList, which maps each V2TIMConversation
 * with toConversationInfo, and the list is delivered only when the incoming list is non-empty. The
 * extension fixed at construction decides whether a custom last message's parsed data is copied
 * into the info.
 */
package app.im.chat

import android.text.TextUtils
import app.callback.ImCallbacks
import app.im.model.UpdateStatus
import com.custom.imsdk.v2.V2TIMConversation
import com.custom.imsdk.v2.V2TIMConversationListener
import com.prilelor.im.model.base.ConversationInfo

/**会话监听回调*/
class ConversationListener(ext: String, conversationListener: ImCallbacks.MessageReceiver?) :V2TIMConversationListener(){
    private var conversationListener: ImCallbacks.MessageReceiver? = conversationListener
    private var extension: String = ext

    private fun toInfoList(list: List<V2TIMConversation>?): ArrayList<ConversationInfo> {
        val conversationInfoList = ArrayList<ConversationInfo>()
        // The list is asserted non-null; both event handlers call this only after checking its
        // size.
        for (conversation in list!!) {
            val info = toConversationInfo(conversation)
            if (info != null) {
                conversationInfoList.add(info)
            }
        }
        return conversationInfoList
    }

    private fun toConversationInfo(conversation: V2TIMConversation): ConversationInfo {
        val conversationInfo = ConversationInfo()
        conversationInfo.conversationId = conversation.conversationID
        // With no last message, lastModifyTime falls back to 0 and msgStatus to -100.
        conversationInfo.lastModifyTime = conversation.lastMessage?.timestamp ?: 0
        conversationInfo.unReadCount = conversation.unreadCount!!
        conversationInfo.userName = conversation.showName
        conversationInfo.userIcon = conversation.faceUrl
        conversationInfo.uid = conversation.userID
        conversationInfo.msgStatus = conversation.lastMessage?.status ?: -100
        val messageType = conversation.lastMessage?.elemType
        // elemType 1 copies the text, 2 parses the custom data as UTF-8 JSON, and 4 sets the
        // installed state; any other type leaves messageType unset here.
        if (messageType != null && messageType == 1) {
            //文本消息
            conversationInfo.messageType = UpdateStatus.INSTANCE.getStateCanceled()
            conversationInfo.messageText =conversation.lastMessage?.textElem?.text
        } else if (messageType != null && messageType == 2) {
            //自定义消息
            val imDataJson = String(conversation.lastMessage?.customElem?.data!!, Charsets.UTF_8)
            val imData = parseCustomIMData(imDataJson)
            // Custom data is used only when extension is non-empty and the parsed ext contains it,
            // so extension "abc" matches ext "xabcx", while an empty extension matches nothing.
            val isActiveId = !TextUtils.isEmpty(extension) && imData?.ext != null && imData.ext!!.contains(extension)
            if (isActiveId) {
                //消息内容
                conversationInfo.messageType = imData?.customData?.type ?: 0
                conversationInfo.messageData = imData
                conversationInfo.fromUid = imData?.customData?.fromUid
                conversationInfo.toUid = imData?.customData?.toUid
            }
        } else if (messageType != null && messageType == 4) {
            conversationInfo.messageType = UpdateStatus.INSTANCE.getStateInstalled()
        }
        return conversationInfo
    }

    override fun onConversationChanged(
        conversationList: MutableList<V2TIMConversation>?
    ) {

        // An empty list delivers nothing to the receiver.
        val conversations = conversationList?.size!!
        if (conversations > 0) {
            val list: List<ConversationInfo> = toInfoList(conversationList)
            this.conversationListener?.receiveMessage(list)
        }
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
        val conversations = conversationList?.size!!
        if (conversations > 0) {
            val list: List<ConversationInfo> = toInfoList(conversationList)
            this.conversationListener?.receiveMessage(list)
        }
    }
}
