/*
 * Runs when the share dialog is confirmed. It reports the click, then calls getInviteFans with the
 * current room id and token, passing the result to ShareRoomResultHandler. Errors are only
 * printed. A null roomInfo passes a null id.
 */
package com.prilelor.livevoice.ui.activity

import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.RoomState2

internal class ShareRoomConfirmRunnable(private val activity: LiveVoiceRoomActivity) : Runnable {
    override fun run() {
        // 上报当前按钮点击事件
        UsageApiImpl.get().report(activity,
            "event_live_share_room_by_push_dialog_confirm_click", "")
        val info = RoomState2.getInstance().roomInfo
        CommonLiveApiImpl.getInviteFans(info?.getId(), GeneralPreference.getToken())
            .subscribe({ ShareRoomResultHandler(activity)(it) }, { it.printStackTrace() })
    }
}
