/*
 * Sends text to the live server as a JSON request body through one shared Retrofit service, and
 * turns a successful reply's data into a command with RoomCommandHelper. Each registered listener
 * that supports the command's type is then called: onErrorReceived for an error code,
 * onMessageReceived otherwise. Callers learn the outcome through SendMessageResult. The
 * companion's service field is assigned in the instance's init, so it is only usable after get()
 * has created the instance.
 */
package com.prilelor.livevoice.model.rtm.clientmessage

import android.text.TextUtils

import com.prilelor.livevoice.model.rtm.listener.ClientListener
import com.prilelor.livevoice.net.message.NtErrorCode
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory

import java.net.HttpURLConnection

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageClient {

    companion object {

        /**
         * Holds the single instance; get() creates it on first call and returns the same one after
         * that.
         */
        var serviceApi: MessageClient? = null

        /**
         * Lives in the companion but is set by the instance's init, so it stays unassigned until
         * an instance exists.
         */
        private lateinit var mHttpService: ClientMessageApi

        fun get(): MessageClient {
            if (serviceApi == null) {
                serviceApi = MessageClient()
            }

            return serviceApi!!
        }
    }

    private val mClientListeners = ArrayList<ClientListener>()

    init {
        initService()
    }

    private fun initService() {
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(),
            ClientMessageApi::class.java, LiveHostInterceptor())
    }

    fun registerListener(listener: ClientListener) {
        mClientListeners.add(listener)
    }

    /**
     * With no stored token this returns before any request and never calls the callback, so a
     * caller waiting for a result gets none.
     */
    fun sendMessage(text: String, callback: SendMessageResult?) {
        if (TextUtils.isEmpty(GeneralPreference.getToken())) {
            return
        }

        // The text is sent as is with a JSON media type; it is not parsed or checked here.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text)
        mHttpService.sendClientMessage(body)
            .enqueue(object : Callback<BasicResponse<String>> {
                override fun onFailure(call: Call<BasicResponse<String>>, t: Throwable) {
                    callback?.onResult(false)
                }

                override fun onResponse(
                    call: Call<BasicResponse<String>>,
                    response: Response<BasicResponse<String>>
                ) {
                    // Success needs both HTTP 200 and non-null data; for example, a 201 reply or a
                    // 200 reply with null data reports false.
                    if (response.code() == HttpURLConnection.HTTP_OK
                        && response.body()?.data != null
                    ) {
                        val data = response.body()?.data
                        val command = RoomCommandHelper.getCommand(data)
                        CommonUtils.logTrace("Client type : ${command.type}")
                        mClientListeners.forEach {
                            // A command counts as an error only when it has an error whose code is
                            // not NtErrorCode.OK; an error carrying OK goes to onMessageReceived.
                            if (command.error != null && command.error?.code != NtErrorCode.OK) {
                                if (it.getSupportType(command.type)) {
                                    it.onErrorReceived(command)
                                }
                            } else {
                                if (it.getSupportType(command.type)) {
                                    it.onMessageReceived(command, data)
                                }
                            }
                        }
                        // Reports true after dispatch even if no listener supported the command's
                        // type.
                        callback?.onResult(true)
                    } else {
                        callback?.onResult(false)
                    }
                }
            })
    }

    /**
     * Removes only the first match, so a listener registered twice is still called once more until
     * it is removed again.
     */
    fun unregisterListener(listener: ClientListener) {
        mClientListeners.remove(listener)
    }

    interface SendMessageResult {
        fun onResult(result: Boolean)
    }
}
