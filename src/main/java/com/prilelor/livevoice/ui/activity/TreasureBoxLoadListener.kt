/*
 * Plays the treasure box animation file in statusAnimView once it has loaded. The reward user's
 * icon is supplied through a GiftResourceFetcher.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import app.animation.GiftResourceFetcher
import app.animation.MediaFileCache
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.livevoice.net.message.RmTreasureReward
import java.io.File

internal class TreasureBoxLoadListener(private val reward: RmTreasureReward?, private val activity: LiveVoiceRoomActivity) :
    MediaFileCache.LoadListener {

    /**
     * A failed load is dropped: nothing is logged, reported or shown.
     */
    override fun loadFailed(result: String) {}

    override fun loadSuccess(file: File) {
        val imgProperties: MutableList<NtSvgaProperty> =
            ArrayList<NtSvgaProperty>()
        // One 209 by 209 image under key "top1" holds the reward user's icon. A null reward passes
        // an empty url.
        val svgaProperty = NtSvgaProperty.newBuilder().setImageHeight(209).setImageWidth(209)
        imgProperties.add(svgaProperty.setUrl(reward?.getUserIcon() ?: "").setUrlKey("top1").build())
        val giftResourceFetcher = GiftResourceFetcher(activity)
        giftResourceFetcher.giftProperties = imgProperties
        // The fetcher is installed before the view is made visible and startPlay is called, so the
        // icon property is in place when playback begins.
        activity.binding.statusAnimView.setFetchResource(giftResourceFetcher)
        activity.binding.statusAnimView.visibility = View.VISIBLE
        activity.binding.statusAnimView.startPlay(file)
    }
}
