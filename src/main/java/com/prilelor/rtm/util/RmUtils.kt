package com.prilelor.rtm.util

import app.auth.PageInfo
import app.auth.RecordMessage
import app.auth.RtmCommand
import app.auth.RtmCommandType
import app.auth.SessionInfo
import app.auth.SessionInfo2
import com.google.protobuf.ByteString
import com.prilelor.rtm.model.FunRtmConstants

/**
 * Builds and reads the link records of the gRPC RTM stream: a LINK record's data is an RtmCommand
 * whose data is the command's payload (login, heartbeat, go-away).
 */
object RmUtils {
    private const val RTM_VERSION = 2

    fun getRtmCommand(record: RecordMessage?): RtmCommand? =
        record?.let { runCatching { RtmCommand.parseFrom(it.data) }.getOrNull() }

    fun getHeartMessage(command: RtmCommand?): SessionInfo2? =
        command?.let { runCatching { SessionInfo2.parseFrom(it.data) }.getOrNull() }

    fun getGoAwayMessage(command: RtmCommand?): SessionInfo? =
        command?.let { runCatching { SessionInfo.parseFrom(it.data) }.getOrNull() }

    /** loginType goes as the login's loc. */
    fun buildLoginMessage(token: String, messageId: Long, loginType: Int): RecordMessage {
        val login = PageInfo.newBuilder().setPageToken(token).setPageSize(loginType).build()
        return linkRecord(RtmCommandType.LOGIN, login.toByteString(), messageId)
    }

    fun buildLogoutMessage(messageId: Long): RecordMessage =
        linkRecord(RtmCommandType.LOGOUT, ByteString.EMPTY, messageId)

    /** The client time is SystemClock.elapsedRealtimeNanos, as the time sync reads it. */
    fun buildHeartMessage(sessionId: String, messageId: Long): RecordMessage {
        val heart = SessionInfo2.newBuilder()
            .setClientTimestamp(android.os.SystemClock.elapsedRealtimeNanos())
            .setSessionId(sessionId)
            .build()
        return linkRecord(RtmCommandType.HEARTBEAT, heart.toByteString(), messageId)
    }

    fun linkRecord(type: RtmCommandType, data: ByteString, messageId: Long): RecordMessage {
        val command = RtmCommand.newBuilder().setType(type).setData(data).build()
        return RecordMessage.newBuilder()
            .setVersion(RTM_VERSION)
            .setType(FunRtmConstants.LINK_TYPE)
            .setData(command.toByteString())
            .setTimestamp(messageId)
            .build()
    }
}
