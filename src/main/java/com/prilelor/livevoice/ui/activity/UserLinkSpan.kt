/*
 * Bold clickable span for a room user's name. A click requests that user's info by uid with the
 * source "chat_item", then clears the text highlight.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.prilelor.livevoice.net.message.NtVoiceRoomUser
import com.prilelor.livevoice.ui.base.view.BoldLinkSpan
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.RoomCommandHelper

class UserLinkSpan(val user: NtVoiceRoomUser) : BoldLinkSpan(false) {

    override fun onClick(widget: View) {
        RoomCommandHelper.getUserInfo(user.user.uid, "chat_item")
        CommonUtils.disableTextHighlight(widget)
    }
}
