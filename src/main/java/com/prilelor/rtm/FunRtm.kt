package com.prilelor.rtm

import android.content.Context
import com.prilelor.rtm.agora.AgoraRtmClient
import com.prilelor.rtm.base.FunRtmClient
import com.prilelor.rtm.base.FunRtmClientImpl
import com.prilelor.rtm.base.FunRtmClientListener
import com.prilelor.rtm.base.RtmInitData
import com.prilelor.rtm.util.LogUtils

/**
 * Entry to the RTM layer: init sets up the client for the given init data, getFunRtmClient hands
 * it out for login, channels and sends.
 */
class FunRtm private constructor() {
    private var client: FunRtmClientImpl? = null

    fun openLog(open: Boolean) {
        LogUtils.enabled = open
    }

    fun init(context: Context, data: RtmInitData?, listener: FunRtmClientListener?) {
        client?.release()
        // The gRPC clients (com.prilelor.rtm.fun) wait on their proto classes, so every type runs
        // over the Agora SDK for now.
        client = AgoraRtmClient().also { it.init(context, data, listener) }
    }

    fun getFunRtmClient(): FunRtmClient? = client

    companion object {
        fun getRtmInstance(): FunRtm = FunRtm()
    }
}
