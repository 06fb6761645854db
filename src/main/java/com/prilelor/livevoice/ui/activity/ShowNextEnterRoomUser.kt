/*
 * After a three-second hold, clears the welcome banner and shows the next entering user in the
 * order they were queued. When no users are queued, it ends the welcome display and hides the
 * banner.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.prilelor.livevoice.utils.CommonUtils
import kotlinx.coroutines.delay

internal suspend fun LiveVoiceRoomActivity.showNextEnterRoomUser() {
    delay(3000)

    CommonUtils.logDebug("ScopeDebug", "LaunchEnter Room")
    binding.statusLayout?.removeAllViews()
    //说明当前有其他还需要显示的欢迎人
    if (!mEnterRoomUsers.isEmpty()) {
        showNormalEnterRoom(mEnterRoomUsers[0])
        mEnterRoomUsers.removeAt(0)
    } else {
        isDisplayWelcome = false
        binding.statusLayout?.visibility = View.INVISIBLE
    }
}
