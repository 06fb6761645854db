/*
 * Handles a common dialog's confirm by asking the game API to flip the current room's cinema
 * state, then toasts any non-empty server message.
 */
package com.prilelor.livevoice.ui.activity

import android.text.TextUtils
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.VoiceRoomState
import kotlin.jvm.internal.Ref.BooleanRef

class CinemaConfirmCallback(private val isCinema: BooleanRef, private val activity: LiveVoiceRoomActivity) : CommonDialogs.DialogCallback{
    override fun confirm() {
        // Sends the opposite of isCinema.element, so the ref must hold the current state when
        // confirm runs; failures are only printed.
        GameApiImpl.get().controlCinemaState(VoiceRoomState.getInstance().room.id, !isCinema.element).subscribe({ response ->
            if (!TextUtils.isEmpty(response?.message)) {
                ToastUtils.showShort(activity, response?.message)
            }
        }) { throwable: Throwable -> throwable.printStackTrace() }
    }

    override fun cancel() {

    }

}
