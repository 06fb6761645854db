/*
 * Plays a loaded treasure box animation file in statusAnimView. A single image property, built
 * from the reward user's icon, is handed over through a GiftResourceFetcher. A failed load does
 * nothing.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import app.animation.GiftResourceFetcher
import app.animation.MediaFileCache
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.livevoice.net.message.RmTreasureReward
import java.io.File

internal class TreasureBoxLoadListener2(private val reward: RmTreasureReward?, private val activity: LiveVoiceRoomActivity) :
    MediaFileCache.LoadListener {
    override fun loadSuccess(file: File) {
        val imgProperties: MutableList<NtSvgaProperty> =
            ArrayList<NtSvgaProperty>()
        // Builds the same single 209 by 209 "top1" image from the reward icon. A null reward
        // passes an empty url.
        val svgaProperty = NtSvgaProperty.newBuilder().setImageHeight(209).setImageWidth(209)
        imgProperties.add(svgaProperty.setUrl(reward?.getUserIcon() ?: "").setUrlKey("top1").build())
        // The fetcher gets the one-item property list and is installed on statusAnimView before
        // the view is shown and startPlay runs.
        val giftResourceFetcher = GiftResourceFetcher(activity)
        giftResourceFetcher.giftProperties = imgProperties
        activity.binding.statusAnimView.setFetchResource(giftResourceFetcher)
        activity.binding.statusAnimView.setVisibility(View.VISIBLE)
        activity.binding.statusAnimView.startPlay(file)
    }

    /**
     * Failure is ignored. statusAnimView keeps whatever visibility and content it had.
     */
    override fun loadFailed(result: String) {}
}
