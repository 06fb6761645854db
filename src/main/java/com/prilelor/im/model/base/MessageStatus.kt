package com.prilelor.im.model.base

/** Status numbers of a private message, as the IM SDK gives them. */
object MessageStatus {
    val MSG_STATUS_SENDING = 1
    val MSG_STATUS_SEND_SUCC = 2
    val MSG_STATUS_SEND_FAIL = 3
    val MSG_STATUS_HAS_DELETED = 4
    val MSG_STATUS_LOCAL_REVOKED = 6
}
