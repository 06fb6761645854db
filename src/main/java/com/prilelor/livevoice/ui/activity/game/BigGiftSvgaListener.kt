/*
 * Receives the result of decoding an SVGA gift animation. If decoding fails, it reports a failed
 * play result with a fixed message and moves the activity to its next animation. If decoding
 * finishes, it fills dynamic images and texts from the gift's property list and plays the drawable
 * on svgaScaleYSecond with a BigGiftSvgaCallback attached. It then reports success.
 */
package com.prilelor.livevoice.ui.activity.game

import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

class BigGiftSvgaListener(private val gift: NtGift, activity: LiveVoiceGameRoomActivity
): SvgaLoader.LoadListener {
    private val activity:LiveVoiceGameRoomActivity;
    init {
        this.activity=activity;

    }
    override fun loadFailed() {
        val map = HashMap<String, Any?>()
        map["result"] = "failed"
        map["giftType"] = "svga"
        map["msg"] = "Decode Error"
        map["giftId"] = gift.id
        map["giftUrl"] = gift.newUrl
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))

        activity.nextAnim()
    }

    override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
        // If the activity is finishing, the method returns with no playback and no report.
        if (activity.isFinishing) return

        // The callback is attached before the animation starts below.
        activity.binding.svgaScaleYSecond?.setCallback(
            BigGiftSvgaCallback(activity)
        )

        // Both setters get index 0 and fill the same dynamic entity before it is wrapped in the
        // SVGADrawable.
        activity.setDynamicRoundImageEntity(svgaDynamicEntity,gift.svgaPropertyList,0)
        activity.setDynamicTextEntity(svgaDynamicEntity,gift.svgaPropertyList,0)

        activity.binding.svgaScaleYSecond?.setVisibility(View.VISIBLE)
        activity.binding.svgaScaleYSecond?.setImageDrawable(
            SVGADrawable(
                svgaVideoEntity,
                svgaDynamicEntity
            )
        )
        activity.binding.svgaScaleYSecond?.startAnimation()

        // Success is reported right after startAnimation, not when the animation ends.
        val map = HashMap<String, Any?>()
        map["result"] = "success"
        map["giftType"] = "svga"
        map["giftId"] = gift.id
        map["giftUrl"] = gift.newUrl
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))

    }
}
