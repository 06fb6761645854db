/*
 * Shows a decoded SVGA big gift in sideSvgaView, or reports that decoding failed. On success it
 * installs a BigGiftSvgaCallback, fills the dynamic entity's round images and texts from the
 * gift's properties, sets the drawable and starts the animation, then reports a "svga" success
 * event. On failure it reports "Decode Error" and calls nextAnim.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

internal class BigGiftSvgaLoadListener(gift: NtGift, activity: LiveVoiceRoomActivity) : SvgaLoader.LoadListener {
    private val gift: NtGift
    private val activity: LiveVoiceRoomActivity
    override fun loadFinished(svgaVideoEntity: SVGAVideoEntity,
                              svgaDynamicEntity: SVGADynamicEntity) {
        // When the activity is finishing, this returns before any view work, so no event is
        // reported and nextAnim is not called.
        if (activity.isFinishing()) {
            return
        }
        // sideSvgaView may be null. In that case every view step is skipped, but success is still
        // reported.
        val sideSvgaView = activity.binding.sideSvgaView
        sideSvgaView?.setCallback(BigGiftSvgaCallback(activity))
        // Both calls pass index 0 and fill the dynamic entity before it is wrapped in the
        // SVGADrawable.
        activity.setDynamicRoundImageEntity(svgaDynamicEntity, gift.getSvgaPropertyList(), 0)
        activity.setDynamicTextEntity(svgaDynamicEntity, gift.getSvgaPropertyList(), 0)
        sideSvgaView?.setVisibility(View.VISIBLE)
        sideSvgaView?.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
        sideSvgaView?.startAnimation()
        val map: MutableMap<String?, Any?> =
            HashMap<String?, Any?>()
        map["result"] = "success"
        map["giftType"] = "svga"
        map["giftId"] = gift.getId()
        map["giftUrl"] = gift.getNewUrl()
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))
    }

    /**
     * loadFailed receives no cause, so the message is always the fixed text "Decode Error".
     */
    override fun loadFailed() {
        val map: MutableMap<String?, Any?> =
            HashMap<String?, Any?>()
        map["result"] = "failed"
        map["giftType"] = "svga"
        map["msg"] = "Decode Error"
        map["giftId"] = gift.getId()
        map["giftUrl"] = gift.getNewUrl()
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))
        activity.nextAnim()
    }

    init {
        this.gift = gift
        this.activity = activity
    }
}
