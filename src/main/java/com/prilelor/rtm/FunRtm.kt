package com.prilelor.rtm

import android.content.Context
import com.prilelor.rtm.agora.AgoraRtmClient
import com.prilelor.rtm.`fun`.FunRtmGrpcClient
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
        // Type 1 is the gRPC stream (its heartbeats give the time syncs that RtmManager's login
        // check waits for); any other type runs over the Agora SDK.
        client = (if (data?.type == GRPC_TYPE) FunRtmGrpcClient() else AgoraRtmClient())
            .also { it.init(context, data, listener) }
    }

    fun getFunRtmClient(): FunRtmClient? = client

    companion object {
        const val GRPC_TYPE = 1

        fun getRtmInstance(): FunRtm = FunRtm()
    }
}
