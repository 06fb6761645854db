/*
 * Hides the menu content once the lock-position request's expire delay passes, on the activity's
 * lifecycle scope.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prilelor.livevoice.net.message.NtApplyTakeLockPositionRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun LiveVoiceRoomActivity.startTakeLockMic(request: NtApplyTakeLockPositionRequest?): Job {
    return lifecycleScope.launch {
        // A null request or expire means zero delay, so the menu hides at once.
        delay(request?.expire ?: 0L)
        binding.menuContent.visibility = View.GONE
    }
}
