package com.prilelor.livevoice.ui.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Quaratro may play again 2000 ms later, unless the activity is destroyed first.
 */
internal fun LiveVoiceRoomActivity.startQuaratro(): Job {
    return lifecycleScope.launch {
        delay(2000)
        mCanPlayQuaratro = true
    }
}
