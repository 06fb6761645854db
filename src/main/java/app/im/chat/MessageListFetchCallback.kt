/*
 * Converts a fetched page of chat history into ChatInfo objects and hands them to the
 * MessageReceiver, adding the last message when the page is full. convertMessage copies the common
 * message fields, and for text, custom, image and sound elements it sets messageType and
 * messageData. Image and sound elements are rebuilt into CustomIMData with JSON payloads, so they
 * take the same shape as custom messages. As in the live listener, payloads are attached only when
 * ext is non-empty and the resulting ext contains it.
 */
package app.im.chat

import android.text.TextUtils
import com.custom.imsdk.v2.V2TIMMessage
import com.custom.imsdk.v2.V2TIMValueCallback
import com.google.gson.Gson
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomImage
import com.prilelor.im.model.base.CustomSound
import com.prilelor.im.model.base.ItemImage
import com.prilelor.im.model.customElem.CustomData
import com.prilelor.im.model.customElem.CustomIMData
import app.callback.ImCallbacks
import app.im.model.UpdateStatus

class MessageListFetchCallback(
    private val userId: String,
    private val ext: String,
    private val callback: ImCallbacks.MessageReceiver?
) : V2TIMValueCallback<List<V2TIMMessage>> {

    override fun onError(code: Int, desc: String?) {
        callback?.onError(code, desc!!)
    }

    override fun onSuccess(messages: List<V2TIMMessage>) {
        val chatInfoList = ArrayList<ChatInfo>()

        for (message in messages) {
            // Messages without an element type return null and are skipped, so the list can be
            // shorter than messages.
            val chatInfo = convertMessage(message)
            if (chatInfo != null) {
                chatInfoList.add(chatInfo)
            }
        }

        // The page test uses the raw message count, not the converted count. With 20 or more
        // messages, for example exactly 20, the last message is also handed over. With 7 messages,
        // or none, the single-argument overload is called.
        if (messages.isEmpty() || messages.size < 20) {
            callback?.receiveMessage(chatInfoList)
        } else {
            callback?.receiveMessage(chatInfoList, messages.last())
        }
    }

    private fun convertMessage(message: V2TIMMessage?): ChatInfo? {
        if (message?.elemType == null) return null

        val chatInfo = ChatMessageInfo(message)
        chatInfo.msgId = message.msgID
        chatInfo.uid = message.userID
        chatInfo.userName = message.nickName
        chatInfo.userIcon = message.faceUrl
        chatInfo.timeStamp = message.timestamp
        chatInfo.self = message.isSelf
        chatInfo.extra = message
        chatInfo.msgStatus = message.status
        chatInfo.msgLocalStatus = message.localCustomInt

        when (message.elemType) {
            1 -> {
                chatInfo.messageType = UpdateStatus.INSTANCE.getStateCanceled()
                chatInfo.messageText = message.textElem?.text
            }
            2 -> {
                val customData = message.customElem?.data?.let { String(it) }
                val customIMData = parseCustomIMData(customData)

                // This uses the same ext substring filter as the other branches; a null parse
                // result leaves type and data untouched.
                if (!TextUtils.isEmpty(ext) && (customIMData?.ext != null && customIMData.ext!!.contains(ext))) {
                    chatInfo.messageType = customIMData?.customData?.type
                    chatInfo.messageData = customIMData
                }
            }
            3 -> {
                // The image element is rewrapped as the send path does, into an image-type
                // CustomIMData carrying each image size's type, url, width and height.
                val customIMData = CustomIMData()
                val customData = CustomData()
                val customImage = CustomImage()
                // Each image size adds one ItemImage, and uuid is overwritten on every pass, so
                // with three sizes the third size's uuid is kept; an absent image element yields
                // an empty array.
                for (imageBean in message.imageElem?.imageList ?: emptyList()) {
                    val itemImage = ItemImage()
                    itemImage.type = imageBean.type
                    itemImage.url = imageBean.url
                    itemImage.width = imageBean.width
                    itemImage.height = imageBean.height
                    customImage.imageInfoArray.add(itemImage)
                    customImage.uuid = imageBean.uuid
                }
                customData.type = UpdateStatus.INSTANCE.getStateFailed()
                // The image list is serialised with Gson into the data string, in the same way the
                // sound branch stores its CustomSound.
                customData.data = Gson().toJson(customImage)
                customIMData.customData = customData
                customIMData.ext = ext

                if (!TextUtils.isEmpty(ext) && (customIMData.ext != null && customIMData.ext!!.contains(ext))) {
                    chatInfo.messageType = customIMData.customData?.type
                    chatInfo.messageData = customIMData
                }
            }
            4 -> {
                val customIMData = CustomIMData()
                val customData = CustomData()
                val sound = CustomSound()

                sound.url = message.soundElem?.path
                // Missing sound fields fall back to 0 for duration and size before widening to
                // Long, and the local path becomes the url.
                sound.second = (message.soundElem?.duration ?: 0).toLong()
                sound.uuid = message.soundElem?.uuid
                sound.size = (message.soundElem?.dataSize ?: 0).toLong()

                customData.type = UpdateStatus.INSTANCE.getStateInstalled()
                customData.data = Gson().toJson(sound)
                customIMData.customData = customData
                // With ext copied in, the check below reduces to ext being non-empty.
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
