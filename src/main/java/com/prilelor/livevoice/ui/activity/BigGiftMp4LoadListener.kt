/*
 * Plays a big gift's animation once its media file has loaded, or moves on when the load fails. On
 * failure it reports a failed result carrying the load message, then calls nextAnim on the
 * activity. On success it picks a player by the gift's effect code, starts playback, then reports
 * success. Both paths send "event_big_gift_play_result" tagged "mp4" with the gift id, url and
 * funId.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import app.animation.GiftResourceFetcher
import app.animation.MediaFileCache
import java.io.File

internal class BigGiftMp4LoadListener(gift: NtGift, activity: LiveVoiceRoomActivity) : MediaFileCache.LoadListener {
    private val gift: NtGift
    private val activity: LiveVoiceRoomActivity
    /**
     * The message passed in is reported under "msg", and nextAnim is called only after the report
     * is sent.
     */
    override fun loadFailed(result: String) {
        CommonUtils.logDebug("DownloadDebug", "Load Failed")
        val map: MutableMap<String?, Any?> =
            HashMap<String?, Any?>()
        map["result"] = "failed"
        map["msg"] = result
        map["giftType"] = "mp4"
        map["giftId"] = gift.getId()
        map["giftUrl"] = gift.getNewUrl()
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))
        activity.nextAnim()
    }

    override fun loadSuccess(file: File) {
        CommonUtils.logDebug("DownloadDebug", "Load Success")
        val newEffect = gift.getNewEffect()
        if (newEffect == 5) { // 效果5使用MediaPlayer播放
            activity.binding.surfaceView.setVisibility(View.VISIBLE)
            // reset puts the player back in the idle state, where setDataSource is accepted.
            // prepareAsync returns before the file is ready, so nothing here starts playback. If
            // mMediaPlayer is null, all three calls are skipped and nextAnim is not called.
            try {
                activity.mMediaPlayer?.reset()
                activity.mMediaPlayer?.setDataSource(file.absolutePath)
                activity.mMediaPlayer?.prepareAsync()
            } catch (e: IllegalStateException) {
                activity.nextAnim()
            }
        } else {
            // Any effect code other than 5 plays the file in leftAnimView. The gift's svga
            // property list is given to the fetcher, which is installed before startPlay.
            activity.binding.leftAnimView?.setVisibility(View.VISIBLE)
            val giftResourceFetcher = GiftResourceFetcher(activity)
            giftResourceFetcher.giftProperties = gift.getSvgaPropertyList()
            activity.binding.leftAnimView?.setFetchResource(giftResourceFetcher)
            activity.binding.leftAnimView?.startPlay(file)
        }
        // Success is reported as soon as playback is started, not when it ends. It is also
        // reported when the MediaPlayer path caught IllegalStateException and called nextAnim.
        val map: MutableMap<String?, Any?> =
            HashMap<String?, Any?>()
        map["result"] = "success"
        map["giftType"] = "mp4"
        map["giftId"] = gift.getId()
        map["giftUrl"] = gift.getNewUrl()
        map["funId"] = GeneralPreference.getFunId()
        UsageApiImpl.get().report(activity, "event_big_gift_play_result", Gson().toJson(map))
    }

    init {
        this.gift = gift
        this.activity = activity
    }
}
