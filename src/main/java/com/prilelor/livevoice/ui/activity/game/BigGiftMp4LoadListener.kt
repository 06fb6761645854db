/*
 * Handles the result of fetching a cached media file for a large gift. On failure it sends an
 * event_big_gift_play_result report with the error text and lets the activity go on to its next
 * animation. On success it either sends the file to the activity's media player or plays it in
 * animFirst with a GiftResourceFetcher that holds the gift's property list. A success report
 * follows.
 */
package com.prilelor.livevoice.ui.activity.game

import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import app.animation.GiftResourceFetcher
import app.animation.MediaFileCache
import java.io.File

class BigGiftMp4LoadListener(private val gift: NtGift, activity: LiveVoiceGameRoomActivity
): MediaFileCache.LoadListener {
    private val activity:LiveVoiceGameRoomActivity;
    init {
        this.activity=activity;
    }
    /**
     * The result text is sent as msg, so the report carries the reason for the failure.
     */
    override fun loadFailed(result: String) {
        CommonUtils.logDebug("DownloadDebug", "Load Failed")

        val map = HashMap<String, Any?>()
        map["result"] = "failed"
        map["msg"] = result
        map["giftType"] = "mp4"
        map["giftId"] = gift.id
        map["giftUrl"] = gift.newUrl
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))

        // nextAnim is called after the report, so the animation queue moves on without this gift.
        activity.nextAnim()
    }

    override fun loadSuccess(file: File) {
        CommonUtils.logDebug("DownloadDebug", "Load Success");

        val type = gift.newEffect
        // Effect type 5 is played through the media player surface
        if (type == 5) {
            activity.binding.surfaceView.visibility = View.VISIBLE
            try {
                // reset brings the player back to its idle state, where setDataSource is allowed.
                // An IllegalStateException from any of the three calls skips the gift and returns
                // before the success report.
                activity.mMediaPlayer?.reset();
                activity.mMediaPlayer?.setDataSource(file.absolutePath)
                activity.mMediaPlayer?.prepareAsync()
            } catch (e: IllegalStateException) {
                activity.nextAnim()
                return
            }

        } else {
            activity.binding.animFirst?.visibility = View.VISIBLE;
            // The fetcher gets the gift's property list before it is attached, and startPlay runs
            // last, so the fetcher is already set when playback begins.
            val resourceFetcher = GiftResourceFetcher(activity);
            resourceFetcher.giftProperties = gift.svgaPropertyList;
            activity.binding.animFirst?.setFetchResource(resourceFetcher);
            activity.binding.animFirst?.startPlay(file);
        }

        // Success is reported as soon as playback has been started, with giftType mp4 in both
        // branches and no msg field.
        val map = HashMap<String, Any?>()
        map["result"] = "success"
        map["giftType"] = "mp4"
        map["giftId"] = gift.id
        map["giftUrl"] = gift.newUrl
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))
    }
}
