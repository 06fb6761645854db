/*
 * Runs when a mic gift image finishes its fly-in animation. If the gift is a mic gift and its
 * counter still matches the id stored for its seat, it loads the gift's SVGA from a url and plays
 * it on that seat's micGiftSvgaView. In every case it then removes the flying image from
 * countFrame. The index selects what to compare against: -1 uses mSuperMicGiftId, -2 uses
 * mLeaderMicGiftId, and 0 or more uses mMicGiftIds[index].
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import resources.ResourceIds
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

/**
 * oldItemView is the seat's item view and may be null. view is the flying image that is removed at
 * the end.
 */
internal class MicGiftAnimationListener(private val gift: NtGift, private val activity: LiveVoiceRoomActivity,
                                        private val index: Int,
                                        private val oldItemView: View?,
                                        private val view: ImageView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        val newEffect = gift.getNewEffect()
        // Gifts whose newEffect is not MIC_GIFT skip straight to removing the image.
        if (newEffect == activity.MIC_GIFT) {
            // Example: with index 2 and counter 7, the SVGA loads only if mMicGiftIds[2] is 7; if
            // it holds 8, nothing is loaded. An index below -2 matches no branch.
            if (index == -1 && gift.getMicGiftCounter() == activity.mSuperMicGiftId
                || index == -2 && gift.getMicGiftCounter() == activity.mLeaderMicGiftId
                || index >= 0 && gift.getMicGiftCounter() == activity.mMicGiftIds[index]) {
                // This local view shadows the constructor's ImageView. Inside the load listener,
                // view means this SVGAImageView, while the removal at the end uses the ImageView.
                val view = oldItemView?.findViewById<SVGAImageView>(ResourceIds.micGiftSvgaView)
                if (view != null) {
                    view.setCallback(MicGiftSvgaCallback(view))
                    SvgaLoader.loadSvgaFromUrl(activity, gift.getMicGiftUrl(), object : SvgaLoader.LoadListener {
                        override fun loadFinished(svgaVideoEntity: SVGAVideoEntity,
                                                  svgaDynamicEntity: SVGADynamicEntity) {
                            // The check runs when the loader reports back. If the activity is
                            // finishing by then, nothing is shown.
                            if (activity.isFinishing()) {
                                return
                            }
                            activity.setDynamicRoundImageEntity(svgaDynamicEntity, gift.getSvgaPropertyList(), 0)
                            activity.setDynamicTextEntity(svgaDynamicEntity, gift.getSvgaPropertyList(), 0)
                            view.setVisibility(View.VISIBLE)
                            view.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                            view.startAnimation()
                        }

                        // Load failures are ignored here: nothing is reported and nextAnim is not
                        // called.
                        override fun loadFailed() {}
                    })
                }
            }
        }
        val root: View = activity.binding.getRoot()
        // post queues the removal on the root view, so it runs after this animation callback
        // returns rather than inside it.
        root.post { activity.binding.countFrame.removeView(view) }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
