/*
 * Runs one bidirectional gRPC echo stream over a TLS channel and relays it to a listener. init
 * builds the channel from RtmInitData, can put a deadline on the stub, and starts the echo call.
 * beforeStart stores the request side in mRequestStream, and sendMessageToPeer writes to it.
 * Responses reach the listener as FunMessage bytes with an empty peer id, and errors arrive as
 * FunErrorInfo. release half-closes the stream and then shuts the channel down. While
 * mRequestStream is null, sending does nothing.
 */
package com.prilelor.rtm.`fun`

import android.content.Context
import com.prilelor.rtm.base.FunRtmClientListener
import com.prilelor.rtm.base.FunRtmEchoClientListener
import com.prilelor.rtm.base.RtmInitData
import com.prilelor.rtm.model.FunErrorInfo
import com.prilelor.rtm.model.FunMessage
import com.prilelor.rtm.util.LogUtils
import io.grpc.Grpc
import io.grpc.Status
import app.rtm.echo.RtmEcho
import app.rtm.echo.RtmEchoServiceGrpc
import io.grpc.ConnectivityState
import io.grpc.ManagedChannel
import io.grpc.TlsChannelCredentials
import errors.describe
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.ClientResponseObserver
import java.io.IOException
import java.util.concurrent.TimeUnit

class FunRtmEchoGrpcClient {
    /**
     * Created by init and shut down by release.
     */
    private var mChannel: ManagedChannel? = null

    /**
     * 请求流
     */
    private var mRequestStream: ClientCallStreamObserver<RtmEcho>? = null
    private var mFunRtmListener: FunRtmClientListener? = null

    /**
     * 当前客户端的sessionId
     */
    @Volatile
    private var mSessionId: String? = null


    /**
     * Tells the server that no more requests will follow. Any exception is swallowed so that
     * release still goes on to shut the channel down.
     */
    fun completeOtherStream() {
        LogUtils.D("Complete Other Stream")
        try {
            mRequestStream?.onCompleted()
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * 初始化rtm client
     */
    @Throws(IOException::class)
    fun init(context: Context, data: RtmInitData?, mFunRtmListener: FunRtmEchoClientListener?) {
        LogUtils.D("Real Init FunnyGRPC")
        this.mSessionId = data?.sessionId
        this.mFunRtmListener = mFunRtmListener
        // Peer certificates are checked against data.crt. overrideAuthority makes host-name
        // verification and the :authority header use data.authority instead of the dialed address.
        val sslContextBuilder: TlsChannelCredentials.Builder = TlsChannelCredentials.newBuilder().trustManager(data?.crt)
        mChannel =
            Grpc.newChannelBuilderForAddress(data?.address, data?.port ?: 0, sslContextBuilder.build())
                .overrideAuthority(
                    data?.authority
                )
                .build()
        // The deadline covers the whole stream and is measured from this point. For example, 30000
        // ends the call with DEADLINE_EXCEEDED 30 seconds later. Zero or a negative value means no
        // deadline.
        val stub: RtmEchoServiceGrpc.RtmEchoStub = if ((data?.deadLineTimeMillis ?: 0L) > 0L) {
            LogUtils.D("Set DeadLine time : ${data?.deadLineTimeMillis}")
            RtmEchoServiceGrpc.newStub(mChannel).withDeadlineAfter(
                (data?.deadLineTimeMillis ?: 0L),
                TimeUnit.MILLISECONDS
            ) as RtmEchoServiceGrpc.RtmEchoStub
        } else {
            LogUtils.D("No need set deadLine time")
            RtmEchoServiceGrpc.newStub(mChannel)
        }
        // Returns at once. The callbacks below run later on gRPC threads.
        stub.echo(object : ClientResponseObserver<RtmEcho, RtmEcho> {
            // Runs before the call starts, so mRequestStream is set before any response or error
            // arrives.
            override fun beforeStart(requestStream: ClientCallStreamObserver<RtmEcho>?) {
                mRequestStream = requestStream
            }

            override fun onNext(rtmEcho: RtmEcho?) {
                val funMessage = FunMessage()
                // The whole RtmEcho message is serialized back to protobuf bytes.
                funMessage.message = rtmEcho?.toByteArray()
                this@FunRtmEchoGrpcClient.mFunRtmListener?.onMessageReceived(funMessage, "")
            }


            override fun onError(e: Throwable?) {
                // getState(false) reads the state without starting a reconnect. Errors that arrive
                // after shutdown, such as cancellation caused by release, are not reported.
                if (mChannel?.getState(false) != ConnectivityState.SHUTDOWN) {
                    // 连接正常时超时同样上报
                    if (mChannel?.getState(false) == ConnectivityState.READY) {
                        // On a READY channel, a DEADLINE_EXCEEDED error has ended the stream, so
                        // the request stream is cleared before the error is reported.
                        if (Status.fromThrowable(e)
                                .code
                                .value() == Status.DEADLINE_EXCEEDED.code.value()
                        ) {
                            mRequestStream = null
                        }
                    }
                    val funErrorInfo = FunErrorInfo()
                    // This is the numeric gRPC status code, for example 4 for DEADLINE_EXCEEDED or
                    // 14 for UNAVAILABLE.
                    funErrorInfo.errorCode = Status.fromThrowable(e).code.value()
                    funErrorInfo.errorDesc = e?.describe() ?: ""
                    this@FunRtmEchoGrpcClient.mFunRtmListener?.onRtmErrorReceived(funErrorInfo)
                }
            }

            override fun onCompleted() {
                // The server has ended the stream, so later sendMessageToPeer calls become no-ops.
                mRequestStream = null
            }

        })
    }

    fun release() {
        LogUtils.D("FunRtm Release")
        completeOtherStream()
        // shutdown lets calls already in flight finish and rejects new ones. The isShutdown check
        // skips a repeated call.
        if (mChannel != null && mChannel?.isShutdown() == false) {
            mChannel?.shutdown()
        }
    }

    fun sendMessageToPeer(message: RtmEcho) {
        // A gRPC StreamObserver is not thread-safe, so callers must not send from several threads
        // at once.
        mRequestStream?.onNext(message)
    }

}
