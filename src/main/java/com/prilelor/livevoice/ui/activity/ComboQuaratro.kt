package com.prilelor.livevoice.ui.activity

import androidx.lifecycle.lifecycleScope
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.net.message.NtUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows combo quaratro 500 ms later; the gift and both users must be non-null by then, or this
 * throws.
 */
internal fun LiveVoiceRoomActivity.startComboGift(gift: NtGift?, fromUser: NtUser?, toUser: NtUser?, bgType: String?): Job {
    return lifecycleScope.launch {
        delay(500)
        showGiftComboQuaratro(gift!!, fromUser!!, toUser!!, bgType)
    }
}
