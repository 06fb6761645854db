package com.prilelor.livevoice.ui.activity

import android.view.View
import android.view.ViewGroup
import app.selrilio.GiftAnimations
import com.prilelor.livevoice.utils.VoiceRoomState
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class QuaratroSetAnimCallback(private val isSecondLayout: BooleanRef,
                                      private val parent: ObjectRef<*>,
                                      private val activity: LiveVoiceRoomActivity
) : GiftAnimations.AnimationFinishedCallback {
    override fun animFinished() {
        // In the second layout the container is always hidden. The next cynero is queued only
        // outside cinema games. In the other layout it is always queued.
        if (isSecondLayout.element) {
            (parent.element as ViewGroup).visibility = View.GONE
            if (!VoiceRoomState.getInstance().isCinemaGame(VoiceRoomState.getInstance().gameType)) {
                activity.showNextGlobalQuaratro()
            }
        } else {
            activity.showNextGlobalQuaratro()
        }
    }
}
