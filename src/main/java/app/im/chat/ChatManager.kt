/*
 * Wraps the V2TIM SDK singleton for chat: initialising it, logging in and out, listening for
 * conversations, messages and revokes, and fetching, sending, modifying, revoking and deleting
 * messages. Each public method forwards to V2TIMManager or its message or conversation manager and
 * hands the result back through a small adapter class that turns SDK callbacks into ImCallbacks
 * calls. The extension string set by setExtension is passed by value into listeners and callbacks
 * when they are created, so it must be set before those calls to reach them. initSdk should run
 * first, since it stores the connection callback that the SDK listener reports to.
 */
package app.im.chat

import android.content.Context
import app.callback.ImCallbacks
import com.custom.imsdk.v2.V2TIMAdvancedMsgListener
import com.custom.imsdk.v2.V2TIMCallback
import com.custom.imsdk.v2.V2TIMManager
import com.custom.imsdk.v2.V2TIMMessage
import com.custom.imsdk.v2.V2TIMSDKConfig
import com.custom.imsdk.v2.V2TIMSDKListener
import com.custom.imsdk.v2.V2TIMUserStatus
import com.custom.imsdk.v2.V2TIMValueCallback
import com.google.gson.Gson
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.OnlineStatus

abstract class ChatManager : ImCallbacks() {
    /**
     * Holds the single listener added by setMessageListener so it can be removed before a
     * replacement is added; listeners added by addRevokeListener are not kept here.
     */
    private var messageListener: AdvancedMessageListener? = null
    var connectionCallback: ImCallbacks.ConnectCallback? = null
        private set
    /**
     * Empty until setExtension is called; its current value is copied into each listener or
     * callback built afterwards, so a later change does not reach ones already created.
     */
    private var extension = ""
    private val onlineKey = "Online"
    private val iconKey = "Icon"
    /**
     * Reads connectionCallback when each event fires, so replacing the callback in initSdk
     * redirects later events without creating a new listener.
     */
    private val sdkListener: V2TIMSDKListener? = object : V2TIMSDKListener() {
        override fun onConnectFailed(code: Int, error: String?) {
            connectionCallback?.onFailed(code, error)
        }

        override fun onConnectSuccess() {
            connectionCallback?.onSuccess()
        }

        override fun onConnecting() {
            connectionCallback?.onConnecting()
        }
    }

    /**初始化SDK*/
    fun initSdk(context: Context, sdkAppId: Int, callBack: ImCallbacks.ConnectCallback) {
        val config = V2TIMSDKConfig()
        // The SDK log level is set before initSDK receives the config.
        config.logLevel = 4 //日志等级
        this.connectionCallback = callBack
        // Removes the same listener first so that a repeated initSdk call registers it afresh
        // rather than on top of an earlier registration.
        sdkListener?.let {
            V2TIMManager.getInstance().removeIMSDKListener(it);
        }
        V2TIMManager.getInstance().addIMSDKListener(sdkListener) //指定接听sdk回调的listener
        V2TIMManager.getInstance().initSDK(context, sdkAppId, config)
    }

    /**获取登录状态*/
    fun getLoginStatus2(): Int {
        // Returns the SDK's raw login-status code unchanged.
        return V2TIMManager.getInstance().loginStatus
    }

    /**
     * Login
     * @param userId id
     * @param userSign 签名
     * @param callBack 回调
     */
    open fun login2(userId: String, userSign: String, callBack: ImCallbacks.SendCallback) {
        V2TIMManager.getInstance()
            .login(userId, userSign, LoginCallback(callBack))
    }

    /*注销登录*/
    open fun logout2(callBack: ImCallbacks.SendCallback) {
        V2TIMManager.getInstance().logout(LogoutCallback(callBack))
    }
    //会话监听
    open fun setConversationListener2(conversationListener: ImCallbacks.MessageReceiver?) {
        // Each call installs a new ConversationListener carrying the extension value current at
        // this moment.
        V2TIMManager.getConversationManager()
            .setConversationListener(ConversationListener(extension, conversationListener))
    }

    /**
     * Removes only the listener stored by setMessageListener, then clears the field so a second
     * call does nothing.
     */
    open fun removeRevokeListener() {
        if (messageListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
            messageListener = null
        }
    }

    open fun setMessageListener(
        userId: String,
        messageReceiver: ImCallbacks.MessageReceiver?
    ) {
        //先移除消息监听
        removeRevokeListener()
        // Through this path only one AdvancedMessageListener is active at a time, bound to the
        // given userId and the current extension.
        messageListener = AdvancedMessageListener(userId, extension, messageReceiver);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
    }

    /**撤销消息*/
    open fun revokeMessage2(info: ChatInfo, imCallBack: ImCallbacks.SendCallback) {
        // Both checks report failure with code -1 instead of throwing, so the SDK is called only
        // when extra is a V2TIMMessage.
        if (info.extra == null) {
            imCallBack.onFailed(-1, "No Message")
            return
        }
        if (info.extra !is V2TIMMessage) {
            imCallBack.onFailed(-1, "Not V2TIMMessage")
            return
        }
        V2TIMManager.getMessageManager()
            .revokeMessage(info.extra as V2TIMMessage, RevokeMessageCallback(imCallBack))
    }

    /*订阅用户在线状态*/
    open fun subscribeUserStatus2(useridList: List<String?>, IMCallBack: ImCallbacks.SendCallback) {
        V2TIMManager.getInstance().subscribeUserStatus(useridList,
            SubscribeStatusCallback(IMCallBack)
        )
    }

    /**获取用户的在线状态*/
    open fun fetchUserStatus(userIds: List<String?>,
                             isHistory: Boolean,
                             callBack: ImCallbacks.ListCallback) {
        // Results come back through UserStatusCallback, which turns the SDK statuses into
        // OnlineStatus models.
        V2TIMManager.getInstance().getUserStatus(userIds, UserStatusCallback(callBack))
    }

    /** 加载单个用户的聊天记录 */
    open fun fetchHistory(
        userId: String,
        lastData: Any?,
        listener: ImCallbacks.MessageReceiver
    ) {
        // Any lastData that is not a V2TIMMessage, null included, is passed to the SDK as a null
        // anchor; each call asks for 20 messages.
        var v2LastData: V2TIMMessage? = null
        if (lastData != null && lastData is V2TIMMessage) {
            v2LastData = lastData
        }
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId,
            20,
            v2LastData,
            MessageListFetchCallback(userId, extension, listener)
        )
    }


    open fun markC2CRead(userId: String) {
        // No callback is given, so the outcome of marking read is not reported.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, null)
    }

    /** 加载会话列表 */
    open fun fetchConversations(
        lastData: Long,
        count: Int,
        chatInfoCallback: ImCallbacks.MessageReceiver?
    ) {
        // lastData and count go to the SDK unchanged; results are converted by
        // ConversationListCallback with the current extension.
        V2TIMManager.getConversationManager()
            .getConversationList(lastData, count, ConversationListCallback(extension, chatInfoCallback))
    }

    /**
     *  修改消息数据
     * @param chatInfo 消息
     * @param callBack 回调
     */
    open fun updateMessageData(chatInfo: ChatInfo, callBack: ImCallbacks.SendCallback) {
        // Same -1 failures as revokeMessage2 for a missing or non-V2TIMMessage extra.
        if (chatInfo.extra == null) {
            callBack.onFailed(-1, "No Message")
            return
        }
        if (chatInfo.extra !is V2TIMMessage) {
            callBack.onFailed(-1, "Not V2TIMMessage")
            return
        }
        var v2Message = chatInfo.extra as V2TIMMessage
        var messageObject = chatInfo.messageData
        // When messageData is set it is serialised to JSON with Gson and stored as UTF-8 bytes in
        // the custom element, and a message without one fails with -1; when messageData is null
        // the message goes to modifyMessage unchanged.
        if (messageObject != null) {//设置发送消息数据的扩展字段
            val imCustomData = v2Message.customElem
            if (imCustomData == null) {
                callBack.onFailed(-1, "No custom element")
                return
            }
            val jsonString = Gson().toJson(messageObject)
            imCustomData.data = jsonString.toByteArray(Charsets.UTF_8)
        }
        V2TIMManager.getMessageManager().modifyMessage(v2Message) { code, desc, msg ->
            onModifyResult(callBack, code, desc, msg)
        }
    }

    /**
     * SDK code 0 means success; any other code is passed to onFailed with its description, and the
     * returned message is not used.
     */
    private fun onModifyResult(imCallBack: ImCallbacks.SendCallback,code: Int,desc: String?,msg: V2TIMMessage?) {
        if (code != 0) {
            imCallBack.onFailed(code, desc)
            return
        }
        imCallBack.onSuccess()
    }

    open fun deleteConversation2(userId: String, callBack: ImCallbacks.SendCallback) {
        V2TIMManager.getConversationManager().deleteConversation(userId,
            DeleteConversationCallback(callBack)
        )
    }


    open fun deleteMessages2(chatinfos: List<ChatInfo>, callBack: ImCallbacks.SendCallback) {
        // Entries whose extra is not a V2TIMMessage are skipped; if none remain, no SDK call is
        // made and callBack is never invoked.
        var v2List = ArrayList<V2TIMMessage>()
        for (item in chatinfos) {
            if (item.extra != null && item.extra is V2TIMMessage) {
                v2List.add(item.extra as V2TIMMessage)
            }
        }
        if (v2List.size > 0) {
            V2TIMManager.getMessageManager().deleteMessages(v2List, DeleteMessagesCallback(callBack))
        }
    }

    open fun markConversationRead(conversationID: String, callBack: ImCallbacks.SendCallback) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(MarkReadCallback(callBack))
    }

    /**
     * Each call adds another RevokeListener that is not stored, so removeRevokeListener leaves it
     * registered.
     */
    fun addRevokeListener(unDoCallback: ImCallbacks.StringCallback) {
        V2TIMManager.getMessageManager()
            .addAdvancedMsgListener(RevokeListener(unDoCallback))
    }

    /**
     * 发送自定义消息
     */
    open fun sendCustomMessage(text: ByteArray, receiver: String, listener: ImCallbacks.ChatMessageCallback?): String {
        val message = V2TIMManager.getMessageManager().createCustomMessage(text)
        // Returns the ID the SDK gives at send time; the send outcome arrives later through
        // MessageSendCallback with the current extension.
        val messageID = V2TIMManager.getMessageManager().sendMessage(
            message,
            receiver,
            null,
            0,
            false,
            null,
            MessageSendCallback(message, listener, extension)
        )
        return messageID
    }

    fun setExtension(ext: String) {
        extension = ext
    }

    /**获取用户状态回调*/
    class UserStatusCallback(private val callback: ImCallbacks.ListCallback) : V2TIMValueCallback<List<V2TIMUserStatus>?> {
        /**
         * A null list triggers no callback at all; otherwise statusType 1 maps to online and any
         * other value to offline, so types [1, 2] give [true, false].
         */
        private fun convertStatuses(statuses: List<V2TIMUserStatus>?) {
            if (statuses == null) {
                return
            }
            val statusList = java.util.ArrayList<OnlineStatus>()
            for (status in statuses) {
                val model = OnlineStatus()
                model.userId = status.userID
                model.online = status.statusType == 1
                statusList.add(model)
            }
            callback.onListLoaded(statusList)
        }

        override fun onSuccess(data: List<V2TIMUserStatus>?) {
            convertStatuses(data)
        }

        override fun onError(code: Int, desc: String?) {
            callback.onFailed(code, desc)
        }
    }

    /**
     * 订阅用户在线状态回调
     */
    class SubscribeStatusCallback(private val callback: ImCallbacks.SendCallback) : V2TIMCallback{
        override fun onError(errorCode: Int, desc: String) {
            callback.onFailed(errorCode, desc)
        }

        override fun onSuccess() {
            callback.onSuccess()
        }
    }

    /**撤销消息回调*/
    class RevokeMessageCallback(private val callback: ImCallbacks.SendCallback) : V2TIMCallback {
        override fun onError(errorCode: Int, errorMessage: String?) {
            callback.onFailed(errorCode, errorMessage)
        }

        override fun onSuccess() {
            callback.onSuccess()
        }
    }

    /**Logout*/
    class LogoutCallback(private val callback: ImCallbacks.SendCallback?) : V2TIMCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback?.onFailed(code, desc)
        }
    }

    /**Login*/
    class LoginCallback(private val callback: ImCallbacks.SendCallback?) : V2TIMCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback?.onFailed(code, desc)
        }
    }


    /**
     * This and the next two adapters pass SDK success and error straight through to the
     * SendCallback.
     */
    class DeleteMessagesCallback(private val callback: ImCallbacks.SendCallback) : V2TIMCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback.onFailed(code, desc)
        }
    }

    class DeleteConversationCallback(private val callback: ImCallbacks.SendCallback) : V2TIMCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback.onFailed(code, desc)
        }
    }

    class MarkReadCallback(private val callback: ImCallbacks.SendCallback) : V2TIMCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            callback.onFailed(code, desc)
        }
    }

    /**撤销消息回调*/
    class RevokeListener(private val callback: ImCallbacks.StringCallback) : V2TIMAdvancedMsgListener() {
        /**
         * Reports only the revoked message ID; the receiver gets null if the SDK passes null.
         */
        override fun onRecvMessageRevoked(msgID: String?) {
            callback.onResult(msgID)
        }
    }
}
