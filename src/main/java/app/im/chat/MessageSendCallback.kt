/*
 * Turns the outcome of sending one V2TIMMessage into a ChatInfo for the chat listener. On success,
 * onSuccess passes the returned message to dispatchSentMessage, which builds a ChatInfo through
 * buildChatInfo and calls onSendSuccess. On failure, onError copies the fields of the
 * constructor's message and calls onSendResult with the error code and description. buildChatInfo
 * copies the common fields, then sets messageType and messageData by element type, wrapping image
 * and sound elements in a CustomIMData tagged with ext.
 */
package app.im.chat

import android.text.TextUtils
import com.custom.imsdk.v2.V2TIMMessage
import com.custom.imsdk.v2.V2TIMSendCallback
import com.google.gson.Gson
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomImage
import com.prilelor.im.model.base.CustomSound
import com.prilelor.im.model.base.ItemImage
import com.prilelor.im.model.customElem.CustomData
import com.prilelor.im.model.customElem.CustomIMData
import app.callback.ImCallbacks
import app.im.model.UpdateStatus

class MessageSendCallback(
    private val message: V2TIMMessage,
    private var listener: ImCallbacks.ChatMessageCallback?,
    private val ext: String
) : V2TIMSendCallback {

    /**
     * 构建发送成功后的 ChatInfo 并通知监听者
     */
    fun dispatchSentMessage(msg: V2TIMMessage?) {
        val sentInfo = buildChatInfo(msg)
        listener?.onSendSuccess(sentInfo)
    }

    /**
     * Fields are read with safe calls, so a null message yields a ChatInfo with timeStamp 0, extra
     * null and no type-specific data, because a null elemType matches no branch.
     */
    private fun buildChatInfo(successMsg: V2TIMMessage?): ChatInfo {
        val info = ChatMessageInfo(successMsg)
        info.msgId = successMsg?.msgID
        info.uid = successMsg?.userID
        info.userName = successMsg?.nickName
        info.userIcon = successMsg?.faceUrl
        info.timeStamp = successMsg?.timestamp ?: 0
        info.self = successMsg?.isSelf
        info.extra = successMsg
        info.msgStatus = successMsg?.status
        info.msgLocalStatus = successMsg?.localCustomInt
        // 元素类型：1 文本，2 自定义，3 图片，4 语音
        when (successMsg?.elemType) {
            3 -> {
                val customIMData = CustomIMData()
                val customData = CustomData()
                val customImage = CustomImage()
                // This branch is reached only when elemType was read from a non-null message, so
                // successMsg is non-null here.
                val iterator = successMsg!!.imageElem.imageList.iterator()
                while (iterator.hasNext()) {
                    val imageBean = iterator.next()
                    val itemImage = ItemImage()
                    itemImage.type = imageBean.type
                    itemImage.url = imageBean.url
                    itemImage.width = imageBean.width
                    itemImage.height = imageBean.height
                    customImage.imageInfoArray.add(itemImage)
                    // uuid is overwritten on every pass, so with several images the uuid of the
                    // last image in the list is kept.
                    customImage.uuid = imageBean.uuid
                }
                customData.type = UpdateStatus.INSTANCE.getStateFailed()
                customData.data = Gson().toJson(customImage)
                customIMData.customData = customData
                customIMData.ext = ext
                // ext was just assigned to customIMData.ext, so this test passes exactly when ext
                // is non-empty; with an empty ext, messageType and messageData stay unset.
                if (!TextUtils.isEmpty(ext) && customIMData.ext != null && customIMData.ext!!.contains(ext)) {
                    info.messageType = customIMData.customData?.type
                    info.messageData = customIMData
                }
            }
            1 -> {
                info.messageType = UpdateStatus.INSTANCE.getStateCanceled()
                info.messageText = successMsg?.textElem?.text
            }
            2 -> {
                val fromJson =
                    Gson().fromJson(String(successMsg?.customElem?.data!!), CustomIMData::class.java)
                info.messageType = fromJson?.customData?.type
                info.messageData = fromJson
            }
            4 -> {
                val customIMData = CustomIMData()
                val customData = CustomData()
                val customSound = CustomSound()
                customSound.url = successMsg?.soundElem?.path
                // Duration and size fall back to 0 when the sound element is absent and are
                // widened to Long.
                customSound.second = (successMsg?.soundElem?.duration ?: 0).toLong()
                customSound.uuid = successMsg?.soundElem?.uuid
                customSound.size = (successMsg?.soundElem?.dataSize ?: 0).toLong()
                customData.type = UpdateStatus.INSTANCE.getStateInstalled()
                customData.data = Gson().toJson(customSound)
                customIMData.customData = customData
                customIMData.ext = ext
                if (!TextUtils.isEmpty(ext) && customIMData.ext != null && customIMData.ext!!.contains(ext)) {
                    info.messageType = customIMData.customData?.type
                    info.messageData = customIMData
                }
            }
        }
        return info
    }

    /**
     * Reports from the message given to the constructor, not from anything the SDK returns, so the
     * fields reflect that object's state when the failure callback runs.
     */
    override fun onError(code: Int, desc: String?) {
        //消息发送失败的回调
        val chatInfo = ChatInfo()
        chatInfo.msgId = message.msgID
        chatInfo.uid = message.userID
        chatInfo.userName = message.nickName
        chatInfo.userIcon = message.faceUrl
        chatInfo.timeStamp = message.timestamp
        chatInfo.self = message.isSelf
        chatInfo.extra = message
        chatInfo.msgStatus = message.status
        chatInfo.msgLocalStatus = message.localCustomInt
        listener?.onSendResult(chatInfo, code, desc)
    }

    override fun onProgress(progress: Int) {}
    override fun onSuccess(data: Any?) {
        // The SDK passes the sent message as Any; a non-null value of another type would throw
        // ClassCastException here.
        val successMsg = data as V2TIMMessage?
        //消息发送成功的回调
        dispatchSentMessage(successMsg)
    }

}
