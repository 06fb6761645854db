/*
 * Runs a real-time messaging client over one bidirectional gRPC stream: init opens a TLS channel
 * and the stream, and every later send goes through the request observer captured when the stream
 * starts. Incoming link-type records are parsed as commands that drive login results, kicks, token
 * expiry, heartbeats and server go-away, while business-type records go straight to the listener.
 * A successful login enables sending, resets the reconnect backoff and starts a Timer heartbeat.
 * Sends, login, logout and heartbeat ticks all lock this instance, so message ids and stream
 * writes stay in order. Expected call order is init, then login, then sends, and finally logout or
 * release.
 */
package com.prilelor.rtm.`fun`

import android.content.Context
import android.os.Handler
import com.google.protobuf.ByteString
import com.prilelor.rtm.base.FunRtmChannel
import com.prilelor.rtm.base.FunRtmChannelListener
import com.prilelor.rtm.base.FunRtmClientImpl
import com.prilelor.rtm.base.FunRtmClientListener
import com.prilelor.rtm.base.FunRtmResultCallBack
import com.prilelor.rtm.base.NetWorkCallBack
import com.prilelor.rtm.base.RtmInitData
import com.prilelor.rtm.model.FunConnectionChangeReason
import com.prilelor.rtm.model.FunConnectionState
import com.prilelor.rtm.model.FunErrorConstants
import com.prilelor.rtm.model.FunErrorInfo
import com.prilelor.rtm.model.FunMessage
import com.prilelor.rtm.model.FunRtmConstants
import com.prilelor.rtm.model.FunTimeSync
import com.prilelor.rtm.util.LogUtils
import com.prilelor.rtm.util.NetWorkUtils
import com.prilelor.rtm.util.RmUtils
import errors.describe
import io.grpc.Grpc
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.TlsChannelCredentials
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.ClientResponseObserver
import app.auth.LoginStatus
import app.auth.RecordMessage
import app.auth.RtmCommandType
import app.auth.RtmServiceGrpc
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class FunRtmGrpcClient : FunRtmClientImpl(), NetWorkCallBack {

    /**
     * Two separate counters go into the record timestamp field: business messages use this one,
     * and link messages (login, logout, heartbeat, link sends) use linkMessageId. init resets both
     * to zero.
     */
    private var bussinessMessageId = 0L
    private var linkMessageId = 0L

    private var RTM_VERSION = 2
    /**
     * The no-argument Handler binds to the looper of the thread that builds this client, so
     * delayed failures and reconnect work run on that thread.
     */
    private var mHandler: Handler = Handler()
    private var STATIC_DELAY_TIME = 2 * 1000L

    /**
     * Written from gRPC callback threads and the timer thread and read by the send methods, so it
     * is volatile; it is true only between a LOGIN OK reply and the next reconnect or token
     * expiry.
     */
    @Volatile
    private var canSendMessage = false

    /**
     * Set in beforeStart and cleared on completion; every send uses a safe call, so while it is
     * null, writes are silently skipped.
     */
    private var mRequestStream: ClientCallStreamObserver<RecordMessage>? = null
    private var mFunRtmListener: FunRtmClientListener? = null
    private var mLoginCallBack: FunRtmResultCallBack? = null
    private var mLogoutCallBack: FunRtmResultCallBack? = null

    private var mChannel: ManagedChannel? = null
    /**
     * One Timer for the life of the client; release cancels it and sets it to null, and nothing
     * here builds a new one.
     */
    private var mTimer: Timer? = Timer()

    private var mSessionId: String? = null

    // Reconnect delay grows with each attempt, for at most five steps
    private fun getDelayTime(): Long {
        // Delay is 2000 ms times the shared count, so successive calls yield 0, 2000, 4000, 6000,
        // 8000, then 10000 ms for every call after that until a LOGIN OK sets the count back to
        // zero.
        val delayTime = STATIC_DELAY_TIME * NetWorkUtils.delayCount
        if (NetWorkUtils.delayCount < 5) {
            NetWorkUtils.delayCount++
        }
        return delayTime
    }

    @Throws(IOException::class)
    override fun init(
        context: Context,
        data: RtmInitData?,
        mFunRtmListener: FunRtmClientListener?
    ) {
        LogUtils.D("Real Init FunnyGRPC")
        bussinessMessageId = 0L
        linkMessageId = 0L
        mSessionId = data?.sessionId
        this.mFunRtmListener = mFunRtmListener
        // Trusts only what data.crt supplies; with null data the address is null and the port
        // falls back to 0.
        val forClient =
            TlsChannelCredentials.newBuilder()
                .trustManager(data?.crt)
        // Shuts down any channel from an earlier init so that repeated inits do not leave old
        // connections open.
        mChannel?.shutdown()
        mChannel = Grpc.newChannelBuilderForAddress(data?.address, data?.port ?: 0, forClient.build())
            .overrideAuthority(data?.authority)
            .build()
        val service = RtmServiceGrpc.newStub(mChannel)

        // Opens the duplex stream at once; no login is sent here, so login must come after
        // beforeStart has stored the request observer.
        service.sendMessage(object : ClientResponseObserver<RecordMessage, RecordMessage> {
            override fun beforeStart(requestObserver: ClientCallStreamObserver<RecordMessage>?) {
                LogUtils.D("before start")
                mRequestStream = requestObserver
            }

            // Runs on a gRPC thread; dispatches on the record type, and any type other than link
            // or business is ignored.
            override fun onNext(value: RecordMessage?) {
                LogUtils.D("onNext")
                LogUtils.D("MessageId : ${value?.timestamp}")
                when (value?.type) {
                    FunRtmConstants.LINK_TYPE -> {
                        val rtmCommand = RmUtils.getRtmCommand(value)
                        LogUtils.D("CommandType : ${rtmCommand?.type?.name}")
                        // Commands that parse to an enum value unknown to this client are dropped
                        // before any status handling.
                        if (rtmCommand?.type?.name.equals("UNRECOGNIZED")) {
                            return
                        }
                        when (rtmCommand?.status) {
                            LoginStatus.LOGIN_FAIL -> {
                                val errorInfo =
                                    FunErrorInfo().apply {
                                    errorCode = rtmCommand?.status?.number ?: -1
                                    errorDesc = rtmCommand?.message ?: ""
                                }
                                mLoginCallBack?.onFailure(errorInfo)
                                return
                            }
                            LoginStatus.LOGIN_KICKED -> {
                                LogUtils.D("Kicked")
                                // After release the stream may already be completed, so a throw
                                // from completing it again only clears the reference; the listener
                                // still gets the aborted state.
                                try {
                                    release()
                                    mRequestStream?.onCompleted()
                                } catch (e: Throwable) {
                                    mRequestStream = null
                                }
                                this@FunRtmGrpcClient.mFunRtmListener?.onConnectionStateChanged(FunConnectionState.CONNECTION_STATE_ABORTED , FunConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED)
                                return
                            }
                            LoginStatus.TOKEN_EXPIRED -> {
                                LogUtils.D("Token Expired")
                                canSendMessage = false
                                stopHeart()
                                try {
                                    mRequestStream?.onCompleted()
                                } catch (e: Throwable) {
                                    mRequestStream = null
                                }
                                this@FunRtmGrpcClient.mFunRtmListener?.onTokenExpired()
                                return
                            }
                            LoginStatus.UNAUTHORIZED -> {
                                this@FunRtmGrpcClient.mFunRtmListener?.onUnauthorized()
                                return
                            }
                            LoginStatus.OK -> {
                                when (rtmCommand?.type) {
                                    RtmCommandType.LOGIN -> {
                                        // Sending is enabled before the callbacks run, so a
                                        // sendMessageToPeer made inside onSuccess already goes
                                        // out.
                                        canSendMessage = true

                                        // Resetting the shared backoff count makes the next
                                        // reconnect after a good login wait 0 ms.
                                        NetWorkUtils.delayCount = 0

                                        mLoginCallBack?.onSuccess()
                                        keepHeart()
                                        this@FunRtmGrpcClient.mFunRtmListener?.onConnectionStateChanged(FunConnectionState.CONNECTION_STATE_CONNECTED,FunConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS)
                                    }
                                    RtmCommandType.LOGOUT -> {
                                        mLogoutCallBack?.onSuccess()
                                        release()
                                    }
                                    RtmCommandType.BYE_BYE -> {
                                        val errorInfo =
                                            FunErrorInfo().apply {
                                                errorCode = FunErrorConstants.FUN_RTM_CHANGE_SERVER
                                                errorDesc = "Rtm Bye Bye"
                                            }
                                        this@FunRtmGrpcClient.mFunRtmListener?.onErrorReceived(errorInfo)
                                    }
                                    // Heartbeat replies become a time-sync event; the reply's ttl
                                    // is passed on as serverTimestamp1.
                                    RtmCommandType.HEARTBEAT -> {
                                        val heartMessage =
                                            RmUtils.getHeartMessage(rtmCommand)
                                        heartMessage?.let {
                                            val data =
                                                FunTimeSync().apply {
                                                    clientTimestamp =
                                                        it.clientTimestamp
                                                    serverTimestamp0 =
                                                        it.serverTimestamp
                                                    serverTimestamp1 = it.ttl
                                                }
                                            this@FunRtmGrpcClient.mFunRtmListener?.onTimeSync(
                                                data
                                            )
                                        }
                                    }

                                    // The current stream is completed first, and the session id in
                                    // the go-away message then decides what happens next.
                                    RtmCommandType.GO_AWAY -> {
                                        LogUtils.D("Go Away")
                                        try {
                                            mRequestStream?.onCompleted()
                                        } catch (e: Throwable) {
                                            mRequestStream = null
                                        }
                                        val goAwayMessage = RmUtils.getGoAwayMessage(rtmCommand)
                                        // If the session id matches the one given to init, a
                                        // delayed reconnect is scheduled; otherwise only the
                                        // heartbeat stops.
                                        if (goAwayMessage?.sessionId == mSessionId) {
                                            LogUtils.D("Old session == New session")
                                            reConnect()
                                        } else {
                                            LogUtils.D("Only stop heart")
                                            stopHeart()
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                            else -> {
                                val errorInfo =
                                    FunErrorInfo().apply {
                                        errorCode = rtmCommand?.status?.number ?: -1
                                        errorDesc = rtmCommand?.message ?: ""
                                    }
                                this@FunRtmGrpcClient.mFunRtmListener?.onErrorReceived(errorInfo)
                            }
                        }
                    }
                    FunRtmConstants.BUSINESS_TYPE -> {
                        val data = FunMessage()
                        data.message = value?.data?.toByteArray()
                        this@FunRtmGrpcClient.mFunRtmListener?.onMessageReceived(
                            data,
                            value?.name ?: ""
                        )
                    }
                    else -> {
                    }
                }
            }

            override fun onError(t: Throwable?) {
                LogUtils.D("Error : ${t?.message}")
                val errorInfo =
                    FunErrorInfo().apply {
                        // Status.fromThrowable yields UNKNOWN when the throwable carries no gRPC
                        // status, so every failure maps to some numeric code.
                        errorCode = Status.fromThrowable(t).code.value()
                        errorDesc = t?.describe() ?: ""
                    }
                this@FunRtmGrpcClient.mFunRtmListener?.onRtmErrorReceived(errorInfo)
                // Any stream error reports the error, then disables sending and schedules the
                // backoff work.
                reConnect()
            }

            override fun onCompleted() {
                // Clearing the reference turns later writes into no-ops instead of calls on a
                // finished stream.
                mRequestStream = null
            }
        })
    }

    @Synchronized
    override fun login(
        token: String,
        userId: String,
        back: FunRtmResultCallBack?
    ) {
        // Uses login type 1 when the caller gives none.
        login(token,userId,1,back)
    }

    @Synchronized
    override fun login(
        token: String,
        userId: String,
        loginType: Int,
        mLoginCallBack: FunRtmResultCallBack?
    ) {
        LogUtils.D("Real Fun Rtm Login")
        // Registering for network changes here means network callbacks only reach this client
        // between login and logout or release.
        NetWorkUtils.addNetWorkCallback(this)
        this.mLoginCallBack = mLoginCallBack
        // The login reply arrives through onNext, which calls mLoginCallBack; if the stream is
        // null the message is dropped and no callback ever fires.
        val loginMessage = RmUtils.buildLoginMessage(token,linkMessageId++,loginType)
        mRequestStream?.onNext(loginMessage)
    }

    @Synchronized
    override fun logout(mLogoutCallBack: FunRtmResultCallBack?) {
        NetWorkUtils.removeNetWorkCallback(this)
        this.mLogoutCallBack = mLogoutCallBack
        // Writing to a stream that is already completed throws IllegalStateException, which is
        // turned into a failure callback for the caller.
        val logoutMessage = RmUtils.buildLogoutMessage(linkMessageId++)
        try {
            mRequestStream?.onNext(logoutMessage)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            mLogoutCallBack?.onFailure(FunErrorInfo().apply { errorDesc = e.message ?: "" })
        }
    }

    @Synchronized
    override fun sendMessageToPeer(
        targetId: String,
        message: FunMessage,
        back: FunRtmResultCallBack?
    ) {
        // Before login succeeds, the caller gets an empty error after 500 ms on the handler's
        // thread; on the send path the callback is never told of success.
        if (!canSendMessage) {
            mHandler.postDelayed({ back?.onFailure(FunErrorInfo()) }, 500)
            return
        }
        // The payload bytes are copied into a ByteString, so the caller may reuse its array after
        // this returns.
        val messageRequest =
            RecordMessage.newBuilder()
                .setTimestamp(bussinessMessageId++)
                .setVersion(RTM_VERSION)
                .setData(ByteString.copyFrom(message.message))
                .setType(FunRtmConstants.BUSINESS_TYPE)
                .build()

        mRequestStream?.onNext(messageRequest)
    }

    @Synchronized
    override fun sendRtmMessage(
        targetId: String,
        message: FunMessage,
        back: FunRtmResultCallBack?
    ) {
        // Unlike peer sends, a link message sent before login succeeds is dropped with no callback
        // at all.
        if (!canSendMessage) {
            return
        }
        val messageRequest =
            RecordMessage.newBuilder()
                .setTimestamp(linkMessageId++)
                .setVersion(RTM_VERSION)
                .setData(ByteString.copyFrom(message.message))
                .setType(FunRtmConstants.LINK_TYPE)
                .build()

        mRequestStream?.onNext(messageRequest)
    }

    override fun createRtmChannel(
        channelId: String,
        listener: FunRtmChannelListener?
    ): FunRtmChannel? {
        // Channels are not supported by this client; callers always get null.
        return null
    }

    override fun connect() {
        reConnect()
    }

    override fun disConnect() {
        // Only reports a reconnecting state with a login-timeout reason; the stream and channel
        // are left open.
        mFunRtmListener?.onConnectionStateChanged(FunConnectionState.CONNECTION_STATE_RECONNECTING, FunConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT)
    }

    @Synchronized
    fun reConnect() {
        // Sending stops and the heartbeat is cancelled at once, while the listener is told only
        // after the backoff delay.
        canSendMessage = false
        stopHeart()
        mHandler.postDelayed(connectRunnable, getDelayTime())
    }

    fun completeOtherStream() {
        LogUtils.D("Complete Other Stream")
        // Completing an already closed stream may throw, and any such exception is ignored here.
        try {
            stopHeart()
            mRequestStream?.onCompleted()
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters: the heartbeat stops before the stream is completed and the channel shut down,
     * and the timer is cancelled last, after which keepHeart schedules nothing.
     */
    override fun release() {
        LogUtils.D("FunRtm Release")
        NetWorkUtils.removeNetWorkCallback(this)
        stopHeart()
        completeOtherStream()
        mChannel?.shutdown()
        mTimer?.cancel()
        mTimer = null
        mTimerTask = null
    }

    /**
     * The delayed reconnect work does not open a stream itself; it reports a change-server error
     * and leaves the listener to call init and login again.
     */
    private var connectRunnable: Runnable = object : Runnable {
        override fun run() {
            val errorInfo =
                FunErrorInfo().apply {
                    errorCode = FunErrorConstants.FUN_RTM_CHANGE_SERVER
                    errorDesc = "Server changed"
                }
            mFunRtmListener?.onErrorReceived(errorInfo)
        }
    }

    private var mTimerTask: TimerTask? = object : TimerTask() {
        override fun run() {
            // Locks the client so each heartbeat's id increment and stream write cannot interleave
            // with the synchronized send methods.
            synchronized(this@FunRtmGrpcClient) {
                try {
                    val linkMessage = RmUtils.buildHeartMessage(mSessionId ?: "",linkMessageId++)
                    mRequestStream?.onNext(linkMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The wrapper task that is currently scheduled; keepHeart and stopHeart cancel it, while
     * mTimerTask is never scheduled directly.
     */
    private var mScheduledHeart: TimerTask? = null

    // Sends a heartbeat every 30 seconds
    fun keepHeart() {
        try {
            mScheduledHeart?.cancel()
            // A cancelled TimerTask cannot be scheduled again, so each call builds a new wrapper
            // that delegates to mTimerTask, which lets a later login restart the heartbeat.
            val task = object : TimerTask() {
                override fun run() {
                    mTimerTask?.run()
                }
            }
            mScheduledHeart = task
            // The first heartbeat goes out at once, then one every 30000 ms on the timer thread.
            mTimer?.schedule(task, 0, 30 * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopHeart() {
        try {
            mScheduledHeart?.cancel()
            // purge removes the cancelled wrapper from the timer queue; the timer itself stays
            // usable for the next keepHeart.
            mTimer?.purge()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
